/*
 * Builds the TelemetryClient for TelemetryApi.API, passing every argument through unchanged except
 * options, which is cast to TelemetryOptions.
 */
package gms.impl;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;

import api.internal.ConnectionCallbacks;
import api.internal.ConnectionFailedListener;

import connection.ClientSettings;
import connection.TelemetryOptions;

public final class TelemetryClientFactory extends Api.AbstractClientBuilder {
   @Override
   public final Api.Client buildClient(Context context, Looper looper, ClientSettings settings, Object options, ConnectionCallbacks callbacks, ConnectionFailedListener listener) {
      // Options of any other type fail here with a ClassCastException, so the API must be created
      // with TelemetryOptions.
      return new TelemetryClient(context, looper, settings, (TelemetryOptions)options, callbacks, listener);
   }
}
