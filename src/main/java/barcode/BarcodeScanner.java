package barcode;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.common.api.OptionalModuleApi;

import java.io.Closeable;

import app.tasks.Task;
import app.vision.image.InputImage;

/**
 * An interface to detect barcodes in an image.
 *
 */
public interface BarcodeScanner extends Closeable, LifecycleObserver, OptionalModuleApi {

  /**
   * Detects barcodes in the input image.
   *
   * @param image The input image from which to detect barcodes.
   * @return A {@link Task} for the detection.
   */
  public Task process(InputImage image);

  /**
   * Closes the barcode scanner; also invoked when the owning lifecycle is destroyed.
   */
  @Override
  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  public void close();
}
