/*
 * Builds the page object for a new tab. classifyUrl sorts a URL by its host. A new-tab host yields
 * a HomePage bound to the tab's controller, any other non-empty URL yields a KWebPage, and an
 * empty or null URL yields null. The open helpers differ in taking a plain URL or a UrlTarget, and
 * in the last argument passed to initialization.
 */
package browser.core.tabs.page;

import browser.core.app.web.tabs.home.HomePage;
import browser.core.app.web.tabs.util.TabDelegate;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.vs.browser.core.impl.view.KWebPage;

public class TabPageFactory {
    // 1 for the new-tab page, 2 for any other URL, -1 for an empty URL
    public static int classifyUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            return "newtab".equals(Uri.parse(url).getHost()) ? 1 : 2;
        }
        return -1;
    }

    public static WebTab openNewTabFromUrl(String url, Tab tab, TabDelegate delegate, Activity activity) {
        int classifyUrl = classifyUrl(url);
        if (classifyUrl == 1) {
            return createHomePage(activity, tab);
        }
        if (classifyUrl != 2) {
            return null;
        }
        return openUrl(null, "v://newwindow/".equals(url) ? "" : url, activity, tab);
    }

    public static WebTab openNewTabFromRequest(UrlTarget urlTarget, Tab tab, TabDelegate delegate, Activity activity) {
        String url = urlTarget.getUrl();
        int classifyUrl = classifyUrl(url);
        if (classifyUrl == 1) {
            return createHomePage(activity, tab);
        }
        if (classifyUrl != 2) {
            return null;
        }
        // This is the same substitution as openNewTabFromUrl, but it is written into the caller's
        // UrlTarget, so the caller sees the emptied URL afterwards.
        if ("v://newwindow/".equals(url)) {
            urlTarget.setUrl("");
        }
        return openPage(null, urlTarget, activity, tab);
    }

    public static HomePage createHomePage(Activity activity, Tab tab) {
        // The home page gets the application context, not the activity itself.
        return new HomePage(activity.getApplicationContext(), tab.getController());
    }

    public static KWebPage openUrl(String referrer, String url, Activity activity, Tab tab) {
        KWebPage page = new KWebPage(activity);
        page.initWithUrl(referrer, url, activity, tab, false);
        return page;
    }

    public static KWebPage openUrlAndActivate(String referrer, String url, Activity activity, Tab tab) {
        KWebPage page = new KWebPage(activity);
        // This is the only helper that passes true as the last initWithUrl argument.
        page.initWithUrl(referrer, url, activity, tab, true);
        return page;
    }

    public static KWebPage openPage(String referrer, UrlTarget urlTarget, Activity activity, Tab tab) {
        KWebPage page = new KWebPage(activity);
        page.initWithParams(referrer, urlTarget, activity, tab, false);
        return page;
    }
}
