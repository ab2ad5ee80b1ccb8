/*
 * Computes surface colors that are tinted according to their elevation. The overlay color is
 * layered over an opaque copy of the surface with an alpha that grows logarithmically with
 * elevation in dp. A faint accent tint is then added, and the surface's original alpha is
 * restored. The tint is applied only when the feature is enabled and the color matches the theme
 * surface once its alpha is ignored. The Context constructor reads these values from theme
 * attributes, falling back to false or 0 when an attribute is missing.
 */
package elevation;

import contentContainer.ColorUtils;

import android.content.Context;
import android.graphics.Color;

import material.AttrRes;

import color.MaterialColors;

import resources.MaterialAttributes;

public class ElevationOverlayProvider {
    /**
     * Math.round(5.1f) is 5, the alpha out of 255 used for the accent tint.
     */
    public static final int MAX_OVERLAY_ALPHA = Math.round(5.1f);
    public final boolean enabled;
    public final float displayDensity;
    public final int overlayAccentColor;
    public final int overlayColor;
    public final int surfaceColor;

    public ElevationOverlayProvider(Context context) {
        this(MaterialAttributes.resolveBoolean(context, AttrRes.elevationOverlayEnabled, false), MaterialColors.getColor(context, AttrRes.elevationOverlayColor, 0), MaterialColors.getColor(context, AttrRes.elevationOverlayAccentColor, 0), MaterialColors.getColor(context, AttrRes.colorSurface, 0), context.getResources().getDisplayMetrics().density);
    }

    public ElevationOverlayProvider(boolean enabled, int overlayColor, int accentColor, int surfaceColor, float displayDensity) {
        this.enabled = enabled;
        this.overlayColor = overlayColor;
        this.overlayAccentColor = accentColor;
        this.surfaceColor = surfaceColor;
        this.displayDensity = displayDensity;
    }

    public float getElevationAlphaFraction(float elevation) {
        // A zero density would divide by zero. Returning 0 here also keeps compositeOverlay from
        // adding the accent.
        if (this.displayDensity <= 0.0f || elevation <= 0.0f) {
            return 0.0f;
        }
        // Elevation is divided by density to get dp, and the percentage is 4.5 * ln(1 + dp) + 2,
        // capped at 1 as a fraction. For example, density 2 and elevation 2 give dp 1, and 4.5 *
        // 0.693 + 2 ≈ 5.12, so the result is 0.0512.
        return Math.min(((((float) Math.log1p((double) (elevation / this.displayDensity))) * 4.5f) + 2.0f) / 100.0f, 1.0f);
    }

    public int compositeOverlay(int originalSurface, float elevation) {
        float overlayAlphaFraction = getElevationAlphaFraction(elevation);
        int surfaceAlpha = Color.alpha(originalSurface);
        // The surface is made opaque before layering, so the overlay math ignores its alpha. That
        // alpha is reapplied on return.
        int surfaceWithOverlay = MaterialColors.layer(ColorUtils.withAlpha(originalSurface, 255), this.overlayColor, overlayAlphaFraction);
        // The accent tint is only added once an overlay is actually applied.
        if (overlayAlphaFraction > 0.0f && this.overlayAccentColor != 0) {
            int accentColor = ColorUtils.withAlpha(this.overlayAccentColor, MAX_OVERLAY_ALPHA);
            surfaceWithOverlay = MaterialColors.compositeARGBs(surfaceWithOverlay, accentColor);
        }
        return ColorUtils.withAlpha(surfaceWithOverlay, surfaceAlpha);
    }

    public int compositeOverlayIfNeeded(int originalSurface, float elevation) {
        // When the feature is disabled or the color is not the theme surface, the input is
        // returned unchanged.
        return (!this.enabled || !isSurfaceColor(originalSurface)) ? originalSurface : compositeOverlay(originalSurface, elevation);
    }

    public int compositeOverlayWithThemeSurfaceColorIfNeeded(float elevation) {
        return compositeOverlayIfNeeded(this.surfaceColor, elevation);
    }

    public final boolean isSurfaceColor(int backgroundColor) {
        // Only the argument's alpha is forced to 255, so equality holds only when surfaceColor is
        // itself fully opaque.
        return ColorUtils.withAlpha(backgroundColor, 255) == this.surfaceColor;
    }

    public boolean isThemeElevationOverlayEnabled() {
        return this.enabled;
    }
}
