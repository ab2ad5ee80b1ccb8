/*
 * Maps Bookmark objects to the fifteen-column BOOKMARK table through greenDAO's AbstractDao, which
 * calls these hooks when it inserts, updates, loads and keys entities. The column order (id,
 * title, url, visits, date, created, bookmark, favicon, folderId, postion, type, sortId, reserved,
 * reserved2, reserved3) is repeated in Properties, createTable, both bindValues methods and both
 * readEntity methods, so adding or moving a column means editing all six in step. Nullable wrapper
 * fields map to nullable columns, and NULL is written by leaving a parameter unbound after
 * clearBindings.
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
 * DAO for table ""BOOKMARK"".
 */
public class BookmarkDao extends AbstractDao<Bookmark, Long> {

    public static final String TABLENAME = "BOOKMARK";

    /**
     * Properties of entity Bookmark.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The property ordinal is the 0-based cursor index used in readEntity, and the bind
         * position is that ordinal plus one; for example, Bookmark at ordinal 6 binds at position
         * 7.
         */
        public final static Property Id = new Property(0, Long.class, "id", true,
                "_id");
        public final static Property Title = new Property(1, String.class, "title", false,
                "TITLE");
        public final static Property Url = new Property(2, String.class, "url", false,
                "URL");
        public final static Property Visits = new Property(3, Integer.class, "visits",
                false, "VISITS");
        public final static Property Date = new Property(4, Long.class, "date", false,
                "DATE");
        public final static Property Created = new Property(5, Long.class, "created",
                false, "CREATED");
        /**
         * Stored as INTEGER 1 or 0 because SQLite has no boolean type; bindValues and readEntity
         * do the conversion.
         */
        public final static Property Bookmark = new Property(6, Boolean.class, "bookmark",
                false, "BOOKMARK");
        public final static Property Favicon = new Property(7, byte[].class, "favicon",
                false, "FAVICON");
        public final static Property FolderId = new Property(8, Long.class, "folderId",
                false, "FOLDER_ID");
        public final static Property Postion = new Property(9, Integer.class, "postion",
                false, "POSTION");
        public final static Property Type = new Property(10, Integer.class, "type",
                false, "TYPE");
        public final static Property SortId = new Property(11, Integer.class, "sortId",
                false, "SORT_ID");
        public final static Property Reserved = new Property(12, String.class, "reserved",
                false, "RESERVED");
        public final static Property Reserved2 = new Property(13, String.class,
                "reserved2", false, "RESERVED2");
        public final static Property Reserved3 = new Property(14, Integer.class,
                "reserved3", false, "RESERVED3");
    }


    public BookmarkDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only TITLE and URL carry NOT NULL, so both must be set before insert, and every other
        // column accepts NULL. With ifNotExists true the statement does nothing on an existing
        // table; otherwise it fails if the table already exists.
        db.execSQL("CREATE TABLE " + constraint + "\"BOOKMARK\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT NOT NULL ," + // 1: title
                "\"URL\" TEXT NOT NULL ," + // 2: url
                "\"VISITS\" INTEGER," + // 3: visits
                "\"DATE\" INTEGER," + // 4: date
                "\"CREATED\" INTEGER," + // 5: created
                "\"BOOKMARK\" INTEGER," + // 6: bookmark
                "\"FAVICON\" BLOB," + // 7: favicon
                "\"FOLDER_ID\" INTEGER," + // 8: folderId
                "\"POSTION\" INTEGER," + // 9: postion
                "\"TYPE\" INTEGER," + // 10: type
                "\"SORT_ID\" INTEGER," + // 11: sortId
                "\"RESERVED\" TEXT," + // 12: reserved
                "\"RESERVED2\" TEXT," + // 13: reserved2
                "\"RESERVED3\" INTEGER);"); // 14: reserved3
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Deletes the table along with all its rows; with ifExists false it fails when the table
        // is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOKMARK\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    public final Long updateKeyAfterInsert(Bookmark bookmark, long rowId) {
        // Writes the SQLite row id into the entity, so a Bookmark inserted with a null id carries
        // its key afterwards.
        bookmark.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(Bookmark bookmark) {
        // Accepts null, unlike hasKey, which dereferences its argument.
        if (bookmark != null) {
            return bookmark.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, Bookmark bookmark) {
        // The statement is reused across rows, so stale values must be cleared; otherwise a null
        // field would inherit the previous row's value instead of becoming NULL.
        stmt.clearBindings();

        // Leaving slot 1 unbound inserts NULL into the INTEGER PRIMARY KEY, which makes SQLite
        // pick a new row id.
        Long id = bookmark.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Title and url are bound without a guard because their columns are NOT NULL.
        stmt.bindString(2, bookmark.getTitle());
        stmt.bindString(3, bookmark.getUrl());

        // The Integer widens to long for binding, and an absent count stays NULL rather than
        // becoming 0.
        Integer visits = bookmark.getVisits();
        if (visits != null) {
            stmt.bindLong(4, visits);
        }

        // The Long columns date and created go straight to bindLong, and a null value leaves them
        // NULL.
        Long date = bookmark.getDate();
        if (date != null) {
            stmt.bindLong(5, date);
        }

        Long created = bookmark.getCreated();
        if (created != null) {
            stmt.bindLong(6, created);
        }

        // Named bookmark_1 because the parameter already uses the name bookmark. Example: true
        // binds 1L, false binds 0L, and null leaves slot 7 NULL.
        Boolean bookmark_1 = bookmark.getBookmark();
        if (bookmark_1 != null) {
            stmt.bindLong(7, bookmark_1 ? 1L : 0L);
        }

        byte[] favicon = bookmark.getFavicon();
        if (favicon != null) {
            stmt.bindBlob(8, favicon);
        }

        Long folderId = bookmark.getFolderId();
        if (folderId != null) {
            stmt.bindLong(9, folderId);
        }

        Integer postion = bookmark.getPostion();
        if (postion != null) {
            stmt.bindLong(10, postion);
        }

        Integer type = bookmark.getType();
        if (type != null) {
            stmt.bindLong(11, type);
        }

        Integer sortId = bookmark.getSortId();
        if (sortId != null) {
            stmt.bindLong(12, sortId);
        }

        String reserved = bookmark.getReserved();
        if (reserved != null) {
            stmt.bindString(13, reserved);
        }

        String reserved2 = bookmark.getReserved2();
        if (reserved2 != null) {
            stmt.bindString(14, reserved2);
        }

        Integer reserved3 = bookmark.getReserved3();
        if (reserved3 != null) {
            stmt.bindLong(15, reserved3);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, Bookmark bookmark) {
        // Makes the same bindings as the DatabaseStatement overload, but against Android's
        // SQLiteStatement directly; the two must stay identical so that either path writes the
        // same row.
        stmt.clearBindings();

        Long id = bookmark.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, bookmark.getTitle());
        stmt.bindString(3, bookmark.getUrl());

        Integer visits = bookmark.getVisits();
        if (visits != null) {
            stmt.bindLong(4, visits);
        }

        Long date = bookmark.getDate();
        if (date != null) {
            stmt.bindLong(5, date);
        }

        Long created = bookmark.getCreated();
        if (created != null) {
            stmt.bindLong(6, created);
        }

        Boolean bookmark_1 = bookmark.getBookmark();
        if (bookmark_1 != null) {
            stmt.bindLong(7, bookmark_1 ? 1L : 0L);
        }

        byte[] favicon = bookmark.getFavicon();
        if (favicon != null) {
            stmt.bindBlob(8, favicon);
        }

        Long folderId = bookmark.getFolderId();
        if (folderId != null) {
            stmt.bindLong(9, folderId);
        }

        Integer postion = bookmark.getPostion();
        if (postion != null) {
            stmt.bindLong(10, postion);
        }

        Integer type = bookmark.getType();
        if (type != null) {
            stmt.bindLong(11, type);
        }

        Integer sortId = bookmark.getSortId();
        if (sortId != null) {
            stmt.bindLong(12, sortId);
        }

        String reserved = bookmark.getReserved();
        if (reserved != null) {
            stmt.bindString(13, reserved);
        }

        String reserved2 = bookmark.getReserved2();
        if (reserved2 != null) {
            stmt.bindString(14, reserved2);
        }

        Integer reserved3 = bookmark.getReserved3();
        if (reserved3 != null) {
            stmt.bindLong(15, reserved3);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(Bookmark bookmark) {
        // Throws on a null entity, and reports true for any non-null id, whether that id came from
        // insert, from loading or from setId.
        return bookmark.getId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, Bookmark bookmark, int offset) {
        // Reads into an existing Bookmark in place. offset is the cursor index of this table's
        // first column, so with offset 3 the url is read from column 5.
        bookmark.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Title and url skip the isNull check because their columns are NOT NULL.
        bookmark.setTitle(cursor.getString(offset + 1));
        bookmark.setUrl(cursor.getString(offset + 2));
        // getInt narrows stored values back to int; visits, postion, type, sortId and reserved3
        // are all read this way.
        bookmark.setVisits(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        bookmark.setDate(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        bookmark.setCreated(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        // Any non-zero stored value reads as true, so 1 becomes true and 0 becomes false. A NULL
        // column gives a null flag, which Bookmark's isBookmark and isHistory cannot unbox.
        bookmark.setBookmark(
                cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        // The blob comes back as a byte array, or as null when the column is NULL.
        bookmark.setFavicon(cursor.isNull(offset + 7) ? null : cursor.getBlob(offset + 7));
        bookmark.setFolderId(
                cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        bookmark.setPostion(
                cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        bookmark.setType(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        bookmark.setSortId(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        bookmark.setReserved(
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        bookmark.setReserved2(
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        bookmark.setReserved3(
                cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns only the primary key at offset plus 0, or null if that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Bookmark readEntity(Cursor cursor, int offset) {
        // Builds a new entity by position and relies on the constructor taking fields in column
        // order. A swapped argument between fields of the same type, such as reserved and
        // reserved2, would put the value in the wrong field without any error.
        Bookmark entity = new Bookmark( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1), // title
                cursor.getString(offset + 2), // url
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // visits
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // date
                cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // created
                cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // bookmark
                cursor.isNull(offset + 7) ? null : cursor.getBlob(offset + 7), // favicon
                cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // folderId
                cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // postion
                cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // type
                cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // sortId
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // reserved
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // reserved2
                cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14) // reserved3
        );
        return entity;
    }
}
