package com.calnevia.browser.ui.searchinput;

/**
 * One row of the search suggestion list: its text, an optional URL and its kind. Kinds 3 (a
 * stored search or a suggestion service's keyword) and 4 (a web suggestion) are keywords; the
 * other kinds are visited pages that carry a URL.
 */
public class SuggestionItem {
    public static final int TYPE_KEYWORD = 3;
    public static final int TYPE_WEB_SUGGESTION = 4;

    public final String text;
    public final String url;
    public final int type;

    public SuggestionItem(String text, String url, int type) {
        this.text = text;
        this.url = url;
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    /**
     * True for a visited page (a browsing-history row), which is opened and deleted by its URL.
     */
    public boolean isHistory() {
        return type != TYPE_KEYWORD && type != TYPE_WEB_SUGGESTION;
    }
}
