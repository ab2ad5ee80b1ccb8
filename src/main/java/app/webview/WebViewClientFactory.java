/*
 * Builds the web view for a tab: one boolean chooses between TabWebView and SystemWebView, and the
 * private flag goes to whichever constructor runs. Each call returns a new instance.
 */
package app.webview;

import android.content.Context;

import com.calnevia.browser.core.androidwebview.TabWebView;

import app.webview.listener.KWebView2;
import app.webview.listener.WebViewFactory;

public class WebViewClientFactory implements WebViewFactory
{
    /**
     * isPrivate is passed unchanged; useTabWebView alone picks TabWebView over SystemWebView.
     */
    @Override
    public KWebView2 create(Context context, boolean isPrivate, boolean useTabWebView) {
        if(useTabWebView) {
            return  new TabWebView(context,isPrivate);
        }else {
            return  new SystemWebView(context,isPrivate);
        }
    }

}
