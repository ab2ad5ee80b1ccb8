/*
 * Maps a failed Status to an Exception by delegating to ApiExceptions.fromStatus, acting as a
 * StatusExceptionMapper.
 */
package api.internal;

import com.google.android.gms.common.api.Status;

import connection.ApiExceptions;

public class ApiExceptionFactory implements StatusExceptionMapper {
    @Override // api.internal.StatusExceptionMapper
    public final Exception createException(Status status) {
        return ApiExceptions.fromStatus(status);
    }
}
