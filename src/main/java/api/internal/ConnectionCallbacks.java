/*
 * Callbacks for a connection becoming available or being suspended with a cause code.
 */
package api.internal;

import android.os.Bundle;

public interface ConnectionCallbacks {
    void onConnected(Bundle connectionHint);

    void onConnectionSuspended(int cause);
}
