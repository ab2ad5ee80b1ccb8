/*
 * Wraps a raw zzyb result as a BarcodeResult by passing each getter to one of its methods. The
 * bounding box is computed from getCornerPoints.
 */
package app.barcode;

import android.graphics.Point;
import android.graphics.Rect;

import com.google.android.gms.internal.mlkit_vision_barcode.zzyb;

import results.BarcodeResult;

public final class BarcodeResultAdapter implements BarcodeResult {

    public final zzyb rawResult;

    public BarcodeResultAdapter(zzyb rawResult) {
        this.rawResult = rawResult;
    }

    @Override
    public Rect getBoundingBox() {
        // Corners are read through getCornerPoints, so the box follows whatever Oooo0 returns, and
        // a null array gives a null box.
        Point[] cornerPoints = getCornerPoints();
        if (cornerPoints != null) {
            // Bounds start at the int extremes so the first point sets every bound. For example,
            // points (4,9) and (12,2) give Rect(4, 2, 12, 9).
            int left = Integer.MAX_VALUE;
            int top = Integer.MAX_VALUE;
            int right = Integer.MIN_VALUE;
            int bottom = Integer.MIN_VALUE;
            for (Point point : cornerPoints) {
                left = Math.min(left, point.x);
                right = Math.max(right, point.x);
                top = Math.min(top, point.y);
                bottom = Math.max(bottom, point.y);
            }
            return new Rect(left, top, right, bottom);
        }
        return null;
    }

    @Override
    public String getRawValue() {
        return rawResult.Oooo00O();
    }

    @Override
    public int getValueFormat() {
        return rawResult.OooOOo();
    }

    @Override
    public int getValueType() {
        return rawResult.OooOoo0();
    }

    @Override
    public Point[] getCornerPoints() {
        return rawResult.Oooo0();
    }
}
