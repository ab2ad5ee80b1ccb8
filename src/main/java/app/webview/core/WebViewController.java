/*
 * Declares the operations a browser tab uses to drive its web view. These cover navigation, script
 * evaluation and injection, find-in-page, cache, history and form-data clearing, timer and load
 * control, and page queries such as URL, title, progress and certificate. It exposes both a
 * generic View and the concrete AWebView, along with IKWebSettings. Chrome callbacks are wired by
 * handing over a WebChromeClientDelegate, the type BrowserWebChromeClient forwards to. Page-level
 * callbacks arrive through a WebViewClientDelegate.
 */
package app.webview.core;

import android.net.http.SslCertificate;
import android.os.Message;
import android.view.View;
import android.webkit.ValueCallback;

import com.vs.browser.core.androidwebview.AWebView;
import com.vs.browser.core.apis.IKWebSettings;

import java.util.List;

import app.browser.engine.webview.page.media.video.VideoItem;
import browser.core.tabs.page.UrlTarget;

public interface WebViewController {
  // 添加
  void addJavascriptHook(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5);

  void addJavascriptInterface(Object paramObject, String paramString);

  void clearHistory();

  void clearCache();

  void clearFormData();

  boolean canGoBack();

  boolean canGoForward();

  void destroy();

  void evaluateEmptyJS(String paramString);

  /**
   * This variant reports its result through ValueCallback2, whereas evaluateJavascript below uses
   * Android's ValueCallback.
   */
  void evaluateScript(String paramString, boolean paramBoolean, ValueCallback2<String> paramValueCallback);

  void evaluateJavascript(String paramString, boolean paramBoolean1, boolean paramBoolean2, ValueCallback<String> paramValueCallback);

  void findAllAsync(String paramString, boolean paramBoolean, ValueCallback<String> paramValueCallback);

  SslCertificate getCertificate();

  int getContentHeight();

  HitTestResult getHitTestResult();

  //URL
  String getLoadUrl();

  String getOriginalUrl();

  int getProgress();

  IKWebSettings getSettings();

  String getTitle();

  String getUrl();

  int getVerticalScrollRange();

  // 视频
  List<VideoItem> getVideos();

  /**
   * The video list is replaced as a whole; setVideos takes a full List rather than single items.
   */
  void setVideos(List<VideoItem> paramList);

  View getView();

  AWebView getWebView();

  void goBack();

  void goForward();

  void injectScript(String paramString);

  /**
   * Deprecated overload taking a boolean flag; no other URL-loading method is declared in this
   * interface.
   */
  @Deprecated
  void loadUrl(String paramString, boolean paramBoolean);

  boolean isLoading();

  void onPause();

  void requestFocusNodeHref();

  void requestImageRef(Message paramMessage);

  void resumeTimers();

  void pauseTimers();

  void stopLoading();

  void reload();

  void reloadIgnoringCache();

  // Setter方法
  void setBackgroundColor(int paramInt);

  void setCacheChangeListener(CacheChangeListener paramCacheChangeListener);

  void setDarkMode(boolean paramBoolean);

  void setDownloadListener(DownloadListener paramDownloadListener);

  void setFindListener(FindListener paramFindListener);

  void setHistoryUrl(UrlTarget paramUrlTarget);

  void setNightMode(boolean paramBoolean);

  void setOfflineMode(boolean paramBoolean);

  void setOnLongClickListener(View.OnLongClickListener paramOnLongClickListener);

  void setOnScrollChangedListener(ScrollChangedListener paramScrollChangedListener);

  void setOnTouchEventListener(TouchEventListener paramTouchEventListener);

  void setUrlTarget(UrlTarget urlTarget);

  /**
   * Receives the delegate that chrome callbacks such as dialogs, progress and titles are forwarded
   * to.
   */
  void setWebViewChromeClient(WebChromeClientDelegate paramWebChromeClientDelegate);

  void setWebViewClient(WebViewClientDelegate paramWebViewClientDelegate);
}
