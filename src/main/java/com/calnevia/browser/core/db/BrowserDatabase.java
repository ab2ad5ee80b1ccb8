/*
 * Wraps one greenDAO session over the "browser" SQLite database and offers typed queries for
 * bookmarks, browsing history, SSL and geolocation decisions, per-site configs, adblock whitelist
 * entries and user agents. A single table holds both bookmarks and history, split by its Bookmark
 * flag: true rows are bookmarks and folders, and false rows are visited pages counted by
 * recordVisit. Callers reach the shared object through getInstance and must call initDatabase
 * before any query, because every DAO field stays null until then. Many methods catch and print
 * exceptions, then fall back to null, false, -1 or an empty result.
 */
package com.calnevia.browser.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.db.DatabaseUpgrader;
import app.db.AppDaoMaster;
import app.db.AppDaoSession;

import app.adblock.AdblockManager;

import org.greenrobot.greendao.query.QueryBuilder;

public class BrowserDatabase
{
    /**
     * Shared object handed out by getInstance and created on the first call.
     */
    public static BrowserDatabase instance = null;

    /**
     * Session opened by initDatabase; every DAO field below comes from it, and it is null until
     * then.
     */
    public AppDaoSession session;

    public BookmarkDao bookmarkDao;
    public SslExceptionDao sslExceptionDao;
    public GeolocationDao geolocationDao;
    public UserAgentDao userAgentDao;
    public AdblockWhitelistDao adblockWhitelistDao;
    public JavaScriptDao javaScriptDao;
    public WebsiteConfigDao websiteConfigDao;

    /**
     * Set once initDatabase has opened the database, so later calls reuse the same session instead
     * of opening another.
     */
    public boolean initialized = false;

    /**
     * Creates the shared object lazily on first use. It starts uninitialized, so initDatabase
     * still has to run.
     */
    public static BrowserDatabase getInstance() {
        if (instance == null)
            instance = new BrowserDatabase();
        return instance;
    }

    public BrowserDatabase() {
    }

    /**
     * Opens or upgrades the writable "browser" database through DatabaseUpgrader, starts a session
     * and caches each DAO. Once initialized is true, repeated calls do nothing.
     */
    public void initDatabase(Context context) {
        if (!initialized) {
            DatabaseUpgrader helper = new DatabaseUpgrader(context, "browser", null);
            SQLiteDatabase db = helper.getWritableDatabase();
            AppDaoMaster daoMaster = new AppDaoMaster(db);

            session = daoMaster.newSession();
            bookmarkDao = session.getBookmarkDao();
            sslExceptionDao = session.getSslExceptionDao();
            geolocationDao = session.getGeolocationDao();
            userAgentDao = session.getUserAgentDao();
            adblockWhitelistDao = session.getAdblockWhitelistDao();
            javaScriptDao = session.getJavaScriptDao();
            websiteConfigDao = session.getWebsiteConfigDao();

            initialized = true;
        }
    }

    /**
     * Counts bookmark rows (not history rows) with this exact url directly in the given folder. A
     * negative folder is treated as 0, so -1 and 0 check the same folder.
     */
    public boolean hasBookmarkInFolder(final String url, long folder) {
        long folderId;
        if (folder < 0)
            folderId = 0;
        else
            folderId = folder;

        long size = bookmarkDao.queryBuilder().where(
                BookmarkDao.Properties.Bookmark.eq(true),
                BookmarkDao.Properties.FolderId.eq(folderId),
                BookmarkDao.Properties.Url.eq(url)
        ).count();

        return size > 0;
    }

    /**
     * Same check across every folder. History rows with the url don't count.
     */
    public boolean isBookmarked(final String url) {
        long size = bookmarkDao.queryBuilder().where(
                BookmarkDao.Properties.Bookmark.eq(true),
                BookmarkDao.Properties.Url.eq(url)
        ).count();

        return size > 0;
    }

    /**
     * Returns bookmark rows of Type 1, which hasFolder also treats as folders, sorted by SortId
     * and then newest Date first among equal SortIds.
     */
    public List getFolders() {
        try {
            QueryBuilder qb = bookmarkDao.queryBuilder();
            qb.where(
                    BookmarkDao.Properties.Bookmark.eq(true),
                    BookmarkDao.Properties.Type.eq(1)
            )
            .orderAsc(BookmarkDao.Properties.SortId)
            .orderDesc(BookmarkDao.Properties.Date)
            .build();
            return qb.list();
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the direct children of one folder in the same SortId-then-newest order. Unlike
     * hasBookmarkInFolder, a negative id is passed through unchanged.
     */
    public List getBookmarksInFolder(long folder) {
        try {
            QueryBuilder qb = bookmarkDao.queryBuilder();
            qb.where(
                    BookmarkDao.Properties.Bookmark.eq(true),
                    BookmarkDao.Properties.FolderId.eq(folder)
            )
            .orderAsc(BookmarkDao.Properties.SortId)
            .orderDesc(BookmarkDao.Properties.Date);
            return qb.build().list();
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * True when the parent already holds a Type 1 row with exactly this title. A failing query
     * answers false.
     */
    public boolean hasFolder(long parent, final String name) {
        boolean e = false;
        try {
            QueryBuilder qb = bookmarkDao.queryBuilder();
            qb.where(
                    BookmarkDao.Properties.Bookmark.eq(true),
                    BookmarkDao.Properties.FolderId.eq(parent),
                    BookmarkDao.Properties.Title.eq(name),
                    BookmarkDao.Properties.Type.eq(1)
            ).build();
            e = qb.list().isEmpty();
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return !e;
    }

    /**
     * Returns the new row id from greenDAO, or -1 when the insert throws.
     */
    public long insertBookmark(final Bookmark bookmark) {
        try {
            return bookmarkDao.insert(bookmark);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * All rows are written through a single insertInTx call, so they go in one transaction.
     */
    public void insertBookmarks(final List bookmarks) {
        try {
            bookmarkDao.insertInTx(bookmarks);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns only bookmark rows. A history row with the same id gives null, as does no match at
     * all.
     */
    public Bookmark getBookmarkById(final long id) {
        try {
            QueryBuilder qb = bookmarkDao.queryBuilder();
            qb.where(
                    BookmarkDao.Properties.Bookmark.eq(true),
                    BookmarkDao.Properties.Id.eq(id)
            ).build();
            if (qb.count() > 0)
                return (Bookmark)qb.list().get(0);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the first row with this url, bookmark or history alike, and decodes its stored icon
     * bytes. OutOfMemoryError from decoding is caught as well and gives null, just like a missing
     * row or a null icon.
     */
    public Bitmap getFavicon2(final String url) {
        try {
            QueryBuilder qb = bookmarkDao.queryBuilder().where(
                    BookmarkDao.Properties.Url.eq(url)
            ).limit(1);

            if (qb.count() > 0) {
                byte[] icon = ((Bookmark)qb.list().get(0)).getFavicon();
                if (icon != null)
                    return BitmapFactory.decodeByteArray(icon, 0, icon.length);
            }
        } catch (OutOfMemoryError | Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes the icon onto every row that shares the url, bookmarks and history together, and
     * saves them in one transaction. With no match, nothing is written.
     */
    public void setFavicon(final String url, byte[] favicon) {
        try {
            QueryBuilder qb = bookmarkDao.queryBuilder();
            qb.where(BookmarkDao.Properties.Url.eq(url));
            if (qb.count() > 0) {
                List list = qb.list();
                Bookmark b;
                for (Object anList : list) {
                    b = (Bookmark) anList;
                    b.setFavicon(favicon);
                }
                bookmarkDao.updateInTx(list);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 when no row exists for the authority, 1 when the first stored row allows it and 2
     * when it denies it.
     */
    public int getSslExceptionState(final String authority) {
        QueryBuilder builder = sslExceptionDao.queryBuilder().where(SslExceptionDao.Properties.Authority.eq(authority));
        if (builder.count() > 0) {
            SslException e = (SslException)builder.list().get(0);
            return e.getAllow() ? 1 : 2;
        }

        return 0;
    }

    /**
     * Same three-way answer as getSslExceptionState, keyed by origin in the Url column.
     */
    public int getGeolocationPermission(final String origin) {
        QueryBuilder builder = geolocationDao.queryBuilder().where(GeolocationDao.Properties.Url.eq(origin));
        if (builder.count() > 0) {
            Geolocation e = (Geolocation)builder.list().get(0);
            return e.getAllow() ? 1 : 2;
        }

        return 0;
    }

    /**
     * Updates the first row for the url in place, or inserts one with a null id so the DAO assigns
     * the key. Repeated calls for one url therefore keep a single row.
     */
    public void setGeolocationPermission(final String url, boolean allow) {
        QueryBuilder builder = geolocationDao.queryBuilder().where(GeolocationDao.Properties.Url.eq(url));
        if (builder.count() > 0) {
            Geolocation e = (Geolocation)builder.list().get(0);
            e.setAllow(allow);
            geolocationDao.update(e);
        }
        else {
            Geolocation e = new Geolocation(null, url, allow);
            geolocationDao.insert(e);
        }
    }

    /**
     * Same upsert as setGeolocationPermission, but it also overwrites the stored reason.
     */
    public void setSslException(final String authority, int reason, boolean allow) {
        try {
            QueryBuilder builder = sslExceptionDao.queryBuilder().where(SslExceptionDao.Properties.Authority.eq(authority));
            if (builder.count() > 0) {
                SslException e = (SslException) builder.list().get(0);
                e.setAllow(allow);
                e.setReason(reason);
                sslExceptionDao.update(e);
            } else {
                SslException e = new SslException(null, authority, reason, allow);
                sslExceptionDao.insert(e);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearGeolocations() {
        geolocationDao.deleteAll();
    }

    /**
     * History rows are the Bookmark=false rows, so a bookmarked page keeps a separate history
     * entry. A repeat visit increments the first match's visit count and refreshes its Date. A
     * first visit inserts a new row with the page's title, its url and the current time.
     */
    public void recordVisit(final String title, final String url) {
        try {
            QueryBuilder qb = bookmarkDao.queryBuilder();
            qb.where(
                    BookmarkDao.Properties.Url.eq(url),
                    BookmarkDao.Properties.Bookmark.eq(false)
            );

            if (qb.count() > 0) {
                Bookmark entry = (Bookmark)qb.list().get(0);
                entry.setVisits(entry.getVisits() + 1);
                entry.setDate(System.currentTimeMillis());
                bookmarkDao.update(entry);
            }
            else {
                long ms = System.currentTimeMillis();
                Bookmark entry = new Bookmark(null, title, url, 1, ms, ms, false, null, 0L, 0, 0, 0, "", "", 0);
                bookmarkDao.insert(entry);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The cutoff is local midnight of the day that lies the given number of days before today. For
     * example, days 7 called on a Wednesday afternoon deletes history dated at or before midnight
     * starting the previous Wednesday, and days 0 removes everything before today. Bookmark rows
     * never match.
     */
    public void deleteOldHistory(int days) {
        Calendar t = Calendar.getInstance();
        t.setTime(new Date());
        // Zeroing the time fields makes the cutoff the same whatever hour the call runs.
        t.set(Calendar.HOUR_OF_DAY, 0);
        t.set(Calendar.MINUTE, 0);
        t.set(Calendar.SECOND, 0);
        t.set(Calendar.MILLISECOND, 0);
        t.add(Calendar.DAY_OF_YEAR, -days);
        // Entities are not detached, so deleted rows can still sit in the session's identity
        // scope.
        bookmarkDao.queryBuilder().where(
                BookmarkDao.Properties.Bookmark.eq(false),
                BookmarkDao.Properties.Date.le(t.getTimeInMillis())
        ).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Removes the history entries for one url and leaves any bookmark with that url.
     */
    public void deleteHistoryByUrl(final String url) {
        try {
            bookmarkDao.queryBuilder().where(
                    BookmarkDao.Properties.Bookmark.eq(false),
                    BookmarkDao.Properties.Url.eq(url)
            ).buildDelete().executeDeleteWithoutDetachingEntities();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes by primary key, whether the row is a bookmark or history.
     */
    public void deleteBookmarkById(final long id) {
        try {
            bookmarkDao.deleteByKey(id);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When item.isBookmark() is true, that row is deleted alone. Otherwise the query takes the
     * bookmark row with the item's id plus every bookmark row whose FolderId equals that id, and
     * deletes them in one transaction. Rows nested one level further down don't match.
     */
    public void deleteBookmarkAndChildren(Bookmark item) {
        try {
            if (item.isBookmark())
                bookmarkDao.delete(item);
            else {
                long id = item.getId();
                QueryBuilder builder = bookmarkDao.queryBuilder();
                builder.where(
                        BookmarkDao.Properties.Bookmark.eq(true),
                        builder.or(
                                BookmarkDao.Properties.Id.eq(id),
                                BookmarkDao.Properties.FolderId.eq(id)
                        )
                );

                List list = builder.list();
                if (list != null && !list.isEmpty())
                    bookmarkDao.deleteInTx(list);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears every history row (Bookmark false) in one delete statement and keeps every bookmark
     * and folder.
     */
    public void deleteUnbookmarkedBookmarks() {
        bookmarkDao.queryBuilder().where(
                BookmarkDao.Properties.Bookmark.eq(false)
        ).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Null input is ignored.
     */
    public void deleteBookmark(Bookmark bookmark) {
        if (bookmark != null)
            bookmarkDao.delete(bookmark);
    }

    /**
     * Renames only bookmark rows. An unknown id or a history row's id changes nothing.
     */
    public void renameBookmark(final long id, final String title) {
        try {
            QueryBuilder qb = bookmarkDao.queryBuilder();
            qb.where(
                    BookmarkDao.Properties.Bookmark.eq(true),
                    BookmarkDao.Properties.Id.eq(id)
            ).build();
            if (qb.count() > 0) {
                Bookmark bookmark = (Bookmark) qb.list().get(0);
                bookmark.setTitle(title);
                bookmarkDao.update(bookmark);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches Type 0 rows with the given bookmark flag whose title or url contains the text; for
     * example, "news" matches a url containing /news/. The OR is ANDed with both flags, so Type 1
     * rows never appear. Percent and underscore inside searchText act as LIKE wildcards. A failing
     * query gives an empty list, not null.
     */
    public List searchBookmarks(final String searchText, boolean bookmark) {
        try {
            return bookmarkDao.queryBuilder()
                    .where(BookmarkDao.Properties.Bookmark.eq(bookmark))
                    .where(BookmarkDao.Properties.Type.eq(0))
                    .whereOr(BookmarkDao.Properties.Title.like("%" + searchText + "%"),
                            BookmarkDao.Properties.Url.like("%" + searchText + "%"))
                    .orderAsc(BookmarkDao.Properties.SortId)
                    .orderDesc(BookmarkDao.Properties.Date)
                    .list();
        }
        catch (Exception e) {
            return new ArrayList<Bookmark>();
        }
    }

    /**
     * Returns all history, newest first.
     */
    public ArrayList getHistory() {
        try {
            return (ArrayList)bookmarkDao.queryBuilder()
                    .where(BookmarkDao.Properties.Bookmark.eq(false))
                    .orderDesc(BookmarkDao.Properties.Date)
                    .list();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns history ordered by visit count, highest first, with at most limit rows.
     */
    public ArrayList getTopVisited(int limit) {
        try {
            return (ArrayList)bookmarkDao.queryBuilder()
                    .where(BookmarkDao.Properties.Bookmark.eq(false))
                    .orderDesc(BookmarkDao.Properties.Visits)
                    .limit(limit)
                    .list();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Update matches on the primary key, so the entity needs an id, either loaded or assigned by
     * an earlier insert.
     */
    public void updateBookmark(Bookmark bookmark) {
        try {
            bookmarkDao.update(bookmark);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateBookmarks(List bookmarks) {
        try {
            bookmarkDao.updateInTx(bookmarks);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null url, or one not starting with "http", gives null at once. A row matching either the
     * full url or only its host counts, but only the first match is checked, so if that row is
     * disabled the result is null even when another row matches.
     */
    public WebsiteConfig getWebsiteConfigForUrl(final String url) {
        try {
            if (url == null || !url.startsWith("http"))
                return null;

            // A malformed url throws here and is caught, giving null.
            String host = new URL(url).getHost();

            QueryBuilder builder = websiteConfigDao.queryBuilder().whereOr(WebsiteConfigDao.Properties.Url.eq(url), WebsiteConfigDao.Properties.Host.eq(host));
            List list = builder.list();
            if (!list.isEmpty())
            {
                WebsiteConfig rec = (WebsiteConfig)list.get(0);
                if (rec.getEnable())
                    return rec;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The stored record for the url or its host, enabled or not, so the settings screen edits it
     * instead of adding another. Null when there is none.
     */
    public WebsiteConfig getWebsiteConfig(final String url) {
        try {
            // Input that doesn't start with "http" is used as a bare host, so it can match rows by
            // host or by exact url. A null url throws and ends in null.
            String host = url.startsWith("http") ? new URL(url).getHost() : url;
            List list = websiteConfigDao.queryBuilder().whereOr(WebsiteConfigDao.Properties.Url.eq(url), WebsiteConfigDao.Properties.Host.eq(host)).list();
            if (!list.isEmpty())
                return (WebsiteConfig) list.get(0);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns every site config, newest Time first.
     */
    public List getWebsiteConfigs() {
        try {
            return websiteConfigDao.queryBuilder().orderDesc(WebsiteConfigDao.Properties.Time).list();
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void insertWebsiteConfig(WebsiteConfig config) {
        try {
            websiteConfigDao.insert(config);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateWebsiteConfig(WebsiteConfig config) {
        try {
            websiteConfigDao.update(config);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteWebsiteConfig(WebsiteConfig config) {
        try {
            websiteConfigDao.delete(config);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* Adblock Whitelist */

    public List getAdblockWhitelists() {
        // Returns the whole whitelist with no ordering.
        try {
            return adblockWhitelistDao.queryBuilder().list();
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Deletes the database rows first, then removes the same entities from AdblockManager so its
     * in-memory list matches. If the delete throws, the manager is left unchanged.
     */
    public void deleteAdblockWhitelistByUrl(final String url) {
        try {
            QueryBuilder builder = adblockWhitelistDao.queryBuilder().where(AdblockWhitelistDao.Properties.Url.eq(url));
            List list = builder.list();
            if (list != null && !list.isEmpty()) {
                adblockWhitelistDao.deleteInTx(list);
                AdblockManager.getInstance().removeWhitelists(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The host is taken only from urls starting with "http". It stays empty when the scheme
     * differs or parsing fails. The entity is inserted before it reaches AdblockManager, so it
     * already carries its new id there, and a failed insert skips the manager.
     */
    public void insertAdblockWhitelist(final String url) {
        try {
            String host = "";
            if (url.startsWith("http"))
            {
                try {
                    host = new URL(url).getHost();
                } catch (Exception e) {
                }
            }
            AdblockWhitelist whitelist = new AdblockWhitelist(null, host, url, System.currentTimeMillis());
            adblockWhitelistDao.insert(whitelist);
            AdblockManager.getInstance().addWhitelist(whitelist);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* User-Agents */

    public void insertUserAgent(final String name, final String userAgent) {
        // Built with a null id so the DAO assigns the key, and stamped with the current time in
        // milliseconds.
        try {
            UserAgent e = new UserAgent(null, name, userAgent, false, System.currentTimeMillis());
            userAgentDao.insert(e);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the Selected flag on every selected row and writes them back in one transaction. With
     * none selected, an empty update runs.
     */
    public void unselectAllUserAgents() {
        try {
            List list = userAgentDao.queryBuilder().where(UserAgentDao.Properties.Selected.eq(true)).list();
            if  (list != null) {
                for (Object aList : list) {
                    UserAgent e = (UserAgent) aList;
                    e.setSelected(false);
                }
                userAgentDao.updateInTx(list);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike most methods here, these user-agent calls let exceptions reach the caller.
     */
    public void updateUserAgents(List list) {
        userAgentDao.updateInTx(list);
    }

    public void updateUserAgent(UserAgent userAgent) {
        userAgentDao.update(userAgent);
    }

    public void deleteUserAgent(UserAgent userAgent) {
        userAgentDao.delete(userAgent);
    }

    public List getAllUserAgents() {
        return userAgentDao.loadAll();
    }

    /**
     * Returns the first row flagged Selected, or null when none is. If several are flagged, the
     * first one returned wins.
     */
    public UserAgent getSelectedUserAgent() {
        try {
            List list = userAgentDao.queryBuilder().where(UserAgentDao.Properties.Selected.eq(true)).list();
            if (list != null && !list.isEmpty())
                return (UserAgent)list.get(0);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
