/*
 * Presenter for the member relationship list. It loads related members, removes a relation and
 * renames one, each request tagged with the current session's member id and session id. Every
 * request runs on IO, is observed on the main thread, and has its subscription registered through
 * addDisposable. A successful removal or rename calls loadMembers again, so the view receives a
 * fresh list after each change. Loaded members are also pruned from a locally stored clipboard
 * invite set.
 */
package app.relation;

import android.content.Context;

import app.data.remote.RemoteDataManager;
import app.push.mvp.BasePresenter;
import app.push.net.BaseObserver;
import app.session.UserSession;
import app.util.AppUtils;

import com.yc.zc.fx.location.AppApplication;
import com.yc.zc.fx.location.data.entity.remote.MemberRemote;
import com.yc.zc.fx.location.data.entity.remote.NullObjectRemote;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MemberRelationPresenter extends BasePresenter<MemberListView>
        implements MemberRelationContract {

    public Context context;
    public RemoteDataManager friendModel;

    public MemberRelationPresenter(Context context, MemberListView view) {
        super(view);
        this.context = context;
        // Each presenter builds its own data manager; its api field supplies the request methods
        // used below.
        this.friendModel = new RemoteDataManager();
    }

    /**
     * 解除关系
     */
    public void removeRelation(String targetId){
        String memberId = UserSession.SessionHolder.instance.getMemberId();
        String session = UserSession.SessionHolder.instance.getSessionId();
        // On success a toast is shown and the whole list is reloaded rather than edited locally;
        // on failure only a failure toast appears after the base handling.
        addDisposable(friendModel.api.deleteMemberFriend(memberId, session, targetId)
                .compose(AppUtils::subscribeIoObserveMain)
                .compose(AppUtils::handleResult)
                .subscribeWith(new BaseObserver<NullObjectRemote>(context, "", false) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        AppUtils.showToast(context, "解除关系失败");
                    }

                    @Override
                    public void onNext(NullObjectRemote remote) {
                        AppUtils.showToast(context, "解除关系成功");
                        //解除关系成功后-重新加载列表
                        loadMembers();
                    }
                }));
    }

    /**
     * 获取成员列表
     */
    public void loadMembers() {
        String memberId = UserSession.SessionHolder.instance.getMemberId();
        String session = UserSession.SessionHolder.instance.getSessionId();
        // mapRemoteWithData unwraps the response into its List<MemberRemote> data before it
        // reaches onNext.
        addDisposable(friendModel.api.listMemberFriends(memberId, session)
                .compose(AppUtils::subscribeIoObserveMain)
                .compose(AppUtils::mapRemoteWithData)
                .subscribeWith(new BaseObserver<List<MemberRemote>>(context, "", false) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The view is notified with an empty message and keeps whatever list it
                        // already showed.
                        getView().showMessage("");
                    }

                    @Override
                    public void onNext(List<MemberRemote> members) {
                        // The list is shown before pruning, and pruning catches its own
                        // exceptions, so it cannot affect what the view displays.
                        getView().showMembers(members);

                        //去除 剪切板中的 成员
                        removeClipboardMembers(members);
                    }
                }));
    }

    /**
     * 去除 剪切板中的 成员
     */
    public final void removeClipboardMembers(List<MemberRemote> members) {
        try {
            // 复制一份，SharedPreferences 返回的集合不可直接修改
            Set<String> clipboardSet = new HashSet<>(AppApplication.preferenceStore.preferences.getStringSet("clipboardList", new HashSet<>()));
            // A null or empty member list, or an empty stored set, leaves preferences untouched.
            if (members != null && members.size() > 0
                    && clipboardSet.size() > 0) {
                String inviteId;
                for (int i = 0, size = members.size(); i < size; i++) {
                    // Stored entries are member ids with a fixed prefix, e.g. member 42 matches
                    // and removes the entry "yunfeixun-42".
                    inviteId = "yunfeixun-" + members.get(i).getMemberID();
                    if (clipboardSet.contains(inviteId)) {
                        clipboardSet.remove(inviteId);
                    }
                }
                // The pruned copy replaces the stored set through apply(), which writes
                // asynchronously. It is written back even when no entry matched.
                AppApplication.preferenceStore.preferences
                        .edit()
                        .putStringSet("clipboardList", clipboardSet)
                        .apply();
            }
        } catch (Exception e) {
            // Any failure while reading or writing preferences is only logged, so loadMembers'
            // onNext still finishes normally.
            e.printStackTrace();
        }
    }


    /**
     * 修改 关系-昵称
     */
    public void updateNickname(String relationId, String nickName){
        String memberId = UserSession.SessionHolder.instance.getMemberId();
        String session = UserSession.SessionHolder.instance.getSessionId();
        // relationId names the relation to rename; on success the list is reloaded to pick up the
        // new nickname.
        addDisposable(friendModel.api.saveFriendNick(memberId, session, relationId, nickName)
                .compose(AppUtils::subscribeIoObserveMain)
                .compose(AppUtils::handleResult)
                .subscribeWith(new BaseObserver<NullObjectRemote>(context, "", false) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        AppUtils.showToast(context, "修改昵称失败");
                    }

                    @Override
                    public void onNext(NullObjectRemote remote) {
                        AppUtils.showToast(context, "修改昵称成功");
                        // 重新刷新列表
                        loadMembers();
                    }
                }));
    }

}
