package app.browser.tabs;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.calnevia.browser.core.impl.tabmodel.TabModel2;
import com.calnevia.browser.core.impl.view.KWebPage;

import app.browser.NewTabPage;

public abstract class TabFactory {
    public static Tab createTabForRequest(LoadRequest request, Tab2 tab, TabModel2 tabModel, Activity activity) {
        String url = request.getUrl();
        int i = classifyUrl(url);
        if (i != 1) {
            if (i != 2) {
                return null;
            }
            if ("v://newwindow/".equals(url)) {
                request.setUrl("");
            }
            return createWebPageFromRequest(null, request, activity, tab);
        }
        return createNewTabPage(activity, tab);
    }

    public static NewTabPage createNewTabPage(Activity activity, Tab2 tabView) {
        // Only the application context and the tab's incognito flag are used.
        return new NewTabPage(activity.getApplicationContext(), tabView.isIncognito());
    }

    public static Tab createTabForUrl(String url, Tab2 tabView, TabModel2 tabModel, Activity context) {
        int i = classifyUrl(url);
        if (i != 1) {
            if (i != 2) {
                return null;
            }
            // Here the replacement happens on the URL argument instead of on a request, and the
            // title is null.
            return createWebPage(null, "v://newwindow/".equals(url) ? "" : url, context, tabView);
        }
        return createNewTabPage(context, tabView);
    }


    public static KWebPage createWebPage(String title, String url, Activity activity, Tab2 tabView) {
        KWebPage kWebPage = new KWebPage(activity);
        kWebPage.attachWithUrl(title, url, activity, tabView, false);
        return kWebPage;
    }

    public static KWebPage createWebPageFromRequest(String url, LoadRequest request, Activity activity, Tab2 tabView) {
        KWebPage kWebPage = new KWebPage(activity);
        kWebPage.attachWithRequest(url, request, activity, tabView, false);
        return kWebPage;
    }

    /**
     * The only difference from createWebPage is the final true flag passed to attachWithUrl.
     */
    public static KWebPage createRestoredWebPage(String title, String url, Activity activity, Tab2 tabView) {
        KWebPage kWebPage = new KWebPage(activity);
        kWebPage.attachWithUrl(title, url, activity, tabView, true);
        return kWebPage;
    }

    // -1: empty url, 1: new tab page, 2: web page
    public static int classifyUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        String host = Uri.parse(url).getHost();
        return "newtab".equals(host) ? 1 : 2;
    }
}
