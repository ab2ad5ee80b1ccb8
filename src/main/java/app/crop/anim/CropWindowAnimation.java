/*
 * Animates a crop overlay's window rectangle, eight bound values and an ImageView's nine
 * image-matrix values from captured start values to captured end values. setStartValues must run
 * while the overlay and image still show the old state, and setEndValues once they show the new
 * state. Each frame blends every value linearly and writes the results straight into the overlay
 * and image view instead of into the Transformation.
 */
package app.crop.anim;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

import com.theartofdev.edmodo.cropper.CropOverlayView;

public final class CropWindowAnimation extends Animation
    implements Animation.AnimationListener {
    public final CropOverlayView cropOverlay;
    /**
     * Scratch buffer rewritten on every frame, like currentRect and currentPoints.
     */
    public final float[] currentMatrix;
    public final RectF currentRect;
    public final float[] endMatrix;
    public final RectF endRect;
    public final ImageView imageView;
    public final float[] startMatrix;
    public final RectF startRect;
    /**
     * Eight floats handed to the overlay's setBounds; callers must pass arrays of at least eight
     * values, or the arraycopy throws IndexOutOfBoundsException.
     */
    public final float[] startPoints = new float[8];
    public final float[] endPoints = new float[8];
    public final float[] currentPoints = new float[8];

    public CropWindowAnimation(ImageView imageView, CropOverlayView cropOverlay) {
        this.startRect = new RectF();
        this.endRect = new RectF();
        this.startMatrix = new float[9];
        this.endMatrix = new float[9];
        this.currentRect = new RectF();
        this.currentMatrix = new float[9];
        this.imageView = imageView;
        this.cropOverlay = cropOverlay;
        // 300 ms with accelerate-decelerate easing, so interpolatedTime changes slowly near 0 and
        // 1; fillAfter keeps the last frame applied.
        setDuration(300L);
        setFillAfter(true);
        setInterpolator(new AccelerateDecelerateInterpolator());
        // The animation listens to itself so that onAnimationEnd can detach it from the image
        // view.
        setAnimationListener(this);
    }

    public void setEndValues(float[] pointsF, Matrix matrix) {
        System.arraycopy(pointsF, 0, this.endPoints, 0, 8);
        // The end rect is whatever the overlay holds at this call, so the overlay must already
        // show the target window.
        this.endRect.set(this.cropOverlay.getCropWindowRect());
        matrix.getValues(this.endMatrix);
    }

    public void setStartValues(float[] pointsF, Matrix matrix) {
        // reset() clears the animation's run state so that the same instance can be started again
        // for a new transition.
        reset();
        System.arraycopy(pointsF, 0, this.startPoints, 0, 8);
        // Read before the caller changes the overlay, this is the window the frames start from.
        this.startRect.set(this.cropOverlay.getCropWindowRect());
        matrix.getValues(this.startMatrix);
    }

    // Linearly interpolates the crop rect, bound points and image matrix between start and end.
    @Override
    public void applyTransformation(float interpolatedTime, Transformation transformation) {
        RectF currentRect = this.currentRect;
        RectF startRect = this.startRect;
        float startLeft = startRect.left;
        RectF endRect = this.endRect;
        // Example: left moving from 10 to 50 at interpolatedTime 0.5 gives 10 + 40 × 0.5 = 30.
        currentRect.left = startLeft + ((endRect.left - startLeft) * interpolatedTime);
        currentRect.top = startRect.top + ((endRect.top - startRect.top) * interpolatedTime);
        currentRect.right = startRect.right + ((endRect.right - startRect.right) * interpolatedTime);
        currentRect.bottom = startRect.bottom + ((endRect.bottom - startRect.bottom) * interpolatedTime);
        this.cropOverlay.setCropWindowRect(currentRect);
        int i = 0;
        while (true) {
            float[] currentPoints = this.currentPoints;
            if (i < currentPoints.length) {
                float[] startPoints = this.startPoints;
                currentPoints[i] = startPoints[i] + ((this.endPoints[i] - startPoints[i]) * interpolatedTime);
                i++;
            } else {
                // The bounds are given together with the image view's current width and height.
                this.cropOverlay.setBounds(currentPoints, this.imageView.getWidth(), this.imageView.getHeight());
                int j = 0;
                while (true) {
                    float[] currentMatrix = this.currentMatrix;
                    if (j >= currentMatrix.length) {
                        // Matrix elements are blended one by one, then written into the view's
                        // image matrix, which is set back on the view.
                        Matrix imageMatrix = this.imageView.getImageMatrix();
                        imageMatrix.setValues(this.currentMatrix);
                        this.imageView.setImageMatrix(imageMatrix);
                        // Both views are invalidated so that the new matrix and the new window
                        // redraw on this frame.
                        this.imageView.invalidate();
                        this.cropOverlay.invalidate();
                        return;
                    }
                    float[] startMatrix = this.startMatrix;
                    currentMatrix[j] = startMatrix[j] + ((this.endMatrix[j] - startMatrix[j]) * interpolatedTime);
                    j++;
                }
            }
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The values were written directly to the views, so clearing the animation leaves the
        // final state in place.
        this.imageView.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
