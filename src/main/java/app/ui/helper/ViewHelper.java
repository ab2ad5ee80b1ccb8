/*
 * Picks shadow strategies and keeps a view's shadow background in step with elevation. forType
 * returns the no-shadow strategy for 0, the elevation strategy for 1, and createDefault's
 * no-shadow strategy for any other value, so forType(7) behaves like forType(0). The view methods
 * do nothing unless the view's background is a ShadowDrawable.
 */
package app.ui.helper;

import app.ui.compat.ViewShadowCompat;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ViewHelper {

    public static ShadowStrategy forType(int type) {
        switch (type) {
            case 0:
                return new NoShadowStrategy();
            case 1:
                return new ElevationShadowStrategy();
            default:
                return createDefault();
        }
    }

    public static ShadowStrategy createDefault() {
        return new NoShadowStrategy();
    }

    public static PlainShadowStrategy createPlain() {
        return new PlainShadowStrategy();
    }

    public static void setShadowElevation(View view, float elevation) {
        Drawable background = view.getBackground();
        if (background instanceof ShadowDrawable) {
            ((ShadowDrawable) background).setElevation(elevation);
        }
    }

    public static void applyShadow(View view, ShadowDrawable drawable) {
        // The parent elevation is fetched from the view only when the drawable reports that it
        // uses one; otherwise the drawable is left as it is.
        if (drawable.usesParentElevation()) {
            drawable.setParentElevation(ViewShadowCompat.getParentElevation(view));
        }
    }

    public static void refreshShadow(View view) {
        Drawable background = view.getBackground();
        if (background instanceof ShadowDrawable) {
            applyShadow(view, (ShadowDrawable) background);
        }
    }
}
