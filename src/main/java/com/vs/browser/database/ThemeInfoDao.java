/*
 * Maps ThemeInfo objects to and from the SQLite table THEME_INFO for greenDAO, whose AbstractDao
 * makes the calls. The static createTable and dropTable set up or remove the thirteen-column
 * schema. bindValues copies an entity into a statement, readEntity and readKey turn a cursor row
 * back into an entity or its id, and updateKeyAfterInsert, getKey and hasKey tie the entity's id
 * to the _id column. All of them share one column order: property ordinal n is cursor column
 * offset + n and statement parameter n + 1, so a change to one must be made in all.
 */
package com.vs.browser.database;

import app.database.AppDaoSession;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "THEME_INFO".
*/
public class ThemeInfoDao extends AbstractDao<ThemeInfo, Long> {

    /**
     * Unquoted table name; the SQL in createTable and dropTable spells it out again, so a rename
     * must touch all three.
     */
    public static final String TABLENAME = "THEME_INFO";

    /**
     * Properties of entity ThemeInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property arguments are ordinal, Java type, field name, primary-key flag and column name;
         * id is the only property flagged as primary key and maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property TopColor = new Property(2, String.class, "topColor", false, "TOP_COLOR");
        public final static Property BottomColor = new Property(3, String.class, "bottomColor", false, "BOTTOM_COLOR");
        public final static Property StatusColor = new Property(4, String.class, "statusColor", false, "STATUS_COLOR");
        public final static Property MiddleStartColor = new Property(5, String.class, "middleStartColor", false, "MIDDLE_START_COLOR");
        public final static Property MiddleEndColor = new Property(6, String.class, "middleEndColor", false, "MIDDLE_END_COLOR");
        public final static Property MiddleRes = new Property(7, String.class, "middleRes", false, "MIDDLE_RES");
        public final static Property TextColor = new Property(8, String.class, "textColor", false, "TEXT_COLOR");
        /**
         * UserAdd and DeleteAble use primitive boolean, so they are never null and are stored as 1
         * or 0 in INTEGER NOT NULL columns.
         */
        public final static Property UserAdd = new Property(9, boolean.class, "userAdd", false, "USER_ADD");
        public final static Property DeleteAble = new Property(10, boolean.class, "deleteAble", false, "DELETE_ABLE");
        public final static Property Reserved = new Property(11, String.class, "reserved", false, "RESERVED");
        public final static Property Reserved2 = new Property(12, String.class, "reserved2", false, "RESERVED2");
    }


    public ThemeInfoDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS and does nothing
        // when the table is already there; with false, creating it a second time makes SQLite
        // report an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring _id as INTEGER PRIMARY KEY makes it SQLite's rowid, so a row inserted with no
        // id gets the next free number.
        db.execSQL("CREATE TABLE " + constraint + "\"THEME_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"TOP_COLOR\" TEXT," + // 2: topColor
                "\"BOTTOM_COLOR\" TEXT," + // 3: bottomColor
                "\"STATUS_COLOR\" TEXT," + // 4: statusColor
                "\"MIDDLE_START_COLOR\" TEXT," + // 5: middleStartColor
                "\"MIDDLE_END_COLOR\" TEXT," + // 6: middleEndColor
                "\"MIDDLE_RES\" TEXT," + // 7: middleRes
                "\"TEXT_COLOR\" TEXT," + // 8: textColor
                "\"USER_ADD\" INTEGER NOT NULL ," + // 9: userAdd
                "\"DELETE_ABLE\" INTEGER NOT NULL ," + // 10: deleteAble
                "\"RESERVED\" TEXT," + // 11: reserved
                "\"RESERVED2\" TEXT);"); // 12: reserved2
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes SQLite report an error;
        // true turns that into a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"THEME_INFO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, ThemeInfo entity) {
        // Resets every parameter to NULL first, so a nullable field skipped below is written as
        // NULL instead of a value left bound from an earlier entity on the same statement.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL and SQLite picks the rowid; for example the first
        // insert into an empty table gets id 1, which updateKeyAfterInsert copies back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String topColor = entity.getTopColor();
        if (topColor != null) {
            stmt.bindString(3, topColor);
        }
 
        String bottomColor = entity.getBottomColor();
        if (bottomColor != null) {
            stmt.bindString(4, bottomColor);
        }
 
        String statusColor = entity.getStatusColor();
        if (statusColor != null) {
            stmt.bindString(5, statusColor);
        }
 
        String middleStartColor = entity.getMiddleStartColor();
        if (middleStartColor != null) {
            stmt.bindString(6, middleStartColor);
        }
 
        String middleEndColor = entity.getMiddleEndColor();
        if (middleEndColor != null) {
            stmt.bindString(7, middleEndColor);
        }
 
        String middleRes = entity.getMiddleRes();
        if (middleRes != null) {
            stmt.bindString(8, middleRes);
        }
 
        String textColor = entity.getTextColor();
        if (textColor != null) {
            stmt.bindString(9, textColor);
        }
        // The two booleans are always bound, true as 1 and false as 0; userAdd sits at parameter
        // 10 because its ordinal is 9.
        stmt.bindLong(10, entity.getUserAdd() ? 1L: 0L);
        stmt.bindLong(11, entity.getDeleteAble() ? 1L: 0L);
 
        String reserved = entity.getReserved();
        if (reserved != null) {
            stmt.bindString(12, reserved);
        }
 
        String reserved2 = entity.getReserved2();
        if (reserved2 != null) {
            stmt.bindString(13, reserved2);
        }
    }

    /**
     * Same binding as the DatabaseStatement variant but for Android's SQLiteStatement; parameter
     * numbers and null checks in both must stay identical.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, ThemeInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String topColor = entity.getTopColor();
        if (topColor != null) {
            stmt.bindString(3, topColor);
        }
 
        String bottomColor = entity.getBottomColor();
        if (bottomColor != null) {
            stmt.bindString(4, bottomColor);
        }
 
        String statusColor = entity.getStatusColor();
        if (statusColor != null) {
            stmt.bindString(5, statusColor);
        }
 
        String middleStartColor = entity.getMiddleStartColor();
        if (middleStartColor != null) {
            stmt.bindString(6, middleStartColor);
        }
 
        String middleEndColor = entity.getMiddleEndColor();
        if (middleEndColor != null) {
            stmt.bindString(7, middleEndColor);
        }
 
        String middleRes = entity.getMiddleRes();
        if (middleRes != null) {
            stmt.bindString(8, middleRes);
        }
 
        String textColor = entity.getTextColor();
        if (textColor != null) {
            stmt.bindString(9, textColor);
        }
        stmt.bindLong(10, entity.getUserAdd() ? 1L: 0L);
        stmt.bindLong(11, entity.getDeleteAble() ? 1L: 0L);
 
        String reserved = entity.getReserved();
        if (reserved != null) {
            stmt.bindString(12, reserved);
        }
 
        String reserved2 = entity.getReserved2();
        if (reserved2 != null) {
            stmt.bindString(13, reserved2);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns; a NULL there yields null instead of a
        // call to getLong.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ThemeInfo readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row, so with offset 3 the name is
        // read from column 4 and userAdd from column 12; text and id columns are null-checked,
        // while the two NOT NULL flags are read directly and any non-zero value means true.
        ThemeInfo entity = new ThemeInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // topColor
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // bottomColor
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // statusColor
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // middleStartColor
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // middleEndColor
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // middleRes
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // textColor
            cursor.getShort(offset + 9) != 0, // userAdd
            cursor.getShort(offset + 10) != 0, // deleteAble
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // reserved
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // reserved2
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ThemeInfo entity, int offset) {
        // Refills an existing instance using the same offsets as the constructing readEntity;
        // changing one mapping without the other makes the two paths disagree.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTopColor(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBottomColor(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStatusColor(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMiddleStartColor(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMiddleEndColor(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMiddleRes(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTextColor(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUserAdd(cursor.getShort(offset + 9) != 0);
        entity.setDeleteAble(cursor.getShort(offset + 10) != 0);
        entity.setReserved(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setReserved2(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(ThemeInfo entity, long rowId) {
        // rowId is the value SQLite assigned on insert; since _id is the rowid, storing it gives
        // the entity the same id its row has.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ThemeInfo entity) {
        // A null entity yields null instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ThemeInfo entity) {
        // Unlike getKey this needs a non-null entity; an entity has a key exactly when its id is
        // set.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        // Returning true lets greenDAO write the inserted row id back through
        // updateKeyAfterInsert.
        return true;
    }
    
}
