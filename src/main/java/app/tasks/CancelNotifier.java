/*
 * Runs on the dispatcher's executor and calls its cancel listener while holding the dispatcher's
 * lock, checking again for null since the listener may have changed after scheduling.
 */
package app.tasks;

public final class CancelNotifier implements Runnable {
  public final GuardedCancelDispatcher dispatcher;

  public CancelNotifier(GuardedCancelDispatcher dispatcher) {
    this.dispatcher = dispatcher;
  }

  @Override
  public final void run() {
    synchronized (GuardedCancelDispatcher.getLock(dispatcher)) {
      if (GuardedCancelDispatcher.getListener(dispatcher) != null) {
        GuardedCancelDispatcher.getListener(dispatcher).onCanceled();
      }
    }
  }
}
