/*
 * Holds a registration's handler, listener and cleanup task as mutable fields.
 */
package api.internal;

public abstract class ClientRegistration {
    public ApiCallHandler handler;
    public ConnectionlessTask listener;
    public Runnable cleanupTask;
}
