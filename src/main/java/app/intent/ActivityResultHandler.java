/*
 * Routes results returned to the browser activity by request code, after dropping any result whose
 * code is not RESULT_OK. Request code 49374 is parsed as a scan result, and its text is loaded in
 * the current tab either as a normalized URL or as a search URL built with the engine configured
 * in AppContainer. Request code 16 takes the first speech match and passes it to the activity as
 * search text. Each handler catches and prints its own exceptions.
 */
package app.intent;

import android.content.Intent;
import android.speech.RecognizerIntent;
import android.text.TextUtils;

import com.calnevia.browser.BrowserActivity;
import com.calnevia.browser.core.impl.tabmodel.TabModel2;

import java.util.List;

import app.browser.tabs.Tab2;

import app.container.AppContainer;

import app.qrcode.ScanIntentBuilder;
import app.qrcode.ScanResult;

import app.logging.AppLog;

import app.util.UrlUtils;

/**
 * 活动结果处理器
 * <p>
 * 处理各种 Activity 的返回结果，包括：
 * - 扫码结果（requestCode 49374）
 * - 语音识别结果（requestCode 16）
 * <p>
 * 使用方式：
 * <pre>{@code
 * ActivityResultHandler.handleActivityResult(activity, tabModel, requestCode, resultCode, data);
 * }</pre>
 */
public abstract class ActivityResultHandler {

    /**
     * 处理 Activity 返回结果
     *
     * @param activity    BrowserActivity
     * @param tabModel    TabModel
     * @param requestCode Request code
     * @param resultCode  Result code
     * @param data        Result data
     */
    public static void handleActivityResult(BrowserActivity activity,
                                             TabModel2 tabModel,
                                             int requestCode,
                                             int resultCode,
                                             Intent data) {
        AppLog.debug("handResult requestCode=%d, resultCode=%d", requestCode, resultCode);

        // Cancelled or failed results stop here, so neither handler sees a non-OK result. Request
        // codes other than the two below are ignored as well.
        if (resultCode != android.app.Activity.RESULT_OK) {
            // 取消或错误，不处理
            return;
        }

        if (requestCode == 49374) {
            // 扫码结果
            handleQrScanResult(tabModel, data);
        } else if (requestCode == 16) {
            // 语音识别结果
            handleSpeechResult(activity, data);
        }
    }

    // ==================== 私有方法 ====================

    /**
     * 处理扫码结果
     */
    private static void handleQrScanResult(TabModel2 tabModel, Intent data) {
        try {
            // The parser receives the constants already checked by handleActivityResult, not the
            // caller's own values. A null result loads nothing.
            ScanResult result = ScanIntentBuilder.parseActivityResult(
                    49374,
                    android.app.Activity.RESULT_OK,
                    data);
            
            if (result != null) {
                String content = result.getContents();
                String url;
                // Content that passes isValidUrl is normalized and opened as an address. Any other
                // text becomes a query for the configured search engine.
                if (UrlUtils.isValidUrl(content)) {
                    url = UrlUtils.normalizeUrl(content);
                } else {
                    // 如果不是有效 URL，用搜索引擎搜索
                    url = AppContainer.getInstance().getSearch().buildSearchUrl(
                        AppContainer.getInstance().getSettings().getSearchEngine(), content);
                }

                Tab2 tab = tabModel.getCurrentTab();
                // With no current tab, the scanned content is dropped.
                if (tab != null) {
                    tab.loadUrlDefault(url);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理语音识别结果
     */
    private static void handleSpeechResult(BrowserActivity activity, Intent data) {
        try {
            List<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // Only the first recognized phrase is used. A missing or empty list, or blank text,
            // leaves the search text unchanged.
            if (matches != null && !matches.isEmpty()) {
                String spokenText = matches.get(0);
                if (!TextUtils.isEmpty(spokenText)) {
                    activity.setSearchText(spokenText);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
