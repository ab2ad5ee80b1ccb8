/*
 * Routes media found in a web view in two ways. handleSniffedUrl checks a URL by type and queue
 * membership before handing it to MediaUtils.prepareDownload. injectScripts evaluates page scripts
 * chosen by matching the current URL against SiteRegistry host markers. Scripts loaded from raw
 * resources are kept in static fields after their first use.
 */
package app.media;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.ValueCallback;

import app.component.ResourceIds;

import app.webview.SystemWebView;

import app.webview.listener.KWebView2;

import app.adblock.AdblockManager;

import app.util.AssetUtils;
import app.util.StringCipher;
import app.util.MediaTypes;
import app.util.StreamUtils;

public abstract class MediaDispatcher {

    public static String commonScript;
    public static String instagramScript;
    public static String videoScript;

    public static void handleSniffedUrl(String pageUrl, String sourceUrl, String url) {
        try {
            // The extension drives both the MIME lookup and the media test. Any exception,
            // including one from the lookup, is printed and the URL is dropped.
            String extension = MediaTypes.getExtension(url);
            String mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (MediaTypes.isMedia(mimeTypeFromExtension, extension) && !MediaTypes.isYoutubeUrl(url) && !DownloadQueue.containsUrl(url)) {
                MediaUtils.prepareDownload(new MediaItem(pageUrl, sourceUrl, 0, url, mimeTypeFromExtension, extension));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void injectScripts(Context context, KWebView2 kWebView) {
        // the scripts are loaded once and then reused
        if (TextUtils.isEmpty(videoScript)) {
            // Only videoScript is tested, so all three cached scripts are loaded together. The
            // engine script from AdblockManager is needed first because two of them are produced
            // by StringCipher.xorString with it.
            String engineScript = AdblockManager.getInstance().loadEngineScript(context);
            videoScript = StringCipher.xorString(StreamUtils.readRawResource(context, ResourceIds.get_video), engineScript);
            instagramScript = StringCipher.xorString(StreamUtils.readRawResource(context, ResourceIds.instagramdl), engineScript);
            commonScript = AssetUtils.readRawAsString(context, ResourceIds.common);
        }
        boolean isPure = kWebView instanceof SystemWebView;
        // getUrl must return non-null, because every branch below calls contains on it.
        String url = kWebView.getUrl();
        // Host markers are tested in order, and only the first match gets a site script. The
        // per-site resources in the later branches are read again on each call rather than cached.
        if (url.contains(SiteRegistry.cipheredScriptHost)) {
            kWebView.evaluateScript(instagramScript, true, isPure, null );
        } else if (url.contains(SiteRegistry.firstRawScriptHost)) {
            kWebView.evaluateScript(AssetUtils.readRawAsString(context, ResourceIds.xnxx), true, isPure, null);
        } else if (url.contains(SiteRegistry.secondRawScriptHost)) {
            kWebView.evaluateScript(AssetUtils.readRawAsString(context, ResourceIds.xvideos), true, isPure, null);
        } else if (url.contains(SiteRegistry.thirdRawScriptHost)) {
            kWebView.evaluateScript(AssetUtils.readRawAsString(context, ResourceIds.pornhub), true, isPure, null);
        }

        if (!url.contains(SiteRegistry.commonScriptExcludedHost)) {
            kWebView.evaluateJavascript(commonScript, true);
        }

        // Pages that got a site script, and the excluded host, stop here. Every other page gets
        // the generic video script, whose completion callback then runs getVideoInfo on the page
        // URL.
        if (url.contains(SiteRegistry.cipheredScriptHost) ||
                url.contains(SiteRegistry.thirdRawScriptHost) ||
                url.contains(SiteRegistry.secondRawScriptHost) ||
                url.contains(SiteRegistry.commonScriptExcludedHost) ||
                url.contains(SiteRegistry.firstRawScriptHost)) {
            return;
        }
        kWebView.evaluateScript(videoScript, true, isPure, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                kWebView.evaluateScript("getVideoInfo(document.URL)", true, isPure, null);
            }
        });
    }
}
