/*
 * Tracks in-flight task sources in two weak-keyed synchronized maps, each entry carrying a boolean
 * flag, and fails them in bulk when the connection goes away. onConnectionLost builds a status-20
 * message and fails every entry regardless of its flag. cancelAll uses
 * GoogleApiManager.signOutStatus and only touches entries whose flag is true.
 */
package api.internal;

import androidx.activity.result.OooO0OO_2;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

import j$.util.DesugarCollections;

import app.tasks.TaskCompletionSource;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public final class ClientConnectionTracker {

    public final Map pendingRequests = DesugarCollections.synchronizedMap(new WeakHashMap());
    /**
     * Weak keys mean an entry disappears once its task source is garbage collected, without any
     * explicit removal.
     */
    public final Map clients = DesugarCollections.synchronizedMap(new WeakHashMap());

    public static Map getPendingRequests(ClientConnectionTracker tracker) {
        return tracker.clients;
    }


    public final void addClient(TaskCompletionSource task, boolean isClient) {
        // The flag decides whether cancelAll fails this task; connection loss fails it either way.
        this.clients.put(task, isClient);
        task.getTask().addOnCompleteListener(new TaskRemovalListener(this, task));
    }

    public final void onConnectionLost(int reason, String rawMessage) {
        StringBuilder sb = new StringBuilder("The connection to Google Play services was lost");
        if (reason == 1) {
            sb.append(" due to service disconnection.");
        } else if (reason == 3) {
            sb.append(" due to dead object exception.");
        }
        if (rawMessage != null) {
            sb.append(" Last reason for disconnect: ");
            sb.append(rawMessage);
        }
        this.cancelAllWithStatus(true, new Status(20, sb.toString()));
    }

    public final void cancelAll() {
        this.cancelAllWithStatus(false, GoogleApiManager.signOutStatus);
    }

    public final void cancelAllWithStatus(boolean isConnectionFailedOrConnectionLost, Status status) {
        Map<Object, Boolean> pendingCopy;
        // Each map is copied under its own lock, so the loops below run over snapshots without
        // holding either lock while tasks are completed.
        synchronized (this.pendingRequests) {
            pendingCopy = new HashMap(this.pendingRequests);
        }
        Map<TaskCompletionSource, Boolean> clientsCopy;
        synchronized (this.clients) {
            clientsCopy = new HashMap(this.clients);
        }

        for (Map.Entry<Object, Boolean> entry : pendingCopy.entrySet()) {
            if (!isConnectionFailedOrConnectionLost && !entry.getValue()) {
                continue;
            }
            OooO0OO_2.OooO00o(entry.getKey());
            throw null;

        }
        for (Map.Entry<TaskCompletionSource, Boolean> entry : clientsCopy.entrySet()) {
            if (isConnectionFailedOrConnectionLost || entry.getValue()) {
                ((TaskCompletionSource)entry.getKey()).trySetException(new ApiException(status));
            }
        }
    }

    public final boolean hasPending() {
        return  (!this.pendingRequests.isEmpty()) || !this.clients.isEmpty();
    }
}
