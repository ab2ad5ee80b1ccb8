/*
 * Callback interface that receives a ConnectionResult through onConnectionFailed.
 */
package api.internal;

import com.google.android.gms.common.ConnectionResult;

public interface ConnectionFailedListener {
    void onConnectionFailed(ConnectionResult result);
}
