/*
 * Callback invoked when cancellation is requested through a CancellationToken.
 */
package app.tasks;

public interface CancelListener {
    public void onCancel();

}
