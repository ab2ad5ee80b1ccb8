/*
 * Maps Website objects to the WEBSITE SQLite table through greenDAO's AbstractDao, with a Long
 * primary key. createTable builds the schema, and Properties names each column with its ordinal.
 * The two bindValues variants copy an entity into statement parameters, and the two readEntity
 * variants build or refill an entity from a cursor row. Every path shares one column order: a
 * statement parameter index is the property ordinal plus 1, and a cursor column is offset plus the
 * ordinal. After an insert, updateKeyAfterInsert copies the new SQLite row id into the entity.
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
 * table WEBSITE
 */

public class WebsiteDao extends AbstractDao<Website, Long> {

    /**
     * Must match the table name written into the CREATE TABLE text below.
     */
    public static final String TABLENAME = "WEBSITE";

    public WebsiteDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true, the statement does nothing when the table already exists; with false,
     * execSQL fails if the table is already there.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // In SQLite an INTEGER PRIMARY KEY column is an alias for the rowid, so an insert with _id
        // left NULL gets a fresh id assigned.
        db.execSQL("CREATE TABLE " + constraint + "\"WEBSITE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT NOT NULL ," + // 1: title
                "\"URL\" TEXT NOT NULL ," + // 2: url
                "\"ICON_URL\" TEXT NOT NULL ," + // 3: iconUrl
                "\"SORT\" INTEGER," + // 4: sort
                "\"EDITABLE\" INTEGER," + // 5: editable
                "\"DELETEABLE\" INTEGER," + // 6: deleteable
                "\"BG_COLOR\" TEXT," + // 7: bgColor
                "\"VISIT\" INTEGER," + // 8: visit
                "\"ADD_BY_USER\" INTEGER NOT NULL ," + // 9: addByUser
                "\"IS_NEW\" INTEGER NOT NULL ," + // 10: isNew
                "\"RESERVED\" TEXT);"); // 11: reserved
    }

    /**
     * Each ordinal must equal the column's position in createTable and its offset in readEntity,
     * so reordering one means changing all three.
     */
    public static class Properties {
        /**
         * The fourth argument marks the primary key, and "_id" is the column name in the table.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        public final static Property IconUrl = new Property(3, String.class, "iconUrl", false, "ICON_URL");
        public final static Property Sort = new Property(4, Integer.class, "sort", false, "SORT");
        public final static Property Editable = new Property(5, Boolean.class, "editable", false, "EDITABLE");
        public final static Property Deleteable = new Property(6, Boolean.class, "deleteable", false, "DELETEABLE");
        public final static Property BgColor = new Property(7, String.class, "bgColor", false, "BG_COLOR");
        public final static Property Visit = new Property(8, Integer.class, "visit", false, "VISIT");
        /**
         * Primitive boolean.class here matches the NOT NULL columns ADD_BY_USER and IS_NEW and the
         * primitive fields in Website.
         */
        public final static Property AddByUser = new Property(9, boolean.class, "addByUser", false, "ADD_BY_USER");
        public final static Property IsNew = new Property(10, boolean.class, "isNew", false, "IS_NEW");
        public final static Property Reserved = new Property(11, String.class, "reserved", false, "RESERVED");
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, Website entity) {
        // The statement is reused across entities, and a null field is skipped rather than bound,
        // so without clearing it would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // When id is null, parameter 1 stays NULL, so SQLite assigns a new rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // These three are bound with no null check into NOT NULL columns, so the entity must have
        // them set.
        stmt.bindString(2, entity.getTitle());
        stmt.bindString(3, entity.getUrl());
        stmt.bindString(4, entity.getIconUrl());
 
        Integer sort = entity.getSort();
        if (sort != null) {
            stmt.bindLong(5, sort);
        }
 
        Boolean editable = entity.getEditable();
        if (editable != null) {
            // Booleans are stored as integers, for example FALSE becomes 0, and readEntity turns 0
            // back into false with getShort(...) != 0.
            stmt.bindLong(6, editable ? 1L: 0L);
        }
 
        Boolean deleteable = entity.getDeleteable();
        if (deleteable != null) {
            stmt.bindLong(7, deleteable ? 1L: 0L);
        }
 
        String bgColor = entity.getBgColor();
        if (bgColor != null) {
            stmt.bindString(8, bgColor);
        }
 
        Integer visit = entity.getVisit();
        if (visit != null) {
            stmt.bindLong(9, visit);
        }
        // The primitive flags are always bound, so these two columns never receive NULL from this
        // method.
        stmt.bindLong(10, entity.getAddByUser() ? 1L: 0L);
        stmt.bindLong(11, entity.getIsNew() ? 1L: 0L);
 
        String reserved = entity.getReserved();
        if (reserved != null) {
            stmt.bindString(12, reserved);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, Website entity) {
        // Mirrors the DatabaseStatement version for the platform SQLiteStatement; both must bind
        // the same indexes, so change them together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getTitle());
        stmt.bindString(3, entity.getUrl());
        stmt.bindString(4, entity.getIconUrl());
 
        Integer sort = entity.getSort();
        if (sort != null) {
            stmt.bindLong(5, sort);
        }
 
        Boolean editable = entity.getEditable();
        if (editable != null) {
            stmt.bindLong(6, editable ? 1L: 0L);
        }
 
        Boolean deleteable = entity.getDeleteable();
        if (deleteable != null) {
            stmt.bindLong(7, deleteable ? 1L: 0L);
        }
 
        String bgColor = entity.getBgColor();
        if (bgColor != null) {
            stmt.bindString(8, bgColor);
        }
 
        Integer visit = entity.getVisit();
        if (visit != null) {
            stmt.bindLong(9, visit);
        }
        stmt.bindLong(10, entity.getAddByUser() ? 1L: 0L);
        stmt.bindLong(11, entity.getIsNew() ? 1L: 0L);
 
        String reserved = entity.getReserved();
        if (reserved != null) {
            stmt.bindString(12, reserved);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first column of the row slice, and a NULL id comes back as null
        // rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Website readEntity(Cursor cursor, int offset) {
        // Reads columns offset+0 through offset+11 in Properties order; for example, with offset 3
        // the title is read from column 4 and reserved from column 14. A nullable column is tested
        // with isNull first, because getInt or getShort on NULL would give 0 instead of null.
        Website entity = new Website( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // title
            cursor.getString(offset + 2), // url
            cursor.getString(offset + 3), // iconUrl
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // sort
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // editable
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // deleteable
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // bgColor
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // visit
            cursor.getShort(offset + 9) != 0, // addByUser
            cursor.getShort(offset + 10) != 0, // isNew
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // reserved
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Website entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.getString(offset + 1));
        entity.setUrl(cursor.getString(offset + 2));
        entity.setIconUrl(cursor.getString(offset + 3));
        entity.setSort(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setEditable(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setDeleteable(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setBgColor(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setVisit(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setAddByUser(cursor.getShort(offset + 9) != 0);
        entity.setIsNew(cursor.getShort(offset + 10) != 0);
        entity.setReserved(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    @Override
    public final Long updateKeyAfterInsert(Website entity, long rowId) {
        // Storing rowId in the entity means that saving the same object again targets this row.
        entity.setId(rowId);
        return rowId;
    }
    @Override
    public Long getKey(Website entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Website entity) {
        // True whenever id is non-null, whether it was set by the caller or by
        // updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Returning true lets this DAO run updates on Website rows.
        return true;
    }
    
}
