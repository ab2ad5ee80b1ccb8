/*
 * Contract for a store of Website records that supports lookup by url, counting, and single or
 * bulk changes. The collections are raw-typed.
 */
package app.website;

import com.calnevia.browser.database.Website;

import java.util.ArrayList;
import java.util.List;

public interface WebsiteStore {
    void addWebsite(Website website);

    void addWebsites(List websites);

    boolean containsUrl(String url);

    int getWebsiteCount();

    ArrayList getWebsites();

    void removeWebsite(Website website);
}
