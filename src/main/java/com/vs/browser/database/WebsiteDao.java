/*
 * Maps Website objects to and from the SQLite table WEBSITE for greenDAO's AbstractDao.
 * createTable defines twelve columns, bindValues writes an entity into a statement, readEntity and
 * readKey rebuild an entity or its id from a cursor row, and updateKeyAfterInsert, getKey and
 * hasKey link the id field to _id. All share one column order: property ordinal n is cursor column
 * offset + n and statement parameter n + 1.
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
 * DAO for table "WEBSITE".
*/
public class WebsiteDao extends AbstractDao<Website, Long> {

    public static final String TABLENAME = "WEBSITE";

    /**
     * Properties of entity Website.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id is flagged as primary key; Editable and Deleteable are boxed Boolean and can
         * hold null, while AddByUser and IsNew are primitive.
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
        public final static Property AddByUser = new Property(9, boolean.class, "addByUser", false, "ADD_BY_USER");
        public final static Property IsNew = new Property(10, boolean.class, "isNew", false, "IS_NEW");
        public final static Property Reserved = new Property(11, String.class, "reserved", false, "RESERVED");
    }


    public WebsiteDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, calling this when WEBSITE already exists makes SQLite report an
        // error; true makes a second call do nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TITLE, URL and ICON_URL are NOT NULL text, and _id as INTEGER PRIMARY KEY is SQLite's
        // rowid, filled in automatically when left NULL on insert.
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

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, Website entity) {
        // Clearing first sets every parameter to NULL, so each nullable field skipped below is
        // stored as NULL rather than a value from an earlier bind.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL and SQLite assigns the rowid, which
        // updateKeyAfterInsert later writes back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // title, url and iconUrl are bound with no null check, matching their NOT NULL columns;
        // the entity must carry non-null values here, as Android's bindString rejects null.
        stmt.bindString(2, entity.getTitle());
        stmt.bindString(3, entity.getUrl());
        stmt.bindString(4, entity.getIconUrl());
 
        // Integer values widen to long for bindLong; for example sort 5 is bound as 5L at
        // parameter 5.
        Integer sort = entity.getSort();
        if (sort != null) {
            stmt.bindLong(5, sort);
        }
 
        // editable has three states: null leaves the column NULL, true binds 1 and false binds 0.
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
        // The primitive flags are always bound as 1 or 0, so ADD_BY_USER and IS_NEW never get
        // NULL.
        stmt.bindLong(10, entity.getAddByUser() ? 1L: 0L);
        stmt.bindLong(11, entity.getIsNew() ? 1L: 0L);
 
        String reserved = entity.getReserved();
        if (reserved != null) {
            stmt.bindString(12, reserved);
        }
    }

    /**
     * Same binding as the DatabaseStatement variant but for Android's SQLiteStatement; keep the
     * two in step.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, Website entity) {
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
        // _id comes first among this entity's columns; NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Website readEntity(Cursor cursor, int offset) {
        // offset is the first of this entity's columns in the row, so with offset 2 url is read
        // from column 4. The three NOT NULL text columns are read with no null check, nullable
        // Integer and Boolean columns give null on NULL, and a Boolean is true for any non-zero
        // value, such as a stored 1.
        Website entity = new Website(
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

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Website entity, int offset) {
        // Refills an existing instance with the same offsets as the constructing readEntity; the
        // two must change together.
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
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(Website entity, long rowId) {
        // Copies the rowid SQLite assigned on insert into the entity; it equals _id because _id is
        // the rowid.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Website entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Website entity) {
        // Needs a non-null entity, unlike getKey; true exactly when id is set.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        // true lets greenDAO write the inserted row id back through updateKeyAfterInsert.
        return true;
    }
    
}
