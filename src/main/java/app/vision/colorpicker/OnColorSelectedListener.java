/*
 * Callback pair for a chosen color and for color-with-transparency changes.
 */
package app.vision.colorpicker;

public interface OnColorSelectedListener {
  void onColorSelected(int selectedColor);
  void onColorChanged(int selectedColor, int transparency);
}
