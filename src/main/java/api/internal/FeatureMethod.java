/*
 * Describes a remote method by the features it needs, whether it is optional and its minimum
 * version, while a subclass supplies doExecute against the client. Callers get a Builder from
 * builder(), set the executor and any options, and build() returns a SignInApiCall that receives
 * the builder itself along with its field values.
 */
package api.internal;

import com.google.android.gms.common.Feature;

import connection.Preconditions;
import app.tasks.TaskCompletionSource;

public abstract class FeatureMethod {
    public final Feature[] features;
    public final boolean optional;
    public final int minVersion;

    public FeatureMethod(Feature[] features, boolean optional, int minVersion) {
        this.features = features;
        // Optional holds only when features were given, so setOptional(true) with a null features
        // array still yields false.
        this.optional = features != null && optional;
        this.minVersion = minVersion;
    }

    public static Builder builder() {
        return new Builder(null);
    }

    public abstract void doExecute(com.google.android.gms.common.api.OooO00o_2.OooO0O0_2 client, TaskCompletionSource taskSource);

    public boolean isOptional() {
        return this.optional;
    }

    public final int getMinVersion() {
        return this.minVersion;
    }

    public final Feature[] getFeatures() {
        return this.features;
    }

    public static class Builder {
        public Feature[] features;
        public boolean optional;
        public RemoteCall executor;
        public int minVersion;

        /**
         * Defaults are optional true and minimum version 0 until the setters change them.
         */
        public Builder(BaseCallback baseCallback) {
            optional = true;
            minVersion = 0;
        }


        public static RemoteCall getExecutor(Builder builder) {
            return builder.executor;
        }

        public FeatureMethod build() {
            // An executor is mandatory: without setExecutor, the check rejects the build with this
            // message.
            Preconditions.checkArgumentWithMessage(this.executor != null, "execute parameter required");
            return new SignInApiCall(this, this.features, this.optional, this.minVersion);
        }

        public Builder setExecutor(RemoteCall executor) {
            this.executor = executor;
            return this;
        }

        public Builder setOptional(boolean optional) {
            this.optional = optional;
            return this;
        }

        public Builder setFeatures(Feature ... features) {
            this.features = features;
            return this;
        }

        public Builder setMinVersion(int minVersion) {
            this.minVersion = minVersion;
            return this;
        }
    }

}
