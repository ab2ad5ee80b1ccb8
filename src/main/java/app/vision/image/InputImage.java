/*
 * Packages a picture for ML Kit as an MLTaskInput, backed either by a Bitmap or by a YUV_420_888
 * media Image held in an ImageWrapper, along with size, rotation and an optional transformation
 * matrix. The static factories are the entry points: they time the call, check rotation and
 * format, and pick the backing. A JPEG media Image is decoded to a Bitmap through ImageConverter,
 * while a YUV image has its plane buffers rewound and is kept as is. Each factory then passes
 * sizes and a byte count to recordMetrics.
 */
package app.vision.image;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.media.Image;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.mlkit.common.sdkinternal.MLTaskInput;

import java.nio.ByteBuffer;

import app.vision.convert.ImageConverter;
import connection.Preconditions;

public class InputImage implements MLTaskInput {

  /**
   * Each constructor sets only one backing. The Bitmap constructor fills mBitmap and the media
   * constructor fills mImageWrapper, leaving the other null.
   */
  public volatile ByteBuffer mByteBuffer;
  public volatile Bitmap mBitmap;
  public volatile ImageWrapper mImageWrapper;
  public final int mWidth;
  public final int mHeight;
  public final Matrix mTransformationMatrix;
  public final int mRotationDegrees;
  /**
   * -1 for bitmap-backed images; ImageFormat.YUV_420_888 for media-backed ones.
   */
  public final int mFormat;


  public InputImage(Bitmap bitmap, int rotationDegrees) {
    mBitmap = (Bitmap) Preconditions.checkNotNull(bitmap);
    mWidth = bitmap.getWidth();
    mHeight = bitmap.getHeight();
    validateRotation(rotationDegrees);
    this.mRotationDegrees = rotationDegrees;
    mFormat = -1;
    mTransformationMatrix = null;
  }


  /**
   * Width and height come from the caller, not from the image, and the format is stored as
   * YUV_420_888 without reading the image's own format, so callers must pass a YUV image, as
   * fromMediaImageWithMatrix does.
   */
  public InputImage(
      @NonNull Image mediaImage,
      int width,
      int height,
      int rotationDegrees,
      @Nullable Matrix transformationMatrix
  ) {
    Preconditions.checkNotNull(mediaImage);
    mImageWrapper = new ImageWrapper(mediaImage);
    mWidth = width;
    mHeight = height;
    validateRotation(rotationDegrees);
    this.mRotationDegrees = rotationDegrees;
    mFormat = ImageFormat.YUV_420_888;
    mTransformationMatrix = transformationMatrix;
  }

  @NonNull
  public static InputImage fromBitmap(@NonNull Bitmap bitmap, int rotation) {
    long injectionStartTime = SystemClock.elapsedRealtime();
    InputImage inputImage = new InputImage(bitmap, rotation);
    recordMetrics(
        -1,
        1,
        injectionStartTime,
        bitmap.getHeight(),
        bitmap.getWidth(),
        bitmap.getAllocationByteCount(),
        rotation);
    return inputImage;
  }

  @NonNull
  public static InputImage fromMediaImage(@NonNull Image image, int rotation) {
    return fromMediaImageWithMatrix(image, rotation, null);
  }

  /**
   * Returns the argument unchanged so it can be used inline; a value such as 45 fails the check.
   */
  public static int validateRotation(int rotation) {
    boolean isValidRotation =
        (rotation == 0 || rotation == 90 || rotation == 180 || rotation == 270);

    Preconditions.checkArgumentWithMessage(
        isValidRotation, "Invalid rotation. Only 0, 90, 180, 270 are supported currently.");
    return rotation;
  }

  public static void recordMetrics(
      int imageFormat,
      int imageSource,
      long injectionStartTime,
      int height,
      int width,
      int byteCount,
      int rotationDegrees
  ) {
    // ML Kit's vision-common telemetry logger is not available here; the metrics are dropped.
  }

  @NonNull
  public static InputImage fromMediaImageWithMatrix(
      @NonNull Image mediaImage,
      int rotation,
      @Nullable Matrix transformationMatrix
  ) {
    long injectionStartTime = SystemClock.elapsedRealtime();
    int byteCount = 0;
    Preconditions.checkNotNullWithMessage(mediaImage, "Please provide a valid image");
    validateRotation(rotation);
    // This is checked before branching, so the else branch below only sees YUV_420_888.
    boolean isSupportedFormat =
        (mediaImage.getFormat() == ImageFormat.JPEG || mediaImage.getFormat() == ImageFormat.YUV_420_888);
    Preconditions.checkArgumentWithMessage(isSupportedFormat, "Only JPEG and YUV_420_888 are supported now");
    Image.Plane[] planes = mediaImage.getPlanes();
    InputImage inputImage;
    if (mediaImage.getFormat() == ImageFormat.JPEG) {
      byteCount = mediaImage.getPlanes()[0].getBuffer().limit();
      // The rotation is handed to jpegToBitmap, while the new bitmap-backed image stores 0.
      inputImage = new InputImage(
          ImageConverter.getInstance().jpegToBitmap(mediaImage, rotation), 0);
    } else {
      // rewind sets each buffer's position to zero, so a later reader starts at the first byte
      // whatever was read before.
      for (Image.Plane plane : planes) {
        if (plane.getBuffer() != null) {
          plane.getBuffer().rewind();
        }
      }
      inputImage =
          new InputImage(
              mediaImage,
              mediaImage.getWidth(),
              mediaImage.getHeight(),
              rotation,
              transformationMatrix);
      // Takes the first plane's limit times 1.5 using integer math; for example, a limit of 307200
      // gives 460800.
      byteCount = (mediaImage.getPlanes()[0].getBuffer().limit() * 3) / 2;
    }
    recordMetrics(
        mediaImage.getFormat(),
        5,
        injectionStartTime,
        mediaImage.getHeight(),
        mediaImage.getWidth(),
        byteCount,
        rotation);
    return inputImage;
  }

  /**
   * Null for bitmap-backed images, since no wrapper was created.
   */
  public Image.Plane[] getPlanes() {
    if (mImageWrapper == null) {
      return null;
    }
    return mImageWrapper.getPlanes();
  }

  public Bitmap getBitmap() {
    return mBitmap;
  }

  public int getFormat() {
    return mFormat;
  }

  public int getHeight() {
    return mHeight;
  }

  public int getWidth() {
    return mWidth;
  }

  public Image getMediaImage() {
    if (mImageWrapper == null) {
      return null;
    }
    return mImageWrapper.getMediaImage();
  }

  public int getRotationDegrees() {
    return mRotationDegrees;
  }

  @Nullable
  public Matrix getTransformationMatrix() {
    return mTransformationMatrix;
  }


  public ByteBuffer getByteBuffer() {
    return mByteBuffer;
  }
}
