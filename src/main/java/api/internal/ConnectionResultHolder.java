/*
 * Pair of a connection result and an error code, both final; the result is checked non-null by
 * Preconditions.checkNotNull at construction.
 */
package api.internal;

import com.google.android.gms.common.ConnectionResult;

import connection.Preconditions;

public final class ConnectionResultHolder {

    public final ConnectionResult connectionResult;
    public final int errorCode;

    public ConnectionResultHolder(ConnectionResult result, int errorCode) {
        Preconditions.checkNotNull(result);
        this.connectionResult = result;
        this.errorCode = errorCode;
    }

    public final int getErrorCode() {
        return errorCode;
    }

    public final ConnectionResult getConnectionResult() {
        return connectionResult;
    }
}
