/*
 * Single-method interface that turns a Status into an Exception.
 */
package api.internal;

import com.google.android.gms.common.api.Status;

public interface StatusExceptionMapper {
    Exception createException(Status status);
}
