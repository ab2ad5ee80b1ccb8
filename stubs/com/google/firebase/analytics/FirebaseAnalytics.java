// Stand-in for Firebase Analytics (not served here): accepts events and drops them, writing each to the log only.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {

    public static final String TAG = "FA";

    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Accepts the event; nothing is sent or stored. The event and its parameters go to the log as
     * "Logging event: name=..., params=...".
     */
    public void logEvent(String name, Bundle params) {
        Log.v(TAG, "Logging event: name=" + name + ", params=" + params);
    }
}
