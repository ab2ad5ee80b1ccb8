/*
 * Receives video-list JSON from page JavaScript, parses it and sorts the variants. It stores them
 * on the host view and notifies the main thread, choosing the message by the type of the host
 * view's parent. The two capability methods always answer true to the script.
 */
package browser.media;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.calnevia.browser.core.impl.view.KWebView;

import app.webview.listener.KWebView2;

import app.media.SiteRegistry;

import app.event.TaggedMessage;
import app.event.MainThreadDispatcher;

public class VideoListJsBridge {

    public final KWebView2 host;
    public final Context context;

    public VideoListJsBridge(Context context, KWebView2 host){
        this.context = context;
        this.host = host;
    }

    @JavascriptInterface
    public boolean doesSupportM3U8() {
        return true;
    }

    @JavascriptInterface
    public boolean doesSupportAudioSplitM3U8() {
        return true;
    }

    @JavascriptInterface
    public void log(String message){
    }

    @JavascriptInterface
    public void onVideoListFetched(String data){
        try {
            VideoData videoData = VideoParser.parseVideoData(data);
            // Results are dropped when parsing fails, when no variant was found, or when the page
            // URL contains the host string held in SiteRegistry. getWebUrl is not null after
            // parseVideoData, because optString yields an empty string for a missing key.
            if (videoData!=null && videoData.hasVideos() && !videoData.getWebUrl().contains(SiteRegistry.yepornHost)){
                // Sorted before storing, so the host and any listener see the highest quality
                // first.
                videoData.sortVideos();
                host.setVideoData(videoData); // save video list...
                // When the host's view sits inside a KWebView, the message carries the VideoData
                // itself. Otherwise, including when the view has no parent at all, a different
                // message is posted that carries only an empty string.
                if (host.getView().getParent() instanceof KWebView) {
                    MainThreadDispatcher.getInstance().post(new TaggedMessage(1284, videoData));
                }else{
                    MainThreadDispatcher.getInstance().post(new TaggedMessage(1282, ""));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void onVideoListFailedToFetch(String videoUrl, String failure){

    }


}
