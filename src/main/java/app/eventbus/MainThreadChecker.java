/*
 * Pluggable thread check for an event bus: NO_OP accepts any thread, while MAIN_THREAD throws
 * IllegalStateException unless the caller runs on the main Looper.
 */
package app.eventbus;

import android.os.Looper;

public interface MainThreadChecker {
   MainThreadChecker NO_OP = new MainThreadChecker() {
      @Override
      public void checkThread(EventBus eventBus) {
      }
   };
   MainThreadChecker MAIN_THREAD = new MainThreadChecker() {
      @Override
      public void checkThread(EventBus eventBus) {
         // myLooper() is null on threads without a looper, so those threads fail too.
         if(Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Event bus " + eventBus + " accessed from non-main thread " + Looper.myLooper());
         }
      }
   };

   void checkThread(EventBus eventBus);
}
