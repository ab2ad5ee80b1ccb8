/*
 * Static helpers for colors packed as ARGB ints, built on android.graphics.Color. blendColors
 * mixes two colors channel by channel with MathUtils.lerp. pickTextColor uses the contrast ratio
 * from getLuminanceContrast to choose white text, or else a darkened blend of the background.
 */
package app.util;

import android.content.res.Resources;
import android.graphics.Color;

public abstract class ColorUtils {
    public static int blendColors(int colorStart, int colorEnd, float ratio) {
        // Each channel is interpolated as a float and then truncated by the cast. Ratio 0 gives
        // colorStart and 1 gives colorEnd. Color.rgb forces alpha to 255. Example: red going from
        // 200 to 0 at 0.64 gives 200 - 128 = 72.
        int r = (int) MathUtils.lerp((float) Color.red(colorStart), (float) Color.red(colorEnd), ratio);
        int g = (int) MathUtils.lerp((float) Color.green(colorStart), (float) Color.green(colorEnd), ratio);
        int b = (int) MathUtils.lerp((float) Color.blue(colorStart), (float) Color.blue(colorEnd), ratio);
        return Color.rgb(r, g, b);
    }

    public static float getLuminanceContrast(int color) {
        float r = ((float) Color.red(color)) / 255.0f;
        float g = ((float) Color.green(color)) / 255.0f;
        float b = ((float) Color.blue(color)) / 255.0f;
        // Linearizes each sRGB channel: values below 0.03928 are divided by 12.92, and larger ones
        // go through the 2.4 power curve.
        r = r < 0.03928f ? r / 12.92f : (float) Math.pow((double) ((r + 0.055f) / 1.055f), 2.4000000953674316d);
        g = g < 0.03928f ? g / 12.92f : (float) Math.pow((double) ((g + 0.055f) / 1.055f), 2.4000000953674316d);
        b = b < 0.03928f ? b / 12.92f : (float) Math.pow((double) ((b + 0.055f) / 1.055f), 2.4000000953674316d);
        // Divides 1.05 by (relative luminance + 0.05). Pure black gives 1.05 / 0.05 = 21, and pure
        // white gives 1.0.
        return Math.abs((1.05f) / ((((g * 0.7152f) + (r * 0.2126f)) + (b * 0.0722f)) + 0.05f));
    }

    public static float getBrightness(int color) {
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        // Lightness is the mean of the largest and smallest channel, using integer division before
        // scaling to 0..1. For example, (255 + 0) / 2 = 127 gives about 0.498.
        return (((float) ((Math.max(r, Math.max(g, b)) + Math.min(r, Math.min(g, b))) / 2)) / 255.0f);

    }

    /**
     * White, or else the background moved 64% toward opaque black.
     */
    public static int pickTextColor(int backgroundColor, boolean forceLightText) {
        if ((forceLightText || hasSufficientContrast(backgroundColor))) {
            return Color.WHITE;
        }
        return blendColors(backgroundColor, Color.BLACK, 0.64f);
    }

    public static boolean isLightColor(int color) {
        // True for every color whose lightness is at most 0.94, so only near-white colors return
        // false.
        return getBrightness(color) <= 0.94f;
    }

    public static boolean isColorResourceValid(Resources res, int resId) {
        return true;
    }

    public static boolean hasSufficientContrast(int foreground) {
        return getLuminanceContrast(foreground) >= 3.0f;

    }

}
