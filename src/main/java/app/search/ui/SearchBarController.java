/*
 * Drives a search input view placed in a host container, fading the container in and out with two
 * animations loaded once in the constructor. The controller is the view's own callback. A
 * submitted text is loaded directly as a normalized URL, handed to a scheme handler, or encoded
 * into a search-engine URL. Outside private mode the raw text is then stored in search history,
 * and the bar hides itself. Hiding sets the container GONE and calls the listener's onHidden only
 * after the fade-out finishes.
 */
package app.search.ui;

import app.image.PageNavigator;
import app.image.SchemeUtils;
import app.image.UrlUtils;
import app.browser.AppEnvironment;
import app.services.AppServices;
import app.services.search.SearchEngine;
import app.search.callback.SearchBarListener;
import app.analytics.Analytics;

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

public class SearchBarController implements SearchInputView.SearchCallback {
    private final Context context;
    private final Animation showAnimation;
    private final Animation hideAnimation;
    private final ViewGroup container;
    private final SearchBarListener callback;
    private final SearchInputView searchInputView;

    public SearchBarController(Context context, ViewGroup container, SearchBarListener callback) {
        this.context=context;
        this.container=container;
        this.callback=callback;
        // The view is created, given this controller as its callback, and then added to the
        // container, so the constructor is the only place it is attached.
        this.searchInputView=new SearchInputView(context);
        searchInputView.setCallback(this);
        container.addView(searchInputView);
        showAnimation = AnimationUtils.loadAnimation(context, R.anim.common_alpha_in);
        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.common_alpha_out);

    }

    public void setUrl(String url) {
        if (searchInputView != null) {
            searchInputView.setSearchUrl(url);
        }
    }

    /**
     * 播放淡出动画, 结束后隐藏容器并通知回调
     */
    public void hideWithAnimation() {
        // A new listener replaces the previous one on each call. The container is set GONE only in
        // onAnimationEnd so the fade-out stays visible; onHidden fires after that.
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
              @Override
              public void onAnimationStart(Animation animation) {

              }

              @Override
              public void onAnimationEnd(Animation animation) {
                  container.setVisibility(View.GONE);
                  callback.onHidden();
              }

              @Override
              public void onAnimationRepeat(Animation animation) {
                }
            });
            container.startAnimation(hideAnimation);
    }

    /**
     * 判断搜索提示框是否已出现
     * @return true：出现，false：未出现
     */
    public boolean isShown() {
        // View.isShown is true only when the container and every ancestor are visible and it is
        // attached to a window, so a VISIBLE container inside a hidden parent reports false.
        return container.isShown();
    }

    public void show() {
        // The fade-in starts before the container is made VISIBLE; both happen in the same call,
        // so the animation plays as soon as it is drawn.
        container.startAnimation(showAnimation);
        container.setVisibility(View.VISIBLE);
    }

    public void clearSearch() {
        if (searchInputView != null) {
            searchInputView.initSearchProvider();
        }
    }


    public void setHelperVisible(boolean b) {
        searchInputView.setInputHelperVisible(b);
    }


    public void applyTheme(boolean nightMode, ThemeInfo currentThemeInfo) {
        searchInputView.applyTheme(nightMode, currentThemeInfo);
    }

    public void showWithUrl(String url) {
        searchInputView.setSearchUrl(url);
        container.startAnimation(showAnimation);
        container.setVisibility(View.VISIBLE);
    }

    // -------------------SearchCallback Implements-----------------

    @Override
    public void onCancel() {
        hideWithAnimation();
    }

    @Override
    public void onSearch(String text) {
        // Null or empty input is ignored: nothing loads and the bar stays open.
        if (TextUtils.isEmpty(text)) {
            return;
        }

        String url = text;
        // In the URL branch the normalized URL is loaded, but history records the text exactly as
        // typed.
        if (UrlUtils.isUrl(url)) {
            url = UrlUtils.normalizeUrl(url);
            PageNavigator.load(context, url, false);
            if (!AppEnvironment.getInstance().getSettings().isPrivateMode()) {
                AppServices.getInstance().getSearchHistory().add(text);
            }
        } else if (!SchemeUtils.tryHandleScheme(context, text)) {
            //do a search
            SearchEngine engine = AppServices.getInstance().getSearchEngine();
            // Reached only when the text is not a URL and no scheme handler accepted it. If a
            // handler did accept it, nothing is loaded here and no history is added, but the bar
            // still hides below.
            String engineName = AppServices.getInstance().getSearchConfig().getCurrentEngineName();

            try {
                // Percent-encodes the query as UTF-8, so "a b&c" becomes "a+b%26c". If encoding
                // throws, the raw text is passed on unencoded.
                url = URLEncoder.encode(text, "UTF-8");
            } catch (Exception e) {
                url = text;
            }
            url = engine.buildSearchUrl(engineName, url);

            // Records which engine served the query under the "search_engine" event.
            Analytics.track("search_engine", engineName);

            PageNavigator.load(context, url, false);

            if (!AppEnvironment.getInstance().getSettings().isPrivateMode()) {
                AppServices.getInstance().getSearchHistory().add(text);
            }
        }

        // Runs for every non-empty submission, whichever branch handled it.
        hideWithAnimation();
    }
}
