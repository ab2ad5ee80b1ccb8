/*
 * Builds one session of data access objects for the six entity tables, from a database and the
 * per-DAO config map that AppDaoMaster supplies. For each table it copies the shared config, gives
 * the copy an identity scope of the requested type, builds the DAO on that copy and registers it
 * under its entity class. That registration lets the session's generic entity methods find the
 * right DAO. The DAOs are exposed both as public final fields and through getters that return
 * those same instances.
 */
package app.dao;

import com.calnevia.browser.database.AdblockMarkAd;
import com.calnevia.browser.database.AdblockMarkAdDao;
import com.calnevia.browser.database.OfflinePage;
import com.calnevia.browser.database.OfflinePageDao;
import com.calnevia.browser.database.SearchHistory;
import com.calnevia.browser.database.SearchHistoryDao;
import com.calnevia.browser.database.ThemeInfo;
import com.calnevia.browser.database.ThemeInfoDao;
import com.calnevia.browser.database.Website;
import com.calnevia.browser.database.WebsiteDao;
import com.calnevia.browser.database.WebsiteRes;
import com.calnevia.browser.database.WebsiteResDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class AppDaoSession extends AbstractDaoSession {

    public final DaoConfig adblockMarkAdDaoConfig;
    public final DaoConfig offlinePageDaoConfig;
    public final DaoConfig searchHistoryDaoConfig;
    public final DaoConfig themeInfoDaoConfig;
    public final DaoConfig websiteDaoConfig;
    public final DaoConfig websiteResDaoConfig;

    public final AdblockMarkAdDao adblockMarkAdDao;
    public final OfflinePageDao offlinePageDao;
    public final SearchHistoryDao searchHistoryDao;
    public final ThemeInfoDao themeInfoDao;
    public final WebsiteDao websiteDao;
    public final WebsiteResDao websiteResDao;

    public AppDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning gives this session its own identity cache instead of setting one up on the
        // master's shared config. The map must hold an entry for each of the six DAO classes; a
        // missing one makes get return null and clone throw.
        adblockMarkAdDaoConfig = daoConfigMap.get(AdblockMarkAdDao.class).clone();
        adblockMarkAdDaoConfig.initIdentityScope(type);

        offlinePageDaoConfig = daoConfigMap.get(OfflinePageDao.class).clone();
        offlinePageDaoConfig.initIdentityScope(type);

        searchHistoryDaoConfig = daoConfigMap.get(SearchHistoryDao.class).clone();
        searchHistoryDaoConfig.initIdentityScope(type);

        themeInfoDaoConfig = daoConfigMap.get(ThemeInfoDao.class).clone();
        themeInfoDaoConfig.initIdentityScope(type);

        websiteDaoConfig = daoConfigMap.get(WebsiteDao.class).clone();
        websiteDaoConfig.initIdentityScope(type);

        websiteResDaoConfig = daoConfigMap.get(WebsiteResDao.class).clone();
        websiteResDaoConfig.initIdentityScope(type);

        // Each DAO takes the cloned config prepared above and this session, so the config lines
        // must run before these.
        adblockMarkAdDao = new AdblockMarkAdDao(adblockMarkAdDaoConfig, this);
        offlinePageDao = new OfflinePageDao(offlinePageDaoConfig, this);
        searchHistoryDao = new SearchHistoryDao(searchHistoryDaoConfig, this);
        themeInfoDao = new ThemeInfoDao(themeInfoDaoConfig, this);
        websiteDao = new WebsiteDao(websiteDaoConfig, this);
        websiteResDao = new WebsiteResDao(websiteResDaoConfig, this);

        // Registration maps each entity class to its DAO; the base session's methods that take an
        // entity look the DAO up here, and an unregistered class fails at that lookup.
        registerDao(AdblockMarkAd.class, adblockMarkAdDao);
        registerDao(OfflinePage.class, offlinePageDao);
        registerDao(SearchHistory.class, searchHistoryDao);
        registerDao(ThemeInfo.class, themeInfoDao);
        registerDao(Website.class, websiteDao);
        registerDao(WebsiteRes.class, websiteResDao);
    }

    public AdblockMarkAdDao getAdblockMarkAdDao() {
        return adblockMarkAdDao;
    }

    public OfflinePageDao getOfflinePageDao() {
        return offlinePageDao;
    }

    public SearchHistoryDao getSearchHistoryDao() {
        return searchHistoryDao;
    }

    public ThemeInfoDao getThemeInfoDao() {
        return themeInfoDao;
    }

    public WebsiteResDao getWebsiteResDao() {
        return websiteResDao;
    }

    public WebsiteDao getWebsiteDao() {
        return websiteDao;
    }
}
