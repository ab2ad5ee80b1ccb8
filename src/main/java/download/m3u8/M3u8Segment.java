/*
 * Represents one media segment with its absolute URL and duration. It derives a local file name
 * from the URL on first request.
 */
package download.m3u8;

import android.text.TextUtils;

public class M3u8Segment {
    public float duration;
    public String url;
    public String fileName;
    public long index;

    public M3u8Segment(String baseUrl, String relativeUrl, float duration) {
        this.url = resolveUrl(baseUrl, relativeUrl);
        this.duration = duration;
    }

    /**
     * Absolute URLs pass through, scheme-relative ones get "http:", and other references go to
     * M3u8Helper.resolveUrl.
     */
    public final String resolveUrl(String basePath, String url) {
        if (url == null) {
            return null;
        } else if (url.startsWith("http")) {
            return url;
        } else if (url.startsWith("//")) {
            return "http:" + url;
        }
        return M3u8Helper.resolveUrl(basePath, url);
    }

    public void setIndex(long index) {
        this.index = index;
    }

    /**
     * Computed once and cached. It is the last path component without its query, prefixed with
     * url.hashCode() so equal names from different URLs differ. For example, ".../a/seg1.ts?x=1"
     * gives the hash digits followed by "seg1.ts". If the URL has no slash after its first
     * character, it stays null.
     */
    public String getFileName() {
        if (TextUtils.isEmpty(this.fileName) && this.url != null) {
            int slashIndex = this.url.lastIndexOf('/');
            if (slashIndex > 0) {
                this.fileName = this.url.substring(slashIndex + 1);
                int queryIndex = this.fileName.indexOf('?');
                if (queryIndex > 0) {
                    this.fileName = this.fileName.substring(0, queryIndex);
                }
                this.fileName = this.url.hashCode() + this.fileName;
            }
        }
        return this.fileName;
    }

    public String getUrl() {
        return this.url;
    }
}
