/*
 * Maps JavaScript scripts to the five-column JAVA_SCRIPT table for greenDAO. The column order in
 * createTable, the Properties ordinals, the bind indexes (ordinal plus one) and the cursor offsets
 * all line up, so adding or moving a column means changing each of them together. Title, domain
 * and value are nullable TEXT. Enable is a NOT NULL INTEGER holding 1 or 0, and id becomes the
 * SQLite row id on insert.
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
 * DAO for table "JAVA_SCRIPT".
 */
public class JavaScriptDao extends AbstractDao<JavaScript, Long> {

    public static final String TABLENAME = "JAVA_SCRIPT";

    /**
     * Properties of entity JavaScript.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Domain = new Property(2, String.class, "domain", false, "DOMAIN");
        public final static Property Value = new Property(3, String.class, "value", false, "VALUE");
        /**
         * boolean.class marks enable as primitive, matching its NOT NULL column and the absence of
         * null checks when it is bound and read.
         */
        public final static Property Enable = new Property(4, boolean.class, "enable", false, "ENABLE");
    }


    public JavaScriptDao(DaoConfig config) {
        super(config);
    }

    public JavaScriptDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The prefix is empty when ifNotExists is false, so creating a table that already exists
        // then fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"JAVA_SCRIPT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT ," + // 1: title
                "\"DOMAIN\" TEXT ," + // 2: domain
                "\"VALUE\" TEXT ," + // 3: value
                "\"ENABLE\" INTEGER NOT NULL );"); // 4: enable
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"JAVA_SCRIPT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, JavaScript entity) {
        // Parameters left unbound after clearing stay NULL, which is how a null title, domain or
        // value reaches the table.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String domain = entity.getDomain();
        if (domain != null) {
            stmt.bindString(3, domain);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(4, value);
        }
        // Bound unconditionally: true becomes 1 and false becomes 0, satisfying the NOT NULL
        // ENABLE column.
        stmt.bindLong(5, entity.getEnable() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, JavaScript entity) {
        // Mirrors the DatabaseStatement overload line for line, so change both together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String domain = entity.getDomain();
        if (domain != null) {
            stmt.bindString(3, domain);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(4, value);
        }
        stmt.bindLong(5, entity.getEnable() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public JavaScript readEntity(Cursor cursor, int offset) {
        // Example with offset 0: a 1 in column 4 gives enable true, while NULL in column 1 gives a
        // null title.
        JavaScript entity = new JavaScript( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // domain
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // value
            cursor.getShort(offset + 4) != 0 // enable
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, JavaScript entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDomain(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setValue(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // enable is read without an isNull check because its column cannot hold NULL.
        entity.setEnable(cursor.getShort(offset + 4) != 0);
     }

    @Override
    protected final Long updateKeyAfterInsert(JavaScript entity, long rowId) {
        // Stores the SQLite row id as the entity's key, so hasKey afterwards returns true.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(JavaScript entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(JavaScript entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
