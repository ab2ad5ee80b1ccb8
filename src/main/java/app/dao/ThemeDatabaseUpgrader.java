/*
 * Handles schema upgrades by rebuilding only the THEME_INFO table and carrying the theme list
 * across the rebuild. For an existing install it gathers the themes parsed from ThemeRepository's
 * JSON plus the user-added rows from the old table. It then drops and recreates the table and
 * reinserts that list, while a new install just gets the empty new table.
 */
package app.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.calnevia.browser.database.ThemeInfo;
import com.calnevia.browser.database.ThemeInfoDao;

import java.util.List;

import theme.ThemeRepository;

import app.util.AppInfoUtils;

import org.greenrobot.greendao.database.Database;

public class ThemeDatabaseUpgrader extends AppDaoMaster.AppDatabaseHelper {

    public Context context;

    public ThemeDatabaseUpgrader(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
        // The application context is kept so the helper does not hold on to a shorter-lived
        // context passed in by the caller.
        this.context = context.getApplicationContext();
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // Only databases at version 10 or earlier are rebuilt; any later old version passes
        // through with no change.
        if (oldVersion <= 10) {
            boolean newInstall = AppInfoUtils.isNewInstall(context);
            List<ThemeInfo> themeInfos = null;
            if (!newInstall) {//非新安装，保存旧数据，删除旧表，新建表，插入数据
                try {
                    themeInfos = JSON.parseArray(ThemeRepository.loadThemeJson(context), ThemeInfo.class);
                    List<ThemeInfo> userAddThemes = ThemeInfoDbUtil.queryUserThemes((SQLiteDatabase) db.getRawDatabase());
                    if (userAddThemes != null && !userAddThemes.isEmpty()) {
                        themeInfos.addAll(userAddThemes);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            ThemeInfoDao.dropTable(db, true);
            ThemeInfoDao.createTable(db, true);
            if (!newInstall && themeInfos != null) {
                ThemeInfoDbUtil.insertThemes((SQLiteDatabase) db.getRawDatabase(), themeInfos);
            }
        }
    }
}
