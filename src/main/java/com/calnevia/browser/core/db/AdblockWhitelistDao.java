/*
 * Maps AdblockWhitelist objects to rows of the ADBLOCK_WHITELIST table through greenDAO's
 * AbstractDao. A single column order (id, host, url, time) is shared by Properties, createTable,
 * the bindValues methods (1-based positions) and readEntity (offset plus 0-based index), so a
 * column change must be made in all of them together. A null id on insert lets SQLite assign the
 * row id, which updateKeyAfterInsert then copies back into the entity.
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
 * DAO for table ""ADBLOCK_WHITELIST"".
 */
public class AdblockWhitelistDao extends AbstractDao<AdblockWhitelist, Long> {

    public static final String TABLENAME = "ADBLOCK_WHITELIST";

    /**
     * Properties of entity AdblockWhitelist.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal used by readEntity's offset arithmetic, and the
         * last is the SQL column name, with "_id" as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true,
                "_id");
        public final static Property Host = new Property(1, String.class, "host", false,
                "HOST");
        public final static Property Url = new Property(2, String.class, "url", false,
                "URL");
        public final static Property Time = new Property(3, long.class, "time", false,
                "TIME");
    }


    public AdblockWhitelistDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // HOST and TIME are NOT NULL while URL may be null; an INTEGER PRIMARY KEY column is
        // SQLite's row id, so leaving it out on insert yields a fresh key.
        db.execSQL("CREATE TABLE " + constraint + "\"ADBLOCK_WHITELIST\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"HOST\" TEXT NOT NULL ," + // 1: host
                "\"URL\" TEXT," + // 2: url
                "\"TIME\" INTEGER NOT NULL );"); // 3: time
    }

    /**
     * @inheritdoc
     */
    @Override
    public final Long updateKeyAfterInsert(AdblockWhitelist whitelist, long rowId) {
        // Stores the generated key in the entity, so a later update or delete of the same object
        // targets this row.
        whitelist.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(AdblockWhitelist whitelist) {
        if (whitelist != null) {
            return whitelist.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, AdblockWhitelist whitelist) {
        // The statement is reused, so earlier values are cleared; without this, a null url or id
        // would keep the previous row's binding instead of being bound as NULL.
        stmt.clearBindings();

        Long id = whitelist.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bound without a null check to match the NOT NULL column, so the host must be set before
        // insert.
        stmt.bindString(2, whitelist.getHost());

        String url = whitelist.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
        stmt.bindLong(4, whitelist.getTime());
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(SQLiteStatement stmt, AdblockWhitelist whitelist) {
        stmt.clearBindings();

        Long id = whitelist.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, whitelist.getHost());

        String url = whitelist.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
        stmt.bindLong(4, whitelist.getTime());
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(AdblockWhitelist whitelist) {
        // Unlike getKey, this dereferences the entity directly, so a null argument throws.
        return whitelist.getId() != null;
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AdblockWhitelist whitelist, int offset) {
        whitelist.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Host and time are read without isNull checks because their columns are declared NOT
        // NULL.
        whitelist.setHost(cursor.getString(offset + 1));
        whitelist.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        whitelist.setTime(cursor.getLong(offset + 3));
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public AdblockWhitelist readEntity(Cursor cursor, int offset) {
        AdblockWhitelist entity = new AdblockWhitelist( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1), // host
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // url
                cursor.getLong(offset + 3) // time
        );
        return entity;
    }
}
