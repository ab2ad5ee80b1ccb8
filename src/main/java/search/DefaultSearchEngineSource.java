/*
 * Loads the search engine list once, at construction, from a JSON asset chosen by whether this is
 * the global build. It then answers name lookups and search URL requests from that list.
 * buildSearchUrl finds the engine by name and puts the keyword into its {searchTerms} template. An
 * unknown name, or an engine without a template, falls back to a Google search URL.
 */
package search;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calnevia.browser.dataprovider.searchengine.SearchEngine;
import com.calnevia.browser.dataprovider.searchengine.SearchEngineBean;

import java.util.List;

import app.util.AssetUtils;
import app.util.AppInfoUtils;

public class DefaultSearchEngineSource implements SearchEngineSource {

    public Context context;
    public SearchEngineBean engineBean;

    public DefaultSearchEngineSource(Context context) {
        this.context = context;
        // A read or parse failure is only printed and leaves engineBean null. Lookups then find
        // nothing and buildSearchUrl uses the Google URL.
        try {
            String json = loadEnginesJson();
            engineBean = JSON.parseObject(json, SearchEngineBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public SearchEngine findEngine(String engineName) {
        // Matching is exact and case-sensitive, and the first engine with that name wins. An empty
        // name or an empty list gives null.
        if (!TextUtils.isEmpty(engineName)) {
            if (hasEngines()) {
                for (SearchEngine engine : engineBean.getEngines()) {
                    if (engineName.equals(engine.getName())) {
                        return engine;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public List getEngines() {
        return engineBean != null ? engineBean.getEngines() : null;
    }

    @Override
    public String buildSearchUrl(String name, String keyword) {
        SearchEngine engine = findEngine(name);
        if (engine != null && !TextUtils.isEmpty(engine.getSearchUri())) {
            // The keyword is inserted as given, with no encoding here. For example, a template
            // ending in ?q={searchTerms} with the keyword cats ends in ?q=cats.
            return engine.getSearchUri().replace("{searchTerms}", keyword);
        }
        return "https://www.google.com/search?q=" + keyword;
    }

    public final String loadEnginesJson() {
        if (AppInfoUtils.isGlobalVersion(context)) {
            return AssetUtils.readAssetAsString(context, "search/searchengines.json");
        }
        return AssetUtils.readAssetAsString(context, "search/searchengines_cn.json");
    }

    public final boolean hasEngines() {
        return engineBean != null && engineBean.getEngines() != null && !engineBean.getEngines().isEmpty();
    }
}
