/*
 * Looks up search engines by name and builds a search URL from an engine name and a keyword.
 */
package search;

import com.calnevia.browser.dataprovider.searchengine.SearchEngine;

import java.util.List;

public interface SearchEngineSource {

    SearchEngine findEngine(String engineName);

    List getEngines();

    String buildSearchUrl(String name, String keyword);
}
