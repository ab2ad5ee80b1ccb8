/*
 * Bundles an API call with its request code and the client it targets, as three fields fixed at
 * construction.
 */
package api.internal;

import com.google.android.gms.common.api.OooO0o_2;

public final class ApiCallHolder {
    public final BaseApiCall call;
    public final int requestCode;
    public final OooO0o_2 apiClient;

    public ApiCallHolder(BaseApiCall call, int requestCode, OooO0o_2 apiClient) {
        this.call = call;
        this.requestCode = requestCode;
        this.apiClient = apiClient;
    }
}
