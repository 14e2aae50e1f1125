/*
 * Builds the request parameters for a location query and hands the result list to the view. Both
 * public queries share buildParams, which reads the member and session ids from the session holder
 * at call time; the friend query adds friendID. Each request runs on an IO thread with results on
 * the main thread, and the raw reply is reduced to its data list. The subscription is registered
 * with addDisposable, so the presenter can cancel it.
 */
package shared.main.app.core.location.module.trajectory;

import android.content.Context;

import app.data.remote.RemoteDataManager;
import app.push.mvp.BasePresenter;
import app.push.net.BaseObserver;
import app.session.UserSession;
import app.util.AppUtils;

import com.yc.zc.fx.location.data.entity.remote.LocationRemote;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the stored locations of the signed-in member, or of a friend, between two times (epoch
 * milliseconds).
 */
public class TrajectoryPresenterImpl extends BasePresenter<TrajectoryView> implements TrajectoryPresenter {
    public Context context;
    /**
     * A new RemoteDataManager is built per presenter; only its api field is used.
     */
    public RemoteDataManager model;

    public TrajectoryPresenterImpl(Context context, TrajectoryView view) {
        super(view);
        this.context = context;
        this.model = new RemoteDataManager();
    }

    public void queryTrajectory(long startMs, long endMs) {
        loadTrajectory(buildParams(startMs, endMs));
    }

    public void queryUserTrajectory(int userId, long startMs, long endMs) {
        Map<String, Object> params = buildParams(startMs, endMs);
        params.put("friendID", userId);
        loadTrajectory(params);
    }

    public Map<String, Object> buildParams(long startMs, long endMs) {
        Map<String, Object> params = new HashMap<>();
        // The ids are read when the query is built, so a login or logout in between is reflected;
        // before any login they are whatever the session holds, possibly null.
        params.put("memberID", UserSession.SessionHolder.instance.getMemberId());
        params.put("sessionID", UserSession.SessionHolder.instance.getSessionId());
        // Both bounds are sent as given, in epoch milliseconds; the presenter does not check that
        // startMs is not after endMs.
        params.put("startTime", startMs);
        params.put("endTime", endMs);
        return params;
    }

    public void loadTrajectory(Map<String, Object> params) {
        // The order of the two compose steps matters: threading is set first, then
        // mapRemoteWithData strips the wrapper so onNext receives the plain list.
        addDisposable(model.api.getLocationInfo(params)
                .compose(AppUtils::subscribeIoObserveMain)
                .compose(AppUtils::mapRemoteWithData)
                .subscribeWith(new BaseObserver<List<LocationRemote>>(context, "") {
                    @Override
                    public void onNext(List<LocationRemote> list) {
                        getView().showTrajectory(list);
                    }
                }));
    }
}
