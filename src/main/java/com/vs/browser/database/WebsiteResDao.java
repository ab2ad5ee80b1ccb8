/*
 * Maps WebsiteRes objects to and from the SQLite table WEBSITE_RES for greenDAO's AbstractDao,
 * with key type Void because the entity has no primary-key property. createTable defines three
 * required text columns, bindValues and readEntity move them between entity and statement or
 * cursor in the same order, and the key methods report that no key exists.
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
 * DAO for table "WEBSITE_RES".
*/
public class WebsiteResDao extends AbstractDao<WebsiteRes, Void> {

    public static final String TABLENAME = "WEBSITE_RES";

    /**
     * Properties of entity WebsiteRes.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * None of the three properties is flagged as primary key.
         */
        public final static Property Url = new Property(0, String.class, "url", false, "URL");
        public final static Property IconUrl = new Property(1, String.class, "iconUrl", false, "ICON_URL");
        public final static Property BgColor = new Property(2, String.class, "bgColor", false, "BG_COLOR");
    }


    public WebsiteResDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No _id or other key column is declared and all three columns are NOT NULL; with
        // ifNotExists false, a second call fails once the table exists.
        db.execSQL("CREATE TABLE " + constraint + "\"WEBSITE_RES\" (" +
                "\"URL\" TEXT NOT NULL ," + // 0: url
                "\"ICON_URL\" TEXT NOT NULL ," + // 1: iconUrl
                "\"BG_COLOR\" TEXT NOT NULL );"); // 2: bgColor
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, WebsiteRes entity) {
        // Every column is bound with bindString and no null check, so url, iconUrl and bgColor
        // must all be non-null; parameters 1 to 3 follow ordinals 0 to 2.
        stmt.clearBindings();
        stmt.bindString(1, entity.getUrl());
        stmt.bindString(2, entity.getIconUrl());
        stmt.bindString(3, entity.getBgColor());
    }

    /**
     * Same binding for Android's SQLiteStatement; keep it matching the variant above.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, WebsiteRes entity) {
        stmt.clearBindings();
        stmt.bindString(1, entity.getUrl());
        stmt.bindString(2, entity.getIconUrl());
        stmt.bindString(3, entity.getBgColor());
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column, so no key is read.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public WebsiteRes readEntity(Cursor cursor, int offset) {
        // Reads the three columns from offset onward; with offset 0, url is column 0 and bgColor
        // column 2.
        WebsiteRes entity = new WebsiteRes(
            cursor.getString(offset + 0), // url
            cursor.getString(offset + 1), // iconUrl
            cursor.getString(offset + 2) // bgColor
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WebsiteRes entity, int offset) {
        entity.setUrl(cursor.getString(offset + 0));
        entity.setIconUrl(cursor.getString(offset + 1));
        entity.setBgColor(cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    public final Void updateKeyAfterInsert(WebsiteRes entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(WebsiteRes entity) {
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(WebsiteRes entity) {
        // false tells greenDAO the entity never carries a key.
        return false;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
