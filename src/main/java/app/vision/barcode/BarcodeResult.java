/*
 * Exposes one detected barcode's bounding box, corner points, raw text, value type and format.
 */
package app.vision.barcode;

import android.graphics.Point;
import android.graphics.Rect;

public interface  BarcodeResult {

  Rect getBoundingBox();

  Point[] getCornerPoints();

  String getRawValue();

  int getValueType();

  int getValueFormat();
}
