/*
 * Listens for analytics events and passes those with a non-null origin and a name accepted by
 * EventNames.isAllowed to the recorder's delegate. The name, timestamp and original argument
 * bundle are packed together and logged with code 3.
 */
package analytics;

import android.os.Bundle;

import j$.util.Objects;

import connector.AnalyticsConnector;

public final class EventForwarder implements AnalyticsConnector.OnEventListener {
    public final AppEventRecorder recorder;

    public EventForwarder(AppEventRecorder recorder) {
        this.recorder = (AppEventRecorder) Objects.requireNonNull(recorder);
    }

    @Override
    public final void onEvent(String origin, String name, Bundle args, long timestamp) {
        // Events with a null origin are dropped before the name check is made.
        if (origin != null && EventNames.isAllowed(name)) {
            Bundle data = new Bundle();
            data.putString("name", name);
            data.putLong("timestampInMillis", timestamp);
            // The incoming bundle is nested unchanged under "params" rather than flattened.
            data.putBundle("params", args);
            this.recorder.getDelegate().logEvent(3, data);
        }
    }
}
