/*
 * Lazily creates one shared manager with double-checked locking, then hands out either a fresh
 * database session from the shared master held in AppUtils or the session AppUtils already holds.
 */
package app.data.local;

import app.util.AppUtils;

import com.yc.zc.fx.location.data.entity.local.DaoSession;

public class DaoSessionManager {

    public static volatile DaoSessionManager instance;


    public static DaoSessionManager getInstance() {
        if (instance == null) {
            synchronized (DaoSessionManager.class) {
                if (instance == null) {
                    instance = new DaoSessionManager();
                }
            }
        }
        return instance;
    }

    public DaoSession createSession() {
        return AppUtils.daoMaster.newSession();
    }

    public DaoSession getDaoSession() {
        return AppUtils.daoSession;
    }
}
