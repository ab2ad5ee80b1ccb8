/*
 * Reads and writes PlayInfo records in the PLAY_INFO table for greenDAO. The base AbstractDao
 * calls bindValues to fill insert and update statements, and readEntity or readKey to turn cursor
 * rows back into records. Column order is shared everywhere: Properties ordinals, cursor offsets
 * and statement indexes minus one all use id, url, position, duration, time. Changing a column
 * means changing createTable, both bindValues methods and both readEntity methods together.
 */
package com.calnevia.tools.player.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.database.PlayInfoDaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PLAY_INFO".
 */
public class PlayInfoDao extends AbstractDao<PlayInfo, Long> {

    public static final String TABLENAME = "PLAY_INFO";

    /**
     * Properties of entity PlayInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column's position in the row (0 to 4), and the last argument is the
         * SQL column name. Id maps to "_id" and is the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
        public final static Property Position = new Property(2, long.class, "position", false, "POSITION");
        public final static Property Duration = new Property(3, long.class, "duration", false, "DURATION");
        public final static Property Time = new Property(4, long.class, "time", false, "TIME");
    }


    public PlayInfoDao(DaoConfig config) {
        super(config);
    }

    public PlayInfoDao(DaoConfig config, PlayInfoDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement reads CREATE TABLE IF NOT EXISTS "PLAY_INFO", so it can
        // run on a database that already has the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PLAY_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"URL\" TEXT NOT NULL ," + // 1: url
                "\"POSITION\" INTEGER NOT NULL ," + // 2: position
                "\"DURATION\" INTEGER NOT NULL ," + // 3: duration
                "\"TIME\" INTEGER NOT NULL );"); // 4: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLAY_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PlayInfo entity) {
        // Statements are reused across entities, so old bindings are cleared first; otherwise a
        // null id would keep the previous entity's id at index 1.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving index 1 unbound makes it NULL, and SQLite then picks a new id for the INTEGER
        // PRIMARY KEY column on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getUrl());
        stmt.bindLong(3, entity.getPosition());
        stmt.bindLong(4, entity.getDuration());
        stmt.bindLong(5, entity.getTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PlayInfo entity) {
        // Same binding as the DatabaseStatement overload, for a raw SQLiteStatement; the two must
        // stay identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getUrl());
        stmt.bindLong(3, entity.getPosition());
        stmt.bindLong(4, entity.getDuration());
        stmt.bindLong(5, entity.getTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the key is read at
        // offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PlayInfo readEntity(Cursor cursor, int offset) {
        PlayInfo entity = new PlayInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // url
            cursor.getLong(offset + 2), // position
            cursor.getLong(offset + 3), // duration
            cursor.getLong(offset + 4) // time
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PlayInfo entity, int offset) {
        // Refills an existing record in place, in the same column order as the constructing
        // readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUrl(cursor.getString(offset + 1));
        entity.setPosition(cursor.getLong(offset + 2));
        entity.setDuration(cursor.getLong(offset + 3));
        entity.setTime(cursor.getLong(offset + 4));
     }

    @Override
    protected final Long updateKeyAfterInsert(PlayInfo entity, long rowId) {
        // Copies the row id that SQLite assigned into the record, so a later update or delete
        // finds the same row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PlayInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PlayInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update statements on stored PlayInfo records.
        return true;
    }

}
