/*
 * Builds one DAO per entity for a session. It clones each DAO's config from the given map, sets
 * the chosen identity scope on each clone, constructs the DAOs and registers them by entity class.
 * clear empties both identity scopes, so later loads build new objects from the database.
 */
package com.fensanex.tpms.database;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig carDaoConfig;
    private final DaoConfig carDataDaoConfig;

    private final CarDao carDao;
    private final CarDataDao carDataDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig>daoConfigMap) {
        super(db);

        // Cloning gives this session its own identity scope instead of changing the shared config
        // held in the map.
        carDaoConfig = daoConfigMap.get(CarDao.class).clone();
        carDaoConfig.initIdentityScope(type);

        carDataDaoConfig = daoConfigMap.get(CarDataDao.class).clone();
        carDataDaoConfig.initIdentityScope(type);

        carDao = new CarDao(carDaoConfig, this);
        carDataDao = new CarDataDao(carDataDaoConfig, this);

        registerDao(Car.class, carDao);
        registerDao(CarData.class, carDataDao);
    }
    
    public void clear() {
        carDaoConfig.clearIdentityScope();
        carDataDaoConfig.clearIdentityScope();
    }

    public CarDao getCarDao() {
        return carDao;
    }

    public CarDataDao getCarDataDao() {
        return carDataDao;
    }

}
