/*
 * Feature method whose execution goes to the executor held by its FeatureMethod.Builder, with the
 * client and completion source passed on unchanged.
 */
package api.internal;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.OooO00o_2;

import app.tasks.TaskCompletionSource;

public final class SignInApiCall extends FeatureMethod {

    /**
     * The features, registration flag and auto-manage value go to the FeatureMethod constructor;
     * only the builder is kept here.
     */
    public final FeatureMethod.Builder callbacks;

    public SignInApiCall(FeatureMethod.Builder builder, Feature[] features, boolean hasRegistrations, int autoManage) {
        super(features, hasRegistrations, autoManage);
        this.callbacks = builder;
    }

    @Override
    public final void doExecute(OooO00o_2.OooO0O0_2 client,
                                TaskCompletionSource source) {
        FeatureMethod.Builder.getExecutor(callbacks).execute(client, source);
    }

}
