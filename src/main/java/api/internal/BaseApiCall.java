/*
 * Abstract API call that subclasses execute against a connection; type keeps the request code
 * passed in.
 */
package api.internal;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public abstract class BaseApiCall {

    public static Status createStatusFromException(RemoteException exception) {
        // Status code 19 with the exception's simple class name, a colon and its message, e.g.
        // "DeadObjectException: null" when there is no message.
        Status status = new Status(19, exception.getClass().getSimpleName() + ": " + exception.getLocalizedMessage());
        return status;

    }

    public abstract void execute(ApiClientConnection client) throws DeadObjectException;

    public abstract void onClientDisconnected(ClientConnectionTracker tracker, boolean flag);

    public abstract void onFailure(Status status);

    public abstract void fail(Exception e);

    public final int type;

    public BaseApiCall(int requestCode) {
        this.type = requestCode;
    }
}
