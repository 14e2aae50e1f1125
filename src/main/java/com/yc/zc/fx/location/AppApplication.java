/*
 * Runs once per process before any other app component. It publishes the static instance and
 * preference store that other code reads, and opens "location.db" with its DaoMaster and session
 * stored in AppUtils. It then sets the push handlers and registers for push, tracks activity
 * lifecycles and starts keep-alive work with a foreground notification. Code that reads
 * AppApplication.instance, preferenceStore or AppUtils.daoSession depends on this having run.
 */
package com.yc.zc.fx.location;

import android.app.Application;

import app.push.ActivityTracker;
import app.push.LocationServiceController;
import app.push.PushClickHandler;
import app.push.PushMessageHandler;
import app.push.PushRegisterCallback;
import app.push.ServiceStateListenerImpl;
import app.util.AppUtils;

import com.fanjun.keeplive.KeepLive;
import com.fanjun.keeplive.config.ForegroundNotification;
import com.umeng.message.PushAgent;
import com.yc.zc.fx.location.data.entity.local.DaoMaster;

import shared.main.app.core.location.common.LocalStore;

/**
 * Sets up the preference store, the location database, push, activity tracking and the
 * keep-alive location service.
 */
public class AppApplication extends Application {
    public static AppApplication instance;
    public static LocalStore preferenceStore;

    /**
     * Activities started and not yet stopped (kept by ActivityTracker).
     */
    public int launchCount;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, because ImageSaver and AppUtils read the static instance for the files
        // directory and package info.
        instance = this;
        preferenceStore = new LocalStore(this);

        AppUtils.daoMaster = new DaoMaster(new DaoMaster.DevOpenHelper(this, "location.db").getWritableDb());
        AppUtils.daoSession = AppUtils.daoMaster.newSession();

        PushAgent pushAgent = PushAgent.getInstance(this);
        pushAgent.setMessageHandler(new PushMessageHandler(this));
        pushAgent.setNotificationClickHandler(new PushClickHandler(this));
        pushAgent.register(new PushRegisterCallback(this));

        registerActivityLifecycleCallbacks(new ActivityTracker(this));

        // The notification is the foreground notice shown while the work runs. The
        // LocationServiceController callbacks are what start LocationService.
        KeepLive.startWork(this, KeepLive.RunMode.ENERGY,
                new ForegroundNotification("位置守护", "正在记录位置", R.mipmap.ic_launcher, new ServiceStateListenerImpl(this)),
                new LocationServiceController(this));
    }
}
