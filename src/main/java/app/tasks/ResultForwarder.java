/*
 * Bridges a task to a continuation that returns another Task: handleCompletion schedules a
 * ContinuationRunnable on the executor, and when the returned Task finishes, its outcome comes
 * back through these listener methods into the shared TaskImpl.
 */
package app.tasks;

import java.util.concurrent.Executor;

public final class ResultForwarder implements
    OnSuccessListener,
    OnFailureListener,
    OnCanceledListener,
    CompletionHandler
{
  public final Executor executor;
  public final Continuation sink;
  public final TaskImpl state;

  public ResultForwarder(Executor executor, Continuation sink, TaskImpl state) {
    this.executor = executor;
    this.sink = sink;
    this.state = state;
  }

  public static TaskImpl getState(ResultForwarder forwarder) {
    return forwarder.state;
  }

  public static Continuation getSink(ResultForwarder forwarder) {
    return forwarder.sink;
  }

  // Implements OnCanceledListener
  @Override
  public final void onCanceled() {
    state.trySetCanceled();
  }

  @Override
  public final void onFailure(Exception e) {
    state.setException(e);
  }

  // Implements OnSuccessListener
  @Override
  public final void onSuccess(Object tClassA) {
    // The returned Task's value becomes this forwarder's result, so the chain yields the inner
    // value rather than the Task object.
    state.setResult(tClassA);
  }

  // Implements CompletionHandler
  @Override
  public final void handleCompletion(Task result) {
    executor.execute(new ContinuationRunnable(this, result));
  }
}
