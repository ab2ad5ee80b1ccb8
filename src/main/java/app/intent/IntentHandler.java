/*
 * Dispatches an incoming Intent by its action to one handler, which opens or loads a URL, runs a
 * search or schedules a delayed task. Actions are compared in a fixed order and the first match
 * wins; an action that matches none goes to handleOtherIntent, which loads a url extra. The search
 * handlers build the URL from the engine set in AppContainer's settings and open it as a new tab
 * under the current one, keeping the model's incognito state. VIEW intents instead open a
 * non-incognito tab with no parent.
 */
package app.intent;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Patterns;

import com.calnevia.browser.BrowserActivity;
import com.calnevia.browser.core.impl.tabmodel.TabModel;
import com.calnevia.browser.core.impl.tabmodel.TabModel2;

import java.util.regex.Matcher;

import app.browser.tabs.Tab2;
import app.browser.tabs.LoadRequest;

import app.container.AppContainer;

import app.download2.DownloadLauncher;

import app.qrcode.QrScanLauncher;

import app.logging.AppLog;

import app.util.IntentUtils;
import app.util.UrlUtils;
import app.util.BackgroundExecutor;

/**
 * Intent 和 URL Intent 处理器
 * <p>
 * 职责：
 * - 处理外部 URL Intent（openUrlAction）
 * - 处理联网搜索 Intent（WEB_SEARCH, PROCESS_TEXT）
 * - 处理进程文字 Intent
 * - 处理 VIEW/SEND Intent
 * - 处理下载管理器 Intent
 * - 处理 Widget 相关 Intent
 * <p>
 * 使用方式：
 * <pre>{@code
 * IntentHandler.handleIntent(context, tabModel, intent);
 * }</pre>
 */
public abstract class IntentHandler {

    /**
     * 处理主 Intent
     *
     * @param context  Context
     * @param tabModel TabModel
     * @param intent   Intent
     */
    public static void handleIntent(Context context,
                                     TabModel2 tabModel,
                                     Intent intent) {
        String action = intent.getAction();
        AppLog.debug("action=%s", action);

        // Only the first matching branch runs, so a custom action string equal to a standard
        // action would be handled as that standard action.
        if (IntentUtils.openUrlAction.equals(action)) {
            // 外部 URL Intent
            handleOpenUrl(tabModel, intent);

        } else if (Intent.ACTION_WEB_SEARCH.equals(action)) {
            // 联网搜索 Intent
            handleWebSearch(context, tabModel, intent);

        } else if (Intent.ACTION_PROCESS_TEXT.equals(action)) {
            // 进程文字 Intent
            handleProcessText(context, tabModel, intent);

        } else if (Intent.ACTION_VIEW.equals(action)) {
            // VIEW Intent
            handleView(context, tabModel, intent);

        } else if (Intent.ACTION_SEND.equals(action)) {
            // SEND Intent
            handleSend(context, tabModel, intent);
            
        } else if (DownloadLauncher.getDownloadPath(context).equals(action)){
            
            // Matched when the action equals the string returned by
            // DownloadLauncher.getDownloadPath. It is compared after the standard actions, so it
            // cannot take their intents.
            handleCountDownload(context, intent);
        }else if ("com.calnevia.browser.ACTION_SEARCH_WIDGET_CLICK".equals(action)) {
            // 搜索 Widget 点击 - 打开搜索
            handleSearchWidgetClick(context);

        }else if ("com.calnevia.browser.ACTION_QRCODE_WIDGET_CLICK".equals(action)) {
            // 二维码 Widget 点击 - 打开扫码
            handleQRCodeWidgetClick(context);

        }  else {
            // 其他 Intent
            handleOtherIntent(tabModel, intent);
        }
    }

    // ==================== 私有方法 ====================

   

    /**
     * 处理外部 URL Intent
     */
    private static void handleOpenUrl(TabModel2 tabModel, Intent intent) {
        String url = intent.getDataString();
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("v://")) {
                url = url.substring(4);
            }
            // javascript URLs are dropped without any message, and the check runs after the prefix
            // is stripped.
            if (isJavaScriptUrl(url)) {
                return;
            }
            // With InNewTab true, the URL opens as a new tab under the current one with the
            // model's incognito state. Otherwise it loads into the current tab, and nothing
            // happens if there is none.
            boolean openInNewTab = intent.getBooleanExtra("InNewTab", false);
            if (openInNewTab) {
                tabModel.openTab(url,
                        TabModel.TabLaunchType.FROM_MENU_OR_OVERVIEW,
                        tabModel.getCurrentTab(),
                        tabModel.isIncognito());
            } else {
                Tab2 tab = tabModel.getCurrentTab();
                if (tab != null) {
                    tab.loadUrlDefault(url);
                }
            }
        }
    }

    /**
     * 判断 URL 是否为 javascript 协议
     */
    private static boolean isJavaScriptUrl(String url) {
        String trimmed = url.trim();
        // Leading whitespace and case are ignored, and only the first ten characters are compared,
        // e.g. "  JavaScript:void(0)" returns true.
        return trimmed.regionMatches(true, 0, "javascript", 0, "javascript".length());
    }

    /**
     * 处理联网搜索 Intent
     */
    private static void handleWebSearch(Context context, TabModel2 tabModel, Intent intent) {
        String query = intent.getStringExtra(SearchManager.QUERY);
        // A missing or empty query does nothing.
        if (!TextUtils.isEmpty(query)) {
            try {
                String searchUrl = AppContainer.getInstance().getSearch().buildSearchUrl(
                    AppContainer.getInstance().getSettings().getSearchEngine(), query);
                tabModel.openTab(searchUrl,
                        TabModel.TabLaunchType.FROM_MENU_OR_OVERVIEW,
                        tabModel.getCurrentTab(),
                        tabModel.isIncognito());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 处理进程文字 Intent
     */
    private static void handleProcessText(Context context, TabModel2 tabModel, Intent intent) {
        // Runs only when the context is a BrowserActivity; other contexts ignore the intent.
        if (context instanceof BrowserActivity) {
            CharSequence processText = null;
            try {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    processText = intent.getCharSequenceExtra(Intent.EXTRA_PROCESS_TEXT);
                } else {
                    processText = intent.getCharSequenceExtra(Intent.EXTRA_PROCESS_TEXT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A failed read leaves processText null, which gives an empty query and opens no tab.
            String query = processText != null ? processText.toString() : "";
            if (!TextUtils.isEmpty(query)) {
                try {
                    String searchUrl = AppContainer.getInstance().getSearch().buildSearchUrl(
                        AppContainer.getInstance().getSettings().getSearchEngine(), query);
                    tabModel.openTab(searchUrl,
                            TabModel.TabLaunchType.FROM_MENU_OR_OVERVIEW,
                            tabModel.getCurrentTab(),
                            tabModel.isIncognito());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 处理 VIEW Intent
     */
    private static void handleView(Context context, TabModel2 tabModel, Intent intent) {
        String url = intent.getDataString();
        if (!TextUtils.isEmpty(url) && !isJavaScriptUrl(url)) {
            tabModel.openTab(url,
                    TabModel.TabLaunchType.FROM_EXTERNAL_APP,
                    null,
                    false);
        }
    }

    /**
     * 处理 SEND Intent
     */
    private static void handleSend(Context context, TabModel2 tabModel, Intent intent) {
        try {
            String url = intent.getStringExtra(Intent.EXTRA_TEXT);
            if (!TextUtils.isEmpty(url)) {
                Matcher m = Patterns.WEB_URL.matcher(url);
                if (m.find()) {
                    url = m.group();
                    tabModel.openTab(url,
                            TabModel.TabLaunchType.FROM_MENU_OR_OVERVIEW,
                            tabModel.getCurrentTab(),
                            tabModel.isIncognito());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 处理下载管理器 Intent，延迟启动下载管理
     */
    private static void handleCountDownload(Context context, Intent intent){
        // The download manager starts after 500 ms. Night mode is read when the task runs, not
        // when it is posted.
        BackgroundExecutor.postDelayed(() -> DownloadLauncher.startDownloadManager(
                context, 
                intent,
                AppContainer.getInstance().getSettings().isNightMode()),500);
    }
    /**
     * 处理搜索 Widget 点击
     * 打开搜索框供用户输入
     */
    private static void handleSearchWidgetClick(Context context) {
        if (context instanceof BrowserActivity) {
            BrowserActivity activity = (BrowserActivity) context;
            // After a 100 ms delay, onSearchQuery is called with null, so no preset query is
            // passed.
            BackgroundExecutor.postDelayed(() -> {
                activity.onSearchQuery(null);
            }, 100);
        }
    }

    /**
     * 处理二维码 Widget 点击
     * 打开扫码功能
     */
    private static void handleQRCodeWidgetClick(Context context) {
        // Widget clicks received by a context that is not a BrowserActivity are ignored.
        if (context instanceof BrowserActivity) {
            BrowserActivity activity = (BrowserActivity) context;
            BackgroundExecutor.postDelayed(() -> {
                QrScanLauncher.launchScanner(activity);
            }, 100);
        }
    }

    /**
     * 处理其他 Intent：在当前 Tab 中加载 extra 中的 url
     */
    private static void handleOtherIntent(TabModel2 tabModel, Intent intent) {
        String url = intent.getStringExtra("url");
        // Only a url extra that passes isValidUrl is loaded. It is normalized and sent through
        // loadRequest, not loadUrlDefault.
        if (UrlUtils.isValidUrl(url)) {
            Tab2 tab = tabModel.getCurrentTab();
            if (tab != null) {
                tab.loadRequest(new LoadRequest(UrlUtils.normalizeUrl(url)));
            }
        }
    }
}
