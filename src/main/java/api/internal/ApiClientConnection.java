/*
 * Manages one API client's connection on the manager's handler thread. It queues BaseApiCall
 * objects, starts the client when needed and runs the queued calls once the client reports ready.
 * It fails, parks or retries calls when the connection errors, is suspended or lacks a required
 * Feature. The client callbacks OooO and OooO0o hop to the handler thread when called elsewhere,
 * and many methods check that they run there, so the queue, registrations, pendingFeatureKeys,
 * lastError and resuming are shared without locks. Delayed handler messages keyed by the ApiKey or
 * a FeatureKey drive the retries and timeouts.
 */
package api.internal;

import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import androidx.activity.result.OooO0OO_2;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.OooO00o_2;
import com.google.android.gms.common.api.OooO0o_2;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.UnsupportedApiCallException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import connection.ObjectHelper;
import connection.Preconditions;
import gms.impl.TelemetryClient;
import tasks.TaskSource;
import util.ArrayUtils;

public final class ApiClientConnection implements com.google.android.gms.common.api.OooO_2.OooO00o_2,
        com.google.android.gms.common.api.OooO_2.OooO0O0_2 {
    /**
     * Used as the object of this connection's handler messages, so removeMessages with it cancels
     * only this connection's messages.
     */
    public final ApiKey apiKey;
    /**
     * Calls waiting to run, in arrival order; a call leaves it when it runs or fails.
     */
    public final Queue queue;
    public final Set pendingKeys;
    /**
     * Listener registrations, registered again on every handleConnected; registrations whose
     * features are missing or whose register throws RemoteException are dropped there.
     */
    public final Map registrations;
    /**
     * Set only when an error arrives while the queue is empty; enqueue replays it instead of
     * connecting when lastError.Oooo0() is true.
     */
    public ConnectionResult lastError;
    public int failureCount;
    /**
     * FeatureKeys with retry messages 15 and 16 posted; lookups rely on FeatureKey.equals, which
     * ignores the tag.
     */
    public final List pendingFeatureKeys;
    public final int clientId;
    public final ClientConnectionTracker retryTracker;
    public final OooO00o_2.OooOO0_2 client;
    public final SignInClient signInHelper;
    /**
     * Set on suspension or on error code 18 and cleared by cancelTimeouts; while true,
     * maybeRetryFeature does nothing and resumeConnect and resumeTimeout act.
     */
    public boolean resuming;
    public final GoogleApiManager apiManager;

    public ApiClientConnection(GoogleApiManager googleApiManager, OooO0o_2 api) {
        this.apiManager = googleApiManager;
        queue = new LinkedList();
        pendingKeys = new HashSet();
        registrations = new HashMap();
        pendingFeatureKeys = new ArrayList();
        lastError = null;
        failureCount = 0;
        // The client is built on the manager handler's looper, with this object as both callback
        // interfaces.
        OooO00o_2.OooOO0_2 clientInstance = api.OooOO0O(GoogleApiManager.getHandler(googleApiManager).getLooper(), this);
        client = clientInstance;
        apiKey = api.OooO0Oo();
        retryTracker = new ClientConnectionTracker();
        clientId = api.OooOO0();
        var client1 = client;
        // signInHelper exists only when client.OooOOO() is true; connect calls checkNotNull on it
        // under the same condition.
        if (client1.OooOOO()) {
            var clientAPI = api.OooOO0o(GoogleApiManager.getContext(googleApiManager), GoogleApiManager.getHandler(googleApiManager));
            signInHelper = clientAPI;
        } else {
            signInHelper = null;
        }
    }

    public static OooO00o_2.OooOO0_2 getClient(ApiClientConnection apiClientConnection) {
        return apiClientConnection.client;
    }

    public static ApiKey getApiKey(ApiClientConnection apiClientConnection) {
        return apiClientConnection.apiKey;
    }

    public static void handleConnectedFor(ApiClientConnection apiClientConnection) {
        apiClientConnection.handleConnected();
    }

    public static void failWithStatusFor(ApiClientConnection apiClientConnection, Status status) {
        apiClientConnection.failWithStatus(status);
    }

    public static void handleSuspendedFor(ApiClientConnection apiClientConnection, int cause) {
        apiClientConnection.handleSuspended(cause);
    }

    /**
     * Acts only if the key was still pending. It removes both delayed messages so no retry or
     * deadline fires later, then fails every queued FeatureApiCall whose required features include
     * this one. The matches are gathered first and removed afterwards, because removing from the
     * LinkedList while the for-each loop walks it would break that iteration.
     */
    public static void failUnsupportedTasks(ApiClientConnection apiClientConnection, FeatureKey featureKey) {
        if (apiClientConnection.pendingFeatureKeys.remove(featureKey)) {
            GoogleApiManager.getHandler(apiClientConnection.apiManager).removeMessages(15, featureKey);
            GoogleApiManager.getHandler(apiClientConnection.apiManager).removeMessages(16, featureKey);
            Feature feature = FeatureKey.getFeature(featureKey);
            List arrayList = new ArrayList(apiClientConnection.queue.size());
            for (BaseApiCall apiCall : (Queue<BaseApiCall>) apiClientConnection.queue) {
                if (apiCall instanceof FeatureApiCall) {
                    Feature[] requiredFeatures = ((FeatureApiCall) apiCall).getRequiredFeatures(apiClientConnection);
                    if (requiredFeatures != null && ArrayUtils.contains(requiredFeatures, feature)) {
                        arrayList.add(apiCall);
                    }
                }
            }
            int size = arrayList.size();
            for (int i = 0; i < size; i++) {
                BaseApiCall apiCall = (BaseApiCall) arrayList.get(i);
                apiClientConnection.queue.remove(apiCall);
                apiCall.fail(new UnsupportedApiCallException(feature));
            }
        }
    }

    /**
     * Ignored once the key is gone or while resuming. Otherwise it starts the connection if
     * client.OooO0oo() is false, or reruns the queue if it is true.
     */
    public static void maybeRetryFeature(ApiClientConnection apiClientConnection, FeatureKey featureKey) {
        if (!apiClientConnection.pendingFeatureKeys.contains(featureKey) || apiClientConnection.resuming) {
            return;
        }

        boolean isConnected = apiClientConnection.client.OooO0oo();
        if (!isConnected) {
            apiClientConnection.connect();
        } else {
            apiClientConnection.runPendingTasks();
        }
    }

    public static boolean isResuming(ApiClientConnection apiClientConnection) {
        return apiClientConnection.resuming;
    }

    /**
     * Returns client.OooOOO(), the same check the constructor and connect use for sign-in;
     * runApiCall passes it to each call.
     */
    public final boolean isConnected() {
        var client1 = client;
        return client1.OooOOO();
    }

    @Override
    public final void OooO(Bundle bundle) {
        var apiManager1 = apiManager;
        // Runs handleConnected directly on the handler thread; from any other thread the work is
        // posted as a task instead.
        if (Looper.myLooper() == GoogleApiManager.getHandler(apiManager1).getLooper()) {
            handleConnected();
        } else {
            GoogleApiManager.getHandler(apiManager1).post(new ClientDisconnectTask(this));
        }
    }

    public final boolean isConnectTimedOut() {
        // Passing true makes checkTimedOut reschedule the heartbeat when the tracker still has
        // pending work.
        return checkTimedOut(true);
    }

    /**
     * Maps each feature the client offers from its OooOOo() key to its OooOoo0() version, treating
     * a null list as empty. It returns the first requested feature that is absent or has a lower
     * version. For example, if the client offers version 3 and the request needs 5, that feature
     * is returned; a request needing 2 passes. A null or empty request returns null.
     */
    public final Feature findMissingFeature(Feature[] featureArr) {
        if (featureArr != null && featureArr.length != 0) {
            var client1 = client;
            Feature[] availableFeatures = client1.OooOO0o();
            if (availableFeatures == null) {
                availableFeatures = new Feature[0];
            }
            Map featureVersions = new collection.CompactMap(availableFeatures.length);
            for (Feature feature : availableFeatures) {
                featureVersions.put(feature.OooOOo(), Long.valueOf(feature.OooOoo0()));
            }
            for (Feature feature2 : featureArr) {
                Long l = (Long) featureVersions.get(feature2.OooOOo());
                if (l == null || l.longValue() < feature2.OooOoo0()) {
                    return feature2;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Called from handleConnected with ConnectionResult.OooOOoo, from onConnectionError with the
     * error, and from disconnect with a code 4 result.
     */
    public final void clearSignedKeys(ConnectionResult connectionResult) {
        for (var next : pendingKeys) {
            OooO0OO_2.OooO00o(next);
            if (ObjectHelper.equal(connectionResult, ConnectionResult.OooOOoo)) {
                var client1 = client;
                client1.OooO0o();
            }
            throw null;
        }
        pendingKeys.clear();
    }

    @Override
    public final void OooO0o(int cause) {
        var apiManager1 = apiManager;
        // Same thread routing as OooO, carrying the suspension cause into a ConnectionSuspendTask.
        if (Looper.myLooper() == GoogleApiManager.getHandler(apiManager1).getLooper()) {
            handleSuspended(cause);
        } else {
            GoogleApiManager.getHandler(apiManager1).post(new ConnectionSuspendTask(this, cause));
        }
    }

    public final void failWithStatus(Status status) {
        Preconditions.checkHandlerThread(GoogleApiManager.getHandler(apiManager));
        failTasks(status, null, false);
    }

    /**
     * Exactly one of status and otherError must be non-null. For example, (status, null) fails
     * each call through onFailure, while (null, e) fails each call through fail(e); both null or
     * both set throws. With typeTwoOnly, calls whose type is not 2 stay queued. The iterator's
     * remove is used because the queue is modified during the walk.
     */
    public final void failTasks(Status status, Exception otherError, boolean typeTwoOnly) {
        Preconditions.checkHandlerThread(GoogleApiManager.getHandler(apiManager));
        boolean z = status != null ? false : true;
        if (z != (otherError == null)) {
            var iterator = queue.iterator();
            while (iterator.hasNext()) {
                BaseApiCall baseApiCall = (BaseApiCall) iterator.next();
                if (typeTwoOnly && baseApiCall.type != 2) {
                    continue;
                } else if (status != null) {
                    baseApiCall.onFailure(status);
                } else {
                    baseApiCall.fail(otherError);
                }
                iterator.remove();
            }
            return;
        }
        throw new IllegalArgumentException("Status XOR exception should be null");
    }

    @Override
    public final void OooO0oo(ConnectionResult connectionResult) {
        onConnectionError(connectionResult, null);
    }

    public final void runPendingTasks() {
        // Walks a copy, because running a call changes the queue. It stops at the first point
        // where client.OooO0oo() is false, leaving the rest queued. Calls for which
        // tryRunWithFeatures returns false, because they wait on a feature, also stay queued.
        List list = new ArrayList(queue);
        int size = list.size();
        for (int i = 0; i < size; i++) {
            BaseApiCall apiCall = (BaseApiCall) list.get(i);
            var isConnected = client.OooO0oo();
            if (!isConnected) {
                return;
            }
            if (tryRunWithFeatures(apiCall)) {
                queue.remove(apiCall);
            }
        }
    }

    public final void handleConnected() {
        // Order matters: the error and resume timeouts are cleared before listeners are registered
        // again, and queued calls run only after that.
        clearLastError();
        clearSignedKeys(ConnectionResult.OooOOoo);
        cancelTimeouts();
        Iterator iterator = registrations.values().iterator();
        while (iterator.hasNext()) {
            ClientRegistration googleClientListener = (ClientRegistration) iterator.next();
            if (findMissingFeature(googleClientListener.listener.getRequiredFeatures()) != null) {
                iterator.remove();
                continue;
            }
            try {
                var client1 = client;
                googleClientListener.listener.register(client1, new TaskSource());
                continue;
            } catch (DeadObjectException unused) {
                // A DeadObjectException is reported as suspension cause 3 and the client is told
                // through OooO0Oo. The loop then breaks, so the remaining registrations are
                // skipped but kept.
                OooO0o(3);
                var client2 = client;
                client2.OooO0Oo("DeadObjectException thrown while calling register listener method.");
            } catch (RemoteException unused) {
                iterator.remove();
                continue;
            }
            // the connection was lost, stop registering the remaining listeners
            break;
        }
        runPendingTasks();
        scheduleHeartbeat();
    }

    public final void handleSuspended(int i) {
        clearLastError();
        // While resuming, message 9 is posted after 5 s and message 11 after 120 s, both keyed by
        // apiKey; cancelTimeouts removes both once a connection succeeds.
        resuming = true;
        var client1 = client;
        String disconnectMessage = client1.OooOOO0();

        // The cause and the client's OooOOO0() string are recorded with the retry tracker before
        // the timers are posted.
        retryTracker.recordSuspension(i, disconnectMessage);
        var apiKey1 = apiKey;
        var apiManager1 = apiManager;

        var handler1 = GoogleApiManager.getHandler(apiManager1);
        Message obtain = Message.obtain(handler1, 9, apiKey1);

        var handler2 = GoogleApiManager.getHandler(apiManager1);
        handler2.sendMessageDelayed(obtain, 5000L);

        var handler3 = GoogleApiManager.getHandler(apiManager1);
        var obtain2 = Message.obtain(handler3, 11, apiKey1);

        var handler4 = GoogleApiManager.getHandler(apiManager1);
        handler4.sendMessageDelayed(obtain2, 120000L);

        // After the availability cache is flushed, each registration's cleanupTask runs; the
        // registrations themselves are kept for re-registration.
        GoogleApiManager.getAvailabilityCache(apiManager1).flush();
        var iterator = registrations.values().iterator();
        while (iterator.hasNext()) {
            ClientRegistration googleClientListener = (ClientRegistration) iterator.next();
            Runnable runnable = googleClientListener.cleanupTask;
            runnable.run();
        }
    }

    /**
     * The call first receives the tracker and the isConnected value, then executes against this
     * connection. A DeadObjectException becomes suspension cause 1 plus an OooO0Oo notice; other
     * exceptions propagate to the caller.
     */
    public final void runApiCall(BaseApiCall baseApiCall) {
        baseApiCall.onClientDisconnected(retryTracker, isConnected());
        try {
            baseApiCall.execute(this);
        } catch (DeadObjectException unused) {
            OooO0o(1);
            client.OooO0Oo("DeadObjectException thrown while running ApiCallRunner.");
        }
    }

    public final void scheduleHeartbeat() {
        // The existing message is removed before posting, so at most one heartbeat message 12 per
        // apiKey is pending; the delay comes from GoogleApiManager.getTimeout.
        GoogleApiManager.getHandler(apiManager).removeMessages(12, apiKey);
        var handler = GoogleApiManager.getHandler(apiManager);
        long timeout = GoogleApiManager.getTimeout(apiManager);
        handler.sendMessageDelayed(handler.obtainMessage(12, apiKey), timeout);
    }

    public final void cancelTimeouts() {
        if (resuming) {
            GoogleApiManager.getHandler(apiManager).removeMessages(11, apiKey);
            GoogleApiManager.getHandler(apiManager).removeMessages(9, apiKey);
            resuming = false;
        }
    }

    /**
     * Returns true when the call is finished with, whether it ran or failed, and false when it
     * must stay queued waiting for a feature. Calls that are not FeatureApiCall, or whose features
     * are all present, run at once.
     */
    public final boolean tryRunWithFeatures(BaseApiCall baseApiCall) {
        if (!(baseApiCall instanceof FeatureApiCall)) {
            runApiCall(baseApiCall);
            return true;
        }
        FeatureApiCall featureApiCall = (FeatureApiCall) baseApiCall;
        Feature missingFeature = findMissingFeature(featureApiCall.getRequiredFeatures(this));
        if (missingFeature == null) {
            runApiCall(baseApiCall);
            return true;
        }
        var client1 = client;
        client1.getClass();
        missingFeature.OooOOo();
        missingFeature.OooOoo0();
        boolean enabled = GoogleApiManager.isEnabled(apiManager);
        // If the manager is disabled or the call's shouldRun returns false, the call fails with
        // UnsupportedApiCallException right away.
        if (enabled && featureApiCall.shouldRun(this)) {
            FeatureKey featureKey = new FeatureKey(apiKey, missingFeature, null);
            int indexOf = pendingFeatureKeys.indexOf(featureKey);
            // For a key already pending, only the 5 s retry message 15 is restarted, and the 120 s
            // deadline message 16 keeps its original time.
            if (indexOf >= 0) {
                FeatureKey featureKey2 = (FeatureKey) pendingFeatureKeys.get(indexOf);

                var handler = GoogleApiManager.getHandler(apiManager);
                handler.removeMessages(15, featureKey2);

                var handler3 = GoogleApiManager.getHandler(apiManager);
                Message retryMessage = Message.obtain(handler3, 15, featureKey2);
                handler3.sendMessageDelayed(retryMessage, 5000L);

            } else {
                // A new key gets a 5 s retry and a 120 s deadline. A code 2 result is then offered
                // to the failure handler first and passed to notifyResultFailure only if that
                // handler declines it.
                pendingFeatureKeys.add(featureKey);

                var handler = GoogleApiManager.getHandler(apiManager);
                Message retryMessage = Message.obtain(handler, 15, featureKey);
                handler.sendMessageDelayed(retryMessage, 5000L);

                var handler3 = GoogleApiManager.getHandler(apiManager);
                retryMessage = Message.obtain(handler3, 16, featureKey);
                handler3.sendMessageDelayed(retryMessage, 120000L);

                ConnectionResult failure = new ConnectionResult(2, null);
                if (!deliverToManager(failure)) {
                    apiManager.notifyResultFailure(failure, clientId);
                }
            }
            return false;
        } else {
            featureApiCall.fail(new UnsupportedApiCallException(missingFeature));
            return true;
        }
    }

    /**
     * Returns true only when client.OooO0oo() is true, registrations is empty and the tracker has
     * nothing pending; in that case it also calls client.OooO0Oo. While the tracker has pending
     * work it returns false, after rescheduling the heartbeat if z is true.
     */
    public final boolean checkTimedOut(boolean z) {
        Preconditions.checkHandlerThread(GoogleApiManager.getHandler(apiManager));
        var doEmptyOrGroupConnect = client.OooO0oo();
        if (doEmptyOrGroupConnect) {
            boolean empty = registrations.isEmpty();
            if (empty) {

                if (retryTracker.hasPending()) {
                    if (z) {
                        scheduleHeartbeat();
                    }
                    return false;
                }
                client.OooO0Oo("Timing out service connection.");
                return true;
            }
        }
        return false;
    }

    /**
     * Holds the manager lock while checking. It returns true and delivers the result with clientId
     * only when a failure handler exists and apiKey is in the signed-out set.
     */
    public final boolean deliverToManager(ConnectionResult connectionResult) {
        synchronized (GoogleApiManager.getLock()) {
            GoogleApiManager manager = apiManager;
            if (GoogleApiManager.getFailureHandler(manager) == null
                    || !GoogleApiManager.getSignedOutApiKeys(manager).contains(apiKey)) {
                return false;
            }
            GoogleApiManager.getFailureHandler(apiManager).deliverResult(connectionResult, clientId);
        }
        return true;
    }

    public final int getClientId() {
        return clientId;
    }

    public final Map getRegistrations() {
        return registrations;
    }

    public final int getFailureCount() {
        return failureCount;
    }

    public final OooO00o_2.OooOO0_2 getClientInstance() {
        return client;
    }

    public final void clearLastError() {
        Preconditions.checkHandlerThread(GoogleApiManager.getHandler(apiManager));
        lastError = null;
    }

    public final void connect() {
        Preconditions.checkHandlerThread(GoogleApiManager.getHandler(apiManager));
        boolean z = client.OooO0oo();
        // Does nothing if client.OooO0oo() or client.OooO0o0() is true, so repeated calls don't
        // start a second connection.
        if (z || client.OooO0o0()) {
            return;
        }
        try {
            GoogleApiManager internalClient = apiManager;
            int i = GoogleApiManager.getAvailabilityCache(internalClient)
                    .getClientAvailability(GoogleApiManager.getContext(internalClient), client);
            // A nonzero availability code becomes a ConnectionResult with that code, and the
            // attempt stops there.
            if (i != 0) {
                ConnectionResult k2 = new ConnectionResult(i, null);
                client.getClass();
                k2.toString();
                onConnectionError(k2, null);
                return;
            }
        } catch (IllegalStateException e2) {
            // An IllegalStateException from the availability check is turned into code 10, and the
            // exception goes along to fail the queued calls.
            ConnectionResult connectionResult = new ConnectionResult(10);

            onConnectionError(connectionResult, e2);
            return;
        }
        var internalClient2 = apiManager;

        var client2 = this.client;

        var apiKey = this.apiKey;

        var callbacks = new ApiClientCallbacks(internalClient2, client2, apiKey);

        boolean requiresSignIn = client2.OooOOO();
        // Sign-in starts before OooOOOO, and both use the same callbacks object.
        if (requiresSignIn) {
            SignInClient signInClient = (SignInClient) Preconditions.checkNotNull(signInHelper);
            signInClient.startSignIn(callbacks);
        }
        try {
            client.OooOOOO(callbacks);
        } catch (SecurityException e) {
            // A SecurityException from OooOOOO is handled like the IllegalStateException case,
            // with code 10 and the exception passed on.
            onConnectionError(new ConnectionResult(10), e);
        }
    }

    public final void onSignInFailed(ConnectionResult connectionResult) {
        Preconditions.checkHandlerThread(GoogleApiManager.getHandler(apiManager));
        var str = "onSignInFailed for " + client.getClass().getName();
        var fullStr = str + " with " + connectionResult;
        // The client is told through OooO0Oo before the error goes through the normal failure
        // path.
        client.OooO0Oo(fullStr);
        onConnectionError(connectionResult, null);
    }

    public final void enqueue(BaseApiCall baseApiCall) {
        Preconditions.checkHandlerThread(GoogleApiManager.getHandler(apiManager));
        var doEmptyOrGroupConnect = client.OooO0oo();
        // When client.OooO0oo() is true the call is tried at once. A true result means it ran or
        // failed and the heartbeat is refreshed; a false result means it waits for a feature, so
        // it is queued.
        if (doEmptyOrGroupConnect) {

            var isPending = tryRunWithFeatures(baseApiCall);
            if (isPending) {
                scheduleHeartbeat();
                return;
            } else {
                queue.add(baseApiCall);
                return;
            }
        }
        // Otherwise the call is queued. A stored lastError with Oooo0() true is replayed instead
        // of connecting again.
        queue.add(baseApiCall);
        ConnectionResult connectionResult = lastError;
        if (connectionResult != null && connectionResult.Oooo0()) {
            onConnectionError(lastError, null);
        } else {
            connect();
        }
    }

    public final void incrementFailureCount() {
        failureCount++;
    }

    public final void onConnectionError(ConnectionResult connectionResult, Exception exc) {
        SignInClient signInClient;
        Preconditions.checkHandlerThread(GoogleApiManager.getHandler(apiManager));
        signInClient = this.signInHelper;
        // Cleanup comes first: sign-in is disconnected, the error is cleared, the cache is flushed
        // and the keys are cleared.
        if (signInClient != null) {
            signInClient.disconnect();
        }
        clearLastError();
        var apiManager1 = apiManager;
        GoogleApiManager.getAvailabilityCache(apiManager1).flush();
        clearSignedKeys(connectionResult);
        var client1 = client;
        boolean isTelemetryClient = client1 instanceof TelemetryClient;
        // For a TelemetryClient, any code except 24 pauses telemetry and posts message 19 after
        // 300000 ms, which is 5 minutes.
        if (isTelemetryClient) {
            var errorCode = connectionResult.OooOOo();
            if (errorCode != 24) {
                GoogleApiManager.setTelemetryPaused(apiManager1, true);

                var handler1 = GoogleApiManager.getHandler(apiManager1);
                Message pauseMessage = Message.obtain(handler1, 19);

                var handler3 = GoogleApiManager.getHandler(apiManager1);
                handler3.sendMessageDelayed(pauseMessage, 300000L);
            }
        }

        var errorCode2 = connectionResult.OooOOo();
        int SignInCannotProceed = 4;
        // Code 4 fails every queued call with the not-signed-in status. Any other code follows the
        // chain below.
        if (errorCode2 != SignInCannotProceed) {
            boolean empty = queue.isEmpty();
            // With nothing queued the error is only stored, and the next enqueue replays it.
            if (empty) {
                lastError = connectionResult;
                return;
            }
            if (exc != null) {
                Preconditions.checkHandlerThread(GoogleApiManager.getHandler(apiManager));
                failTasks(null, exc, false);
                return;
            }
            boolean enabled = GoogleApiManager.isEnabled(apiManager);
            if (!enabled) {
                Status g = GoogleApiManager.getErrorStatus(apiKey, connectionResult);
                failWithStatus(g);

                return;
            }
            ApiKey apiKey2 = apiKey;

            Status g = GoogleApiManager.getErrorStatus(apiKey2, connectionResult);
            // Only type-2 calls fail here. If others remain, the failure handler and then
            // notifyResultFailure get a chance to take the result. If neither does, code 18 sets
            // resuming, which posts a 5 s message 9 and keeps the calls queued; otherwise all
            // remaining calls fail.
            failTasks(g, null, true);

            var queue2 = queue;
            boolean isEmpty = queue2.isEmpty();

            if (isEmpty) {
                return;
            }

            boolean isPendingConnection = deliverToManager(connectionResult);

            if (isPendingConnection) {
                return;
            }
            GoogleApiManager apiManagerRef = apiManager;

            var b = apiManagerRef.notifyResultFailure(connectionResult, clientId);
            if (b) {
                return;
            }
            var errorCode3 = connectionResult.OooOOo();
            int TIMEOUT_ERROR = 18;
            if (errorCode3 == TIMEOUT_ERROR) {
                resuming = true;
            }
            if (resuming) {
                var threadHandler = GoogleApiManager.getHandler(apiManagerRef);
                Message resumeMessage = Message.obtain(threadHandler, 9, this.apiKey);
                GoogleApiManager.getHandler(apiManagerRef).sendMessageDelayed(resumeMessage, 5000L);
                return;
            }
            Status g2 = GoogleApiManager.getErrorStatus(apiKey, connectionResult);
            failWithStatus(g2);

        } else {
            failWithStatus(GoogleApiManager.getNotSignedInStatus());
        }
    }

    public final void resumeConnect() {
        Preconditions.checkHandlerThread(GoogleApiManager.getHandler(apiManager));
        // Reconnects only while resuming; otherwise it does nothing.
        boolean isResuming = resuming;
        if (isResuming) {
            connect();
        }
    }

    public final void disconnect() {
        Preconditions.checkHandlerThread(GoogleApiManager.getHandler(apiManager));

        Status status = GoogleApiManager.signOutStatus;
        // Every queued call fails with signOutStatus before a ListenerRemovalCall is queued for
        // each registration.
        failWithStatus(status);
        retryTracker.cancelAll();
        // Iterates over an array copy of the keys, so changes that the enqueued calls make to
        // registrations don't disturb the loop.
        for (ListenerKey listenerKey : (ListenerKey[]) registrations.keySet().toArray(new ListenerKey[0])) {
            enqueue(new ListenerRemovalCall(listenerKey, new TaskSource()));
        }

        var b = new ConnectionResult(4);

        clearSignedKeys(b);
        var client1 = client;
        var doEmptyOrGroupConnect = client1.OooO0oo();
        // Only when client.OooO0oo() is true does the client get a ConnectionLostListener, which
        // posts a SignOutTask back to the handler.
        if (doEmptyOrGroupConnect) {
            var listener = new ConnectionLostListener(this);
            client1.OooO00o(listener);
        }
    }

    public final void resumeTimeout() {
        Preconditions.checkHandlerThread(GoogleApiManager.getHandler(apiManager));
        // Acts only while resuming. cancelTimeouts runs first, so resuming is false afterwards. An
        // availability result of 18 picks status 21, and anything else picks status 22.
        if (resuming) {
            Status m;
            cancelTimeouts();
            GoogleApiManager googleApiManager = apiManager;
            int intValueOf = GoogleApiManager.getAvailability(googleApiManager)
                    .checkAvailability(GoogleApiManager.getContext(googleApiManager));
            int RESOLUTION_REQUIRED = 18;
            if (intValueOf == RESOLUTION_REQUIRED) {
                m = new Status(21, "Connection timed out waiting for Google Play services update to complete.");
            } else {
                m = new Status(22, "API failed to connect while resuming due to an unknown error.");
            }
            failWithStatus(m);
            client.OooO0Oo("Timing out connection while resuming.");
        }
    }
}
