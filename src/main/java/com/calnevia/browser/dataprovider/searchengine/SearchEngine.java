/*
 * Plain data holder for one search engine entry: a name, domain, character encoding, icon and logo
 * strings, a search URI and a suggestion URI, plus a flag marking the default engine. Every field
 * is private and reached only through a matching getter and setter. The setters do no checks, so
 * any value, null included, is stored and returned as given. @Keep stops code shrinking from
 * removing or renaming the class, so its members stay reachable by name.
 */
package com.calnevia.browser.dataprovider.searchengine;

import androidx.annotation.Keep;

@Keep
public class SearchEngine {
    /**
     * Starts false until setDefaultEngine is called; nothing here stops several instances from
     * being marked default at once.
     */
    private boolean defaultEngine;
    private String domain;
    private String encoding;
    private String faviconUri;
    private String name;
    private String searchIcon;
    private String searchLogo;
    private String searchUri;
    private String suggestUri;


    public String getDomain() {
        return this.domain;
    }

    public String getEncoding() {
        return this.encoding;
    }

    public String getFaviconUri() {
        return this.faviconUri;
    }

    public String getName() {
        return this.name;
    }

    public String getSearchIcon() {
        return this.searchIcon;
    }

    public String getSearchLogo() {
        return this.searchLogo;
    }

    public String getSearchUri() {
        return this.searchUri;
    }

    public String getSuggestUri() {
        return this.suggestUri;
    }

    public boolean isDefaultEngine() {
        return this.defaultEngine;
    }

    public void setDefaultEngine(boolean defaultEngine) {
        this.defaultEngine = defaultEngine;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public void setFaviconUri(String faviconUri) {
        this.faviconUri = faviconUri;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSearchIcon(String searchIcon) {
        this.searchIcon = searchIcon;
    }

    public void setSearchLogo(String searchLogo) {
        this.searchLogo = searchLogo;
    }

    public void setSearchUri(String searchUri) {
        this.searchUri = searchUri;
    }

    public void setSuggestUri(String suggestUri) {
        this.suggestUri = suggestUri;
    }
}
