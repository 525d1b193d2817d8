/*
 * Maps Result rows to objects and back. Column order id, score, deviceId, testId matches bind
 * indices 1 to 4 and cursor offsets 0 to 3. Unlike the other DAOs it keeps the session and hands
 * it to each entity it attaches, which is what lets a loaded Result resolve its device and test
 * lazily.
 */
package gfxc.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table RESULT. Results it loads get the session, so their device and test resolve.
 */
public class ResultDao extends AbstractDao<Result, Long> {

    public static final String TABLENAME = "RESULT";

    /**
     * Properties of entity Result.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Score = new Property(1, Double.class, "score", false, "SCORE");
        public final static Property DeviceId = new Property(2, long.class, "deviceId", false, "DEVICE_ID");
        public final static Property TestId = new Property(3, long.class, "testId", false, "TEST_ID");
    };

    private DaoSession daoSession;


    public ResultDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Result entity) {
        // Clearing drops bindings left from the previous entity; a null score stays unbound and is
        // stored as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Double score = entity.getScore();
        if (score != null) {
            stmt.bindDouble(2, score);
        }
        // deviceId and testId are primitives, so they are always bound and never written as NULL
        // from this side.
        stmt.bindLong(3, entity.getDeviceId());
        stmt.bindLong(4, entity.getTestId());
    }

    @Override
    protected void attachEntity(Result entity) {
        // The base call runs first, then the session is set; without it, getDevice and getTest on
        // the entity throw DaoException as detached.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Result readEntity(Cursor cursor, int offset) {
        // The two foreign keys are read without a null check because the entity holds them as
        // primitive long.
        Result entity = new Result( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1), // score
            cursor.getLong(offset + 2), // deviceId
            cursor.getLong(offset + 3) // testId
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Result entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setScore(cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1));
        entity.setDeviceId(cursor.getLong(offset + 2));
        entity.setTestId(cursor.getLong(offset + 3));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Result entity, long rowId) {
        // The insert's row id becomes the entity's id, so later updates and deletes by key find
        // the row.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Result entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
