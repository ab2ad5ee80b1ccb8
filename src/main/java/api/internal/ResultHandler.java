/*
 * Settles a TaskCompletionSource from a Status: a true status.OoooOo0() sets obj as the result,
 * otherwise ApiExceptions.fromStatus supplies the exception.
 */
package api.internal;

import app.tasks.TaskCompletionSource;

import com.google.android.gms.common.api.Status;

import connection.ApiExceptions;

public abstract class ResultHandler {
   public static boolean deliverResult(Status status, Object obj, TaskCompletionSource taskcompletionsource) {
      return status.OoooOo0() ? taskcompletionsource.trySetResult(obj) : taskcompletionsource.trySetException(ApiExceptions.fromStatus(status));
   }
}
