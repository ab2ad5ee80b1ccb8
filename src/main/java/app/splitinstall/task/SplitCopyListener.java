/*
 * Reacts to the outcome of copying splits. Completion and failure are passed to the dispatcher as
 * status updates for the source, and sendBroadcastOnce sends the stored intent at most once.
 */
package app.splitinstall.task;

import android.content.Context;
import android.content.Intent;

public final class SplitCopyListener implements SplitCallback {
   public final SplitTaskDispatcher dispatcher;
   public final SplitTaskSource source;
   public final Intent broadcastIntent;
   public final Context context;

   public SplitCopyListener(SplitTaskDispatcher dispatcher, SplitTaskSource source, Intent broadcastIntent, Context context) {
      this.dispatcher = dispatcher;
      this.source = source;
      this.broadcastIntent = broadcastIntent;
      this.context = context;
   }

   @Override
   public final void onCompleted() {
      // Success passes status 5 with error code 0; onError passes status 6 with the code it
      // received.
      SplitTaskDispatcher.updateStatus(this.dispatcher, this.source, 5, 0);
   }

   @Override
   public final void onError(int errorCode) {
      SplitTaskDispatcher.updateStatus(this.dispatcher, this.source, 6, errorCode);
   }

   @Override
   public final void sendBroadcastOnce() {
      Intent intent = this.broadcastIntent;
      // The extra is set on the same Intent object before sending, so any later call sees true and
      // only logs an error instead of broadcasting again.
      if (!intent.getBooleanExtra("triggered_from_app_after_verification", false)) {
         this.broadcastIntent.putExtra("triggered_from_app_after_verification", true);
         this.context.sendBroadcast(this.broadcastIntent);
      } else {
         SplitTaskDispatcher.logger(this.dispatcher).error("Splits copied and verified more than once.");
      }
   }
}
