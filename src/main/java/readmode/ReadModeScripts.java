/*
 * Loads the read-mode script from a raw resource once, caching it statically, then appends a
 * pure_readmode call carrying the URL in double quotes and evaluates the result in the web view.
 */
package readmode;

import android.content.Context;
import android.text.TextUtils;

import app.component.ResourceIds;

import app.webview.listener.KWebView2;

import app.util.AssetUtils;

public abstract class ReadModeScripts {

	public static String readModeScript;

	public static void inject(final Context context, final KWebView2 iWebView, final String url) {
		if(TextUtils.isEmpty(readModeScript))
			readModeScript = AssetUtils.readRawAsString(context,ResourceIds.readmode);

		StringBuilder sb  = new StringBuilder();
		sb.append(readModeScript);

		sb.append("pure_readmode(\"");
		sb.append(url);
		sb.append("\");");

		iWebView.evaluateJavascript(sb.toString(), true);
	}	
}
