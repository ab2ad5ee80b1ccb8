/*
 * Implements WebsiteStore by forwarding each call to the AppDatabase, which is fetched from
 * AppContainer again on every call. Only getWebsites adds logic: when the database holds no
 * websites, it may seed them from a bundled JSON asset and save them.
 */
package app.website;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.calnevia.browser.database.AppDatabase;
import com.calnevia.browser.database.Website;

import java.util.ArrayList;
import java.util.List;

import app.container.AppContainer;

import app.util.AssetUtils;

public class WebsiteStoreImpl implements WebsiteStore {

    /**
     * Used only to read the default websites asset.
     */
    public Context context;

    public WebsiteStoreImpl(Context context) {
        this.context = context;
    }

    @Override
    public void removeWebsite(Website website) {
        AppContainer.getInstance().getDatabase().removeWebsite(website);
    }

    @Override
    public int getWebsiteCount() {
        return AppContainer.getInstance().getDatabase().getWebsiteCount();
    }

    @Override
    public void addWebsite(Website website) {
        AppContainer.getInstance().getDatabase().addWebsite(website);
    }

    @Override
    public boolean containsUrl(String url) {
        return AppContainer.getInstance().getDatabase().containsUrl(url);
    }

    @Override
    public void addWebsites(List websites) {
        AppContainer.getInstance().getDatabase().addWebsites(websites);
    }

    @Override
    public ArrayList getWebsites() {
        AppDatabase websiteDao = AppContainer.getInstance().getDatabase();
        ArrayList websites = websiteDao.getWebsites();
        // Seeding happens only when the stored list is null or empty and settings allow it. Parse
        // or save errors are printed, and websites keeps its earlier value.
        if(websites == null || websites.isEmpty()) {
            try {
               if( AppContainer.getInstance().getSettings().shouldLoadDefaultWebsites()) {
                    websites = (ArrayList) JSON.parseArray(loadDefaultWebsitesJson(), Website.class);
                    websiteDao.saveWebsites(websites);
               }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Ensures the result is never null. For example, null from the database with seeding off
        // still returns an empty list.
        if(websites == null ) {
            websites = new ArrayList();
        }
        return websites;
    }

    public final String loadDefaultWebsitesJson() {
        // The asset path is fixed, so the same default list is read every time.
        return AssetUtils.readAssetAsString(context, "website/websiteEN");
    }
}
