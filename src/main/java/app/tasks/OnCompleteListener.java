/*
 * Callback that receives the task itself rather than its result or exception.
 */
package app.tasks;

public interface OnCompleteListener {
    void onComplete(Task task);

}
