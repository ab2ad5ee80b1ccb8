/*
 * Maps ThemeInfo objects to the THEME_INFO table through greenDAO. createTable and dropTable
 * manage the thirteen-column schema, and the two bindValues overloads copy an object into a
 * statement. The readEntity pair and readKey rebuild objects or ids from a cursor row. Every
 * column position is shared by the Properties ordinals, the CREATE TABLE order, the bind indices
 * (ordinal plus one) and the cursor offsets, so a schema change must touch all of them at once.
 * Only the stored strings, the id and the two flags pass through here; ThemeInfo's cached colors,
 * drawable and selected flag do not.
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
 * DAO for table "THEME_INFO".
 */
public class ThemeInfoDao extends AbstractDao<ThemeInfo, Long> {

    /**
     * Must match the table name written into createTable and dropTable.
     */
    public static final String TABLENAME = "THEME_INFO";

    /**
     * Properties of entity ThemeInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 12 fix each column's position in the schema and in every cursor read
         * below.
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
         * The two boolean properties are the only primitive-typed ones; they are stored as INTEGER
         * NOT NULL holding 0 or 1.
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
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // All theme strings are nullable TEXT; only the id and the two flags carry type or null
        // constraints. An INTEGER PRIMARY KEY given NULL lets SQLite assign the row id.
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
        // With ifExists false, dropping a missing table makes execSQL fail; with true the
        // statement does nothing in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"THEME_INFO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, ThemeInfo entity) {
        // Clear before binding so that each null field reaches the database as NULL rather than as
        // the value left from the previous row.
        stmt.clearBindings();
 
        // A null id is left unbound, which lets an insert take a new row id.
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
        // Booleans are bound unconditionally as 1 or 0, since their columns reject NULL.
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

    /** @inheritdoc */
    @Override
    public final void bindValues(SQLiteStatement stmt, ThemeInfo entity) {
        // Holds the same bindings as the DatabaseStatement overload, but for a raw
        // SQLiteStatement; the two must be changed in step.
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

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset points at this entity's first column, so with offset 0 the id comes from column 0
        // and reserved2 from column 12.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ThemeInfo readEntity(Cursor cursor, int offset) {
        // Strings are checked with isNull so that SQL NULL stays Java null. The flags use getShort
        // != 0, so any non-zero stored value reads as true.
        ThemeInfo entity = new ThemeInfo( //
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
        // Refills an existing object in place with the same mapping as the constructing
        // readEntity; keep both in the same order.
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
        // Stores the new row id on the object, so hasKey is true for it afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ThemeInfo entity) {
        // Accepts a null entity here, whereas hasKey below dereferences its argument and so needs
        // a non-null one.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ThemeInfo entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        // Returning true tells greenDAO that objects of this type can be refreshed and updated in
        // place.
        return true;
    }
    
}
