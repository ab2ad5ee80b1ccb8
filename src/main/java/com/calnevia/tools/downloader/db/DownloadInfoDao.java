/*
 * Maps DownloadInfo objects to rows of the DOWNLOAD_INFO SQLite table for greenDAO, which calls
 * these methods when it inserts, updates, loads and refreshes entities. Every field lives in one
 * column whose position is fixed by its ordinal in Properties. The column list in createTable, the
 * 1-based bind indexes in both bindValues methods and the cursor offsets in both readEntity
 * methods all have to follow that same order. Scalar and boolean fields go into NOT NULL INTEGER
 * columns, while nullable text fields and the thread list are left NULL when absent. The thread
 * list becomes JSON text on the way in and is parsed back on the way out by the shared
 * threadInfoConverter.
 */
package com.calnevia.tools.downloader.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import download.dao.DownloadDaoSession;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Keyed by a Long holding the _id column; a null key marks an entity that has not been inserted
 * yet.
 */
public class DownloadInfoDao extends AbstractDao<DownloadInfo, Long> {

    public static final String TABLENAME = "DOWNLOAD_INFO";

    /**
     * Serializes the per-thread progress list to the THREAD_INFOS text column and back; this one
     * instance serves both bindValues overloads and both readEntity methods.
     */
    public final DownloadInfo.ThreadInfoListConverter threadInfoConverter =
            new DownloadInfo.ThreadInfoListConverter();

    /**
     * Column metadata used to build queries, such as the Status and Deleted conditions in the
     * manager; each ordinal equals the read offset and is one less than the bind index, so Status
     * with ordinal 13 is bound at index 14 and read at offset + 13. A new column needs the next
     * ordinal here and matching entries in createTable, both bindValues methods and both
     * readEntity methods.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Url = new Property(1, String.class, "url", false, "URL");
        public static final Property FileName = new Property(2, String.class, "fileName", false, "FILE_NAME");
        public static final Property SavePath = new Property(3, String.class, "savePath", false, "SAVE_PATH");
        public static final Property Cookie = new Property(4, String.class, "cookie", false, "COOKIE");
        public static final Property UserAgent = new Property(5, String.class, "userAgent", false, "USER_AGENT");
        public static final Property Referer = new Property(6, String.class, "referer", false, "REFERER");
        public static final Property MimeType = new Property(7, String.class, "mimeType", false, "MIME_TYPE");
        public static final Property AllowNetworkType = new Property(8, int.class, "allowNetworkType", false, "ALLOW_NETWORK_TYPE");
        public static final Property Tag = new Property(9, String.class, "tag", false, "TAG");
        public static final Property TotalBytes = new Property(10, long.class, "totalBytes", false, "TOTAL_BYTES");
        public static final Property CurrentBytes = new Property(11, long.class, "currentBytes", false, "CURRENT_BYTES");
        public static final Property Speed = new Property(12, long.class, "speed", false, "SPEED");
        public static final Property Status = new Property(13, int.class, "status", false, "STATUS");
        public static final Property CreateDate = new Property(14, long.class, "createDate", false, "CREATE_DATE");
        public static final Property RetryCount = new Property(15, int.class, "retryCount", false, "RETRY_COUNT");
        public static final Property Deleted = new Property(16, boolean.class, "deleted", false, "DELETED");
        public static final Property Notify = new Property(17, boolean.class, "notify", false, "NOTIFY");
        public static final Property IsM3u8 = new Property(18, boolean.class, "isM3u8", false, "IS_M3U8");
        public static final Property TotalTs = new Property(19, int.class, "totalTs", false, "TOTAL_TS");
        public static final Property FinishedTs = new Property(20, int.class, "finishedTs", false, "FINISHED_TS");
        public static final Property ThreadCount = new Property(21, int.class, "threadCount", false, "THREAD_COUNT");
        public static final Property ThreadInfos = new Property(22, String.class, "threadInfos", false, "THREAD_INFOS");
        public static final Property Extra1 = new Property(23, String.class, "extra1", false, "EXTRA1");
        public static final Property Extra2 = new Property(24, String.class, "extra2", false, "EXTRA2");
        public static final Property Extra3 = new Property(25, String.class, "extra3", false, "EXTRA3");
    }


    public DownloadInfoDao(DaoConfig config, DownloadDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement gains IF NOT EXISTS, so running it on a database
        // that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so a row inserted with a NULL id gets a fresh
        // row id that SQLite does not hand out again after deletes; every primitive field is NOT
        // NULL, and booleans are stored as the integers 0 or 1.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"URL\" TEXT," + // 1: url
                "\"FILE_NAME\" TEXT," + // 2: fileName
                "\"SAVE_PATH\" TEXT," + // 3: savePath
                "\"COOKIE\" TEXT," + // 4: cookie
                "\"USER_AGENT\" TEXT," + // 5: userAgent
                "\"REFERER\" TEXT," + // 6: referer
                "\"MIME_TYPE\" TEXT," + // 7: mimeType
                "\"ALLOW_NETWORK_TYPE\" INTEGER NOT NULL ," + // 8: allowNetworkType
                "\"TAG\" TEXT," + // 9: tag
                "\"TOTAL_BYTES\" INTEGER NOT NULL ," + // 10: totalBytes
                "\"CURRENT_BYTES\" INTEGER NOT NULL ," + // 11: currentBytes
                "\"SPEED\" INTEGER NOT NULL ," + // 12: speed
                "\"STATUS\" INTEGER NOT NULL ," + // 13: status
                "\"CREATE_DATE\" INTEGER NOT NULL ," + // 14: createDate
                "\"RETRY_COUNT\" INTEGER NOT NULL ," + // 15: retryCount
                "\"DELETED\" INTEGER NOT NULL ," + // 16: deleted
                "\"NOTIFY\" INTEGER NOT NULL ," + // 17: notify
                "\"IS_M3U8\" INTEGER NOT NULL ," + // 18: isM3u8
                "\"TOTAL_TS\" INTEGER NOT NULL ," + // 19: totalTs
                "\"FINISHED_TS\" INTEGER NOT NULL ," + // 20: finishedTs
                "\"THREAD_COUNT\" INTEGER NOT NULL ," + // 21: threadCount
                "\"THREAD_INFOS\" TEXT," + // 22: threadInfos
                "\"EXTRA1\" TEXT," + // 23: extra1
                "\"EXTRA2\" TEXT," + // 24: extra2
                "\"EXTRA3\" TEXT);"); // 25: extra3
    }

    /**
     * Fills the insert or update statement greenDAO prepared for this table, where parameter n
     * holds the column with ordinal n - 1; nullable fields that are null are skipped, which leaves
     * their parameter NULL.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, DownloadInfo entity) {
        // greenDAO reuses prepared statements, so clearing first makes a null field of this entity
        // bind as NULL instead of keeping a value bound for an earlier entity.
        stmt.clearBindings();

        // A null id leaves parameter 1 NULL, so the primary key column assigns a new row id on
        // insert, which updateKeyAfterInsert then copies back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(3, fileName);
        }

        String savePath = entity.getSavePath();
        if (savePath != null) {
            stmt.bindString(4, savePath);
        }

        String cookie = entity.getCookie();
        if (cookie != null) {
            stmt.bindString(5, cookie);
        }

        String userAgent = entity.getUserAgent();
        if (userAgent != null) {
            stmt.bindString(6, userAgent);
        }

        String referer = entity.getReferer();
        if (referer != null) {
            stmt.bindString(7, referer);
        }

        String mimeType = entity.getMimeType();
        if (mimeType != null) {
            stmt.bindString(8, mimeType);
        }
        // Primitive fields are bound unconditionally, since their columns are NOT NULL and a Java
        // int or long cannot be null.
        stmt.bindLong(9, entity.getAllowNetworkType());

        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(10, tag);
        }
        stmt.bindLong(11, entity.getTotalBytes());
        stmt.bindLong(12, entity.getCurrentBytes());
        stmt.bindLong(13, entity.getSpeed());
        stmt.bindLong(14, entity.getStatus());
        stmt.bindLong(15, entity.getCreateDate());
        stmt.bindLong(16, entity.getRetryCount());
        // Booleans are written as 1 or 0, and readEntity turns any nonzero value back into true.
        stmt.bindLong(17, entity.getDeleted() ? 1L: 0L);
        stmt.bindLong(18, entity.getNotify() ? 1L: 0L);
        stmt.bindLong(19, entity.getIsM3u8() ? 1L: 0L);
        stmt.bindLong(20, entity.getTotalTs());
        stmt.bindLong(21, entity.getFinishedTs());
        stmt.bindLong(22, entity.getThreadCount());
 
        // A null list leaves THREAD_INFOS NULL, which readEntity reads back as null; any non-null
        // list, even an empty one, is stored as the converter's JSON text.
        List<DownloadThreadInfo> mThreadInfos = entity.getThreadInfos();
        if (mThreadInfos != null) {
            String threadInfosJson = threadInfoConverter.toJson(mThreadInfos);
            stmt.bindString(23, threadInfosJson);
        }

        // The three extra text columns are optional and stay NULL when unset.
        String extra1 = entity.getExtra1();
        if (extra1 != null) {
            stmt.bindString(24, extra1);
        }

        String extra2 = entity.getExtra2();
        if (extra2 != null) {
            stmt.bindString(25, extra2);
        }

        String extra3 = entity.getExtra3();
        if (extra3 != null) {
            stmt.bindString(26, extra3);
        }
    }

    /**
     * Binds the same values as the DatabaseStatement overload, but on a raw Android statement; the
     * two must stay identical or rows written through one path would read back differently.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, DownloadInfo entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(3, fileName);
        }

        String savePath = entity.getSavePath();
        if (savePath != null) {
            stmt.bindString(4, savePath);
        }

        String cookie = entity.getCookie();
        if (cookie != null) {
            stmt.bindString(5, cookie);
        }

        String userAgent = entity.getUserAgent();
        if (userAgent != null) {
            stmt.bindString(6, userAgent);
        }

        String referer = entity.getReferer();
        if (referer != null) {
            stmt.bindString(7, referer);
        }

        String mimeType = entity.getMimeType();
        if (mimeType != null) {
            stmt.bindString(8, mimeType);
        }
        stmt.bindLong(9, entity.getAllowNetworkType());

        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(10, tag);
        }
        stmt.bindLong(11, entity.getTotalBytes());
        stmt.bindLong(12, entity.getCurrentBytes());
        stmt.bindLong(13, entity.getSpeed());
        stmt.bindLong(14, entity.getStatus());
        stmt.bindLong(15, entity.getCreateDate());
        stmt.bindLong(16, entity.getRetryCount());
        stmt.bindLong(17, entity.getDeleted() ? 1L: 0L);
        stmt.bindLong(18, entity.getNotify() ? 1L: 0L);
        stmt.bindLong(19, entity.getIsM3u8() ? 1L: 0L);
        stmt.bindLong(20, entity.getTotalTs());
        stmt.bindLong(21, entity.getFinishedTs());
        stmt.bindLong(22, entity.getThreadCount());
 
        List<DownloadThreadInfo> mThreadInfos = entity.getThreadInfos();
        if (mThreadInfos != null) {
            String threadInfosJson = threadInfoConverter.toJson(mThreadInfos);
            stmt.bindString(23, threadInfosJson);
        }

        String extra1 = entity.getExtra1();
        if (extra1 != null) {
            stmt.bindString(24, extra1);
        }

        String extra2 = entity.getExtra2();
        if (extra2 != null) {
            stmt.bindString(25, extra2);
        }

        String extra3 = entity.getExtra3();
        if (extra3 != null) {
            stmt.bindString(26, extra3);
        }
    }

    /**
     * Reads only the primary key from the first of this entity's columns; offset is where those
     * columns start in the cursor, 0 for a plain query on this table.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DownloadInfo readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull so absent values come back as null, while NOT
        // NULL columns are read directly into primitive arguments; the argument order has to match
        // both the ordinals and the DownloadInfo constructor.
        DownloadInfo entity = new DownloadInfo(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // url
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fileName
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // savePath
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // cookie
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // userAgent
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // referer
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // mimeType
                cursor.getInt(offset + 8), // allowNetworkType
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // tag
                cursor.getLong(offset + 10), // totalBytes
                cursor.getLong(offset + 11), // currentBytes
                cursor.getLong(offset + 12), // speed
                cursor.getInt(offset + 13), // status
                cursor.getLong(offset + 14), // createDate
                cursor.getInt(offset + 15), // retryCount
                cursor.getShort(offset + 16) != 0, // deleted
                cursor.getShort(offset + 17) != 0, // notify
                cursor.getShort(offset + 18) != 0, // isM3u8
                cursor.getInt(offset + 19), // totalTs
                cursor.getInt(offset + 20), // finishedTs
                cursor.getInt(offset + 21), // threadCount
                cursor.isNull(offset + 22) ? null : threadInfoConverter.fromJson(cursor.getString(offset + 22)), // threadInfos
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // extra1
                cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // extra2
                cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25) // extra3
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the current cursor row, with the same
     * order and null rules as the constructing readEntity, so an object already held can be
     * refreshed in place.
     */
    @Override
    public void readEntity(Cursor cursor, DownloadInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFileName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSavePath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCookie(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUserAgent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setReferer(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMimeType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAllowNetworkType(cursor.getInt(offset + 8));
        entity.setTag(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTotalBytes(cursor.getLong(offset + 10));
        entity.setCurrentBytes(cursor.getLong(offset + 11));
        entity.setSpeed(cursor.getLong(offset + 12));
        entity.setStatus(cursor.getInt(offset + 13));
        entity.setCreateDate(cursor.getLong(offset + 14));
        entity.setRetryCount(cursor.getInt(offset + 15));
        entity.setDeleted(cursor.getShort(offset + 16) != 0);
        entity.setNotify(cursor.getShort(offset + 17) != 0);
        entity.setIsM3u8(cursor.getShort(offset + 18) != 0);
        entity.setTotalTs(cursor.getInt(offset + 19));
        entity.setFinishedTs(cursor.getInt(offset + 20));
        entity.setThreadCount(cursor.getInt(offset + 21));
        // A NULL THREAD_INFOS column sets the list to null rather than to an empty list, so
        // callers of getThreadInfos must handle null.
        entity.setThreadInfos(cursor.isNull(offset + 22) ? null : threadInfoConverter.fromJson(cursor.getString(offset + 22)));
        entity.setExtra1(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setExtra2(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setExtra3(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
     }
    
    /**
     * Receives the row id SQLite returned for the insert and stores it as the entity's id; the
     * first insert into a new, empty table sets id to 1 and returns 1.
     */
    @Override
    public final Long updateKeyAfterInsert(DownloadInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Gives null both for a null entity and for one not yet inserted.
     */
    @Override
    public Long getKey(DownloadInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this calls getId directly, so the entity passed in must not be null.
     */
    @Override
    public boolean hasKey(DownloadInfo entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets greenDAO update and refresh these entities, not only insert and delete
     * them.
     */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
