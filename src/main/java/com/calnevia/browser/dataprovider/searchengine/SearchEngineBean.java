/*
 * Groups a list of SearchEngine entries with an integer version and a forceRecover string.
 * Accessors store and return values unchanged, so engines stays null until it is set. @Keep
 * protects the class from shrinking.
 */
package com.calnevia.browser.dataprovider.searchengine;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class SearchEngineBean {
    private List<SearchEngine> engines;
    private String forceRecover;
    private int version;

    public List<SearchEngine> getEngines() {
        return this.engines;
    }

    public String getForceRecover() {
        return this.forceRecover;
    }

    public int getVersion() {
        return this.version;
    }

    public void setEngines(List<SearchEngine> engines) {
        this.engines = engines;
    }

    public void setForceRecover(String forceRecover) {
        this.forceRecover = forceRecover;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
