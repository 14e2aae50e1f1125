/*
 * Uploads location rows stored on the device in batches when the "com.yc.fx.upload.location"
 * broadcast arrives. onReceive filters on that action and calls uploadLocations. uploadLocations
 * reads up to 100 unsent rows of the logged-in member, oldest first, and turns each into a map. It
 * posts them as one JSON string, together with a JSON description of the app and device. Rows are
 * flagged uploaded in the local database only in the success callback, and the static uploading
 * flag covers the time between sending and the reply.
 */
package com.yc.zc.fx.location.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import app.util.AppUtils;
import app.data.local.DaoSessionManager;
import app.data.remote.RemoteDataManager;
import app.push.net.BaseObserver;
import app.util.LogUtil;
import app.session.UserSession;

import com.yc.zc.fx.location.AppApplication;
import com.yc.zc.fx.location.data.entity.local.Location;
import com.yc.zc.fx.location.data.entity.local.LocationDao;
import com.yc.zc.fx.location.data.entity.remote.NullObjectRemote;
import com.yc.zc.fx.location.utils.GsonUtil;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描    述：定位的相关操作 <br/>
 */
public class LocationReceiver extends BroadcastReceiver {
    public static final String TAG = LocationReceiver.class.getSimpleName();
    /**
     * True while an upload waits for the server's reply; a broadcast meanwhile sends nothing, so no
     * row is sent twice (rows left unsent go with the next broadcast).
     */
    public static boolean uploading;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // TextUtils.equals accepts null, so an intent without an action is simply ignored.
        if (TextUtils.equals(action, "com.yc.fx.upload.location")) {
            uploadLocations();
        }
    }

    /**
     * 组装本地未上传的定位信息
     */
    public final void uploadLocations() {
        // A logged-out user has no member id to filter by, and a running upload would read the
        // same unsent rows again, so both cases return before any query.
        if (!UserSession.SessionHolder.instance.isLoggedIn() || uploading) {
            //未登录，不处理
            return;
        }
        QueryBuilder<Location> query = DaoSessionManager.getInstance().getDaoSession().getLocationDao().queryBuilder();
        // Only this member's rows that are still unsent qualify; other members' rows stay
        // untouched in the table.
        query.where(LocationDao.Properties.MemberID.eq(UserSession.SessionHolder.instance.getMemberId()), LocationDao.Properties.Uploaded.eq(false));
        query.orderAsc(LocationDao.Properties.Time); // 时间顺序排序
        // At most 100 rows go per request: with 250 unsent rows and every reply succeeding, three
        // broadcasts send 100, 100 and 50, each query skipping the rows the previous reply marked.
        query.limit(100);
        List<Location> locations = query.build().list();
        // With no unsent rows nothing is sent and the uploading flag is left false.
        if (locations == null || locations.size() == 0) {
            //未查询到，不必上传
            return;
        }
        List<Map> submitList = new ArrayList<>();
        for (int i = 0, len = locations.size(); i < len; i++) {
            Location location = locations.get(i);
            Map<String, Object> params = new HashMap<>();
            params.put("longitude", location.getLongitude());
            params.put("latitude", location.getLatitude());
            params.put("speed", location.getSpeed());
            params.put("horizontal_accuracy", location.getHorizontalAccuracy());
            params.put("bearing", location.getBearing());
            params.put("time", location.getTime());
            params.put("floor", location.getFloor());
            params.put("altitude", location.getAltitude());
            params.put("building_id", location.getBuildingId());
            params.put("location_type", location.getLocationType());
            params.put("device", "android");
            params.put("pressure", location.getPressure());
            params.put("relative_altitude", location.getRelativeAltitude());
            params.put("app_status", location.getAppStatus());
            params.put("network", location.getNetwork());
            params.put("activity", 0);
            // The member id comes from the session, not the row; the query filter guarantees the
            // two match.
            params.put("memberID", UserSession.SessionHolder.instance.getMemberId());
            submitList.add(params);
        }
        Map<String, Object> paramMap = new HashMap<>();
        // The whole list is serialized into a single JSON string, so it travels as one text field;
        // the device info below is sent the same way.
        paramMap.put("locations", GsonUtil.GsonString(submitList));
        Map<String, Object> info = new HashMap<>();
        info.put("app_version", AppUtils.getAppVersionName());
        info.put("system_version", Build.VERSION.SDK_INT);
        info.put("platform", "android");
        info.put("device_model", Build.MODEL);
        info.put("network_type", AppUtils.getNetworkType(AppApplication.instance));
        info.put("channel", UserSession.SessionHolder.instance.getChannel());
        info.put("memberID", UserSession.SessionHolder.instance.getMemberId());
        paramMap.put("info", GsonUtil.GsonString(info));
        LogUtil.log(TAG, "==============上传定位数据======================");
        // Sent rows are marked uploaded only once the server has accepted them.
        uploading = true;
        // doFinally runs after success, error or disposal and clears the flag, so a failed request
        // leaves its rows unsent and the next broadcast sends them again.
        new RemoteDataManager().api.saveLocationInfo(paramMap)
                .compose(AppUtils::subscribeIoObserveMain)
                .compose(AppUtils::handleResult)
                .doFinally(() -> uploading = false)
                .subscribe(new BaseObserver<NullObjectRemote>(null, "") {
                    @Override
                    public void onNext(NullObjectRemote remote) {
                        // The same row objects the query returned are marked and written in one
                        // transaction, so exactly the rows that were sent become uploaded.
                        for (Location location : locations) {
                            location.setUploaded(true);
                        }
                        DaoSessionManager.getInstance().getDaoSession().getLocationDao().updateInTx(locations);
                    }
                });
    }


}
