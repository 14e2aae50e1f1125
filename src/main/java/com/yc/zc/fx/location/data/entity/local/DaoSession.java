/*
 * Per-session greenDAO state for the Location table. The constructor clones the shared LocationDao
 * config, so each session gets its own identity scope of the requested type. It then builds a
 * LocationDao on that config and registers it for Location entities. clear empties only that cache
 * and leaves the database unchanged.
 */
package com.yc.zc.fx.location.data.entity.local;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    public final DaoConfig locationDaoConfig;

    public final LocationDao locationDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from other sessions made from the same
        // DaoMaster.
        locationDaoConfig = daoConfigMap.get(LocationDao.class).clone();
        locationDaoConfig.initIdentityScope(type);

        locationDao = new LocationDao(locationDaoConfig, this);

        registerDao(Location.class, locationDao);
    }
    
    public void clear() {
        locationDaoConfig.clearIdentityScope();
    }

    public LocationDao getLocationDao() {
        return locationDao;
    }

}
