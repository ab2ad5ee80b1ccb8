/*
 * Builds a round letter icon and pins a home-screen shortcut whose view intent is limited to this
 * app's package. createLetterIcon draws a bitmap ICON_DP density-scaled pixels square, and
 * createShortcut takes such a bitmap. On Android O and later the request goes through
 * ShortcutManager when the launcher supports pinning; before that it goes out as the launcher's
 * install broadcast.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

/**
 * Puts a home-screen shortcut that opens a URL in this browser.
 */
public class ShortcutCreator {

    public static final int ICON_DP = 48;

    /**
     * A round icon in the given colour with one letter: the given text, or else the first letter of
     * the name. The letter is dark on light colours and white on dark ones.
     */
    public static Bitmap createLetterIcon(Context context, String colorString, String text, String name) {
        // At density 2.0, for example, 48 dp gives (int)(96 + 0.5) = 96 pixels a side.
        int size = DensityUtils.dpToPx(context, ICON_DP);
        int color;
        try {
            color = Color.parseColor(colorString);
        } catch (Exception e) {
            // A colour string that cannot be parsed falls back to light grey instead of failing.
            color = Color.LTGRAY;
        }
        // Non-empty text is used whole, not cut to one letter; otherwise the trimmed name's first
        // character is upper-cased, and a name of only spaces gives "", so no letter is drawn.
        String letter = !TextUtils.isEmpty(text) ? text
                : (!TextUtils.isEmpty(name) ? name.trim().substring(0, Math.min(1, name.trim().length())).toUpperCase() : "");
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        if (!letter.isEmpty()) {
            boolean light = ColorUtils.isLightColor(color);
            paint.setColor(light ? Color.DKGRAY : Color.WHITE);
            paint.setTextSize(size * 0.5f);
            paint.setTextAlign(Paint.Align.CENTER);
            Rect bounds = new Rect();
            paint.getTextBounds(letter, 0, letter.length(), bounds);
            // Centre alignment handles x; y is moved down by half the text bounds' height because
            // drawText places the baseline at y, which puts the glyph near the middle.
            canvas.drawText(letter, size / 2f, size / 2f + bounds.height() / 2f, paint);
        }
        return bitmap;
    }

    /**
     * Asks the launcher to pin a shortcut; tapping it opens the URL in this app.
     */
    public static void createShortcut(Context context, String name, String url, Bitmap icon) {
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Setting the package keeps the view intent inside this app instead of letting another app
        // that handles the URL take it.
        open.setPackage(context.getPackageName());
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String label = TextUtils.isEmpty(name) ? url : name;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutManager manager = context.getSystemService(ShortcutManager.class);
            // When the launcher cannot pin, nothing is created and the older broadcast is not
            // tried.
            if (manager != null && manager.isRequestPinShortcutSupported()) {
                // The id is derived from the URL's hash, so pinning the same URL again uses the
                // same id.
                ShortcutInfo info = ShortcutBuilders.createShortcutBuilder(context, "url_" + url.hashCode())
                        .setShortLabel(label)
                        .setIcon(Icon.createWithBitmap(icon))
                        .setIntent(open)
                        .build();
                manager.requestPinShortcut(info, null);
            }
        } else {
            Intent install = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            install.putExtra(Intent.EXTRA_SHORTCUT_NAME, label);
            install.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);
            install.putExtra(Intent.EXTRA_SHORTCUT_INTENT, open);
            context.sendBroadcast(install);
        }
    }
}
