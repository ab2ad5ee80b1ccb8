/*
 * Groups a versioned list of search engines with a recovery tag; the class only stores these
 * values and does no checking or ordering.
 */
package com.vs.browser.dataprovider.searchengine;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class SearchEngineBean {

    /** 默认搜索引擎数据版本 */
    public int version;

    /** 恢复默认搜索引擎tag */
    public String forceRecover;

    /** 默认搜索引擎列表 */
    public List<SearchEngine> engines;

    public List<SearchEngine> getEngines() {
        return engines;
    }

    /**
     * Stores the given list reference itself, so later changes to that list also show through
     * getEngines.
     */
    public void setEngines(List<SearchEngine> engines) {
        this.engines = engines;
    }

    public String getForceRecover() {
        return forceRecover;
    }

    public void setForceRecover(String forceRecover) {
        this.forceRecover = forceRecover;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
