/*
 * Pairs a delegate logger with an EventForwarder that is registered on the event source during
 * construction, so forwarded events reach getDelegate.
 */
package analytics;

import connector.AnalyticsConnector;

import helpers.NotificationHelper;

public final class AppEventRecorder {
    public final NotificationHelper.EventLogger delegate;
    public final EventForwarder forwarder;
    public final AnalyticsConnector eventSource;

    public AppEventRecorder(AnalyticsConnector eventSource, NotificationHelper.EventLogger delegate) {
        // The delegate is assigned before the forwarder is built and registered, so any callback
        // can already reach it.
        this.delegate = delegate;
        this.eventSource = eventSource;
        this.forwarder = new EventForwarder(this);
        this.eventSource.registerListener(this.forwarder);
    }

    public final NotificationHelper.EventLogger getDelegate() {
        return this.delegate;
    }
}
