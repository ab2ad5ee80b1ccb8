package app.media;

import android.util.Base64;

import java.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import browser.media.VideoData;

/**
 * Static site constants plus two shared thread-safe stores: URLs with a request in flight and
 * parsed results per page.
 */
public abstract class SiteRegistry {

    // Site markers are stored Base64-encoded and decoded at class load
    public static final String cipheredScriptHost       = new String(Base64.decode("aW5zdGFncmFtLmNvbQ==".getBytes(), Base64.DEFAULT));
    public static final String siteMarkerTwo            = new String(Base64.decode("dHdpdHRlci5jb20=".getBytes(), Base64.DEFAULT));
    public static final String siteMarkerThree          = new String(Base64.decode("dGlrdG9rLmNvbQ==\n".getBytes(), Base64.DEFAULT));
    public static final String siteMarkerFour           = new String(Base64.decode("ZmFjZWJvb2suY29t".getBytes(), Base64.DEFAULT));
    public static final String secondRawScriptHost      = new String(Base64.decode("eHZpZGVvcy5jb20=".getBytes(), Base64.DEFAULT));
    public static final String thirdRawScriptHost       = new String(Base64.decode("cG9ybmh1Yi5jb20=".getBytes(), Base64.DEFAULT));
    public static final String firstRawScriptHost       = new String(Base64.decode("eG54eC5jb20=".getBytes(), Base64.DEFAULT));
    public static final String siteMarkerEight          = new String(Base64.decode("b25seWZhbnMuY29t".getBytes(), Base64.DEFAULT));
    public static final String siteMarkerNine           = new String(Base64.decode("eW91cG9ybi5jb20=".getBytes(), Base64.DEFAULT));
    public static final String siteMarkerTen            = new String(Base64.decode("eW91cG9ybi5jb20vbWVkaWEvaGxzLz9z".getBytes(), Base64.DEFAULT));
    public static final String siteMarkerEleven         = new String(Base64.decode("bWlzc2F2Lndz".getBytes(), Base64.DEFAULT));
    public static final String siteMarkerTwelve         = new String(Base64.decode("cGxheWxpc3QubTN1OA==".getBytes(), Base64.DEFAULT));
    public static final String commonScriptExcludedHost = new String(Base64.decode("OTFwb3JuLmNvbQ==".getBytes(), Base64.DEFAULT));
    public static final String siteMarkerFourteen = new String(Base64.decode("aHR0cHM6Ly9hcGkudHdpdHRlci5jb20vMS4xL3N0YXR1c2VzL3Nob3cuanNvbj9pbmNsdWRlX3Byb2ZpbGVfaW50ZXJzdGl0aWFsX3R5cGU9MSZpbmNsdWRlX2Jsb2NraW5nPTEmaW5jbHVkZV9ibG9ja2VkX2J5PTEmaW5jbHVkZV9mb2xsb3dlZF9ieT0xJmluY2x1ZGVfd2FudF9yZXR3ZWV0cz0xJmluY2x1ZGVfbXV0ZV9lZGdlPTEmaW5jbHVkZV9jYW5fZG09MSZza2lwX3N0YXR1cz0xJmNhcmRzX3BsYXRmb3JtPVdlYi0xMiZpbmNsdWRlX2NhcmRzPTEmaW5jbHVkZV9leHRfYWx0X3RleHQ9dHJ1ZSZpbmNsdWRlX3JlcGx5X2NvdW50PTEmdHdlZXRfbW9kZT1leHRlbmRlZCZ0cmltX3VzZXI9ZmFsc2UmaW5jbHVkZV9leHRfbWVkaWFfY29sb3I9dHJ1ZSZpZD0=".getBytes(), Base64.DEFAULT));
    public static final String siteMarkerFifteen  = new String(Base64.decode("QmVhcmVyIEFBQUFBQUFBQUFBQUFBQUFBQUFBQUV6M01nRUFBQUFBbmpUa2xuazEwQXc2dSUyRkJybUFwd1RuOUdQVEElM0QzQkJEUG5hVTZDaWFZelRzSEE2dEVZVUpnUDhyRUl6UldxYUJ5N0JBTDN1aXVtbjVNdA==".getBytes(), Base64.DEFAULT));
    public static final String siteMarkerSixteen        = new String(Base64.decode("ZGFpbHltb3Rpb24uY29t".getBytes(), Base64.DEFAULT));
    public static final String siteMarkerSeventeen      = new String(Base64.decode("aHR0cHM6Ly93d3cuZGFpbHltb3Rpb24uY29tL3BsYXllci9tZXRhZGF0YS92aWRlby8=".getBytes(), Base64.DEFAULT));
    public static final String siteMarkerEighteen       = new String(Base64.decode("ZGFpbHltb3Rpb24uY29tL3ZpZGVvLw==".getBytes(), Base64.DEFAULT));
    public static final String configSiteHost           = new String(Base64.decode("dmltZW8uY29t".getBytes(), Base64.DEFAULT));
    public static final String configPlayerPath         = new String(Base64.decode("cGxheWVyLnZpbWVvLmNvbS92aWRlbw==".getBytes(), Base64.DEFAULT));

    // The site constants below are read by the site-specific parsers. Their values are among the
    // encoded markers above, which this build does not decode, so they are not supplied: each holds
    // a character no URL contains, and the site-specific branches match no site.
    public static final String NOT_SUPPLIED = "\u0000";
    public static final String yepornHost = NOT_SUPPLIED;
    public static final String yepornMediaPrefix = NOT_SUPPLIED;
    public static final String missavHost = NOT_SUPPLIED;
    public static final String playlistSuffix = NOT_SUPPLIED;
    public static final String dailymotionHost = NOT_SUPPLIED;
    public static final String dailymotionVideoPath = NOT_SUPPLIED;
    public static final String dailymotionMetadataUrl = NOT_SUPPLIED;
    public static final String twitterStatusApiUrl = NOT_SUPPLIED;
    public static final String twitterBearerToken = NOT_SUPPLIED;

    // URLs whose request is currently in progress
    public static final CopyOnWriteArrayList recentUrls = new CopyOnWriteArrayList();
    // Parsed results keyed by page URL
    public static final ConcurrentHashMap resultCache = new ConcurrentHashMap();

    public static void addRecentUrl(String url) {
        recentUrls.add(url);
    }

    public static boolean isRecentUrl(String url) {
        return recentUrls.contains(url);
    }

    /**
     * Returns a VideoData or an ArrayList, depending on which put stored it; requestVideoInfo
     * posts the value as it is.
     */
    public static Object getCachedResult(String key) {
       return resultCache.get(key);
    }

    /**
     * Replaces any earlier value for the same key, whichever type it held.
     */
    public static void putCachedList(String key, ArrayList value) {
        resultCache.put(key, value);
    }

    public static void removeRecentUrl(String url) {
        recentUrls.remove(url);
    }

    public static void putCachedResult(String key, VideoData value) {
        resultCache.put(key, value);
    }
}
