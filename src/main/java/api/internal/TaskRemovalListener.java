/*
 * Completion listener that removes its TaskCompletionSource from the owning
 * ClientConnectionTracker's pending requests once the task finishes.
 */
package api.internal;

import app.tasks.OnCompleteListener;
import app.tasks.Task;
import app.tasks.TaskCompletionSource;

public final class TaskRemovalListener implements OnCompleteListener {
   public final TaskCompletionSource task;
   public final ClientConnectionTracker owner;

   public TaskRemovalListener(ClientConnectionTracker tracker, TaskCompletionSource taskcompletionsource) {
      owner = tracker;
      task = taskcompletionsource;
   }

   @Override
   public final void onComplete(Task task) {
      // this.task is needed because the parameter named task shadows the field; the stored source
      // is removed, not the finished Task.
      ClientConnectionTracker.getPendingRequests(owner).remove(this.task);
   }
}
