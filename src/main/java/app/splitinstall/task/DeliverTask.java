/*
 * Holds a fixed status and error code. When run, it builds a snapshot from the source's session
 * id, byte counts, module names, languages and intents, then hands the snapshot to the dispatcher.
 */
package app.splitinstall.task;

public final class DeliverTask implements Runnable {
   public final SplitTaskDispatcher dispatcher;
   public final SplitTaskSource source;
   public final int errorCode;
   public final int status;

   public DeliverTask(SplitTaskDispatcher dispatcher, SplitTaskSource source, int status, int errorCode) {
      this.dispatcher = dispatcher;
      this.source = source;
      this.status = status;
      this.errorCode = errorCode;
   }

   @Override
   public final void run() {
      SplitTaskDispatcher dispatcher = this.dispatcher;
      SplitTaskSource source = this.source;
      int status = this.status;
      int errorCode = this.errorCode;
      // The source is queried here at run time rather than in the constructor, so the snapshot
      // shows the source's values at delivery.
      dispatcher.deliver(new SplitTaskSnapshot(source.sessionId(), status, errorCode, source.bytesDownloaded(), source.totalBytesToDownload(), source.moduleNames(), source.languages(), source.resolutionIntent(), source.splitFileIntents()));
   }
}
