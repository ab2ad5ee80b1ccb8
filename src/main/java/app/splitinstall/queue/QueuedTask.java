/*
 * Work item that CallbackQueue.drain runs against the current session state.
 */
package app.splitinstall.queue;

public interface QueuedTask {
   void dispatch(SplitSessionState state);
}
