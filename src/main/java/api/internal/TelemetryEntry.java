/*
 * Immutable record of one method invocation with its status code, duration in milliseconds and
 * attempt number.
 */
package api.internal;

import com.google.android.gms.common.internal.MethodInvocation;

/**
 * Logging entry for logging API side telemetry
 */
public final class TelemetryEntry {
    public final MethodInvocation invocation;
    public final long durationMillis;
    public final int statusCode;
    public final int attempt;

    /**
     * The arguments give the status code before the duration, unlike the field order.
     */
    public TelemetryEntry(MethodInvocation invocation, int statusCode, long durationMillis, int attempt) {
        this.invocation = invocation;
        this.statusCode = statusCode;
        this.durationMillis = durationMillis;
        this.attempt = attempt;
    }
}
