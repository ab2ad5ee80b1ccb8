/*
 * Producer side of a TaskImpl: consumers get the task through getTask while the holder settles it.
 * With a CancellationToken, a cancel request moves the task to canceled through
 * TokenCancelListener, which leaves an already finished task unchanged.
 */
package app.tasks;

public class TaskCompletionSource {
    public final TaskImpl task = new TaskImpl();

    public TaskCompletionSource() {}

    public TaskCompletionSource(CancellationToken cancellationToken) {
        cancellationToken.onCanceledRequested(new TokenCancelListener(this));
    }

    public Task getTask() {
        return task;
    }

    /**
     * setException and setResult throw if the task is already complete; the try variants return
     * false instead.
     */
    public void setException(Exception exception) {
        task.setException(exception);
    }

    public void setResult(Object result) {
        task.setResult(result);
    }

    public boolean trySetException(Exception exception) {
        return task.trySetException(exception);
    }

    public boolean trySetResult(Object result) {
        return task.trySetResult(result);
    }

    public static TaskImpl getTaskImpl(TaskCompletionSource source) {
        return source.task;
    }

}
