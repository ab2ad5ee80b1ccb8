/*
 * Wraps a Status in a ResolvableApiException when its Oooo0OO() check is true, and in a plain
 * ApiException otherwise.
 */
package connection;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;

/** Creates API exceptions from a status. */
public abstract class ApiExceptions {

    public static ApiException fromStatus(Status status) {
        return status.Oooo0OO() ? new ResolvableApiException(status) : new ApiException(status);
    }

}
