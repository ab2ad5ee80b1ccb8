/*
 * Identifies a pending feature retry by its ApiKey and Feature. equals and hashCode use only these
 * two, so keys built separately for the same pair match. ApiClientConnection relies on that for
 * indexOf, contains and remove on its pending list, and uses keys as the object of handler
 * messages 15 and 16.
 */
package api.internal;

import com.google.android.gms.common.Feature;

import connection.ObjectHelper;

public final class FeatureKey {
    public final ApiKey key;
    public final Feature feature;

    /**
     * The tag is accepted but not stored, so it has no effect on equality.
     */
    public FeatureKey(ApiKey key, Feature feature, ClientTag tag) {
        this.key = key;
        this.feature = feature;
    }

    public static ApiKey getKey(FeatureKey key) {
        return key.key;
    }

    public static Feature getFeature(FeatureKey key) {
        return key.feature;
    }

    @Override
    public final boolean equals(Object o) {
        if (o != null && (o instanceof FeatureKey)) {
            FeatureKey other = (FeatureKey) o;
            if (ObjectHelper.equal(key, other.key) && ObjectHelper.equal(feature, other.feature)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return ObjectHelper.hashOf(key, feature);
    }

    @Override
    public final String toString() {
        return ObjectHelper.toStringHelper(this)
                .add("key", key)
                .add("feature", feature)
                .toString();
    }
}
