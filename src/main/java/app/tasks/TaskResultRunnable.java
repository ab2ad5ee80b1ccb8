/*
 * Executes a CallbackExecutor's continuation on the finished task and settles the target TaskImpl
 * with its return value, or with the exception it throws.
 */
package app.tasks;

import com.google.android.gms.tasks.RuntimeExecutionException;

public final class TaskResultRunnable implements Runnable {
  public final CallbackExecutor dispatcher;
  public final Task result;

  public TaskResultRunnable(CallbackExecutor dispatcher, Task result) {
    this.dispatcher = dispatcher;
    this.result = result;
  }

  @Override
  public final void run() {
    // If the task was canceled, we need to cancel out.
    if (result.isCanceled()) {
      CallbackExecutor.getState(dispatcher).trySetCanceled();
      return;
    }

    Object v;
    try {
      v = CallbackExecutor.getListener(dispatcher).then(result);
    } catch (RuntimeExecutionException e) {
      // The cause of a RuntimeExecutionException is stored when it is an Exception; otherwise the
      // wrapper itself is.
      if (e.getCause() instanceof Exception) {
        CallbackExecutor.getState(dispatcher).setException((Exception) e.getCause());
      } else {
        CallbackExecutor.getState(dispatcher).setException(e);
      }
      return;
    } catch (Exception e) {
      CallbackExecutor.getState(dispatcher).setException(e);
      return;
    }

    CallbackExecutor.getState(dispatcher).setResult(v);
  }
}
