/*
 * Sets up a greenDAO database for six entity tables at schema version 11 and hands out sessions
 * over it. The constructors register each DAO class, which fills the inherited daoConfigMap, and
 * newSession passes that map to AppDaoSession, which builds the DAOs from it. The nested open
 * helpers give the platform the schema version and create all six tables on a fresh database.
 */
package app.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.calnevia.browser.database.AdblockMarkAdDao;
import com.calnevia.browser.database.OfflinePageDao;
import com.calnevia.browser.database.SearchHistoryDao;
import com.calnevia.browser.database.ThemeInfoDao;
import com.calnevia.browser.database.WebsiteDao;
import com.calnevia.browser.database.WebsiteResDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class AppDaoMaster extends AbstractDaoMaster {

    /**
     * Passed both to the open helper and to the base master; raising it makes the platform call
     * the helper's onUpgrade with the stored old number and this new one.
     */
    public static final int SCHEMA_VERSION = 11;

    public static void createAllTables(Database db, boolean ifNotExists) {
        AdblockMarkAdDao.createTable(db, ifNotExists);
        OfflinePageDao.createTable(db, ifNotExists);
        SearchHistoryDao.createTable(db, ifNotExists);
        ThemeInfoDao.createTable(db, ifNotExists);
        WebsiteDao.createTable(db, ifNotExists);
        WebsiteResDao.createTable(db, ifNotExists);
    }

    public static abstract class BaseOpenHelper extends DatabaseOpenHelper {
        public BaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // With ifNotExists false the tables are created without IF NOT EXISTS, which holds up
            // because the platform calls onCreate only when the database has no version yet.
            AppDaoMaster.createAllTables(db, false);
        }
    }

    public static abstract class AppDatabaseHelper extends BaseOpenHelper {
        public AppDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }
    }

    public AppDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public AppDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(AdblockMarkAdDao.class);
        registerDaoClass(OfflinePageDao.class);
        registerDaoClass(SearchHistoryDao.class);
        registerDaoClass(ThemeInfoDao.class);
        registerDaoClass(WebsiteDao.class);
        registerDaoClass(WebsiteResDao.class);
    }

    @Override
    public AppDaoSession newSession() {
        return new AppDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public AppDaoSession newSession(IdentityScopeType type) {
        return new AppDaoSession(db, type, daoConfigMap);
    }
}
