/*
 * Keeps the API keys waiting for the manager for one activity and ties the GoogleApiManager's
 * registration to that activity's lifecycle. attachToActivity reuses the helper stored in the
 * activity's lifecycle fragment under the "ConnectionlessLifecycleHelper" tag, or builds one,
 * which adds itself under that tag. It then queues the key and registers the helper with the
 * manager. onStart and onResume register again while keys are queued, onStop removes the helper,
 * and resolution outcomes pass straight to the manager.
 */
package api.internal;

import android.app.Activity;

import com.google.android.gms.common.ConnectionResult;

import connection.Preconditions;

import gms.res.ApiAvailability;

import collection.TaskList;

public final class ConnectionlessLifecycleHelper extends ResolvingLifecycleCallback {
   public final TaskList pendingTasks = new TaskList();
   public final GoogleApiManager lifecycleCallback;

   public ConnectionlessLifecycleHelper(LifecycleFragment fragment, GoogleApiManager googleapimanager, ApiAvailability apiavailability) {
      super(fragment, apiavailability);
      lifecycleCallback = googleapimanager;
      // Storing under the same tag that attachToActivity looks up lets a later call on the same
      // activity find this instance.
      lifecycleFragment.addCallback("ConnectionlessLifecycleHelper", this);
   }

   public static void attachToActivity(Activity activity, GoogleApiManager googleapimanager, ApiKey apikey) {
      LifecycleFragment lifecyclefragment = LifecycleCallback.fromActivity(activity);
      ConnectionlessLifecycleHelper connectionlesslifecyclehelper = (ConnectionlessLifecycleHelper)lifecyclefragment.getCallback("ConnectionlessLifecycleHelper", ConnectionlessLifecycleHelper.class);
      if (connectionlesslifecyclehelper == null) {
         connectionlesslifecyclehelper = new ConnectionlessLifecycleHelper(lifecyclefragment, googleapimanager, ApiAvailability.getInstance());
      }

      Preconditions.checkNotNullWithMessage(apikey, "ApiKey cannot be null");
      connectionlesslifecyclehelper.getPendingTasks().add(apikey);
      googleapimanager.register(connectionlesslifecyclehelper);
   }

   @Override
   public final void onResume() {
      super.onResume();
      flushPendingTasks();
   }

   @Override
   public final void onStart() {
      super.onStart();
      flushPendingTasks();
   }

   @Override
   public final void onStop() {
      super.onStop();
      // Pairs with the register calls in attachToActivity and flushPendingTasks; the next onStart
      // or onResume registers again if keys remain queued.
      lifecycleCallback.removeHelper(this);
   }

   @Override
   public final void onErrorResolved() {
      lifecycleCallback.onErrorResolved();
   }

   @Override
   public final void onResolutionFailed(ConnectionResult connectionresult, int i) {
      lifecycleCallback.onResolutionFailed(connectionresult, i);
   }

   public final TaskList getPendingTasks() {
      return pendingTasks;
   }

   public final void flushPendingTasks() {
      if (!getPendingTasks().isEmpty()) {
         lifecycleCallback.register(this);
      }

   }
}
