/*
 * Maps WebsiteRes objects to the WEBSITE_RES table, which has three NOT NULL text columns and no
 * primary key, so the DAO's key type is Void. The bindValues pair writes url, iconUrl and bgColor
 * as parameters 1 to 3, and the readEntity pair reads them back from columns offset+0 to offset+2.
 * The key hooks report no key at all: readKey and getKey return null, hasKey returns false, and
 * updateKeyAfterInsert discards the row id it receives.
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
 * table WEBSITE_RES
 */

public class WebsiteResDao extends AbstractDao<WebsiteRes, Void> {

    public static final String TABLENAME = "WEBSITE_RES";

    public WebsiteResDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * The schema declares no primary key column, so rows are told apart only by SQLite's hidden
     * rowid, which this DAO never reads.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"WEBSITE_RES\" (" +
                "\"URL\" TEXT NOT NULL ," + // 0: url
                "\"ICON_URL\" TEXT NOT NULL ," + // 1: iconUrl
                "\"BG_COLOR\" TEXT NOT NULL );"); // 2: bgColor
    }

    public static class Properties {
        public final static Property Url = new Property(0, String.class, "url", false, "URL");
        public final static Property IconUrl = new Property(1, String.class, "iconUrl", false, "ICON_URL");
        public final static Property BgColor = new Property(2, String.class, "bgColor", false, "BG_COLOR");
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, WebsiteRes entity) {
        // Clears values left from the previous entity, because the same statement is reused.
        stmt.clearBindings();
 
        // All three strings are bound without a null check into NOT NULL columns, so each must be
        // set before saving.
        stmt.bindString(1, entity.getUrl());
        stmt.bindString(2, entity.getIconUrl());
        stmt.bindString(3, entity.getBgColor());
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, WebsiteRes entity) {
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getUrl());
        stmt.bindString(2, entity.getIconUrl());
        stmt.bindString(3, entity.getBgColor());
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // Returns null because the table has no key column to read.
        return null;
    }    

    @Override
    public WebsiteRes readEntity(Cursor cursor, int offset) {
        // Reads the three columns in Properties order starting at offset; for example, with offset
        // 2 the bgColor comes from column 4.
        WebsiteRes entity = new WebsiteRes( //
            cursor.getString(offset + 0), // url
            cursor.getString(offset + 1), // iconUrl
            cursor.getString(offset + 2) // bgColor
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, WebsiteRes entity, int offset) {
        entity.setUrl(cursor.getString(offset + 0));
        entity.setIconUrl(cursor.getString(offset + 1));
        entity.setBgColor(cursor.getString(offset + 2));
     }
    
    @Override
    public final Void updateKeyAfterInsert(WebsiteRes entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    @Override
    public Void getKey(WebsiteRes entity) {
        return null;
    }
    @Override
    public boolean hasKey(WebsiteRes entity) {
        // Every entity reports that it has no key, whatever its contents.
        return false;
    }
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
