/*
 * After the base class has handled a received chunk, this takes the file descriptor stored under
 * "chunk_file_descriptor" and completes the wrapped callback with it.
 */
package app.splitinstall.session;

import app.splitinstall.queue.SessionCallback;

import android.os.Bundle;
import android.os.ParcelFileDescriptor;

public final class ChunkTransferCallback extends SessionCallbackBase {
   public ChunkTransferCallback(SessionManager manager, SessionCallback callback) {
      super(manager, callback);
   }

   @Override
   public final void onChunkReceived(Bundle bundle, Bundle extras) {
      super.onChunkReceived(bundle, extras);
      // getParcelable yields null when the key is absent, and that null is passed on as the
      // result.
      ParcelFileDescriptor descriptor = (ParcelFileDescriptor)bundle.getParcelable("chunk_file_descriptor");
      callback.setResult(descriptor);
   }
}
