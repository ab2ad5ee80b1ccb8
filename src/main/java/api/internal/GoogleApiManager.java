/*
 * Manages API client connections, keeping one ApiClientConnection per ApiKey in clientMap and
 * doing most of its work on a single Handler whose looper comes from the connection supervisor's
 * handler thread. Public methods mostly post numbered messages. handleMessage dispatches them to
 * enqueue calls, reset or drop clients, fail calls after connection errors, adjust the per-client
 * timeout when the app changes foreground state, and batch telemetry for later sending. A single
 * instance is created lazily under a shared lock, which also guards the current lifecycle helper
 * and its signed-out keys.
 */
package api.internal;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.activity.result.OooO0OO_2;

import app.tasks.TaskCompletionSource;

import collection.TaskList;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.OooO0o_2;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.MethodInvocation;
import com.google.android.gms.common.internal.RootTelemetryConfiguration;
import com.google.android.gms.common.internal.TelemetryData;

import connection.ConnectionSupervisor;
import connection.ServiceAvailabilityChecker;
import connection.TelemetryClient;
import connection.TelemetryHolder;
import connection.TelemetryLoggerFactory;

import gms.res.ApiAvailability;

import handler.LifecycleHandler;

import j$.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import util.UserProfileChecker;

public class GoogleApiManager implements Handler.Callback {
    public static GoogleApiManager instance;
    public final Context context;
    public final Handler handler;
    public final ApiAvailability apiAvailability;
    public final ServiceAvailabilityChecker availabilityChecker;
    public TelemetryClient telemetryClient;
    public TelemetryData telemetryData;
    /**
     * The lifecycle helper whose pending tasks fill signedOutApiKeys; replacing or removing it
     * clears that set. Guarded by lock.
     */
    public ConnectionlessLifecycleHelper currentSignInClient = null;
    public static final Status signOutStatus = new Status(4, "Sign-out occurred while this API call was in progress.");
    public static final Status notSignedInStatus = new Status(4, "The user must be signed in to make this API call.");
    public static final Object lock = new Object();
    /**
     * Delay for message 12 per client. It is 10000 ms by default or when message 1 carries true,
     * and 300000 ms when message 1 carries false or message 6 finds the app in the foreground.
     */
    public long timeoutMillis = 10000;
    public boolean telemetryDisabled = false;
    public final AtomicInteger nextRequestId = new AtomicInteger(1);
    /**
     * Read when a feature call is queued and compared when the call is handled; a connected client
     * fails any call whose captured value no longer matches.
     */
    public final AtomicInteger nextApiId = new AtomicInteger(0);
    /**
     * Holds one connection per ApiKey. A concurrent map is used because getExistingClient and the
     * static accessor expose it outside the handler thread.
     */
    public final Map clientMap = new ConcurrentHashMap(5, 0.75f, 1);
    public final Set signedOutApiKeys = new TaskList();
    /**
     * Keys of clients that were already connected when getOrCreateClient was called again; message
     * 10 removes and disconnects those clients, then empties the set.
     */
    public final Set pendingApiKeys = new TaskList();
    /**
     * False for a secondary user profile; other classes read it through isEnabled.
     */
    public volatile boolean enabled = true;

    public GoogleApiManager(Context context, Looper looper, ApiAvailability apiAvailability) {
        this.context = context;
        Handler lifecycleHandler = new LifecycleHandler(looper, this);
        this.handler = lifecycleHandler;
        this.apiAvailability = apiAvailability;
        this.availabilityChecker = new ServiceAvailabilityChecker(apiAvailability);
        if (UserProfileChecker.isSecondaryUser(context)) {
            this.enabled = false;
        }
        // Message 6 sets up foreground tracking on the handler thread once the looper processes
        // it.
        lifecycleHandler.sendMessage(lifecycleHandler.obtainMessage(6));
    }

    public final void addLifecycleHelper(ConnectionlessLifecycleHelper helper) {
        synchronized (lock) {
            // A different helper replaces the old one and drops its keys; the same helper just
            // adds its current pending tasks to the existing set.
            if (this.currentSignInClient != helper) {
                this.currentSignInClient = helper;
                this.signedOutApiKeys.clear();
            }
            this.signedOutApiKeys.addAll(helper.getPendingTasks());
        }
    }

    public final void removeLifecycleHelper(ConnectionlessLifecycleHelper helper) {
        synchronized (lock) {
            // Only the current helper can clear the set, so removing a stale helper leaves the
            // newer helper's keys intact.
            if (this.currentSignInClient == helper) {
                this.currentSignInClient = null;
                this.signedOutApiKeys.clear();
            }
        }
    }

    public final void flushTelemetry() {
        TelemetryData telemetryData = this.telemetryData;
        if (telemetryData != null) {
            // Sends when the batch's OooOOo() value is positive or the general send check passes.
            // Either way the batch is dropped, so the next entry starts a new one.
            if (telemetryData.OooOOo() > 0 || shouldSendTelemetry()) {
                getTelemetryClient().send(telemetryData);
            }
            this.telemetryData = null;
        }
    }

    public final boolean shouldSendTelemetry() {
        if (this.telemetryDisabled) {
            return false;
        }
        RootTelemetryConfiguration configuration = TelemetryHolder.getInstance().getConfiguration();
        // A present configuration whose Oooo00O() is false blocks sending. With no configuration,
        // the decision falls to the availability check, which must return -1 or 0.
        if (configuration != null && !configuration.Oooo00O()) {
            return false;
        }
        int checkAvailability = this.availabilityChecker.checkAvailability(this.context, 203400000);
        return checkAvailability == -1 || checkAvailability == 0;
    }

    public final boolean isUserResolvable(ConnectionResult connectionResult, int errorCode) {
        return this.apiAvailability.isUserResolvableError(this.context, connectionResult, errorCode);
    }

    public final ApiClientConnection getOrCreateClient(OooO0o_2 api) {
        ApiKey apiKey = api.OooO0Oo();
        Map map = this.clientMap;
        ApiClientConnection client = (ApiClientConnection) map.get(apiKey);
        if (client == null) {
            client = new ApiClientConnection(this, api);
            map.put(apiKey, client);
        }
        // A client that was already connected has its key marked pending, so a later message 10
        // removes and disconnects it; connect() is called in every case.
        if (client.isConnected()) {
            this.pendingApiKeys.add(apiKey);
        }
        client.connect();
        return client;
    }

    public final TelemetryClient getTelemetryClient() {
        if (this.telemetryClient == null) {
            this.telemetryClient = TelemetryLoggerFactory.create(this.context);
        }
        return this.telemetryClient;
    }

    public static GoogleApiManager getInstance(Context context) {
        GoogleApiManager googleApiManager;
        synchronized (lock) {
            // Built on first use with the application context, so the singleton keeps no reference
            // to a short-lived context passed in.
            if (instance == null) {
                Looper looper = ConnectionSupervisor.getHandlerThread().getLooper();
                instance = new GoogleApiManager(context.getApplicationContext(), looper, ApiAvailability.getInstance());
            }
            googleApiManager = instance;
        }
        return googleApiManager;
    }

    public final int getNextRequestId() {
        return this.nextRequestId.getAndIncrement();
    }

    public final ApiClientConnection getExistingClient(ApiKey apiKey) {
        return (ApiClientConnection) this.clientMap.get(apiKey);
    }

    public final void reportTelemetry(TaskCompletionSource tcs, int methodKey, OooO0o_2 api) {
        TelemetryReport report;
        // A methodKey of 0, or a null report from TelemetryReport.create, means nothing is
        // recorded; otherwise the report runs on the handler when the task completes.
        if (methodKey == 0 || (report = TelemetryReport.create(this, methodKey, api.OooO0Oo())) == null) {
            return;
        }
        tcs.getTask().addOnCompleteListener(this.handler::post, report);
    }

    public final void runFeatureCall(OooO0o_2 api, int methodKey, FeatureMethod featureApi, TaskCompletionSource tcs, StatusExceptionMapper statusExceptionMapper) {
        // The feature method's getMinVersion() value is what reportTelemetry receives as its
        // methodKey.
        reportTelemetry(tcs, featureApi.getMinVersion(), api);
        FeatureRequest featureRequest = new FeatureRequest(methodKey, featureApi, tcs, statusExceptionMapper);
        AtomicInteger atomicInteger = this.nextApiId;
        Handler handler = this.handler;
        // The current nextApiId value travels with the call as its request code, for the
        // comparison made when message 4 is handled.
        handler.sendMessage(handler.obtainMessage(4, new ApiCallHolder(featureRequest, atomicInteger.get(), api)));
    }

    public final void recordTelemetry(MethodInvocation methodInvocation, int rpcSize, long durationMillis, int uploadCostBytes) {
        Handler handler = this.handler;
        handler.sendMessage(handler.obtainMessage(18, new TelemetryEntry(methodInvocation, rpcSize, durationMillis, uploadCostBytes)));
    }

    public final void resetAllClients() {
        Handler handler = this.handler;
        handler.sendMessage(handler.obtainMessage(3));
    }

    public final void reportError(ConnectionResult result, int apiId) {
        // User-resolvable errors are left alone here; other errors go to message 5 with the client
        // id in arg1, so that client's queued calls are failed.
        if (isUserResolvable(result, apiId)) {
            return;
        }
        Handler handler = this.handler;
        handler.sendMessage(handler.obtainMessage(5, apiId, 0, result));
    }

    public final void ensureClient(OooO0o_2 api) {
        Handler handler = this.handler;
        handler.sendMessage(handler.obtainMessage(7, api));
    }

    @Override // android.os.Handler.Callback
    public final boolean handleMessage(Message message) {
        int i = message.what;
        switch (i) {
            case 1:
                // Example: obj true gives 10000 ms and obj false gives 300000 ms. All pending
                // message 12 entries are removed first, so each client gets only the newly delayed
                // one.
                this.timeoutMillis = true != ((Boolean) message.obj).booleanValue() ? 300000L : 10000L;
                this.handler.removeMessages(12);
                for (ApiKey apiKey : (Set<ApiKey>) this.clientMap.keySet()) {
                    Handler handler = this.handler;
                    handler.sendMessageDelayed(handler.obtainMessage(12, apiKey), this.timeoutMillis);
                }
                break;
            case 2:
                OooO0OO_2.OooO00o(message.obj);
                throw null;
            case 3:
                for (ApiClientConnection client : (Collection<ApiClientConnection>) this.clientMap.values()) {
                    client.clearLastError();
                    client.connect();
                }
                break;
            case 4:
            case 8:
            case 13: {
                ApiCallHolder apiCallHolder = (ApiCallHolder) message.obj;
                // Calls go to the client for their key; a client is created and connected if none
                // exists yet.
                ApiKey apiKey = apiCallHolder.apiClient.OooO0Oo();
                ApiClientConnection existingClient = (ApiClientConnection) this.clientMap.get(apiKey);
                if (existingClient == null) {
                    existingClient = getOrCreateClient(apiCallHolder.apiClient);
                }
                // A connected client rejects a call whose captured id differs from the current
                // nextApiId, failing it with signOutStatus and then disconnecting. Otherwise the
                // call is queued, whether or not the client is connected yet.
                if (existingClient.isConnected() && this.nextApiId.get() != apiCallHolder.requestCode) {
                    apiCallHolder.call.fail(signOutStatus);
                    existingClient.disconnect();
                    break;
                } else {
                    existingClient.enqueue(apiCallHolder.call);
                    break;
                }
            }
            case 5: {
                int i2 = message.arg1;
                ConnectionResult connectionResult = (ConnectionResult) message.obj;
                ApiClientConnection target = null;
                // Linear search by client id, because clientMap is keyed by ApiKey rather than by
                // id.
                for (ApiClientConnection apiClientConnection : (Collection<ApiClientConnection>) this.clientMap.values()) {
                    if (apiClientConnection.getClientId() == i2) {
                        target = apiClientConnection;
                        break;
                    }
                }
                if (target == null) {
                    Log.wtf("GoogleApiManager", "Could not find API instance " + i2 + " while trying to fail enqueued calls.", new Exception());
                    break;
                } else if (connectionResult.OooOOo() == 13) {
                    String errorString = this.apiAvailability.getErrorString(connectionResult.OooOOo());
                    String errorMessage = connectionResult.OooOoo0();
                    ApiClientConnection.failWithStatus(target, new Status(17, "Error resolution was canceled by the user, original error message: " + errorString + ": " + errorMessage));
                    break;
                } else {
                    ApiClientConnection.failWithStatus(target, unavailableStatus(ApiClientConnection.getApiKey(target), connectionResult));
                    break;
                }
            }
            case 6:
                // Foreground tracking needs an Application to register with; with any other
                // application context the timeout stays at its default.
                if (this.context.getApplicationContext() instanceof Application) {
                    AppForegroundTracker.register((Application) this.context.getApplicationContext());
                    AppForegroundTracker.getInstance().addListener(new ConnectionStateForwarder(this));
                    // Passing true means a device that skips the importance query counts as
                    // background and keeps the 10000 ms timeout; an app found in the foreground
                    // gets 300000 ms.
                    if (!AppForegroundTracker.getInstance().isInBackgroundOrTimeout(true)) {
                        this.timeoutMillis = 300000L;
                        break;
                    }
                }
                break;
            case 7:
                getOrCreateClient((OooO0o_2) message.obj);
                break;
            case 9:
                if (this.clientMap.containsKey(message.obj)) {
                    ((ApiClientConnection) this.clientMap.get(message.obj)).resumeConnect();
                    break;
                }
                break;
            case 10:
                // Each pending key's client is taken out of the map before it is disconnected, so
                // later calls for that key create a fresh connection.
                Iterator it2 = this.pendingApiKeys.iterator();
                while (it2.hasNext()) {
                    ApiClientConnection apiClientConnection2 = (ApiClientConnection) this.clientMap.remove((ApiKey) it2.next());
                    if (apiClientConnection2 != null) {
                        apiClientConnection2.disconnect();
                    }
                }
                this.pendingApiKeys.clear();
                break;
            case 11:
                if (this.clientMap.containsKey(message.obj)) {
                    ((ApiClientConnection) this.clientMap.get(message.obj)).resumeTimeout();
                    break;
                }
                break;
            case 12:
                if (this.clientMap.containsKey(message.obj)) {
                    ((ApiClientConnection) this.clientMap.get(message.obj)).isConnectTimedOut();
                    break;
                }
                break;
            case 14:
                OooO0OO_2.OooO00o(message.obj);
                throw null;
            case 15:
                FeatureKey featureKey = (FeatureKey) message.obj;
                if (this.clientMap.containsKey(FeatureKey.getKey(featureKey))) {
                    ApiClientConnection.maybeRetryFeature((ApiClientConnection) this.clientMap.get(FeatureKey.getKey(featureKey)), featureKey);
                    break;
                }
                break;
            case 16:
                FeatureKey featureKey2 = (FeatureKey) message.obj;
                if (this.clientMap.containsKey(FeatureKey.getKey(featureKey2))) {
                    ApiClientConnection.failUnsupportedTasks((ApiClientConnection) this.clientMap.get(FeatureKey.getKey(featureKey2)), featureKey2);
                    break;
                }
                break;
            case 17:
                flushTelemetry();
                break;
            case 18:
                TelemetryEntry telemetryEntry = (TelemetryEntry) message.obj;
                // A zero duration bypasses batching: the entry is sent at once as a one-element
                // TelemetryData.
                if (telemetryEntry.durationMillis == 0) {
                    getTelemetryClient().send(new TelemetryData(telemetryEntry.statusCode, Arrays.asList(telemetryEntry.invocation)));
                    break;
                } else {
                    TelemetryData telemetryData = this.telemetryData;
                    if (telemetryData != null) {
                        List invocations = telemetryData.OooOoo0();
                        // Appends when the batch has the same status code and holds fewer
                        // invocations than the entry's attempt value. For example, with status 7
                        // and 2 stored invocations, an entry with status 7 and attempt 5 is
                        // appended, while an entry with status 8 cancels the pending flush and
                        // sends the old batch now.
                        if (telemetryData.OooOOo() == telemetryEntry.statusCode && (invocations == null || invocations.size() < telemetryEntry.attempt)) {
                            telemetryData.Oooo00O(telemetryEntry.invocation);
                        } else {
                            this.handler.removeMessages(17);
                            flushTelemetry();
                        }
                    }
                    // A new batch starts with this entry and is flushed by message 17 after
                    // durationMillis; appended entries ride on the flush already scheduled.
                    if (this.telemetryData == null) {
                        ArrayList arrayList = new ArrayList();
                        arrayList.add(telemetryEntry.invocation);
                        this.telemetryData = new TelemetryData(telemetryEntry.statusCode, arrayList);
                        Handler handler2 = this.handler;
                        handler2.sendMessageDelayed(handler2.obtainMessage(17), telemetryEntry.durationMillis);
                        break;
                    }
                }
                break;
            case 19:
                // Message 19 turns sending back on after disableTelemetry has set the flag.
                this.telemetryDisabled = false;
                break;
            default:
                return false;
        }
        return true;
    }

    public static Status unavailableStatus(ApiKey apiKey, ConnectionResult connectionResult) {
        // Builds a status from the connection result, with text naming the API and the result;
        // message 5 uses it for every result code other than 13.
        return new Status(connectionResult, "API: " + apiKey.getApiName() + " is not available on this device. Connection failed with: " + String.valueOf(connectionResult));
    }

    public static Status getNotSignedInStatus() {
        return notSignedInStatus;
    }

    /**
     * The static accessors below only return fields; disableTelemetry is the only one that writes.
     */
    public static Context getContext(GoogleApiManager gapi) {
        return gapi.context;
    }

    public static Handler getHandler(GoogleApiManager gapi) {
        return gapi.handler;
    }

    public static boolean isEnabled(GoogleApiManager gapi) {
        return gapi.enabled;
    }

    public static ApiAvailability getApiAvailability(GoogleApiManager gapi) {
        return gapi.apiAvailability;
    }

    public static Map getClientMap(GoogleApiManager gapi) {
        return gapi.clientMap;
    }

    public static Status unavailableStatusFor(ApiKey apiKey, ConnectionResult connectionResult) {
        return unavailableStatus(apiKey, connectionResult);
    }

    // Always disables telemetry, whatever the flag says.
    public static void disableTelemetry(GoogleApiManager gapi, boolean disabled) {
        gapi.telemetryDisabled = true;
    }

    public static long getTimeoutMillis(GoogleApiManager gapi) {
        return gapi.timeoutMillis;
    }

    public static Set getSignedOutApiKeys(GoogleApiManager gapi) {
        return gapi.signedOutApiKeys;
    }

    public static ConnectionlessLifecycleHelper getCurrentSignInClient(GoogleApiManager gapi) {
        return gapi.currentSignInClient;
    }

    public static ServiceAvailabilityChecker getAvailabilityChecker(GoogleApiManager gapi) {
        return gapi.availabilityChecker;
    }

    /**
     * Returns the same lock that guards instance creation and the lifecycle helper state, so other
     * classes can synchronize with those sections.
     */
    public static Object getLock() {
        return lock;
    }
}
