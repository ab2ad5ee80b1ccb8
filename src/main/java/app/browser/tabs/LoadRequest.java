/*
 * Mutable URL plus an optional header map that describes one page load.
 */
package app.browser.tabs;

import java.util.HashMap;

public class LoadRequest {
    public String url;
    // extra request headers, may be null
    public HashMap headers;

    public LoadRequest(String url) {
        this.url = url;
    }

    public HashMap getHeaders() {
        return headers;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Replaces the whole map; Tab2.loadRequest may later add a DNT entry to whatever map is set
     * here.
     */
    public void setHeaders(HashMap map) {
        headers = map;
    }

    public void setUrl(String newUrl) {
        url = newUrl;
    }
}
