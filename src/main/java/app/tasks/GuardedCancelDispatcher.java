/*
 * Reacts to completion only when the task was canceled, then schedules a CancelNotifier on the
 * executor to call the cancel listener.
 */
package app.tasks;

import java.util.concurrent.Executor;

public final class GuardedCancelDispatcher implements CompletionHandler {
  public final Executor executor;

  public final Object lock = new Object();
  // May be null; guarded by lock.
  public OnCanceledListener listener;

  public GuardedCancelDispatcher(Executor executor, OnCanceledListener listener) {
    this.executor = executor;
    this.listener = listener;
  }

  public static OnCanceledListener getListener(GuardedCancelDispatcher dispatcher) {
    return dispatcher.listener;
  }

  public static Object getLock(GuardedCancelDispatcher dispatcher) {
    return dispatcher.lock;
  }

  @Override
  public final void handleCompletion(Task result) {
    if (result.isCanceled()) {
      // The lock is released before scheduling, so CancelNotifier checks the listener again when
      // it runs; a task that was not canceled is ignored.
      synchronized (lock) {
        if (listener == null) {
          return;
        }
      }
      executor.execute(new CancelNotifier(this));
      return;
    }
  }
}
