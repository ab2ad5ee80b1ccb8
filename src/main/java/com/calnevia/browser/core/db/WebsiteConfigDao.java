/*
 * Maps WebsiteConfig to the eighteen-column WEBSITE_CONFIG table for greenDAO. Column positions
 * are shared four ways: the order in createTable, the Properties ordinals, the bind indexes in
 * bindValues (ordinal plus one) and the cursor offsets in readEntity (offset plus ordinal). A
 * column added or moved must therefore change in all four places and in WebsiteConfig's
 * constructor. The id and eight string columns are nullable; the other nine are NOT NULL integers,
 * with booleans stored as 1 or 0. After an insert, updateKeyAfterInsert writes the row id into the
 * entity, which hasKey then reports as stored.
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
 * DAO for table "WEBSITE_CONFIG".
 */
public class WebsiteConfigDao extends AbstractDao<WebsiteConfig, Long> {

    /**
     * The same table name is also written inline in createTable and dropTable, so a rename must
     * change all three.
     */
    public static final String TABLENAME = "WEBSITE_CONFIG";

    /**
     * Properties of entity WebsiteConfig.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0; "_id" is the SQLite row id because the column is INTEGER PRIMARY KEY.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Host = new Property(1, String.class, "host", false, "HOST");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Time = new Property(4, long.class, "time", false, "TIME");
        public final static Property Enable = new Property(5, boolean.class, "enable", false, "ENABLE");
        /**
         * Example of the position rule: ordinal 6 is bound at index 7 and read at offset+6.
         */
        public final static Property UaIndex = new Property(6, int.class, "uaIndex", false, "UA_INDEX");
        public final static Property UaTitle = new Property(7, String.class, "uaTitle", false, "UA_TITLE");
        public final static Property UaValue = new Property(8, String.class, "uaValue", false, "UA_VALUE");
        public final static Property Adblock = new Property(9, boolean.class, "adblock", false, "ADBLOCK");
        /**
         * The Java name javaScript maps to a 0/1 column of this table named JAVA_SCRIPT, the same
         * name as the table JavaScriptDao manages.
         */
        public final static Property JavaScript = new Property(10, boolean.class, "javaScript", false, "JAVA_SCRIPT");
        public final static Property BlockImage = new Property(11, boolean.class, "blockImage", false, "BLOCK_IMAGE");
        public final static Property IncognitoMode = new Property(12, boolean.class, "incognitoMode", false, "INCOGNITO_MODE");
        public final static Property Reserved = new Property(13, boolean.class, "reserved", false, "RESERVED");
        public final static Property Reserved2 = new Property(14, boolean.class, "reserved2", false, "RESERVED2");
        public final static Property Reserved3 = new Property(15, String.class, "reserved3", false, "RESERVED3");
        public final static Property Reserved4 = new Property(16, String.class, "reserved4", false, "RESERVED4");
        public final static Property Reserved5 = new Property(17, String.class, "reserved5", false, "RESERVED5");
    }


    public WebsiteConfigDao(DaoConfig config) {
        super(config);
    }

    public WebsiteConfigDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false the prefix is empty, so the statement fails on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"WEBSITE_CONFIG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"HOST\" TEXT ," + // 1: host
                "\"URL\" TEXT ," + // 2: url
                "\"TITLE\" TEXT ," + // 3: title
                "\"TIME\" INTEGER NOT NULL ," + // 4: time
                "\"ENABLE\" INTEGER NOT NULL ," + // 5: enable
                "\"UA_INDEX\" INTEGER NOT NULL ," + // 6: uaIndex
                "\"UA_TITLE\" TEXT ," + // 7: uaTitle
                "\"UA_VALUE\" TEXT ," + // 8: uaValue
                "\"ADBLOCK\" INTEGER NOT NULL ," + // 9: adblock
                "\"JAVA_SCRIPT\" INTEGER NOT NULL ," + // 10: javaScript
                "\"BLOCK_IMAGE\" INTEGER NOT NULL ," + // 11: blockImage
                "\"INCOGNITO_MODE\" INTEGER NOT NULL ," + // 12: incognitoMode
                "\"RESERVED\" INTEGER NOT NULL ," + // 13: reserved
                "\"RESERVED2\" INTEGER NOT NULL ," + // 14: reserved2
                "\"RESERVED3\" TEXT ," + // 15: reserved3
                "\"RESERVED4\" TEXT ," + // 16: reserved4
                "\"RESERVED5\" TEXT );"); // 17: reserved5
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist fails in execSQL.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WEBSITE_CONFIG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WebsiteConfig entity) {
        // Clearing makes each unbound parameter NULL, so each nullable field skipped below is
        // stored as NULL rather than a value left from the last row this statement wrote.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id is left unbound, so SQLite assigns the next row id on insert.
            stmt.bindLong(1, id);
        }
 
        String host = entity.getHost();
        if (host != null) {
            stmt.bindString(2, host);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
        // From here to index 15, all columns except the strings at indexes 8 and 9 are NOT NULL
        // and are bound on every call; time and uaIndex go in as their numbers.
        stmt.bindLong(5, entity.getTime());
        // Booleans become 1 or 0; for example, enable true and adblock false bind 1 at index 6 and
        // 0 at index 10.
        stmt.bindLong(6, entity.getEnable() ? 1L: 0L);
        // The int is widened to long for binding and read back with getInt, so any int value
        // round-trips.
        stmt.bindLong(7, entity.getUaIndex());
 
        String uaTitle = entity.getUaTitle();
        if (uaTitle != null) {
            stmt.bindString(8, uaTitle);
        }
 
        String uaValue = entity.getUaValue();
        if (uaValue != null) {
            stmt.bindString(9, uaValue);
        }
        stmt.bindLong(10, entity.getAdblock() ? 1L: 0L);
        stmt.bindLong(11, entity.getJavaScript() ? 1L: 0L);
        stmt.bindLong(12, entity.getBlockImage() ? 1L: 0L);
        stmt.bindLong(13, entity.getIncognitoMode() ? 1L: 0L);
        stmt.bindLong(14, entity.getReserved() ? 1L: 0L);
        stmt.bindLong(15, entity.getReserved2() ? 1L: 0L);
 
        // The three reserved strings follow the same null rule as host and url: null means
        // unbound, which is stored as NULL.
        String reserved3 = entity.getReserved3();
        if (reserved3 != null) {
            stmt.bindString(16, reserved3);
        }
 
        String reserved4 = entity.getReserved4();
        if (reserved4 != null) {
            stmt.bindString(17, reserved4);
        }
 
        String reserved5 = entity.getReserved5();
        if (reserved5 != null) {
            stmt.bindString(18, reserved5);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WebsiteConfig entity) {
        // Uses the same indexes and null handling as the DatabaseStatement overload above, so the
        // two must be edited together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String host = entity.getHost();
        if (host != null) {
            stmt.bindString(2, host);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
        stmt.bindLong(5, entity.getTime());
        stmt.bindLong(6, entity.getEnable() ? 1L: 0L);
        stmt.bindLong(7, entity.getUaIndex());
 
        String uaTitle = entity.getUaTitle();
        if (uaTitle != null) {
            stmt.bindString(8, uaTitle);
        }
 
        String uaValue = entity.getUaValue();
        if (uaValue != null) {
            stmt.bindString(9, uaValue);
        }
        stmt.bindLong(10, entity.getAdblock() ? 1L: 0L);
        stmt.bindLong(11, entity.getJavaScript() ? 1L: 0L);
        stmt.bindLong(12, entity.getBlockImage() ? 1L: 0L);
        stmt.bindLong(13, entity.getIncognitoMode() ? 1L: 0L);
        stmt.bindLong(14, entity.getReserved() ? 1L: 0L);
        stmt.bindLong(15, entity.getReserved2() ? 1L: 0L);
 
        String reserved3 = entity.getReserved3();
        if (reserved3 != null) {
            stmt.bindString(16, reserved3);
        }
 
        String reserved4 = entity.getReserved4();
        if (reserved4 != null) {
            stmt.bindString(17, reserved4);
        }
 
        String reserved5 = entity.getReserved5();
        if (reserved5 != null) {
            stmt.bindString(18, reserved5);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from offset+0; a NULL id gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public WebsiteConfig readEntity(Cursor cursor, int offset) {
        // Example with offset 0: a row with NULL HOST, TIME 1000 and ADBLOCK 1 yields host null,
        // time 1000 and adblock true. The arguments follow the constructor's parameter order,
        // which matches the column order.
        WebsiteConfig entity = new WebsiteConfig( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // host
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // url
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.getLong(offset + 4), // time
            cursor.getShort(offset + 5) != 0, // enable
            cursor.getInt(offset + 6), // uaIndex
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // uaTitle
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // uaValue
            cursor.getShort(offset + 9) != 0, // adblock
            cursor.getShort(offset + 10) != 0, // javaScript
            cursor.getShort(offset + 11) != 0, // blockImage
            cursor.getShort(offset + 12) != 0, // incognitoMode
            cursor.getShort(offset + 13) != 0, // reserved
            cursor.getShort(offset + 14) != 0, // reserved2
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // reserved3
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // reserved4
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // reserved5
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WebsiteConfig entity, int offset) {
        // Refills an existing entity from the same offsets as the constructor path, so the two
        // readers must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHost(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // NOT NULL columns are read directly; only the id and string columns are checked with
        // isNull.
        entity.setTime(cursor.getLong(offset + 4));
        entity.setEnable(cursor.getShort(offset + 5) != 0);
        entity.setUaIndex(cursor.getInt(offset + 6));
        entity.setUaTitle(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUaValue(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAdblock(cursor.getShort(offset + 9) != 0);
        entity.setJavaScript(cursor.getShort(offset + 10) != 0);
        entity.setBlockImage(cursor.getShort(offset + 11) != 0);
        entity.setIncognitoMode(cursor.getShort(offset + 12) != 0);
        entity.setReserved(cursor.getShort(offset + 13) != 0);
        entity.setReserved2(cursor.getShort(offset + 14) != 0);
        entity.setReserved3(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setReserved4(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setReserved5(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
     }

    @Override
    protected final Long updateKeyAfterInsert(WebsiteConfig entity, long rowId) {
        // Copies the new SQLite row id into the entity; hasKey then returns true for it.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WebsiteConfig entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WebsiteConfig entity) {
        // A null id marks an entity that has not been inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true allows rows of this table to be updated through this DAO.
        return true;
    }

}
