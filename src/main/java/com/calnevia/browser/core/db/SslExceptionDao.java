/*
 * Maps SslException objects to the SSL_EXCEPTION table for greenDAO. createTable defines the four
 * columns, the two bindValues overloads copy entity fields into statements, and readKey and the
 * readEntity pair rebuild objects from a cursor. The Property ordinals fix the column order as id,
 * authority, reason and allow, and every bind index and cursor offset here must agree with that
 * order. After an insert, updateKeyAfterInsert writes the new row id back into the entity.
 */
package com.calnevia.browser.core.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.AppDaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SSL_EXCEPTION".
*/
@SuppressWarnings({"unused", "NullableProblems", "SameParameterValue"})
public class SslExceptionDao extends AbstractDao<SslException, Long> {

    public static final String TABLENAME = "SSL_EXCEPTION";

    /**
     * Properties of entity SslException.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column index. The id maps to the _id column, the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Authority = new Property(1, String.class, "authority", false, "AUTHORITY");
        public final static Property Reason = new Property(2, Integer.class, "reason", false, "REASON");
        public final static Property Allow = new Property(3, Boolean.class, "allow", false, "ALLOW");
    }


    public SslExceptionDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }
    
    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, creating a table that already exists is not an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only AUTHORITY is NOT NULL. REASON and ALLOW may hold NULL, and ALLOW is stored as an
        // INTEGER.
        db.execSQL("CREATE TABLE " + constraint + "\"SSL_EXCEPTION\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"AUTHORITY\" TEXT NOT NULL ," + // 1: authority
                "\"REASON\" INTEGER," + // 2: reason
                "\"ALLOW\" INTEGER);"); // 3: allow
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, SslException entity) {
        // Bind positions start at 1. Clearing first matters because null fields are skipped below;
        // without it, a reused statement would keep the previous entity's values in those slots.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getAuthority());
 
        Integer reason = entity.getReason();
        if (reason != null) {
            stmt.bindLong(3, reason);
        }
 
        Boolean allow = entity.getAllow();
        if (allow != null) {
            // Booleans are stored as 1 or 0.
            stmt.bindLong(4, allow ? 1L: 0L);
        }
    }

    // Same binding for the plain Android statement type; both overloads must stay identical.
    @Override
    public final void bindValues(SQLiteStatement stmt, SslException entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getAuthority());
 
        Integer reason = entity.getReason();
        if (reason != null) {
            stmt.bindLong(3, reason);
        }
 
        Boolean allow = entity.getAllow();
        if (allow != null) {
            stmt.bindLong(4, allow ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so offset + 0 is its id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SslException readEntity(Cursor cursor, int offset) {
        SslException entity = new SslException(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // authority
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // reason
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0 // allow
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SslException entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAuthority(cursor.getString(offset + 1));
        entity.setReason(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setAllow(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
     }
    
    @Override
    public final Long updateKeyAfterInsert(SslException entity, long rowId) {
        // Copies the generated row id into the entity so later update or delete calls can find the
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SslException entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SslException entity) {
        // An entity without an id counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
