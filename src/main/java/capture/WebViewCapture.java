package capture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.webkit.WebView;

/**
 * Draws a web view's whole page (not only the visible part) into one bitmap.
 */
public class WebViewCapture {

    /**
     * The page height is the content height at the current zoom; a page that reports none gives
     * the view's own height. Throws OutOfMemoryError for pages too long to hold in memory.
     */
    @SuppressWarnings("deprecation")
    public static Bitmap captureWebView(Context context, WebView webView) {
        int width = webView.getWidth();
        int height = (int) (webView.getContentHeight() * webView.getScale());
        if (height <= 0) {
            height = webView.getHeight();
        }
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        // The web view draws its content in page coordinates, so the bitmap starts at the top of
        // the page whatever part is on screen.
        webView.draw(canvas);
        return bitmap;
    }
}
