/*
 * Upgrades an existing database step by step according to the stored old version. Each version
 * check stands alone with no else, so an older database runs every later step in order. Tables are
 * created with ifNotExists true, so a table that already exists is left alone.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.calnevia.browser.core.db.AdblockWhitelistDao;
import com.calnevia.browser.core.db.BookmarkDao;
import com.calnevia.browser.core.db.JavaScriptDao;
import com.calnevia.browser.core.db.UserAgentDao;
import com.calnevia.browser.core.db.WebsiteConfigDao;

import app.analytics.AppInitializer;

import app.logging.AppLog;

import org.greenrobot.greendao.database.Database;

public class DatabaseUpgrader extends AppDaoMaster.OpenHelperBase {
    public DatabaseUpgrader(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // A version-5 database runs this block and also the version-8 and version-9 blocks below.
        if (oldVersion < 6 ) {
            UserAgentDao.createTable(db, true);
            AdblockWhitelistDao.createTable(db, true);

            try {
                // Back up the bookmark rows, recreate the table and restore them
                MigrationHelper.backupTables(db, BookmarkDao.class);
                // The drop must come after the backup and the create before the restore, or the
                // bookmark rows are lost.
                BookmarkDao.dropTable(db, true);
                BookmarkDao.createTable(db, false);
                MigrationHelper.restoreData(db, BookmarkDao.class);
            } catch (Exception ex) {
                RuntimeException error = new RuntimeException("migration bookmark data error", ex);
                AppInitializer.logErrorWithMessage("", "migration bookmark data error", error);

                AppLog.info("migration bookmark data error =%s", ex.toString());
                throw error;
            }
        }

        // Databases at versions 6 and 7 start their upgrade here, since the block above does not
        // apply to them.
        if (oldVersion < 8) {
            JavaScriptDao.createTable(db, true);
        }

        if (oldVersion < 9) {
            // A version-8 database runs only this step.
            WebsiteConfigDao.createTable(db, true);
        }
    }
}
