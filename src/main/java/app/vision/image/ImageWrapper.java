/*
 * Holds a media Image and forwards plane access to it; getPlanes asks the image again on every
 * call.
 */
package app.vision.image;

import android.media.Image;

public final class ImageWrapper {

  public final Image mediaImage;

  public ImageWrapper(Image mediaImage) {
    this.mediaImage = mediaImage;
  }

  public final Image getMediaImage() {
    return mediaImage;
  }

  public final Image.Plane[] getPlanes() {
    return mediaImage.getPlanes();
  }
}
