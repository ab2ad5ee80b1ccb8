/*
 * Runs a continuation on a chosen executor once a task completes; the runnable it schedules reads
 * the continuation and the target TaskImpl back through the static getters and settles that
 * TaskImpl.
 */
package app.tasks;

import java.util.concurrent.Executor;

public final class CallbackExecutor implements CompletionHandler {
  public final Executor executor;
  public final Continuation listener;
  public final TaskImpl state;

  public CallbackExecutor(Executor executor, Continuation continuation, TaskImpl task) {
    this.executor = executor;
    listener = continuation;
    state = task;
  }

  public static Continuation getListener(CallbackExecutor dispatcher) {
    return dispatcher.listener;
  }

  public static TaskImpl getState(CallbackExecutor dispatcher) {
    return dispatcher.state;
  }

  @Override // CompletionHandler
  public final void handleCompletion(Task task) {
    executor.execute(new TaskResultRunnable(this, task));
  }
}
