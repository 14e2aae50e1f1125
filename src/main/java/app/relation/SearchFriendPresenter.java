/*
 * Presenter for finding and adding a friend by phone number. Both requests use the session's
 * member id and session id and run on IO with results observed on the main thread. Each unwraps
 * the response data into a SearchFriendRemote and passes it to the matching view method.
 * Subscriptions are registered with addDisposable. Failures get only the base observer's handling;
 * the view receives no callback.
 */
package app.relation;

import android.content.Context;

import app.data.remote.RemoteDataManager;
import app.push.mvp.BasePresenter;
import app.push.net.BaseObserver;
import app.session.UserSession;
import app.util.AppUtils;

import com.yc.zc.fx.location.data.entity.remote.SearchFriendRemote;

public class SearchFriendPresenter extends BasePresenter<SearchFriendView> implements SearchFriendContract {

    public Context context;
    public RemoteDataManager friendModel;

    public SearchFriendPresenter(Context context, SearchFriendView view) {
        super(view);
        this.context = context;
        this.friendModel = new RemoteDataManager();
    }

    /**
     * The phone is sent exactly as given; no trimming or validation happens here.
     */
    public void searchFriend(String phone) {
        String memberId = UserSession.SessionHolder.instance.getMemberId();
        String session = UserSession.SessionHolder.instance.getSessionId();
        // This call only looks the member up; its result is passed to showSearchResult.
        addDisposable(friendModel.api.getMemberByPhone(memberId, session, phone)
                .compose(AppUtils::subscribeIoObserveMain)
                .compose(AppUtils::mapRemoteWithData)
                .subscribeWith(new BaseObserver<SearchFriendRemote>(context, "") {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(SearchFriendRemote info) {
                        getView().showSearchResult(info);
                    }
                }));
    }

    public void addFriend(String phone) {
        String memberId = UserSession.SessionHolder.instance.getMemberId();
        String session = UserSession.SessionHolder.instance.getSessionId();
        // Unlike the search, this call adds the friend on the server; its returned record goes to
        // showAddFriendResult, not showSearchResult.
        addDisposable(friendModel.api.addFriendByPhone(memberId, session, phone)
                .compose(AppUtils::subscribeIoObserveMain)
                .compose(AppUtils::mapRemoteWithData)
                .subscribeWith(new BaseObserver<SearchFriendRemote>(context, "") {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(SearchFriendRemote info) {
                        getView().showAddFriendResult(info);
                    }
                }));
    }

}
