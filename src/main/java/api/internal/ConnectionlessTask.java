/*
 * Abstract unit of work run against an Api.AnyClient that completes the given TaskCompletionSource
 * and declares the features it needs and whether it is connectionless.
 */
package api.internal;

import app.tasks.TaskCompletionSource;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;

public abstract class ConnectionlessTask {
   public abstract void start();

   public abstract Feature[] getRequiredFeatures();

   public abstract void execute(Api.AnyClient client, TaskCompletionSource taskcompletionsource);

   public abstract boolean isConnectionless();
}
