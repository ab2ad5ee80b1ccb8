/*
 * Provides greenDAO access to a schema holding only the PlayInfo table, at schema version 1. The
 * constructor registers PlayInfoDao's config in daoConfigMap, and each newSession call builds a
 * PlayInfoDaoSession from that map, with a session-wide identity scope by default. The nested
 * helpers tie the same version to the Android open helper and create the table when the database
 * file is first created.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.calnevia.tools.player.database.PlayInfoDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class PlayInfoDaoMaster extends AbstractDaoMaster {
    /**
     * The master and DatabaseHelper share this value, so raising it makes an existing database go
     * through onUpgrade on its next open.
     */
    private static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db, boolean ifNotExists) {
        PlayInfoDao.createTable(db, ifNotExists);
    }

    public PlayInfoDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public PlayInfoDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // This builds the DaoConfig stored in daoConfigMap, which every session later clones.
        registerDaoClass(PlayInfoDao.class);
    }

    @Override
    public PlayInfoDaoSession newSession() {
        return new PlayInfoDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public PlayInfoDaoSession newSession(IdentityScopeType type) {
        return new PlayInfoDaoSession(db, type, daoConfigMap);
    }

    public static abstract class DatabaseHelper extends DatabaseOpenHelper {
        public DatabaseHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Passes false because onCreate runs only for a newly created database, where the
            // table cannot exist yet.
            createAllTables(db, false);
        }
    }

    public static abstract class NamedDatabaseHelper extends DatabaseHelper {
        public NamedDatabaseHelper(Context context, String name) {
            super(context, name);
        }
    }
}
