/*
 * Adapts platform WebView render-process callbacks to a RenderProcessListener. Each unresponsive
 * or responsive event is passed on with the same view and a RenderProcessState wrapper, and
 * forRenderProcess reuses the wrapper for a render process it has already seen.
 */
package app.webview.renderprocess;

import android.webkit.WebView;
import android.webkit.WebViewRenderProcess;
import android.webkit.WebViewRenderProcessClient;

import support.webkit.RenderProcessListener;

public class RenderProcessClient extends WebViewRenderProcessClient {
    public RenderProcessListener listener;

    public RenderProcessClient(RenderProcessListener listener) {
        this.listener = listener;
    }

    @Override
    public void onRenderProcessUnresponsive(WebView view, android.webkit.WebViewRenderProcess renderer) {
        this.listener.onUnresponsive(view, RenderProcessState.forRenderProcess(renderer));
    }

    @Override
    public void onRenderProcessResponsive(WebView view, android.webkit.WebViewRenderProcess renderer) {
        this.listener.onResponsive(view, RenderProcessState.forRenderProcess(renderer));
    }
}
