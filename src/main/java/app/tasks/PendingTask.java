/*
 * Cancellation token backed by a TaskImpl: markDone completes it with a null result, which both
 * reports cancellation as requested and fires handlers registered through onCanceledRequested on
 * the main-thread executor.
 */
package app.tasks;

public final class PendingTask extends CancellationToken {
  public final TaskImpl state = new TaskImpl();

  @Override
  public final boolean isCancellationRequested() {
    return state.isComplete();
  }

  @Override
  public final CancellationToken onCanceledRequested(CancelListener handler) {
    CancelOnSuccessListener listener = new CancelOnSuccessListener(this, handler);
    state.addOnSuccessListener(TaskExecutors.mainThreadExecutor, listener);
    return this;
  }

  public final void markDone() {
    @SuppressWarnings("NullAway")
    Void v = null;
    state.trySetResult(v);
  }
}
