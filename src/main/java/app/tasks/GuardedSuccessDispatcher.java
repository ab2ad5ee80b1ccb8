/*
 * Schedules the complete listener for every finished task, whether it succeeded, failed or was
 * canceled, by running a SuccessNotifier2 on the executor.
 */
package app.tasks;

import java.util.concurrent.Executor;

public final class GuardedSuccessDispatcher implements CompletionHandler {
  public final Executor executor;

  public final Object lock = new Object();
  // May be null; guarded by lock.
  public OnCompleteListener listener;

  public GuardedSuccessDispatcher(Executor executor, OnCompleteListener listener) {
    this.executor = executor;
    this.listener = listener;
  }

  public static OnCompleteListener getListener(GuardedSuccessDispatcher dispatcher) {
    return dispatcher.listener;
  }

  public static Object getLock(GuardedSuccessDispatcher dispatcher) {
    return dispatcher.lock;
  }

  @Override
  public final void handleCompletion(Task result) {
    // A null listener skips scheduling; the check is repeated inside SuccessNotifier2 because the
    // lock is dropped before execute.
    synchronized (lock) {
      if (listener == null) {
        return;
      }
    }
    executor.execute(new SuccessNotifier2(this, result));
  }
}
