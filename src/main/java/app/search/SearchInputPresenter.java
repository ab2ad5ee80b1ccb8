/*
 * Wraps a SearchInputView that it adds to the given container, showing and hiding that container
 * with animations and turning text submitted in the view into a page load. The view calls back
 * through its Callback interface. onBackPressed hides the container. onSearch loads either a
 * normalized URL or a search-engine URL, records the query unless incognito mode is on, then
 * hides. Hiding makes the container GONE and notifies the listener only when the hide animation
 * finishes.
 */
package app.search;

import app.core.main.settings.SettingsManager;
import app.core.main.engine.builder.SearchUrlBuilder;
import app.core.main.engine.SearchHub;
import app.core.main.ui.home.SearchInputListener;
import app.core.common.stats.StatsTracker;
import app.core.common.util.UrlLoader;
import app.core.common.util.UrlHelper;
import app.core.common.util.ExternalIntentHelper;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.calnevia.browser.plus.R;
import com.vs.browser.database.ThemeInfo;
import com.vs.browser.ui.searchinput.SearchInputView;

import java.net.URLEncoder;

public class SearchInputPresenter implements SearchInputView.Callback {
    public final Context context;
    public final ViewGroup container;
    public final SearchInputListener listener;
    public final SearchInputView searchInputView;
    public final Animation showAnimation;
    public final Animation hideAnimation;

    /**
     * The view is attached right away, but the container's visibility is not changed here, so
     * callers decide the initial state through show or hide.
     */
    public SearchInputPresenter(Context c, ViewGroup container, SearchInputListener l) {
        this.context = c;
        this.container = container;
        this.listener = l;
        this.searchInputView = new SearchInputView(c);
        this.searchInputView.setCallback(this);
        container.addView(this.searchInputView);
        this.showAnimation = AnimationUtils.loadAnimation(c, R.anim.ac);
        this.hideAnimation = AnimationUtils.loadAnimation(c, R.anim.ad);
    }

    public void setSearchUrl(String str) {
        SearchInputView searchInputView = this.searchInputView;
        if (searchInputView != null) {
            searchInputView.setSearchUrl(str);
        }
    }

    public void hide() {
        // The listener is replaced on every call. The GONE state and the listener notification are
        // deferred to the animation's end, so the container stays visible while it animates out.
        this.hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 8 is View.GONE, so the container also stops taking layout space.
                SearchInputPresenter.this.container.setVisibility(8);
                SearchInputPresenter.this.listener.onSearchInputHidden();
            }
        });
        this.container.startAnimation(this.hideAnimation);
    }

    /**
     * isShown is true only if the container and all its ancestors are visible. During a running
     * hide animation it still returns true until the end callback sets GONE.
     */
    public boolean isShow() {
        return this.container.isShown();
    }

    public void focusInput() {
        SearchInputView searchInputView = this.searchInputView;
        if (searchInputView != null) {
            searchInputView.focusInput();
        }
    }

    public void hideSoftInput() {
        SearchInputView searchInputView = this.searchInputView;
        if (searchInputView != null) {
            searchInputView.hideSoftInput();
        }
    }

    public void setInputHelperVisible(boolean z) {
        this.searchInputView.setInputHelperVisible(z);
    }

    public void applyTheme(boolean isDay, ThemeInfo themeInfo) {
        this.searchInputView.applyTheme(isDay, themeInfo);
    }

    /**
     * The text is set before the animation starts. 0 is View.VISIBLE.
     */
    public void show(String str) {
        this.searchInputView.setSearchUrl(str);
        this.container.startAnimation(this.showAnimation);
        this.container.setVisibility(0);
    }

    @Override
    public void onBackPressed() {
        hide();
    }

    @Override
    public void onSearch(String query) {
        // A null or empty query does nothing, and the input stays on screen.
        if (!TextUtils.isEmpty(query)) {
            if (UrlHelper.isUrl(query)) {
                String url = UrlHelper.normalizeUrl(query);
                UrlLoader.loadUrl(this.context, url, false);
                if (!SettingsManager.getInstance().getBrowserSettings().isIncognitoMode()) {
                    // History keeps the raw typed text, not the normalized URL.
                    SearchHub.getInstance().getSearchHistory().addQuery(query);
                }
            } else if (!ExternalIntentHelper.tryOpenExternally(this.context, query)) {
                SearchUrlBuilder builder = SearchHub.getInstance().getUrlBuilder();
                String engine = SearchHub.getInstance().getEngineSettings().getCurrentEngine();
                String target = query;
                try {
                    // If encoding throws, the unencoded query is passed to the builder.
                    target = URLEncoder.encode(query, "UTF-8");
                } catch (Exception e) {
                }
                String url2 = builder.buildSearchUrl(engine, target);
                StatsTracker.logEvent("search_engine", engine);
                UrlLoader.loadUrl(this.context, url2, false);
                if (!SettingsManager.getInstance().getBrowserSettings().isIncognitoMode()) {
                    SearchHub.getInstance().getSearchHistory().addQuery(query);
                }
            }
            // Runs after every non-empty query, whichever branch handled it.
            hide();
        }
    }
}
