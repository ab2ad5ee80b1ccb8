/*
 * Holds one session's DAOs for the seven entity types, each backed by its own copy of the master's
 * config. The constructor must clone and scope each config before building the DAO that uses it,
 * and then register each DAO under its entity class. That registration lets the base session's
 * generic entity operations find the right DAO from an object's class. The public fields and the
 * getters expose the same single instance of each DAO for the session.
 */
package app.db;

import com.calnevia.browser.core.db.AdblockWhitelist;
import com.calnevia.browser.core.db.AdblockWhitelistDao;
import com.calnevia.browser.core.db.Bookmark;
import com.calnevia.browser.core.db.BookmarkDao;
import com.calnevia.browser.core.db.Geolocation;
import com.calnevia.browser.core.db.GeolocationDao;
import com.calnevia.browser.core.db.JavaScript;
import com.calnevia.browser.core.db.JavaScriptDao;
import com.calnevia.browser.core.db.SslException;
import com.calnevia.browser.core.db.SslExceptionDao;
import com.calnevia.browser.core.db.UserAgent;
import com.calnevia.browser.core.db.UserAgentDao;
import com.calnevia.browser.core.db.WebsiteConfig;
import com.calnevia.browser.core.db.WebsiteConfigDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class AppDaoSession extends AbstractDaoSession {

    /**
     * Per-session config copies, each carrying this session's identity scope.
     */
    public final DaoConfig adblockWhitelistConfig;
    public final DaoConfig bookmarkConfig;
    public final DaoConfig geolocationConfig;
    public final DaoConfig javaScriptConfig;
    public final DaoConfig sslExceptionConfig;
    public final DaoConfig userAgentConfig;
    public final DaoConfig websiteConfigConfig;

    /**
     * One DAO per entity type, created once in the constructor.
     */
    public final AdblockWhitelistDao adblockWhitelistDao;
    public final BookmarkDao bookmarkDao;
    public final GeolocationDao geolocationDao;
    public final JavaScriptDao javaScriptDao;
    public final SslExceptionDao sslExceptionDao;
    public final UserAgentDao userAgentDao;
    public final WebsiteConfigDao websiteConfigDao;

    /**
     * The map must contain an entry for each of the seven DAO classes, as AppDaoMaster registers
     * them, or the clone call fails on null.
     */
    public AppDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps initIdentityScope from changing the master's shared config, so each
        // session gets its own entity cache rather than one shared across sessions.
        adblockWhitelistConfig = daoConfigMap.get(AdblockWhitelistDao.class).clone();
        // With IdentityScopeType.None no entity cache is kept; with Session, entities are cached
        // by key for this session's lifetime.
        adblockWhitelistConfig.initIdentityScope(type);

        bookmarkConfig = daoConfigMap.get(BookmarkDao.class).clone();
        bookmarkConfig.initIdentityScope(type);

        geolocationConfig = daoConfigMap.get(GeolocationDao.class).clone();
        geolocationConfig.initIdentityScope(type);

        javaScriptConfig = daoConfigMap.get(JavaScriptDao.class).clone();
        javaScriptConfig.initIdentityScope(type);

        sslExceptionConfig = daoConfigMap.get(SslExceptionDao.class).clone();
        sslExceptionConfig.initIdentityScope(type);

        userAgentConfig = daoConfigMap.get(UserAgentDao.class).clone();
        userAgentConfig.initIdentityScope(type);

        websiteConfigConfig = daoConfigMap.get(WebsiteConfigDao.class).clone();
        websiteConfigConfig.initIdentityScope(type);

        // Each DAO is built from the scoped config above and a back-reference to this session.
        adblockWhitelistDao = new AdblockWhitelistDao(adblockWhitelistConfig, this);
        bookmarkDao = new BookmarkDao(bookmarkConfig, this);
        geolocationDao = new GeolocationDao(geolocationConfig, this);
        javaScriptDao = new JavaScriptDao(javaScriptConfig, this);
        sslExceptionDao = new SslExceptionDao(sslExceptionConfig, this);
        userAgentDao = new UserAgentDao(userAgentConfig, this);
        websiteConfigDao = new WebsiteConfigDao(websiteConfigConfig, this);

        // Maps each entity class to its DAO so that generic calls such as insert(entity) on the
        // session resolve the right DAO.
        registerDao(AdblockWhitelist.class, adblockWhitelistDao);
        registerDao(Bookmark.class, bookmarkDao);
        registerDao(Geolocation.class, geolocationDao);
        registerDao(JavaScript.class, javaScriptDao);
        registerDao(SslException.class, sslExceptionDao);
        registerDao(UserAgent.class, userAgentDao);
        registerDao(WebsiteConfig.class, websiteConfigDao);
    }

    /**
     * Returns the same instance as the public field; no new DAO is created per call.
     */
    public AdblockWhitelistDao getAdblockWhitelistDao() {
        return adblockWhitelistDao;
    }

    public BookmarkDao getBookmarkDao() {
        return bookmarkDao;
    }

    public GeolocationDao getGeolocationDao() {
        return geolocationDao;
    }

    public JavaScriptDao getJavaScriptDao() {
        return javaScriptDao;
    }

    public UserAgentDao getUserAgentDao() {
        return userAgentDao;
    }

    public SslExceptionDao getSslExceptionDao() {
        return sslExceptionDao;
    }

    public WebsiteConfigDao getWebsiteConfigDao() {
        return websiteConfigDao;
    }
}
