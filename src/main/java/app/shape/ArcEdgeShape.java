package app.shape;

/**
 * Edge shape that draws a pointed peak around the center of the edge.
 */
public final class ArcEdgeShape extends EdgeShape {

  /**
   * Radius used to place the points of the peak.
   */
  public final float radius;

  public ArcEdgeShape(float radius) {
    this.radius = radius - 0.001f;
  }

  @Override
  public boolean isConvex() {
    return true;
  }

  @Override
  public void addArc(float length, float center, float interpolation, ShapePath shape) {
    // Offsets of the peak's side points from the center.
    float offsetX = (float) (radius * Math.sqrt(2) / 2);
    float offsetY = (float) Math.sqrt(Math.pow(radius, 2) - Math.pow(offsetX, 2));
    shape.moveTo(center - offsetX, (float) -(radius * Math.sqrt(2) - radius) + offsetY);
    shape.lineTo(
        center,
        (float) -(radius * Math.sqrt(2) - radius));
    shape.lineTo(
        center + offsetX,
        (float) -(radius * Math.sqrt(2) - radius) + offsetY);
  }
}
