/*
 * Delivers a finished task's exception to the failure listener held by a FailureHandler, checking
 * that listener for null under the handler's lock.
 */
package app.tasks;

import connection.Preconditions;

public final class FailureNotifier implements Runnable {
  public final FailureHandler dispatcher;
  public final Task result;

  public FailureNotifier(FailureHandler dispatcher, Task result) {
    this.dispatcher = dispatcher;
    this.result = result;
  }

  @Override
  public final void run() {
    synchronized (FailureHandler.getLock(dispatcher)) {
      if (FailureHandler.getFailureListener(dispatcher) != null) {
        // Relies on the task having failed; its exception goes through checkNotNull before the
        // cast.
        FailureHandler.getFailureListener(dispatcher).onFailure((Exception) Preconditions.checkNotNull(result.getException()));
      }
    }
  }
}
