// Stand-in for KeepLive's KeepLiveService: the work to run while the app is kept alive.
package com.fanjun.keeplive.config;

public interface KeepLiveService {

    void onWorking();

    void onStop();
}
