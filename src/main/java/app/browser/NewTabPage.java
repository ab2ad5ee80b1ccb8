/*
 * Presents the new tab page as a tab with a fixed per-instance URL, while its title, view and
 * bitmaps live in static fields shared by every instance and set through static setters.
 */
package app.browser;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

public class NewTabPage extends DefaultTabCallback {
    public String url;
    public boolean isPrivate;

    // Shared by all new tab page instances.
    public static String title;
    public static Bitmap thumbnail;
    public static Bitmap faviconBitmap;
    public static View view;

    public NewTabPage(Context context, boolean isPrivate) {
        this.isPrivate = isPrivate;
        this.url = "v://newtab/";
    }

    @Override
    public String getTitle() {
        return title;
    }

    /**
     * Leaves the shared state in place; only clearBitmaps releases it.
     */
    @Override
    public void destroy() {

    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public String getUrl() {
        return url;
    }

    // Recycles the shared bitmaps and drops the shared view.
    public static void clearBitmaps() {
        // A bitmap is recycled and nulled only when not already recycled; the view is dropped
        // regardless.
        if (thumbnail != null && !thumbnail.isRecycled()) {
            thumbnail.recycle();
            thumbnail = null;
        }
        if (faviconBitmap != null && !faviconBitmap.isRecycled()) {
            faviconBitmap.recycle();
            faviconBitmap = null;
        }
        view = null;
    }

    @Override
    public View getView() {
        return view;
    }

    public static void setView(View view1) {
        view = view1;
    }
    public static void setTitle(String s) {
        title = s;
    }
}
