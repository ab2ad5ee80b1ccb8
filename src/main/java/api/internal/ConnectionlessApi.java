/*
 * Base for connectionless API clients, carrying the fixed text used to reject methods that such
 * clients do not support.
 */
package api.internal;

public abstract class ConnectionlessApi extends com.google.android.gms.common.api.OooO_2 {
    public final String unsupportedMessage;

    public ConnectionlessApi(String str) {
        this.unsupportedMessage = "Method is not supported by connectionless client. APIs supporting connectionless client must not call this method.";
    }
}
