/*
 * Recovers a search term from a result URL of one of several engines, using plain substring checks
 * on the host and path. The matched engine picks the query key. The text after that key, up to the
 * next '&', is URL-decoded. It is a single stateless static method.
 */
package app.search;

import android.text.TextUtils;

import java.net.URLDecoder;

public class SearchQueryExtractor {
    // Pulls the typed query back out of a known search engine's result URL;
    // any other input is returned unchanged.
    public static String extractQuery(String value) {
        String extracted = value;
        String prefix = null;
        if (TextUtils.isEmpty(extracted)) {
            return extracted;
        }
        if ((extracted.contains("google.com") && extracted.contains("search?q=")) || extracted.contains("bing.com/search") || extracted.contains("m.so.com/s") || extracted.contains("m.yz.sm.cn/s") || extracted.contains("duckduckgo.com/")) {
            prefix = "q=";
        } else if (extracted.contains("search.yahoo.com/search")) {
            prefix = "p=";
        } else if (extracted.contains("yandex.ru/touchsearch")) {
            prefix = "text=";
        } else if (extracted.contains("baidu.com/")) {
            prefix = "word=";
        }
        // If no engine matched, or the key is absent, the input comes back unchanged.
        if (!TextUtils.isEmpty(prefix)) {
            int keyStart = extracted.indexOf(prefix);
            if (keyStart > -1) {
                extracted = extracted.substring(keyStart + prefix.length());
                int keyEnd = extracted.indexOf('&');
                if (keyEnd > -1) {
                    extracted = extracted.substring(0, keyEnd);
                }
                try {
                    return URLDecoder.decode(extracted, "UTF-8");
                } catch (Exception e) {
                    // If decoding fails, the whole original URL is returned rather than the cut
                    // fragment.
                    return value;
                }
            }
        }
        return extracted;
    }
}
