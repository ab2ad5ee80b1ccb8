/*
 * Hosts a search input view inside a container that animates in and out, and handles the view's
 * cancel and search callbacks. A non-empty search opens the text directly if it is a URL, lets the
 * scheme handler claim it, or else builds a search-engine URL from the encoded query. The panel
 * then hides; the container only becomes GONE, and the listener is only told, once the hide
 * animation ends. Queries are written to history only outside incognito mode.
 */
package app.search.input;

import app.browser.common.analytics.EventLogger;
import app.browser.common.util.BrowserLauncher;
import app.browser.common.util.SchemeHandler;
import app.browser.common.util.UrlUtils;
import app.browser.main.data.DataManager;
import app.browser.main.data.engine.SearchEngineRegistry;
import app.browser.main.privacy.PrivacyManager;
import app.browser.main.search.listener.SearchPanelListener;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.calnevia.browser.plus.R;
import com.vs.browser.database.ThemeInfo;
import com.vs.browser.ui.searchinput.SearchInputView;

import java.net.URLEncoder;

public class SearchInputPanel implements SearchInputView.Callback {
    private final Context context;
    private final SearchInputView searchInput;
    private final ViewGroup container;
    private final SearchPanelListener listener;
    private final Animation showAnimation;
    private final Animation hideAnimation;

    public SearchInputPanel(Context context, ViewGroup container, SearchPanelListener listener) {
        this.context = context;
        this.container = container;
        this.listener = listener;
        searchInput = new SearchInputView(context);
        // The view reports cancel and search back to this panel through the callback set here.
        searchInput.setCallback(this);
        container.addView(searchInput);
        showAnimation = AnimationUtils.loadAnimation(context, R.anim.ac);
        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.ad);
    }

    public void setSearchUrl(String url) {
        if (searchInput != null) {
            searchInput.setSearchUrl(url);
        }
    }

    public void hide() {
        // Each call installs a new listener on the one shared animation, so onSearchPanelHidden
        // fires when the animation finishes, not when hide() returns.
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                container.setVisibility(View.GONE);
                listener.onSearchPanelHidden();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        container.startAnimation(hideAnimation);
    }

    public boolean isShown() {
        // The container stays VISIBLE during the hide animation, so this still returns true until
        // that animation ends.
        return container.isShown();
    }

    public void clearSearchInput() {
        if (searchInput != null) {
            searchInput.clearInput();
        }
    }

    public void dismissSuggestions() {
        if (searchInput != null) {
            searchInput.dismissSuggestions();
        }
    }

    public void setInputHelperVisible(boolean visible) {
        searchInput.setInputHelperVisible(visible);
    }

    public void applyTheme(boolean night, ThemeInfo theme) {
        searchInput.applyTheme(night, theme);
    }

    public void showWithUrl(String url) {
        searchInput.setSearchUrl(url);
        // The animation is started before visibility is restored, so the container is made visible
        // with the show animation already started on it.
        container.startAnimation(showAnimation);
        container.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCancel() {
        hide();
    }

    @Override
    public void onSearch(String query) {
        // A null or empty query does nothing, and the panel stays shown.
        if (!TextUtils.isEmpty(query)) {
            if (UrlUtils.isUrl(query)) {
                String url = UrlUtils.normalizeUrl(query);
                BrowserLauncher.openUrl(context, url, false);
                // Queries are only recorded outside incognito mode
                if (!PrivacyManager.getInstance().getPreferences().isIncognito()) {
                    DataManager.getInstance().getHistory().addSearchQuery(query);
                }
            } else if (!SchemeHandler.handleScheme(context, query)) {
                SearchEngineRegistry engine = DataManager.getInstance().getSearchEngines();
                String searchEngine = DataManager.getInstance().getSettings().getSearchEngine();
                String q = query;
                try {
                    // For example "a b" becomes "a+b"; if encoding throws, the raw query is passed
                    // to the engine instead.
                    q = URLEncoder.encode(query, "UTF-8");
                } catch (Exception e) {
                    // ignore
                }
                String url = engine.buildSearchUrl(searchEngine, q);
                EventLogger.log("search_engine", searchEngine);
                BrowserLauncher.openUrl(context, url, false);
                if (!PrivacyManager.getInstance().getPreferences().isIncognito()) {
                    // History keeps the raw query as typed, not the encoded form.
                    DataManager.getInstance().getHistory().addSearchQuery(query);
                }
            }
            hide();
        }
    }
}
