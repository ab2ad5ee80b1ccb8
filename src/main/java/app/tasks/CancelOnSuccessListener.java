/*
 * Adapts a CancelListener to an OnSuccessListener: any successful result, whatever its value,
 * triggers onCancel on the wrapped listener.
 */
package app.tasks;

public final class CancelOnSuccessListener implements OnSuccessListener {
    public final CancelListener cancelListener;

    public CancelOnSuccessListener(PendingTask source, CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    public final void onSuccess(Object result) {
        this.cancelListener.onCancel();
    }
}
