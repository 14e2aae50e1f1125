/*
 * Implements the keep-alive library's service callbacks for the application: each onWorking call
 * starts LocationService through the application context, and onStop only writes a log line,
 * leaving any running location service untouched.
 */
package app.push;

import android.content.Intent;

import app.util.LogUtil;

import com.amap.locationservicedemo.LocationService;
import com.fanjun.keeplive.config.KeepLiveService;
import com.yc.zc.fx.location.AppApplication;

public class LocationServiceController implements KeepLiveService {

    public final AppApplication app;

    public LocationServiceController(AppApplication app) {
        this.app = app;
    }

    /**
     * 运行时启动定位服务
     */
    @Override
    public void onWorking() {
        LogUtil.logTag("AppApplication", "=======onWorking======");
        Intent intent = new Intent(app.getApplicationContext(), LocationService.class);
        app.startService(intent);
    }

    /**
     * 停止时只输出日志
     */
    @Override
    public void onStop() {
        LogUtil.logTag("AppApplication", "=======onStop======");
    }
}
