/*
 * Client whose send accepts TelemetryData and returns a Task for the result.
 */
package connection;

import com.google.android.gms.common.internal.TelemetryData;

import app.tasks.Task;

public interface TelemetryClient extends com.google.android.gms.common.api.OooOO0_2 {
    Task send(TelemetryData telemetryData);
}
