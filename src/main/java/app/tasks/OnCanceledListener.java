/*
 * Callback for a task that ended canceled; it receives neither a result nor an exception.
 */
package app.tasks;

public interface OnCanceledListener {

    void onCanceled();
}
