/*
 * Read-only view of a cancellation request, either polled with isCancellationRequested or observed
 * by registering a CancelListener.
 */
package app.tasks;

public abstract class CancellationToken {

    public abstract boolean isCancellationRequested();

    public abstract CancellationToken onCanceledRequested(CancelListener listener);

}
