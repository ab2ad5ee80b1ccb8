/*
 * Wraps one greenDAO session over the writable app_data database and gives the rest of the app
 * simple methods per table. The database is opened in the constructor, so creating the object does
 * disk work. Most methods pass straight through to the matching DAO. Search history and marked ads
 * add their own rules: a keyword is deleted before it is inserted again, and marked ads keep one
 * growing row per host, found through findMarkAd.
 */
package com.calnevia.browser.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import app.dao.AppDaoMaster;
import app.dao.AppDaoSession;
import app.dao.ThemeDatabaseUpgrader;

/**
 * The app's own tables (speed-dial websites, offline pages, search history, themes and marked
 * ads), opened once through ThemeDatabaseUpgrader and reached through AppContainer.
 */
public class AppDatabase {

    /**
     * Created once in the constructor; every method below reaches its table through this session's
     * DAOs.
     */
    public final AppDaoSession session;

    public AppDatabase(Context context) {
        ThemeDatabaseUpgrader helper = new ThemeDatabaseUpgrader(context, "app_data", null);
        // getWritableDatabase opens or creates the file and can block on disk I/O.
        SQLiteDatabase db = helper.getWritableDatabase();
        session = new AppDaoMaster(db).newSession();
    }

    /* Websites */

    public ArrayList getWebsites() {
        // Sorted by the Sort property in ascending order, then copied into a new ArrayList for the
        // caller.
        return new ArrayList<>(session.getWebsiteDao().queryBuilder()
                .orderAsc(WebsiteDao.Properties.Sort).list());
    }

    public void saveWebsites(List websites) {
        // Rows with the same id are overwritten, and all rows are written in one transaction.
        session.getWebsiteDao().insertOrReplaceInTx((List<Website>) websites);
    }

    public void addWebsite(Website website) {
        session.getWebsiteDao().insertOrReplace(website);
    }

    public void addWebsites(List websites) {
        session.getWebsiteDao().insertOrReplaceInTx((List<Website>) websites);
    }

    public void removeWebsite(Website website) {
        session.getWebsiteDao().delete(website);
    }

    public int getWebsiteCount() {
        return (int) session.getWebsiteDao().count();
    }

    /** Saves a tile's edited title, URL and background colour. */
    public void updateWebsite(long id, String title, String url, String bgColor) {
        // For an unknown id, load returns null and nothing is written.
        Website website = session.getWebsiteDao().load(id);
        if (website != null) {
            website.setTitle(title);
            website.setUrl(url);
            website.setBgColor(bgColor);
            session.getWebsiteDao().update(website);
        }
    }

    public boolean containsUrl(String url) {
        return session.getWebsiteDao().queryBuilder()
                .where(WebsiteDao.Properties.Url.eq(url)).count() > 0;
    }

    /* Offline pages */

    public void insertOfflinePage(OfflinePage page) {
        session.getOfflinePageDao().insert(page);
    }

    /** Newest first. */
    public List<OfflinePage> getOfflinePages() {
        return session.getOfflinePageDao().queryBuilder()
                .orderDesc(OfflinePageDao.Properties.Created).list();
    }

    public void deleteOfflinePage(OfflinePage page) {
        session.getOfflinePageDao().delete(page);
    }

    public void deleteOfflinePages(List<OfflinePage> pages) {
        session.getOfflinePageDao().deleteInTx(pages);
    }

    public void deleteAllOfflinePages() {
        session.getOfflinePageDao().deleteAll();
    }

    /* Search history */

    /** Newest first. */
    public List<SearchHistory> getSearchHistory() {
        return session.getSearchHistoryDao().queryBuilder()
                .orderDesc(SearchHistoryDao.Properties.Created).list();
    }

    /** Records a search; the same keyword searched again moves to the top. */
    public void addSearchHistory(String keyword) {
        // Deleting every row with this keyword first leaves a single row with the new time, so the
        // keyword sorts first in getSearchHistory.
        deleteSearchHistory(keyword);
        session.getSearchHistoryDao().insert(new SearchHistory(null, keyword, System.currentTimeMillis()));
    }

    public void deleteSearchHistory(String keyword) {
        SearchHistoryDao dao = session.getSearchHistoryDao();
        // Loads the matching rows and deletes them in one transaction; if nothing matches, nothing
        // is deleted.
        dao.deleteInTx(dao.queryBuilder().where(SearchHistoryDao.Properties.Keyword.eq(keyword)).list());
    }

    public void clearSearchHistory() {
        session.getSearchHistoryDao().deleteAll();
    }

    /* Themes */

    public List<ThemeInfo> loadThemes() {
        return session.getThemeInfoDao().loadAll();
    }

    /** Stores the bundled themes into an empty table. */
    public void setThemes(ArrayList themes) {
        // Uses plain inserts, so an id that already exists fails here, whereas saveThemes replaces
        // it.
        session.getThemeInfoDao().insertInTx((List<ThemeInfo>) themes);
    }

    public void saveThemes(List themes) {
        session.getThemeInfoDao().insertOrReplaceInTx((List<ThemeInfo>) themes);
    }

    public void saveTheme(ThemeInfo theme) {
        session.getThemeInfoDao().insertOrReplace(theme);
    }

    public void deleteThemes(List<ThemeInfo> themes) {
        session.getThemeInfoDao().deleteInTx(themes);
    }

    /* Ads the user marked, one row per host */

    public List<AdblockMarkAd> getMarkAds() {
        return session.getAdblockMarkAdDao().queryBuilder()
                .orderDesc(AdblockMarkAdDao.Properties.Time).list();
    }

    public void deleteMarkAd(AdblockMarkAd ad) {
        session.getAdblockMarkAdDao().delete(ad);
    }

    /**
     * Adds the rule to the host's row, or starts the row, and counts it. Returns the stored row.
     */
    public AdblockMarkAd saveMarkAd(String host, String rule) {
        AdblockMarkAdDao dao = session.getAdblockMarkAdDao();
        AdblockMarkAd ad = findMarkAd(host);
        if (ad == null) {
            // A new row starts with total 1 and block 0, and insert fills in its id.
            ad = new AdblockMarkAd(null, host, rule, 1, 0, System.currentTimeMillis());
            dao.insert(ad);
        } else {
            // Rules are joined with newlines. For example, a row holding "a" that is given "b"
            // becomes "a\nb", and its total goes from 1 to 2.
            ad.setRule(ad.getRule() == null ? rule : ad.getRule() + "\n" + rule);
            ad.setTotal(ad.getTotal() + 1);
            ad.setTime(System.currentTimeMillis());
            dao.update(ad);
        }
        return ad;
    }

    /** Records how many elements the host's marked rules hid on its last load. */
    public void updateBlockCount(String host, int count) {
        // If the host has no row, nothing is recorded. Otherwise the count replaces the stored
        // value rather than adding to it.
        AdblockMarkAd ad = findMarkAd(host);
        if (ad != null) {
            ad.setBlock(count);
            session.getAdblockMarkAdDao().update(ad);
        }
    }

    private AdblockMarkAd findMarkAd(String host) {
        // limit(1) takes the first match. Rows created through saveMarkAd are one per host, so
        // normally there is at most one match.
        List<AdblockMarkAd> list = session.getAdblockMarkAdDao().queryBuilder()
                .where(AdblockMarkAdDao.Properties.Host.eq(host)).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }
}
