/*
 * Sets up the greenDAO master for the app database: it registers seven DAO classes, creates their
 * tables, and hands out sessions built from the registered configs. SCHEMA_VERSION is passed to
 * both the master and the open helper. DatabaseOpenHelper uses it to choose between onCreate for a
 * fresh database and a subclass's onUpgrade when the stored version is lower.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.calnevia.browser.core.db.AdblockWhitelistDao;
import com.calnevia.browser.core.db.BookmarkDao;
import com.calnevia.browser.core.db.GeolocationDao;
import com.calnevia.browser.core.db.JavaScriptDao;
import com.calnevia.browser.core.db.SslExceptionDao;
import com.calnevia.browser.core.db.UserAgentDao;
import com.calnevia.browser.core.db.WebsiteConfigDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO: knows all DAOs.
 */
public class AppDaoMaster extends AbstractDaoMaster {
    /**
     * Raising this value makes existing databases run onUpgrade, as in DatabaseUpgrader, with the
     * old stored version.
     */
    public static final int SCHEMA_VERSION = 9;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // When ifNotExists is false, a table that already exists makes creation fail instead of
        // being skipped.
        AdblockWhitelistDao.createTable(db, ifNotExists);
        BookmarkDao.createTable(db, ifNotExists);
        GeolocationDao.createTable(db, ifNotExists);
        JavaScriptDao.createTable(db, ifNotExists);
        SslExceptionDao.createTable(db, ifNotExists);
        UserAgentDao.createTable(db, ifNotExists);
        WebsiteConfigDao.createTable(db, ifNotExists);
    }

    /**
     * Adds nothing to OpenHelper and only passes arguments through; DatabaseUpgrader extends it to
     * supply the upgrade steps.
     */
    public static abstract class OpenHelperBase extends OpenHelper {
        public OpenHelperBase(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        /**
         * Creates all tables on a fresh install.
         * @param db
         */
        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }
    }

    public AppDaoMaster(SQLiteDatabase db) {
        // Wraps the raw Android database in greenDAO's StandardDatabase adapter so the same
        // registration path is used.
        this(new StandardDatabase(db));
    }
    
    public AppDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registration fills daoConfigMap, which AppDaoSession looks up by DAO class. A DAO left
        // out here would make that lookup return null in the session constructor.
        registerDaoClass(AdblockWhitelistDao.class);
        registerDaoClass(BookmarkDao.class);
        registerDaoClass(GeolocationDao.class);
        registerDaoClass(JavaScriptDao.class);
        registerDaoClass(SslExceptionDao.class);
        registerDaoClass(UserAgentDao.class);
        registerDaoClass(WebsiteConfigDao.class);
    }
    
    @Override
    public AppDaoSession newSession() {
        // The Session identity scope makes one session return the same object for repeated loads
        // of the same key.
        return new AppDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public AppDaoSession newSession(IdentityScopeType type) {
        return new AppDaoSession(db, type, daoConfigMap);
    }
    
}
