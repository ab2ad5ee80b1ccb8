/*
 * Passes a fixed message about methods unsupported by connectionless clients to the
 * ConnectionlessApi superclass and keeps the OooO0o_2 api it concerns.
 */
package api.internal;

import com.google.android.gms.common.api.OooO0o_2;

public final class UnsupportedConnectionlessException extends ConnectionlessApi {

    public final OooO0o_2 api;

    public UnsupportedConnectionlessException(OooO0o_2 api) {
        super("Method is not supported by connectionless client. APIs supporting connectionless client must not call this method.");
        this.api = api;
    }
}
