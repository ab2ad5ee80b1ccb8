/*
 * Maps a successful result to a new Task to chain; ContinuationRunner turns any JSONException
 * thrown by apply into the failure of the result task.
 */
package app.tasks;

import org.json.JSONException;

public interface SuccessContinuation {

    Task apply(Object result) throws JSONException;

}
