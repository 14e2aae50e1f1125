// Stand-in for KeepLive: keeps no process alive; startWork just starts the given service's work.
package com.fanjun.keeplive;

import android.app.Application;

import com.fanjun.keeplive.config.ForegroundNotification;
import com.fanjun.keeplive.config.KeepLiveService;

public class KeepLive {

    public enum RunMode {
        ENERGY
    }

    public static RunMode runMode;
    public static ForegroundNotification foregroundNotification;
    public static KeepLiveService keepLiveService;

    public static void startWork(Application application, RunMode runMode,
                                 ForegroundNotification foregroundNotification, KeepLiveService keepLiveService) {
        KeepLive.runMode = runMode;
        KeepLive.foregroundNotification = foregroundNotification;
        KeepLive.keepLiveService = keepLiveService;
        // This stub runs onWorking at once on the caller's thread and shows no notification,
        // whereas KeepLive starts a foreground service that shows it.
        keepLiveService.onWorking();
    }
}
