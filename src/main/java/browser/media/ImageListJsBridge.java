/*
 * Receives image-list JSON from page JavaScript and parses it with VideoParser. It then stores the
 * result on the host view and announces it through a tagged message on the main-thread dispatcher.
 */
package browser.media;

import android.webkit.JavascriptInterface;

import app.webview.listener.KWebView2;

import app.event.TaggedMessage;
import app.event.MainThreadDispatcher;

public class ImageListJsBridge {

    public final KWebView2 host;

    public ImageListJsBridge(KWebView2 host){
        this.host = host;
    }

    @JavascriptInterface
    public void log(String message){
    }

    @JavascriptInterface
    public void onMediaListFinished(){
    }

    /**
     * Only a non-null result with at least one image is stored and announced, and a parse failure
     * (null) is dropped silently. Storing before posting lets the main-thread handler read the
     * data from the host.
     */
    @JavascriptInterface
    public void onImageListFetched(String data){
        // Any exception, including one thrown by the host or the dispatcher, is printed and
        // swallowed here, so it never reaches the calling script.
        try {
            ImageData imageData = VideoParser.parseImageData(data);
            if (imageData!=null && imageData.hasImages()){
                host.setImageData(imageData); // save image list...
                MainThreadDispatcher.getInstance().post(new TaggedMessage(1287));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void onImageListFailedToFetch(String pageUrl, String error){
    }
}
