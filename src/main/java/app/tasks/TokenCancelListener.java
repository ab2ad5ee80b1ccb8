/*
 * Cancels the task of a TaskCompletionSource when the token signals; trySetCanceled leaves a task
 * that has already finished unchanged.
 */
package app.tasks;

public final class TokenCancelListener implements CancelListener {
    public final TaskCompletionSource source;

    public TokenCancelListener(TaskCompletionSource source) {
        this.source = source;
    }

    public final void onCancel() {
        TaskCompletionSource.getTaskImpl(this.source).trySetCanceled();
    }
}
