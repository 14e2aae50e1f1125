package app.push;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.session.UserSession.SessionHolder;

import com.fanjun.keeplive.activity.OnePixelActivity;
import com.umeng.analytics.MobclickAgent;
import com.yc.zc.fx.location.AppApplication;

import java.util.HashMap;
import java.util.Map;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    public final AppApplication app;

    public ActivityTracker(AppApplication app) {
        this.app = app;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // launchCount counts activities that are started but not yet stopped. Going from 0 to 1
        // marks the app coming to the foreground.
        // A OnePixelActivity returns before being counted, here and on its stop, so it never
        // reports a foreground or background event.
        if (activity instanceof OnePixelActivity) {
            return;
        }
        if (app.launchCount == 0) {
            SessionHolder.instance.type = 0;    //app active

            //埋点：app active
            Map<String, Object> properties = new HashMap<String, Object>();
            properties.put("activity_name", activity.getClass().getName());
            MobclickAgent.onEventObject(activity, "activity_started", properties);
            app.launchCount += 1;
        } else {
            app.launchCount += 1;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The count is decremented before the check, so the stop that brings it to 0 is the one
        // that reports the app going to the background.
        if (activity instanceof OnePixelActivity) {
            return;
        }
        app.launchCount -= 1;
        if (app.launchCount == 0) {
            SessionHolder.instance.type = 2;    //app deactive

            //埋点：app inactive
            Map<String, Object> properties = new HashMap<String, Object>();
            properties.put("activity_name", activity.getClass().getName());
            MobclickAgent.onEventObject(activity, "activity_stopped", properties);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }

    @Override
    public void onActivityResumed(Activity activity) { }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

    @Override
    public void onActivityPaused(Activity activity) { }

    @Override
    public void onActivityDestroyed(Activity activity) { }
}
