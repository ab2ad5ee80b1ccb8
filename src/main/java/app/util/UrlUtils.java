package app.util;

import android.util.Patterns;
import android.webkit.URLUtil;

import java.util.Locale;

/**
 * Checks on the URLs the browser loads. A "valid" URL is one the browser can load: a web address
 * with or without its scheme, or a URL with a known scheme; about:blank is not one.
 */
public class UrlUtils {

    public static final String BLANK_URL = "about:blank";

    public static boolean isEmpty(String url) {
        return url == null || url.trim().length() == 0;
    }

    public static boolean isBlankUrl(String url) {
        return isEmpty(url) || BLANK_URL.equals(url.trim());
    }

    public static boolean isHttpUrl(String url) {
        return !isEmpty(url) && (URLUtil.isHttpUrl(url.trim()) || URLUtil.isHttpsUrl(url.trim()));
    }

    public static boolean isHttpsUrl(String url) {
        return !isEmpty(url) && URLUtil.isHttpsUrl(url.trim());
    }

    /**
     * True for the URLs the WebView loads itself (web, file, data, blob, about, javascript and the
     * browser's own v:// pages); any other scheme is left to another app.
     */
    public static boolean isWebPageUrl(String url) {
        if (isEmpty(url)) {
            return false;
        }
        String lower = url.trim().toLowerCase(Locale.ROOT);
        return lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("file://")
                || lower.startsWith("data:") || lower.startsWith("blob:") || lower.startsWith("about:")
                || lower.startsWith("javascript:") || lower.startsWith("v://");
    }

    /**
     * True when the text looks like a web address (with or without its scheme).
     */
    public static boolean isUrl(String text) {
        if (isEmpty(text)) {
            return false;
        }
        String url = text.trim();
        if (url.contains(" ")) {
            return false;
        }
        return Patterns.WEB_URL.matcher(url).matches();
    }

    public static boolean isValidUrl(String url) {
        if (isBlankUrl(url)) {
            return false;
        }
        String trimmed = url.trim();
        if (isUrl(trimmed)) {
            return true;
        }
        return URLUtil.isValidUrl(trimmed) && !trimmed.contains(" ");
    }

    /**
     * Adds http:// to a web address that has no scheme; other URLs come back trimmed.
     */
    public static String normalizeUrl(String url) {
        if (isEmpty(url)) {
            return url;
        }
        String trimmed = url.trim();
        if (!URLUtil.isValidUrl(trimmed) && !isWebPageUrl(trimmed)) {
            return "http://" + trimmed;
        }
        return trimmed;
    }

    /**
     * True for a video or audio content type.
     */
    public static boolean isMedia(String contentType) {
        if (isEmpty(contentType)) {
            return false;
        }
        String type = contentType.toLowerCase(Locale.ROOT);
        return type.startsWith("video/") || type.startsWith("audio/")
                || type.contains("mpegurl");
    }
}
