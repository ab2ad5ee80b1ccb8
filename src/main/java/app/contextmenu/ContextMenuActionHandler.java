/*
 * Runs the actions picked from a web page's context menu. Link urls open as new long-press tabs
 * through the tab's model, either in the foreground or in the background, and images load into the
 * hosting tab. Text goes to the clipboard, and images go to DownloadHelper. The constructor reads
 * the tab model from the tab once, so it needs a non-null tab, even though openImage and saveImage
 * still test the tab for null.
 */
package app.contextmenu;

import android.app.Activity;

import com.calnevia.browser.core.impl.tabmodel.TabModel;
import com.calnevia.browser.core.impl.tabmodel.TabModel2;

import app.webview.listener.KWebView2;

import app.download.DownloadHelper;

import app.browser.tabs.LoadRequest;
import app.browser.tabs.Tab2;

import app.util.ClipboardUtils;

public class ContextMenuActionHandler implements ContextMenuActions {
    public final Activity activity;
    public final KWebView2 webView;
    public final Tab2 tabHost;
    public final TabModel2 tabModel;

    public ContextMenuActionHandler(Tab2 tabHost, KWebView2 webView, Activity activity) {
        this.tabHost = tabHost;
        this.webView = webView;
        this.tabModel = tabHost.getModel();
        this.activity = activity;
    }

    @Override
    public void openInNewTab(String url) {
        // Opens the url with the foreground long-press launch type, passing the current tab along,
        // with the last argument fixed at false.
        tabModel.openTab(url, TabModel.TabLaunchType.FROM_LONGPRESS_FOREGROUND, tabHost, false);
    }

    @Override
    public void openInBackground(String url) {
        // Makes the same call as openInNewTab and differs only in the background launch type.
        tabModel.openTab(url, TabModel.TabLaunchType.FROM_LONGPRESS_BACKGROUND, tabHost, false);
    }

    @Override
    public void openImage(String url, String referrer) {
        // The referrer argument is not read here.
        if (tabHost != null)
            tabHost.loadRequest(new LoadRequest(url));
    }

    @Override
    public void copyLink(String url) {
        ClipboardUtils.copyText(activity.getApplicationContext(), url, true);
    }

    @Override
    public void saveImage(String url, String referrer) {
        String pageUrl = null;
        if (tabHost != null) {
            pageUrl = tabHost.getUrl();
        }
        // The MIME type is fixed at image/jpeg and the content length at 0, whatever the image is.
        // pageUrl stays null when there is no tab.
        DownloadHelper.startDownload(activity, url, pageUrl, "", "image/jpeg", 0, referrer, null);
    }
}
