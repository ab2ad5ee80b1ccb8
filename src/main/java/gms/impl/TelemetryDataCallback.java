/*
 * Remote call behind TelemetryApi.send. It casts its arguments to the telemetry client and the
 * completion source, sends the stored TelemetryData through the client's EventBus interface, and
 * then completes the task.
 */
package gms.impl;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.TelemetryData;

import api.internal.RemoteCall;

import app.tasks.TaskCompletionSource;

import connection.ServiceClient;

public final class TelemetryDataCallback implements RemoteCall {
   public final TelemetryData telemetryData;

   public TelemetryDataCallback(TelemetryData telemetrydata) {
      telemetryData = telemetrydata;
   }

   @Override
   public final void execute(Object obj, Object obj2) {
      ServiceClient serviceclient = (TelemetryClient)obj;
      TaskCompletionSource taskcompletionsource = (TaskCompletionSource)obj2;
      Api.ClientKey clientkey = TelemetryApi.CLIENT_KEY;
      ((EventBus)serviceclient.getServiceInterface()).send(telemetryData);
      // Reached only if send returns without throwing; the task then succeeds with a null result.
      taskcompletionsource.setResult(null);
   }
}
