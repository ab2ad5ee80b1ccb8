/*
 * API call that also tells, per connection, whether it should run and which features it requires.
 */
package api.internal;

import com.google.android.gms.common.Feature;

public abstract class FeatureApiCall extends BaseApiCall {

    public FeatureApiCall(int requestCode) {
        super(requestCode);
    }

    public abstract boolean shouldRun(ApiClientConnection client);

    public abstract Feature[] getRequiredFeatures(ApiClientConnection client);
}
