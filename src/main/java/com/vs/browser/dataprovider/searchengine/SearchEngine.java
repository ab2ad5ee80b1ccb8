/*
 * Holds one search engine's settings as public string fields plus a default flag, each with a
 * plain getter and setter; the class has no logic, so no call order or validation applies.
 */
package com.vs.browser.dataprovider.searchengine;

import androidx.annotation.Keep;

/**
 * Keep stops code shrinking from removing or renaming this class, so its field and method names
 * stay as written.
 */
@Keep
public class SearchEngine {
    /**
     * String fields start as null and the setters store any value unchecked; since the fields are
     * public, callers can also bypass the setters entirely.
     */
    public String faviconUri;
    public String searchLogo;
    public String searchIcon;
    public String searchUri;
    public String suggestUri;
    public String name;
    public String domain;
    public String encoding;
    /**
     * Starts false, and nothing here stops several engines from all being marked as the default.
     */
    public boolean defaultEngine;

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public String getFaviconUri() {
        return faviconUri;
    }

    public void setFaviconUri(String faviconUri) {
        this.faviconUri = faviconUri;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSearchIcon() {
        return searchIcon;
    }

    public void setSearchIcon(String searchIcon) {
        this.searchIcon = searchIcon;
    }

    public String getSearchLogo() {
        return searchLogo;
    }

    public void setSearchLogo(String searchLogo) {
        this.searchLogo = searchLogo;
    }

    public String getSearchUri() {
        return searchUri;
    }

    public void setSearchUri(String searchUri) {
        this.searchUri = searchUri;
    }

    public String getSuggestUri() {
        return suggestUri;
    }

    public void setSuggestUri(String suggestUri) {
        this.suggestUri = suggestUri;
    }

    public boolean isDefaultEngine() {
        return defaultEngine;
    }

    public void setDefaultEngine(boolean defaultEngine) {
        this.defaultEngine = defaultEngine;
    }
}
