/*
 * Runs a full-screen search input screen, with the view reporting a submitted query or a cancel
 * back through the callback interface. A submitted value that looks like a URL is opened as a URL.
 * Anything else becomes a search URL for the engine chosen in settings. Either way the keyboard is
 * hidden, the URL is opened in the browser and this screen closes.
 */
package com.vs.browser.ui.searchinput;

import app.browser.core.manager.ThemeManager;
import app.browser.common.stats.Analytics;
import app.search.engine.SearchEngineSource;
import app.browser.core.BrowserCore;
import app.common.util.BrowserNavigator;
import app.common.util.UrlUtils;

import android.os.Bundle;
import android.text.TextUtils;

import com.vs.browser.R;
import com.vs.commonview.base.BaseSwipeBackActivity;

public class SearchInputActivity extends BaseSwipeBackActivity implements SearchInputView.InputCallback {
	
	public SearchInputView searchView;

	@Override
	public void performSearch(String value) {
		// Null or empty input is ignored, and the screen stays open.
		if (!TextUtils.isEmpty(value)) {
			String url;
			if (UrlUtils.isUrl(value)) {
				url = UrlUtils.toUrl(value);
			} else {
				SearchEngineSource mSearchEngineSource = ThemeManager.getInstance().getSearchEngineSource();
				String UIsearchEngineTitle = ThemeManager.getInstance().getSettings().getSearchEngine();
				url = mSearchEngineSource.getSearchUrl(UIsearchEngineTitle, value);
				// Searches made in incognito mode are not kept in the history
				if (!BrowserCore.getInstance().getWebSettings().isIncognito()){
					ThemeManager.getInstance().getSearchHistory().add(value);
				}
				
				// Only non-URL queries are counted, and each is tagged with the engine's title.
				Analytics.onEvent("search_engine", UIsearchEngineTitle);
			}
			
			hideSoftInput();
			BrowserNavigator.openUrl(SearchInputActivity.this, url, false);
			finish();
		}

	}

	@Override
	public void onCancel() {
		hideSoftInput();
		finish();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_search_input;
	}

	@Override
	public void finish() {
		super.finish();
		// Passing 0, 0 turns off the closing animation.
		overridePendingTransition(0, 0);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		searchView = (SearchInputView) findViewById(R.id.inputui_search_input_view);
		
		String initValue = null;
		// When the launching intent carries a data URI, its string pre-fills the input; otherwise
		// the view starts with null.
		if (getIntent().getData() != null) {
			initValue = getIntent().getDataString();
		}
		searchView.init(this, initValue);
		
		searchView.setNightMode(ThemeManager.getInstance().getSettings().isNightMode());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		searchView.release();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
