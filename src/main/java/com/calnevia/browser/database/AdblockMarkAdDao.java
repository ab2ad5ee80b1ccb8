/*
 * Maps AdblockMarkAd objects to rows of ADBLOCK_MARK_AD for greenDAO. Properties ties each field
 * to a column position, bindValues writes an entity into a statement in that order, and the
 * readEntity methods read it back from a cursor starting at a given offset. The id column is the
 * row key. A null id lets SQLite assign one on insert, and updateKeyAfterInsert copies that value
 * back into the entity.
 */
package com.calnevia.browser.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.dao.AppDaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ADBLOCK_MARK_AD".
 */
public class AdblockMarkAdDao extends AbstractDao<AdblockMarkAd, Long> {

    public static final String TABLENAME = "ADBLOCK_MARK_AD";

    /**
     * Properties of entity AdblockMarkAd.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 5 must match the column order in createTable and the positions used when
         * binding and reading: bind slot = ordinal + 1, cursor column = offset + ordinal.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Host = new Property(1, String.class, "host", false, "HOST");
        public final static Property Rule = new Property(2, String.class, "rule", false, "RULE");
        public final static Property Total = new Property(3, int.class, "total", false, "TOTAL");
        public final static Property Block = new Property(4, int.class, "block", false, "BLOCK");
        public final static Property Time = new Property(5, long.class, "time", false, "TIME");
    }


    public AdblockMarkAdDao(DaoConfig config) {
        super(config);
    }

    public AdblockMarkAdDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, calling this on an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ADBLOCK_MARK_AD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"HOST\" TEXT NOT NULL ," + // 1: host
                "\"RULE\" TEXT ," + // 2: rule
                "\"TOTAL\" INTEGER NOT NULL ," + // 3: total
                "\"BLOCK\" INTEGER NOT NULL ," + // 4: block
                "\"TIME\" INTEGER NOT NULL );"); // 5: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADBLOCK_MARK_AD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AdblockMarkAd entity) {
        // Clearing first keeps the previous entity's values out of slots skipped below, so a null
        // id or rule goes in as SQL NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Host is bound without a null check and its column is NOT NULL, so a host must be set
        // before saving.
        stmt.bindString(2, entity.getHost());
 
        String rule = entity.getRule();
        if (rule != null) {
            stmt.bindString(3, rule);
        }
        stmt.bindLong(4, entity.getTotal());
        stmt.bindLong(5, entity.getBlock());
        stmt.bindLong(6, entity.getTime());
    }

    /**
     * Same bindings as the DatabaseStatement version, for a plain Android SQLiteStatement. Both
     * methods must list the same slots in the same order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AdblockMarkAd entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getHost());
 
        String rule = entity.getRule();
        if (rule != null) {
            stmt.bindString(3, rule);
        }
        stmt.bindLong(4, entity.getTotal());
        stmt.bindLong(5, entity.getBlock());
        stmt.bindLong(6, entity.getTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so offset + 0 is the _id
        // column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AdblockMarkAd readEntity(Cursor cursor, int offset) {
        // Only id and rule can be NULL in the table, so only those two are checked. Host, total,
        // block and time are NOT NULL columns.
        AdblockMarkAd entity = new AdblockMarkAd( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // host
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // rule
            cursor.getInt(offset + 3), // total
            cursor.getInt(offset + 4), // block
            cursor.getLong(offset + 5) // time
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AdblockMarkAd entity, int offset) {
        // Refills an existing object in place instead of creating a new one, so references the
        // caller already holds stay valid.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHost(cursor.getString(offset + 1));
        entity.setRule(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTotal(cursor.getInt(offset + 3));
        entity.setBlock(cursor.getInt(offset + 4));
        entity.setTime(cursor.getLong(offset + 5));
     }

    @Override
    protected final Long updateKeyAfterInsert(AdblockMarkAd entity, long rowId) {
        // For an INTEGER PRIMARY KEY column, the SQLite row id of the insert is the _id value, so
        // the entity now carries its stored key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AdblockMarkAd entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AdblockMarkAd entity) {
        // Returns false while the entity's id is still null, for example for one built with a null
        // id and not yet inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
