/*
 * Runs a continuation that returns a Task and ties that Task's outcome to the forwarder's
 * TaskImpl. An exception thrown by the continuation, or a null return, fails the TaskImpl
 * directly; otherwise the forwarder itself is registered as the returned Task's listener.
 */
package app.tasks;

import com.google.android.gms.tasks.RuntimeExecutionException;

import java.util.concurrent.Executor;

public final class ContinuationRunnable implements Runnable {
  public final ResultForwarder state;
  public final Task result;

  public ContinuationRunnable(ResultForwarder state, Task result) {
    this.state = state;
    this.result = result;
  }

  @Override
  public final void run() {
    Task next;
    try {
      Continuation continuation = ResultForwarder.getSink(state);
      next = (Task) continuation.then(result);
    } catch (final RuntimeExecutionException e) {
      // Unwraps the cause so the original exception is stored; a cause that is not an Exception,
      // such as an Error, leaves the wrapper as the failure.
      if (e.getCause() instanceof Exception) {
        ResultForwarder.getState(state).setException((Exception) e.getCause());
      } else {
        ResultForwarder.getState(state).setException(e);
      }
      return;
    } catch (final Exception e) {
      ResultForwarder.getState(state).setException(e);
      return;
    }

    if (next == null) {
      state.onFailure(new NullPointerException("Continuation returned null"));
      return;
    }

    // Forward the outcome of the task returned by the continuation.
    Executor directExecutor = TaskExecutors.directExecutor;
    next.addOnSuccessListener(directExecutor, state);
    next.addOnFailureListener(directExecutor, state);
    next.addOnCanceledListener(directExecutor, state);
  }
}
