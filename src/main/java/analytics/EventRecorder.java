/*
 * Owns a set of allowed event names and a delegate logger, and registers an
 * AnalyticsEventForwarder on the event source so that matching events reach the delegate.
 */
package analytics;

import java.util.HashSet;
import java.util.Set;

import connector.AnalyticsConnector;

import helpers.NotificationHelper;

public final class EventRecorder {
    public final Set<String> allowedEvents;
    public final NotificationHelper.EventLogger delegate;
    public final AnalyticsEventForwarder forwarder;
    public final AnalyticsConnector eventSource;

    public EventRecorder(AnalyticsConnector eventSource, NotificationHelper.EventLogger delegate) {
        this.delegate = delegate;
        this.eventSource = eventSource;
        this.forwarder = new AnalyticsEventForwarder(this);
        this.eventSource.registerListener(this.forwarder);
        // The set starts empty, so the forwarder drops every event until names are added to
        // allowedEvents.
        this.allowedEvents = new HashSet<>();
    }

    public final NotificationHelper.EventLogger getDelegate() {
        return this.delegate;
    }
}
