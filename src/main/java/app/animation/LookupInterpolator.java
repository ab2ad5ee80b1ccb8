/*
 * Turns an animation fraction into a value on a curve sampled at even steps, blending linearly
 * between neighbouring samples.
 */
package app.animation;

import android.view.animation.Interpolator;

public abstract class LookupInterpolator implements Interpolator {

    public final float[] values;
    public final float step;

    public LookupInterpolator(float[] values) {
        this.values = values;
        this.step = 1.0f / (values.length - 1);
    }

    @Override
    public float getInterpolation(float input) {
        if (input >= 1.0f) {
            return 1.0f;
        }
        if (input <= 0f) {
            return 0f;
        }
        // With five values the step is 0.25, so input 0.6 gives position 2 and weight 0.4, landing
        // 40% of the way from values[2] to values[3].
        int position = Math.min((int) (input * (values.length - 1)), values.length - 2);
        float quantized = position * step;
        float difference = input - quantized;
        float weight = difference / step;
        return values[position] + weight * (values[position + 1] - values[position]);
    }
}
