/*
 * Records telemetry for one API call. create decides up front whether the call may be logged and
 * captures start times. onComplete, run when the task finishes, rechecks the gates, maps the
 * outcome to status and error codes, and enqueues a MethodInvocation on the manager. Both require
 * shouldSendTelemetry, a root configuration that is absent or has Oooo00O() set, and a
 * ConnectionClient on the connection mapped for the key, though create also proceeds when no
 * connection is mapped. resolveTelemetryConfiguration holds the per-connection gates they share. A
 * start time of zero turns timing off.
 */
package api.internal;

import android.os.SystemClock;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ConnectionTelemetryConfiguration;
import com.google.android.gms.common.internal.MethodInvocation;
import com.google.android.gms.common.internal.RootTelemetryConfiguration;

import app.tasks.OnCompleteListener;
import app.tasks.Task;
import connection.ConnectionClient;
import connection.TelemetryHolder;
import util.ArrayUtils;

public final class TelemetryReport implements OnCompleteListener {

    public final GoogleApiManager client;
    public final int apiId;
    public final ApiKey request;
    public final long startTimeMillis;
    public final long startElapsedRealtime;

    public TelemetryReport(GoogleApiManager request, int apiId, ApiKey client, long startTimeMillis, long startElapsedRealtime, String mode, String namespace) {
        this.client = request;
        this.apiId = apiId;
        this.request = client;
        this.startTimeMillis = startTimeMillis;
        this.startElapsedRealtime = startElapsedRealtime;
    }

    public static TelemetryReport create(GoogleApiManager telemetry, int apiId, ApiKey request) {
        // Timing starts on and stays on when no root configuration is available.
        boolean connectionTiming = true;
        if (!telemetry.shouldSendTelemetry()) {
            return null;
        }
        // Check if telemetry is enabled in the root configuration.
        RootTelemetryConfiguration configuration = TelemetryHolder.getInstance().getConfiguration();
        ConnectionTelemetryConfiguration connectionConfiguration = null;
        if (configuration != null) {
            if (!configuration.Oooo00O()) {
                // Telemetry is disabled, so don't log anything
                return null;
            }

            // The root configuration's Oooo0() sets timing, and a connection configuration may
            // override it below.
            connectionTiming = configuration.Oooo0();

            ApiClientConnection runningConnection = telemetry.getClient(request);
            if (runningConnection != null) {
                if (!(runningConnection.getClientInstance() instanceof ConnectionClient)) {
                    return null;
                }
                ConnectionClient tracker = (ConnectionClient) runningConnection.getClientInstance();

                // Per-connection gates apply only once the client has a connection response and is
                // no longer connecting; until then the root values stand.
                if (tracker.hasConnectionResponse() && !tracker.isConnecting()) {
                    connectionConfiguration = resolveTelemetryConfiguration(runningConnection, tracker, apiId);
                    if (connectionConfiguration == null) {
                        return null; // Can't log for this request
                    }
                    // The count raised here is the one resolveTelemetryConfiguration compares to
                    // OooOOo(). For example, with a limit of 3 and a count starting at 0, three
                    // creates pass and the fourth returns null.
                    runningConnection.incrementFailureCount();
                    connectionTiming = connectionConfiguration.Oooo0OO();
                }
            }
        }
        // With timing off both start values are 0; e.g. a false Oooo0OO() gives startTimeMillis 0,
        // so onComplete reports no timing.
        return new TelemetryReport(telemetry,
                apiId,
                request,
                connectionTiming? System.currentTimeMillis() : 0,
                connectionTiming ? SystemClock.elapsedRealtime() : 0,
                null,
                null);
    }

    /**
     * Returns the client's connection configuration only when it passes every gate below, and null
     * otherwise.
     */
    public static ConnectionTelemetryConfiguration resolveTelemetryConfiguration(ApiClientConnection connection,
                                                                                 ConnectionClient tracker, int apiId) {
        ConnectionTelemetryConfiguration configuration = tracker.getTelemetryConfiguration();
        // Client must have connection telemetry enabled.
        if (configuration == null || !configuration.Oooo0()) {
            return null; // Can't log for this request
        }
        // Request must be in the enabled list, or not in the ignored list when no enabled list is given.
        int[] enabledApis = configuration.OooOoo0();
        // E.g. an enabled list {3, 7} with apiId 5 returns null. With no enabled list, an ignored
        // list {5} also returns null, while a null ignored list lets every apiId through.
        if (enabledApis == null) {
            int[] ignoredApis = configuration.Oooo00O();
            if (ignoredApis != null && ArrayUtils.contains(ignoredApis, apiId)) {
                return null; // Can't log for this request
            }
        } else {
            if (!ArrayUtils.contains(enabledApis, apiId)) {
                return null; // Can't log for this request
            }
        }
        // Stop once the connection has reached the configured limit.
        if (connection.getFailureCount() >= configuration.OooOOo()) {
            return null; // Can't log for this request
        }
        return configuration;
    }

    @Override
    public final void onComplete(Task task) {
        // The same gates as create are applied again when the task completes.
        if (!client.shouldSendTelemetry()) {
            return;
        }
        // Check if telemetry is enabled in the root configuration.
        RootTelemetryConfiguration configuration = TelemetryHolder.getInstance().getConfiguration();
        if (configuration != null && !configuration.Oooo00O()) {
            return;
        }

        // Every path below keeps timing off when create stored a zero start time, because each
        // assignment still requires startTimeMillis > 0.
        boolean timingEnabled = startTimeMillis > 0;
        ApiClientConnection runningConnection = client.getClient(request);
        if (runningConnection == null || !(runningConnection.getClientInstance() instanceof ConnectionClient)) {
            return; // Can't log for this request
        }
        ConnectionClient tracker = (ConnectionClient) runningConnection.getClientInstance();

        // Defaults used when there is no root configuration: sample policy 0, backoff 5000, max
        // connections 100, plus the tracker's service type.
        int samplePolicy = 0, backoff = 5000, maxConnections = 100, serviceType = tracker.getServiceType();
        if (configuration != null) {
            timingEnabled &= configuration.Oooo0();

            backoff = configuration.OooOOo();
            maxConnections = configuration.OooOoo0();
            samplePolicy = configuration.Oooo0OO();
            // As in create, connection-level values apply only once the client has a response and
            // is not connecting; they then replace the timing flag and maxConnections.
            if (tracker.hasConnectionResponse() && !tracker.isConnecting()) {
                ConnectionTelemetryConfiguration connectionConfiguration = resolveTelemetryConfiguration(runningConnection, tracker, apiId);
                if (connectionConfiguration == null) {
                    return; // Can't log for this request
                }
                timingEnabled = connectionConfiguration.Oooo0OO() && startTimeMillis > 0;
                // maxConnections takes the same OooOOo() value that resolveTelemetryConfiguration
                // uses as the failure-count limit.
                maxConnections = connectionConfiguration.OooOOo();
            }
        }

        // Perform logging
        int statusCode, errorCode;
        int connectionDurationMillis = -1;
        long startTimeMillis = 0, endTimeMillis = 0;
        GoogleApiManager manager = client;
        // Success gives status 0 and error 0, and cancellation gives 100 and -1. An ApiException
        // gives its status code and its connection result's code, or -1 when there is none. Any
        // other exception gives 101 and -1.
        if (task.isSuccessful()) {
            // Success
            statusCode = 0;
            errorCode = 0;
        } else if (task.isCanceled()) {
            // Task was canceled
            statusCode = 100;
            errorCode = -1;
        } else {
            Exception e = task.getException();
            if (e instanceof ApiException) {
                // Failing with API exception
                Status status = ((ApiException) e).getStatus();
                statusCode = status.Oooo00O();
                ConnectionResult result = status.OooOOo();
                errorCode = result != null ? result.OooOOo() : -1;
            } else {
                // Unknown exception type
                statusCode = 101;
                errorCode = -1;
            }
        }

        // Duration comes from the elapsed-realtime clock, cast to int; e.g. a start of 10000 and a
        // current value of 12500 give 2500. Without timing, start and end stay 0 and duration
        // stays -1.
        if (timingEnabled) {
            long startTimeMillis2 = this.startTimeMillis;
            long startElapsedRealtime = this.startElapsedRealtime;
            endTimeMillis = System.currentTimeMillis();
            int endElapsedRealtime = (int) (SystemClock.elapsedRealtime() - startElapsedRealtime);
            startTimeMillis = startTimeMillis2;
            connectionDurationMillis = endElapsedRealtime;
        }

        // Each completion that passes the gates enqueues one invocation, with samplePolicy,
        // backoff and maxConnections passed alongside in that order.
        manager.enqueueTelemetry(new MethodInvocation(apiId, statusCode, errorCode, startTimeMillis, endTimeMillis, null, null, serviceType, connectionDurationMillis), samplePolicy, backoff, maxConnections);
    }

}
