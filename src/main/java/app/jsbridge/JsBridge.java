/*
 * Exposes methods to page JavaScript through @JavascriptInterface and routes their data into the
 * app. Ad marks and counts go to the AdblockManager instance, image URLs go to DownloadHelper,
 * video JSON goes through MediaUtils into the WebView's video list and a TaggedMessage, and
 * sniffed media goes to download preparation. Image downloads and reloads are posted through
 * BackgroundExecutor and not run on the bridge call's thread. Most methods catch exceptions, so
 * bad page input is printed or dropped.
 */
package app.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;

import com.calnevia.browser.core.androidwebview.TabWebView;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import app.webview.SystemWebView;

import app.webview.listener.KWebView2;

import app.download.DownloadHelper;

import app.adblock.AdblockManager;

import app.media.DownloadQueue;
import app.media.MediaItem;
import app.media.MediaUtils;
import app.media.MediaVariant;

import app.util.BackgroundExecutor;
import app.util.MediaTypes;
import app.util.UrlUtils;

import app.video.twitter.TwitterVideoParser;

import app.event.MainThreadDispatcher;
import app.event.TaggedMessage;

/**
 * JavaScript bridge interface for WebView.
 */
public class JsBridge {

    /**
     * Must be an Activity for downloadImage to do anything.
     */
    public final Context context;
    public final KWebView2 webView;

    public JsBridge(Context context, KWebView2 webView) {
        this.context = context;
        this.webView = webView;
    }

    /**
     * Passes a fixed "image/jpeg" MIME type, a zero length and empty strings. Nothing happens when
     * context is not an Activity.
     */
    public final void downloadImage(String imageUrl) {
        if (context instanceof Activity) {
            DownloadHelper.startDownload(context, imageUrl, "", "", "image/jpeg", 0L, "", null);
        }
    }

    /**
     * Picks the reload call by concrete type; any other KWebView2 is left alone.
     */
    public final void reloadWebView() {
        if (webView instanceof SystemWebView) {
            ((SystemWebView) webView).reloadOrLoadUrl();
        } else if (webView instanceof TabWebView) {
            ((TabWebView) webView).reloadCurrent();
        }
    }

    @JavascriptInterface
    public void logger(String message) {
        // silent
    }

    /**
     * Returns only the language code, such as "en", without the country.
     */
    @JavascriptInterface
    public String getLocale() {
        return Locale.getDefault().getLanguage();
    }

    @JavascriptInterface
    public void markAdBlockRule(String host, String rule) {
        AdblockManager.getInstance().markAd(host, rule);
    }

    @JavascriptInterface
    public void onBlockAdComplete(String host, int count) {
        AdblockManager.getInstance().updateAdBlockCount(host, count);
    }

    @JavascriptInterface
    public void onImageInfoReady(String tagName, String imageJson, String imageUrl) {
        // A null or empty URL is ignored, and the tag name and JSON are not used.
        if (TextUtils.isEmpty(imageUrl)) return;
        try {
            BackgroundExecutor.post(() -> downloadImage(imageUrl));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops variants without an http URL and stops if none remain. It then sorts by MediaVariant's
     * natural order, stores the list on the WebView and posts tag 1282 with the cover image.
     */
    @JavascriptInterface
    public void onVideoFound(String videoId, String videoCoverImage, String videoInfoJson) {
        if (TextUtils.isEmpty(videoInfoJson) || MediaTypes.isYoutubeUrl(videoCoverImage)) return;
        try {
            List<MediaVariant> items = MediaUtils.parseItems(videoInfoJson);
            if (items == null || items.isEmpty()) return;
            Iterator<MediaVariant> iter = items.iterator();
            while (iter.hasNext()) {
                if (!iter.next().hasHttpUrl()) iter.remove();
            }
            if (items.isEmpty()) return;
            Collections.sort(items);
            webView.setVideos(items);
            MainThreadDispatcher.getInstance().post(new TaggedMessage(1282, videoCoverImage));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike onVideoFound, there is no empty check after filtering, so an empty list is still
     * stored and posted under tag 1283.
     */
    @JavascriptInterface
    public void onVideoInfoReady(String videoId, String videoCoverImage, String videoInfoJson) {
        if (TextUtils.isEmpty(videoInfoJson) || MediaTypes.isYoutubeUrl(videoCoverImage)) return;
        try {
            List<MediaVariant> items = MediaUtils.parseItems(videoInfoJson);
            if (items == null || items.isEmpty()) return;
            Iterator<MediaVariant> iter = items.iterator();
            while (iter.hasNext()) {
                if (!iter.next().hasHttpUrl()) iter.remove();
            }
            Collections.sort(items);
            webView.setVideos(items);
            MainThreadDispatcher.getInstance().post(new TaggedMessage(1283, items));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first parsed variant is handed to TwitterVideoParser.
     */
    @JavascriptInterface
    public void onVideoInfoReadyTwitter(String twitterId, String title, String videoInfoJson) {
        if (TextUtils.isEmpty(videoInfoJson)) return;
        try {
            List<MediaVariant> items = MediaUtils.parseItems(videoInfoJson);
            if (items == null || items.isEmpty()) return;
            TwitterVideoParser.loadVideo(items.get(0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void reload() {
        BackgroundExecutor.post(() -> reloadWebView());
    }

    /**
     * Skips a null content type, URLs already in DownloadQueue, and those that isYoutubeUrl flags.
     * The MIME type is guessed from the URL's extension, but only contentType decides whether the
     * item is media.
     */
    @JavascriptInterface
    public void findSnifferResources(String refererUrl, String url, int size, String contentType) {
        if (contentType == null || DownloadQueue.containsUrl(url) || MediaTypes.isYoutubeUrl(url)) return;
        try {
            String ext = MediaTypes.getExtension(url);
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            if (UrlUtils.isMedia(contentType)) {
                MediaItem mediaItem = new MediaItem(refererUrl, url, 0, contentType, mimeType, ext);
                MediaUtils.prepareDownload(mediaItem);
            }
        } catch (Exception e) {
            // ignore
        }
    }
}
