/*
 * Entry point for the client-telemetry API. The static Api ties the "ClientTelemetry.API" name to
 * TelemetryClientFactory and CLIENT_KEY. send wraps the TelemetryData in a TelemetryDataCallback
 * inside a FeatureMethod that names TelemetryFeatures.TELEMETRY_FEATURE.
 */
package gms.impl;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.internal.TelemetryData;

import api.internal.FeatureMethod;

import app.tasks.Task;

import connection.TelemetryClient;
import connection.TelemetryOptions;

import features.TelemetryFeatures;

public final class TelemetryApi extends GoogleApi implements TelemetryClient {
   public static final com.google.android.gms.common.api.Api.ClientKey CLIENT_KEY = new com.google.android.gms.common.api.Api.ClientKey();
   public static final com.google.android.gms.common.api.Api.AbstractClientBuilder CLIENT_BUILDER = new TelemetryClientFactory();
   public static final com.google.android.gms.common.api.Api API = new com.google.android.gms.common.api.Api("ClientTelemetry.API", CLIENT_BUILDER, CLIENT_KEY);

   public TelemetryApi(Context context, TelemetryOptions options) {
      super(context, API, options, GoogleApi.Settings.DEFAULT_SETTINGS);
   }

   @Override
   public final Task send(TelemetryData telemetrydata) {
      FeatureMethod.Builder builder = FeatureMethod.builder();
      builder.setFeatures(TelemetryFeatures.TELEMETRY_FEATURE);
      builder.setOptional(false);
      builder.setExecutor(new TelemetryDataCallback(telemetrydata));
      // The built method goes to OooO0o, and its Task is returned to the caller unchanged.
      return OooO0o(builder.build());
   }
}
