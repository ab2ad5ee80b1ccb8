/*
 * Static factory that returns a new, empty Android picture-in-picture parameters builder.
 */
package app.window.pip;

import android.app.PictureInPictureParams;

public abstract class PipParamsFactory {
   public static PictureInPictureParams.Builder newParamsBuilder() {
      return new PictureInPictureParams.Builder();
   }
}
