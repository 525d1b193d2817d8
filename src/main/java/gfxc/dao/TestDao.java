/*
 * Maps Test objects to TEST rows and back. Column order id, stringId, subresultId, metric gives
 * bind indices 1 to 4 in bindValues and cursor offsets 0 to 3 in both readEntity forms. Adding a
 * column means changing Properties, both readers and bindValues together. Every one of the four
 * fields may be null, and each is checked on write and on read.
 */
package gfxc.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table TEST.
 */
public class TestDao extends AbstractDao<Test, Long> {

    public static final String TABLENAME = "TEST";

    /**
     * Properties of entity Test.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property StringId = new Property(1, String.class, "stringId", false, "STRING_ID");
        public final static Property SubresultId = new Property(2, Long.class, "subresultId", false, "SUBRESULT_ID");
        public final static Property Metric = new Property(3, String.class, "metric", false, "METRIC");
    };


    public TestDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Test entity) {
        // Cleared first because the statement is reused; a null field left unbound goes in as
        // NULL, not as the last entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String stringId = entity.getStringId();
        if (stringId != null) {
            stmt.bindString(2, stringId);
        }

        Long subresultId = entity.getSubresultId();
        if (subresultId != null) {
            stmt.bindLong(3, subresultId);
        }

        String metric = entity.getMetric();
        if (metric != null) {
            stmt.bindString(4, metric);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, returning null for a NULL _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Test readEntity(Cursor cursor, int offset) {
        // With offset 3, as in a joined cursor, metric is read from column 6.
        Test entity = new Test( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // stringId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // subresultId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // metric
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Test entity, int offset) {
        // Overwrites an existing Test in place for a refresh, using the same offsets as the
        // constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStringId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSubresultId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setMetric(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Test entity, long rowId) {
        // Stores the row id from the insert as the entity's id and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Test entity) {
        // Null in, null out, instead of a NullPointerException.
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
