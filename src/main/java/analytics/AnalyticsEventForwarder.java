/*
 * Forwards analytics events to the owning EventRecorder's delegate logger, but only when the event
 * name is in that recorder's allowedEvents set. The name goes through a conversion call, and the
 * original name is kept if that call returns null. It is stored under "events" and logged with
 * code 2.
 */
package analytics;

import android.os.Bundle;

import com.google.android.gms.measurement.internal.O0000000;
import com.google.common.collect.ImmutableSet;

import j$.util.Objects;

import connector.AnalyticsConnector;

public final class AnalyticsEventForwarder implements AnalyticsConnector.OnEventListener {
    public final EventRecorder recorder;

    public AnalyticsEventForwarder(EventRecorder recorder) {
        this.recorder = (EventRecorder) Objects.requireNonNull(recorder);
    }

    @Override
    public final void onEvent(String origin, String name, Bundle args, long timestamp) {
        EventRecorder eventRecorder = this.recorder;
        // allowedEvents is read on each event, so names added after registration take effect for
        // later events.
        if (eventRecorder.allowedEvents.contains(name)) {
            Bundle data = new Bundle();
            ImmutableSet names = EventNames.NAMES;
            String convertedName = O0000000.OooO00o(name);
            // A null conversion result falls back to the raw name, so the "events" entry is never
            // null.
            data.putString("events", convertedName != null ? convertedName : name);
            eventRecorder.getDelegate().logEvent(2, data);
        }
    }
}
