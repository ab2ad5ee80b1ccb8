package com.calnevia.browser.ui.searchinput;

import android.net.Uri;

/**
 * Shows a URL in the search box in readable form, with its percent escapes decoded.
 */
public class UrlFormatter {

    public static String format(String url) {
        if (url == null) {
            return null;
        }
        try {
            return Uri.decode(url);
        } catch (Exception e) {
            return url;
        }
    }
}
