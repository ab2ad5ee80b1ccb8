/*
 * Dispatches an incoming Intent by its action. Links open in the current tab or a new one, search
 * queries and selected text become search-engine URLs, and only the first web URL in shared text
 * is opened. Download handling and widget clicks are deferred through MainThread.postDelayed2. Tab
 * work goes through the passed TabManager, while settings and the search helper come from the
 * AppServices singleton. Any other action falls back to loading a "url" extra.
 */
package app.intent;

import app.qrcode.QrCodeHelper;
import app.services.AppServices;
import app.download.DownloadHelper;
import app.log.AppLog;
import app.tabs.util.TabManager;
import app.tabs.page.UrlTask;
import app.tabs.page.BrowserTab;
import app.image.IntentActions;
import app.image.MainThread;
import app.image.UrlUtils;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Patterns;

import com.vs.browser.BrowserActivity;
import com.vs.browser.core.impl.tabmodel.TabModel;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 分发外串Intent
 */

public class IntentRouter {

    public static void route(Context context, TabManager tabManager, Intent intent) {
        String action = intent.getAction();
        AppLog.debug("action=%s", action);
        if (IntentActions.OPEN_URL.equals(action)) {
            String link = intent.getDataString();
            if (!TextUtils.isEmpty(link)) {
                if (link.startsWith("v://")) {
                    link = link.substring(4);
                }
                // The link is trimmed before this case-insensitive test, so a leading space does
                // not let a "javascript" link through.
                if (link.trim().regionMatches(true, 0, "javascript", 0, 10)) {
                    return;
                }
                // A missing "InNewTab" extra counts as false, so the link replaces the current
                // page, and nothing loads when there is no current tab.
                boolean launchNewTab = intent.getBooleanExtra("InNewTab", false);
                if (launchNewTab) {
                    tabManager.openTab(link, TabModel.TabLaunchType.FROM_MENU_OR_OVERVIEW,tabManager.getCurrentTab(),tabManager.isIncognito());
                } else {
                    BrowserTab tab = tabManager.getCurrentTab();
                    if (tab != null)
                        tab.loadUrl(link);
                }
            }
        } else if (Intent.ACTION_WEB_SEARCH.equals(action)) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            if (TextUtils.isEmpty(query))
                return;
            try {
                // Builds the URL from the query using the engine chosen in settings. Any failure
                // while building or opening it is printed and swallowed.
                tabManager.openTab(AppServices.getInstance().getSearchHelper().buildSearchUrl(
                        AppServices.getInstance().getSettings().getSearchEngine(), query),TabModel.TabLaunchType.FROM_MENU_OR_OVERVIEW,tabManager.getCurrentTab(),tabManager.isIncognito());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (Intent.ACTION_PROCESS_TEXT.equals(action)) {

            // Selected-text searches are handled only when the context is BrowserActivity.
            if (!(context instanceof BrowserActivity)) {
                return;
            }
            CharSequence query = null;
            // If reading the extra fails, query stays null, and null and empty text both end
            // processing below.
            try {
                query = intent.getCharSequenceExtra(Intent.EXTRA_PROCESS_TEXT);
            } catch (Exception e) {
                e.printStackTrace();
            }

            String queryStr = query == null ? "" : query.toString();
            if (TextUtils.isEmpty(queryStr)) {
                return;
            }
            try {
                tabManager.openTab(AppServices.getInstance().getSearchHelper().buildSearchUrl(
                        AppServices.getInstance().getSettings().getSearchEngine(), queryStr),TabModel.TabLaunchType.FROM_MENU_OR_OVERVIEW,tabManager.getCurrentTab(),tabManager.isIncognito());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (Intent.ACTION_VIEW.equals(action)) {
            String url = intent.getDataString();
            // Here the prefix test runs on the untrimmed URL. The tab opens with no parent,
            // outside incognito, and is marked as launched from an external app.
            if (!TextUtils.isEmpty(url) && !url.regionMatches(true, 0, "javascript", 0, 10)) {
                tabManager.openTab(url,TabModel.TabLaunchType.FROM_EXTERNAL_APP,null,false);
            }
        } else if (Intent.ACTION_SEND.equals(action)) {
            //文本分享
            try {
                String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
                if (!TextUtils.isEmpty(sharedText)) {
                    // Text with no web URL opens nothing.
                    Pattern urlPattern = Patterns.WEB_URL;
                    Matcher matcher = urlPattern.matcher(sharedText);
                    if (matcher.find()) {
                        tabManager.openTab(matcher.group(), TabModel.TabLaunchType.FROM_MENU_OR_OVERVIEW,tabManager.getCurrentTab(),tabManager.isIncognito());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (DownloadHelper.getAction(context).equals(action)) {
            // The download path is read from settings when the delayed task runs, not when the
            // intent is routed.
            MainThread.postDelayed2(() ->
                            DownloadHelper.handleIntent(context, intent, AppServices.getInstance().getSettings().getDownloadPath()),
                    500);
        } else {
            // A null action becomes "" so the switch cannot throw, and it then lands in the
            // default case.
            switch (action == null ? "" : action)
            {
                // Widget clicks need a BrowserActivity context, and both actions are posted with a
                // delay of 100 instead of running inline.
                case "com.calnevia.browser.ACTION_SEARCH_WIDGET_CLICK":
                    if (!(context instanceof BrowserActivity))
                        return;
                    MainThread.postDelayed2((() ->
                            ((BrowserActivity)context).openSearch(null)),100);
                    break;
                case "com.calnevia.browser.ACTION_QRCODE_WIDGET_CLICK":
                    if (!(context instanceof BrowserActivity))
                        return;
                    MainThread.postDelayed2(() ->
                            QrCodeHelper.startScan((BrowserActivity)context),100);
                    break;
                default:
                    // A "url" extra accepted by UrlUtils.isUrl is normalized and loaded into the
                    // current tab. Without a current tab it is dropped.
                    String url = intent.getStringExtra("url");
                    if (UrlUtils.isUrl(url)) {
                        BrowserTab tab = tabManager.getCurrentTab();
                        if (tab != null) {
                            tab.loadUrlTask(new UrlTask(UrlUtils.normalizeUrl(url)));
                        }
                    }
            }
        }
    }
}
