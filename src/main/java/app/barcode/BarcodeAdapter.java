/*
 * Wraps a raw zzu detection result as a BarcodeResult by reading its fields directly. It derives
 * the bounding box from the corner points in OooOOoo.
 */
package app.barcode;

import android.graphics.Point;
import android.graphics.Rect;

import com.google.android.gms.internal.mlkit_vision_barcode.zzu;

import results.BarcodeResult;

public final class BarcodeAdapter implements BarcodeResult {

    public final zzu rawResult;

    public BarcodeAdapter(zzu result) {
        this.rawResult = result;
    }

    @Override
    public Rect getBoundingBox() {
        if ((this.rawResult).OooOOoo != null) {
            // Bounds start at the int extremes so the first corner sets all four. For example,
            // corners (10,20), (30,5) and (25,40) give Rect(10, 5, 30, 40). An empty array leaves
            // the extremes unchanged.
            int l = 0x7FFFFFFF, t = 0x7FFFFFFF, r = 0x80000000, b = 0x80000000;
            for (Point corner : (this.rawResult).OooOOoo) {
                l = Math.min(l, corner.x);
                t = Math.min(t, corner.y);
                r = Math.max(r, corner.x);
                b = Math.max(b, corner.y);
            }
            return new Rect(l, t, r, b);
        } else {
            // No corner points means no box, so callers must handle null.
            return null;
        }
    }

    @Override
    public int getValueFormat() {
        return rawResult.OooOOOO;
    }

    @Override
    public String getRawValue() {
        return rawResult.OooOOOo;
    }

    @Override
    public Point[] getCornerPoints() {
        return rawResult.OooOOoo;
    }

    @Override
    public int getValueType() {
        return rawResult.OooOOo;
    }
}
