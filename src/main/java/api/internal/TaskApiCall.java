/*
 * Feature call whose outcome goes to a TaskCompletionSource: subclasses implement doExecute, and
 * failures are set on the source as exceptions.
 */
package api.internal;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

import app.tasks.TaskCompletionSource;

public abstract class TaskApiCall extends FeatureApiCall {

    public final TaskCompletionSource completionSource;

    public TaskApiCall(int requestCode, TaskCompletionSource source) {
        super(requestCode);
        this.completionSource = source;
    }

    public abstract void doExecute(ApiClientConnection client);

    @Override
    public final void onFailure(Status status) {
        // The status is wrapped in an ApiException, so the task's exception carries the status
        // code.
        ApiException exception = new ApiException(status);
        completionSource.trySetException(exception);
    }

    /**
     * Calls {@link #doExecute(ApiClientConnection)} and forwards any exceptions to the
     * TaskCompletionSource.
     */
    @Override
    public final void execute(ApiClientConnection client) throws DeadObjectException {
        try {
            // Lets the catch clauses below compile, as doExecute declares no checked exceptions.
            if (false) {
                throw (DeadObjectException) null;
            }
            doExecute(client);
        } catch (DeadObjectException e) {
            // A DeadObjectException fails the task with status 19 and is also rethrown to the
            // caller of execute; other RemoteExceptions only fail the task.
            onFailure(createStatusFromException(e));
            throw e;
        } catch (RemoteException e) {
            onFailure(createStatusFromException(e));
        } catch (RuntimeException e) {
            // Runtime exceptions are set on the source as they are, without being turned into a
            // Status.
            completionSource.trySetException(e);
        }
    }

    @Override
    public final void fail(Exception e) {
        // The given exception is set directly, not wrapped in an ApiException.
        completionSource.trySetException(e);
    }
}
