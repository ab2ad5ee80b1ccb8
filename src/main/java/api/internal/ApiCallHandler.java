/*
 * Abstract operation that runs against a client and completes the given task source.
 */
package api.internal;

import com.google.android.gms.common.api.OooO00o_2;

import app.tasks.TaskCompletionSource;

public abstract class ApiCallHandler {
    public abstract void execute(OooO00o_2.OooO0O0_2 client, TaskCompletionSource tcs);
}
