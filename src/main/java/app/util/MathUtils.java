/*
 * Linear interpolation: t = 0 yields a, t = 1 yields b, and t outside 0..1 extrapolates.
 */
package app.util;

public abstract class MathUtils {

    public static float lerp(float a, float b, float t) {
        return a + (t * (b - a));


    }
}
