/*
 * Parses color strings with a fallback to a fixed light gray and builds filled oval drawables from
 * them. createOvalDrawable relies on parseColorOrDefault, which in turn relies on
 * getDefaultColorString.
 */
package app.website;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.TextUtils;

public abstract class ColorUtils {

    /**
     * The context is not read, which is why parseColorOrDefault can pass null.
     */
    public static String getDefaultColorString(Context context) {
        return "#F2F3F5";
    }

    /**
     * Color.parseColor throws for null and for unsupported formats, and any such exception maps to
     * false.
     */
    public static boolean isValidColor(String colorText) {
        try {
            Color.parseColor(colorText);
            return true;
        } catch (Exception ignore) {
            return false;
        }
    }

    public static int parseColorOrDefault(String colorText) {
        int color = 0;
        if(!TextUtils.isEmpty(colorText)) {
            try {
                color =   Color.parseColor(colorText);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Empty input, a parse failure and a parsed "#00000000" all leave 0, so each one gets
        // the default gray.
        if(color == 0) {
            color = Color.parseColor(getDefaultColorString(null));
        }
        return color;
    }

    /**
     * The ShapeDrawable has no intrinsic size, so the oval fills whatever bounds it is given.
     */
    public static Drawable createOvalDrawable(String colorText) {
        int color = parseColorOrDefault(colorText);
        OvalShape ovalShape = new OvalShape();
        ShapeDrawable circleDrawable = new ShapeDrawable(ovalShape);
        circleDrawable.getPaint().setColor(color);
        circleDrawable.getPaint().setStyle(Paint.Style.FILL); // 设置为填充样式
        return circleDrawable;
    }
}
