/*
 * Calls the dispatcher's complete listener with the finished task, holding the dispatcher's lock
 * and skipping the call if the listener has become null since scheduling.
 */
package app.tasks;

public final class SuccessNotifier2 implements Runnable {
  public final GuardedSuccessDispatcher dispatcher;
  public final Task result;

  public SuccessNotifier2(GuardedSuccessDispatcher dispatcher, Task result) {
    this.dispatcher = dispatcher;
    this.result = result;
  }

  @Override
  public final void run() {
    synchronized (GuardedSuccessDispatcher.getLock(dispatcher)) {
      if (GuardedSuccessDispatcher.getListener(dispatcher) != null) {
        GuardedSuccessDispatcher.getListener(dispatcher).onComplete(result);
      }
    }
  }
}
