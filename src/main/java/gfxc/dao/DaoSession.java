/*
 * Builds the three DAOs of one session over a shared database and hands them out. The constructor
 * copies each DAO's config from the master's map and sets up its identity scope with the requested
 * type. It then creates the DAO bound to this session and registers it under its entity class.
 */
package gfxc.dao;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig deviceDaoConfig;
    private final DaoConfig testDaoConfig;
    private final DaoConfig resultDaoConfig;

    private final DeviceDao deviceDao;
    private final TestDao testDao;
    private final ResultDao resultDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning puts the identity scope set up next in this session's own copy, not in the
        // master's map.
        deviceDaoConfig = daoConfigMap.get(DeviceDao.class).clone();
        deviceDaoConfig.initIdentityScope(type);

        testDaoConfig = daoConfigMap.get(TestDao.class).clone();
        testDaoConfig.initIdentityScope(type);

        resultDaoConfig = daoConfigMap.get(ResultDao.class).clone();
        resultDaoConfig.initIdentityScope(type);

        deviceDao = new DeviceDao(deviceDaoConfig, this);
        testDao = new TestDao(testDaoConfig, this);
        resultDao = new ResultDao(resultDaoConfig, this);

        // Registering lets the base session's generic calls find the DAO from an entity's class.
        registerDao(Device.class, deviceDao);
        registerDao(Test.class, testDao);
        registerDao(Result.class, resultDao);
    }

    public DeviceDao getDeviceDao() {
        return deviceDao;
    }

    public TestDao getTestDao() {
        return testDao;
    }

    public ResultDao getResultDao() {
        return resultDao;
    }

}
