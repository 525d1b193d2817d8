package gfxc.dao;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table RESULT: the score of one device in one test. A negative score marks a
 * device without a value for that test.
 */
public class Result {

    private Long id;
    private Double score;
    private long deviceId;
    private long testId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    private Device device;
    private Long device__resolvedKey;

    private Test test;
    private Long test__resolvedKey;

    public Result(Long id, Double score, long deviceId, long testId) {
        this.id = id;
        this.score = score;
        this.deviceId = deviceId;
        this.testId = testId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Double getScore() {
        return score;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public long getTestId() {
        return testId;
    }

    public void setTestId(long testId) {
        this.testId = testId;
    }

    /** To-one relationship, resolved on first access. */
    public Device getDevice() {
        long __key = this.deviceId;
        if (device__resolvedKey == null || !device__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DeviceDao targetDao = daoSession.getDeviceDao();
            Device deviceNew = targetDao.load(__key);
            synchronized (this) {
                device = deviceNew;
                device__resolvedKey = __key;
            }
        }
        return device;
    }

    /** To-one relationship, resolved on first access. */
    public Test getTest() {
        long __key = this.testId;
        if (test__resolvedKey == null || !test__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TestDao targetDao = daoSession.getTestDao();
            Test testNew = targetDao.load(__key);
            synchronized (this) {
                test = testNew;
                test__resolvedKey = __key;
            }
        }
        return test;
    }

}
