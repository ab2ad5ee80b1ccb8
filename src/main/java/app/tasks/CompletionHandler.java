/*
 * Callback that CompletionListenerQueue runs with the task after that task has completed.
 */
package app.tasks;

public interface CompletionHandler {
    public void handleCompletion(Task result);

}
