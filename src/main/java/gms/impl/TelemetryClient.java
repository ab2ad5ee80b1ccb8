/*
 * Binder-backed client for the remote telemetry service. It names the action and descriptor used
 * to bind, sends the TelemetryOptions as a Bundle with the service request, and wraps the returned
 * binder in an EventBus for TelemetryDataCallback to use.
 */
package gms.impl;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.Feature;

import api.internal.ConnectionCallbacks;
import api.internal.ConnectionFailedListener;

import connection.ClientBase;
import connection.ClientSettings;
import connection.TelemetryOptions;

import features.TelemetryFeatures;

public final class TelemetryClient extends ClientBase {
   /**
    * Read only by getGetServiceRequestExtraArgs, which turns it into the request's extra Bundle.
    */
   public final TelemetryOptions settings;

   public TelemetryClient(Context context, Looper looper, ClientSettings clientsettings, TelemetryOptions options, ConnectionCallbacks connectioncallbacks, ConnectionFailedListener connectionfailedlistener) {
      super(context, looper, 270, clientsettings, connectioncallbacks, connectionfailedlistener);
      settings = options;
   }

   @Override
   public final int getMinApkVersion() {
      return 203400000;
   }

   @Override
   public final IInterface createServiceInterface(IBinder ibinder) {
      // A null binder gives a null interface rather than a wrapper.
      if (ibinder == null) {
         return null;
      } else {
         // The queried name matches getServiceDescriptor, so the two strings must change together;
         // a local interface that is already an EventBus is reused, and otherwise the raw binder
         // is wrapped.
         IInterface iinterface = ibinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
         return (IInterface)(iinterface instanceof EventBus ? iinterface : new EventBus(ibinder));
      }
   }

   @Override
   public final Feature[] getRequiredFeatures() {
      return TelemetryFeatures.FEATURES;
   }

   @Override
   public final Bundle getGetServiceRequestExtraArgs() {
      return settings.toBundle();
   }

   @Override
   public final String getServiceDescriptor() {
      return "com.google.android.gms.common.internal.service.IClientTelemetryService";
   }

   @Override
   public final boolean requiresRemoteService() {
      return true;
   }

   @Override
   public final String getServiceAction() {
      return "com.google.android.gms.common.telemetry.service.START";
   }
}
