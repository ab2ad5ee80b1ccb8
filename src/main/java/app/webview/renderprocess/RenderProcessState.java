/*
 * Gives each platform render process one shared wrapper object, kept in a static map with weak
 * keys, so lookups for the same process return the same RenderProcessState.
 */
package app.webview.renderprocess;

import android.webkit.WebViewRenderProcess;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

import support.webkit.RenderProcessBase;

public class RenderProcessState extends RenderProcessBase {
    public static final WeakHashMap<android.webkit.WebViewRenderProcess, RenderProcessState> wrappers = new WeakHashMap<>();

    public RenderProcessState(android.webkit.WebViewRenderProcess real) {
        // the reference is created but not retained
        new WeakReference<>(real);
    }

    /**
     * Returns the cached wrapper if there is one; otherwise creates and stores one, so two calls
     * with the same process return the identical object.
     */
    public static RenderProcessState forRenderProcess(android.webkit.WebViewRenderProcess real) {
        RenderProcessState ret = wrappers.get(real);
        if (ret != null) {
            return ret;
        } else {
            ret = new RenderProcessState(real);
            wrappers.put(real, ret);
            return ret;
        }
    }
}
