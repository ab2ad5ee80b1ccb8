/*
 * Drives a client's connection to a remote service through a five-value state machine kept in
 * connectionState under stateLock. connect or startConnect moves the client to state 2. setState
 * then builds a ClientKey and binds through the shared ConnectionSupervisor, posting a status
 * message to the handler if the bind fails; state 1 unbinds, and state 4 stores the service
 * interface. Once a broker is stored in remoteService, requestService sends it a
 * GetServiceRequest. Posted messages carry lookupCounter's value, which disconnect and each rebind
 * increment, so every message records the connection attempt it was posted in.
 */
package connection;

import android.accounts.Account;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.ConnectionTelemetryConfiguration;
import com.google.android.gms.common.internal.GetServiceRequest;
import com.google.android.gms.common.internal.zzk;

import gmscommon.ApiAvailability;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

/** Base client that binds to a Google Play services service and tracks its connection state. */
public abstract class ConnectionClient {
    public static final String[] SERVICE_NAMES = {
            "service_esmobile",
            "service_googleme"
    };
    /**
     * Built in the constructor as a BuilderOwner on the given looper; every message this class
     * posts goes through this handler.
     */
    public final Handler handler;
    public final Looper looper;
    public final ConnectionSupervisor supervisor;
    public final ApiAvailability availability;
    public final int serviceType;
    public final String logTag;
    public final Context appContext;
    public final ConnectionCallbacks connectionCallbacks;
    public final ConnectionFailedListener connectionFailedListener;
    /**
     * Guards connectionState and serviceInterface; setState takes it itself, so
     * compareAndSetState, which already holds it, depends on Java monitors being reentrant.
     */
    public final Object stateLock = new Object();
    /**
     * Guards remoteService, which requestService reads and calls and disconnect clears.
     */
    public final Object serviceLock = new Object();
    /**
     * disconnect casts each entry to WebPageProvider and detaches it; the list object is used as
     * its own lock.
     */
    public final ArrayList pendingListeners = new ArrayList();
    public long lastConnectedTime;
    public int errorCode;
    public long lastSuspendedTime;
    public int lastFailedStatus;
    public long lastFailedTime;
    /**
     * Volatile because getAvailableFeatures, getTelemetryConfiguration and hasConnectionResponse
     * read it without a lock; the first two return null until setConnectionResponse has run.
     */
    public volatile zzk connectionResponse = null;
    public ProgressListener progressListener;
    public IInterface serviceInterface;
    public ClientServiceConnection serviceConnection;
    // 1 disconnected, 2 connecting, 3 connecting through the legacy action, 4 connected, 5 dead
    public int connectionState = 1;
    public volatile String endpointName = null;
    public ConnectionResult connectionResult = null;
    public boolean connectionAborted = false;
    /**
     * Incremented by disconnect, and by setState when it replaces an existing binding; its current
     * value goes into arg1 of posted messages and into each new ServiceCallback and
     * ClientServiceConnection.
     */
    public AtomicInteger lookupCounter = new AtomicInteger(0);
    public volatile String sessionId;
    /**
     * Broker used by requestService; while it is null a request is skipped and no message is
     * posted.
     */
    public LifecycleActivity remoteService;
    /**
     * Key of the current or most recent binding; setState replaces it on each connect and reads it
     * again to unbind.
     */
    public ClientKey serviceInfo;
    public static final Feature[] EMPTY_FEATURES = new Feature[0];

    public ConnectionClient(Context context, Looper looper, int i, ConnectionCallbacks connectionCallbacks, ConnectionFailedListener connectionFailedListener, String str) {
        // Uses the process-wide supervisor and availability instances and rejects null callbacks
        // before delegating; the other constructor does not null-check the callbacks.
        this(context, looper, ConnectionSupervisor.getInstance(context), ApiAvailability.getInstance(), i, (ConnectionCallbacks) Preconditions.checkNotNull(connectionCallbacks), (ConnectionFailedListener) Preconditions.checkNotNull(connectionFailedListener), str);
    }

    public ConnectionClient(
            Context context,
            Looper looper,
            ConnectionSupervisor connectionSupervisor,
            ApiAvailability availability,
            int i,
            ConnectionCallbacks connectionCallbacks,
            ConnectionFailedListener connectionFailedListener,
            String str)
    {
        Preconditions.checkNotNullWithMessage(context, "Context must not be null");
        this.appContext = context;
        Preconditions.checkNotNullWithMessage(looper, "Looper must not be null");
        this.looper = looper;
        Preconditions.checkNotNullWithMessage(connectionSupervisor, "Supervisor must not be null");
        this.supervisor = connectionSupervisor;
        Preconditions.checkNotNullWithMessage(availability, "API availability must not be null");
        this.availability = availability;
        this.handler = new BuilderOwner(this, looper);
        this.serviceType = i;
        this.connectionCallbacks = connectionCallbacks;
        this.connectionFailedListener = connectionFailedListener;
        this.logTag = str;
    }

    public static ConnectionResult getConnectionResult(ConnectionClient client) {
        return client.connectionResult;
    }

    public static ConnectionCallbacks getConnectionCallbacks(ConnectionClient client) {
        return client.connectionCallbacks;
    }

    public static Object getServiceLock(ConnectionClient client) {
        return client.serviceLock;
    }

    public static ArrayList getPendingListeners(ConnectionClient client) {
        return client.pendingListeners;
    }

    public static void setConnectionResult(ConnectionClient client, ConnectionResult result) {
        client.connectionResult = result;
    }

    public static void setRemoteService(ConnectionClient client, LifecycleActivity broker) {
        client.remoteService = broker;
    }

    /**
     * Always passes null as the service, so state must not be 4 or the checkArgument in setState
     * throws.
     */
    public static void resetState(ConnectionClient client, int state, IInterface service) {
        client.setState(state, null);
    }

    public static void setConnectionResponse(ConnectionClient client, zzk response) {
        client.connectionResponse = response;
        // Telemetry is pushed only for subclasses that opt in, and a response without a telemetry
        // configuration pushes null.
        if (client.usesClientTelemetry()) {
            ConnectionTelemetryConfiguration configuration = response.OooOOo;
            TelemetryConfigManager.getInstance().update(configuration == null ? null : configuration.OoooOo0());
        }
    }

    public static void postServiceLost(ConnectionClient client, int cause) {
        int state;
        synchronized (client.stateLock) {
            state = client.connectionState;
        }
        int what;
        // Losing the service while in legacy state 3 sets connectionAborted, which makes
        // canUseLegacyService return false from then on, and posts what 5 instead of 4.
        if (state == 3) {
            client.connectionAborted = true;
            what = 5;
        } else {
            what = 4;
        }
        Handler handler = client.handler;
        // arg1 is the current counter value and arg2 is the fixed value 16.
        handler.sendMessage(handler.obtainMessage(what, client.lookupCounter.get(), 16));
    }

    public static boolean isConnectionAborted(ConnectionClient client) {
        return client.connectionAborted;
    }

    // The legacy action can only be used when the service interface class is present.
    public static boolean canUseLegacyService(ConnectionClient client) {
        if (client.connectionAborted) {
            return false;
        }
        // Both the descriptor and the legacy action must be non-empty, and the descriptor must
        // load as a class; a ClassNotFoundException means the legacy route is unavailable.
        if (TextUtils.isEmpty(client.getServiceDescriptor())) {
            return false;
        }
        if (TextUtils.isEmpty(client.getLegacyAction())) {
            return false;
        }
        try {
            Class.forName(client.getServiceDescriptor());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static boolean compareAndSetState(ConnectionClient client, int expectedState, int newState, IInterface service) {
        // Test and set both happen under stateLock, so of two callers expecting the same state
        // only one succeeds.
        synchronized (client.stateLock) {
            if (client.connectionState == expectedState) {
                client.setState(newState, service);
                return true;
            }
        }
        return false;
    }

    public static ConnectionFailedListener getConnectionFailedListener(ConnectionClient client) {
        return client.connectionFailedListener;
    }

    public void notifyCompletion(CompletionCallback callback) {
        callback.onComplete();
    }

    public void requestService(com.google.android.gms.common.internal.OooO0O0_2 accountAccessor, Set scopes) {
        // Scopes, when given, are copied into an array; the request always carries EMPTY_FEATURES
        // in OooOo0o and the subclass's required features in OooOo.
        Bundle bundle = createExtraBundle();
        String attributionTag = Build.VERSION.SDK_INT < 31 ? this.sessionId : this.sessionId;
        GetServiceRequest getServiceRequest = new GetServiceRequest(6, this.serviceType, ApiAvailability.VERSION_CODE, null, null,
                GetServiceRequest.OooOoo, new Bundle(), null, GetServiceRequest.OooOooO, GetServiceRequest.OooOooO, true, 0, false,
                attributionTag);
        getServiceRequest.OooOOo = this.appContext.getPackageName();
        getServiceRequest.OooOo0 = bundle;
        if (scopes != null) {
            getServiceRequest.OooOo00 = (Scope[]) scopes.toArray(new Scope[0]);
        }
        // Sign-in clients always send an account, falling back to a placeholder when getAccount
        // returns null; account-only clients send getAccount's result as is, even if it is null.
        if (requiresSignIn()) {
            Account account = getAccount();
            if (account == null) {
                account = new Account("<<default account>>", "com.google");
            }
            getServiceRequest.OooOo0O = account;
            if (accountAccessor != null) {
                getServiceRequest.OooOOoo = accountAccessor.asBinder();
            }
        } else if (requiresAccount()) {
            getServiceRequest.OooOo0O = getAccount();
        }
        getServiceRequest.OooOo0o = EMPTY_FEATURES;
        getServiceRequest.OooOo = getRequiredFeatures();
        if (usesClientTelemetry()) {
            getServiceRequest.OooOoOO = true;
        }
        try {
            // The broker is read and called under serviceLock, so disconnect cannot clear it
            // partway through a call.
            synchronized (this.serviceLock) {
                LifecycleActivity broker = this.remoteService;
                if (broker != null) {
                    ServiceCallback callback = new ServiceCallback(this, this.lookupCounter.get());
                    broker.getService(callback, getServiceRequest);
                }
            }
        } catch (DeadObjectException e) {
            // DeadObjectException is a RemoteException, so it must be caught before the
            // multi-catch below; it posts an error message with code 3.
            sendErrorMessage(3);
        } catch (SecurityException e) {
            // SecurityException is a RuntimeException, so it is caught and rethrown here to keep
            // it out of the generic handler.
            throw e;
        } catch (RemoteException | RuntimeException e) {
            // Any other remote or runtime failure is turned into a what 1 callback message with
            // status 8 instead of propagating.
            postCallbackMessage(8, null, null, this.lookupCounter.get());
        }
    }

    public abstract String getServiceDescriptor();

    public abstract String getServiceAction();

    public void bindToService(IInterface iInterface) {
        // setState calls this on entering state 4; the base version records when the connection
        // came up.
        this.lastConnectedTime = System.currentTimeMillis();
    }

    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Records the failure code and time; subclasses overriding this should call it to keep
        // these fields current.
        this.lastFailedStatus = connectionResult.OooOOo();
        this.lastFailedTime = System.currentTimeMillis();
    }

    /**
     * Subclasses override this to declare required features; requestService sends them as OooOo.
     */
    public Feature[] getRequiredFeatures() {
        return EMPTY_FEATURES;
    }

    public final Feature[] getAvailableFeatures() {
        zzk response = this.connectionResponse;
        if (response == null) {
            return null;
        }
        return response.OooOOOo;
    }

    public ConnectionTelemetryConfiguration getTelemetryConfiguration() {
        zzk response = this.connectionResponse;
        if (response == null) {
            return null;
        }
        return response.OooOOo;
    }

    public boolean requiresSignIn() {
        return false;
    }

    public Executor getCallbackExecutor() {
        return null;
    }

    public Bundle getExtras() {
        return null;
    }

    public boolean supportsNewLookup() {
        // For example, a minimum version of 211700000 or higher makes setState build the service
        // ClientKey with the new-lookup flag set.
        return getMinApkVersion() >= 211700000;
    }

    public void disconnect() {
        // Incrementing first gives every message posted before this call an older counter value
        // than any posted after it.
        this.lookupCounter.incrementAndGet();
        // Each pending entry is detached before the list is cleared, all under the list's own
        // lock.
        synchronized (this.pendingListeners) {
            int size = this.pendingListeners.size();
            for (int i = 0; i < size; i++) {
                ((WebPageProvider) this.pendingListeners.get(i)).detach();
            }
            this.pendingListeners.clear();
        }
        synchronized (this.serviceLock) {
            this.remoteService = null;
        }
        // Entering state 1 unbinds any live service connection through the supervisor.
        setState(1, null);
    }

    public boolean isConnected() {
        synchronized (this.stateLock) {
            return this.connectionState == 4;
        }
    }

    public abstract int getMinApkVersion();

    public boolean requiresAccount() {
        return false;
    }

    public void postCallbackMessage(
            int statusCode,
            IBinder binder,
            Bundle bundle,
            int i)
    {
        PostedCallback callback = new PostedCallback(this, statusCode, binder, bundle);
        // Posts what 1, with the caller-supplied counter value as arg1 and the PostedCallback as
        // obj.
        handler.sendMessage(handler.obtainMessage(1, i, -1, callback));
    }

    public final void postStatusMessage(
            int statusCode,
            Bundle bundle,
            int i)
    {
        FailedResolution status = new FailedResolution(this, statusCode, bundle);
        // Posts what 7; setState uses this to report a failed bind together with any pending
        // intent.
        handler.sendMessage(handler.obtainMessage(7, i, -1, status));
    }

    public void sendErrorMessage(int i) {
        // Posts what 6 with the current counter value as arg1 and the error code as arg2.
        handler.sendMessage(handler.obtainMessage(6, this.lookupCounter.get(), i));
    }

    public void startConnect() {
        // A non-zero availability code skips binding: the state goes back to 1 and the code is
        // posted as a what 3 message, with a LegacyClientCallbackAdapter stored as
        // progressListener.
        int i = this.availability.checkAvailability(this.appContext, getMinApkVersion());
        if (i != 0) {
            setState(1, null);
            showConnectionPrompt(new LegacyClientCallbackAdapter(), i, null);
            return;
        }
        // Availability code 0 moves the client to state 2, which starts binding at once.
        connect(new LegacyClientCallbackAdapter());
    }

    public void showConnectionPrompt(
            ProgressListener listener,
            int i,
            PendingIntent intent)
    {
        Preconditions.checkNotNullWithMessage(listener, "Connection progress callbacks cannot be null.");
        this.progressListener = listener;
        handler.sendMessage(handler.obtainMessage(3, this.lookupCounter.get(), i, intent));
    }

    public void connect(ProgressListener listener) {
        Preconditions.checkNotNullWithMessage(listener, "Connection progress callbacks cannot be null.");
        this.progressListener = listener;
        // setState(2) binds synchronously. A failed bind posts a status message instead of
        // throwing; the only exception is the IllegalStateException for a minimum APK too low for
        // dynamic lookup.
        setState(2, null);
    }

    public final void checkConnected() {
        if (!isConnected()) {
            throw new IllegalStateException("Not connected. Call connect() and wait for onConnected() to be called.");
        }
    }

    public final IInterface getService() throws DeadObjectException {
        synchronized (this.stateLock) {
            // A dead client throws DeadObjectException before the connected check, which lets
            // callers tell it apart from the IllegalStateException thrown for a client that is not
            // connected.
            if (this.connectionState == 5) {
                throw new DeadObjectException();
            }
            checkConnected();
            IInterface service = this.serviceInterface;
            Preconditions.checkNotNullWithMessage(service, "Client is connected but service is null");
            return service;
        }
    }

    public abstract IInterface createService(IBinder iBinder);

    public String getServicePackage() {
        return "com.google.android.gms";
    }

    public void setEndpointName(String endpointName) {
        this.endpointName = endpointName;
        // Changing the endpoint always disconnects the client, which unbinds it and resets it to
        // state 1.
        disconnect();
    }

    public String getEndpointName() {
        return this.endpointName;
    }

    public String getEndpointPackageName() {
        // Throws unless the client is in state 4 and has a binding key.
        if (isConnected()) {
            ClientKey clientKey = this.serviceInfo;
            if (clientKey != null) {
                return clientKey.getPackageName();
            }
        }
        throw new RuntimeException("Failed to connect when checking package");
    }

    public void setAttributionTag(String str) {
        this.sessionId = str;
    }

    public void onConnectionSuspended(int errorCode) {
        this.errorCode = errorCode;
        this.lastSuspendedTime = System.currentTimeMillis();
    }

    public boolean isLegacyClient() {
        return false;
    }

    public boolean usesClientTelemetry() {
        return false;
    }

    public final Context getContext() {
        return this.appContext;
    }

    public boolean isConnecting() {
        boolean z;
        // States 2 and 3 both count as connecting.
        synchronized (this.stateLock) {
            int i = this.connectionState;
            z = true;
            if (i != 2 && i != 3) {
                z = false;
            }
        }
        return z;
    }

    public boolean isDeviceSupported() {
        return true;
    }

    public final String getLogTag() {
        String str = this.logTag;
        // Falls back to the context's class name when no tag was given.
        return str == null ? this.appContext.getClass().getName() : str;
    }

    public final void setState(int state, IInterface iInterface) {
        boolean z = false;
        if (state == 4) {
            z = true;
        }
        // Only state 4 may carry a service, and state 4 must carry one; for example, setState(4,
        // null) or setState(2, service) fails here before any field changes.
        Preconditions.checkArgument(z == (iInterface != null));
        synchronized (this.stateLock) {
            this.connectionState = state;
            this.serviceInterface = iInterface;
            if (state == 1) {
                // Unbinds with the same key that was used to bind, then drops the connection
                // object; serviceInfo itself is kept.
                ClientServiceConnection clientServiceConnection = this.serviceConnection;
                if (clientServiceConnection != null) {
                    ConnectionSupervisor connectionSupervisor = this.supervisor;
                    String appName = this.serviceInfo.getAppName();
                    Preconditions.checkNotNull(appName);
                    connectionSupervisor.unbindServiceByName(appName, this.serviceInfo.getPackageName(), 4225, clientServiceConnection, getLogTag(), this.serviceInfo.isEnabled());
                    this.serviceConnection = null;
                }
            } else if (state == 2 || state == 3) {
                // Rebinding while a connection object exists first unbinds it and increments
                // lookupCounter, so the new ClientServiceConnection gets a fresh value.
                ClientServiceConnection clientServiceConnection2 = this.serviceConnection;
                if (clientServiceConnection2 != null) {
                    ClientKey clientKey = this.serviceInfo;
                    if (clientKey != null) {
                        clientKey.getAppName();
                        clientKey.getPackageName();
                        ConnectionSupervisor connectionSupervisor2 = this.supervisor;
                        String appName2 = this.serviceInfo.getAppName();
                        Preconditions.checkNotNull(appName2);
                        connectionSupervisor2.unbindServiceByName(appName2, this.serviceInfo.getPackageName(), 4225, clientServiceConnection2, getLogTag(), this.serviceInfo.isEnabled());
                        this.lookupCounter.incrementAndGet();
                    }
                }
                ClientServiceConnection clientServiceConnection3 = this.serviceConnection = new ClientServiceConnection(this, this.lookupCounter.get());
                ClientKey clientKey2;
                // connectionState already holds the new state here, so state 3 with a legacy
                // action binds to this app's own package; otherwise the subclass's service package
                // and action are used.
                if (this.connectionState == 3 && getLegacyAction() != null) {
                    clientKey2 = new ClientKey(getContext().getPackageName(), getLegacyAction(), true, 4225, false);
                } else {
                    clientKey2 = new ClientKey(getServicePackage(), getServiceAction(), false, 4225, supportsNewLookup());
                }
                this.serviceInfo = clientKey2;
                // Rejects a key whose isEnabled() is true when the minimum APK is below 17895000;
                // the exception leaves setState with the new connection object already stored.
                if (clientKey2.isEnabled() && getMinApkVersion() < 17895000) {
                    throw new IllegalStateException("Internal Error, the minimum apk version of this BaseGmsClient is too low to support dynamic lookup. Start service action: ".concat(String.valueOf(this.serviceInfo.getAppName())));
                }
                ConnectionSupervisor connectionSupervisor3 = this.supervisor;
                String appName3 = this.serviceInfo.getAppName();
                Preconditions.checkNotNull(appName3);
                ConnectionResult bindService = connectionSupervisor3.bindService(new AppContainer(appName3, this.serviceInfo.getPackageName(), 4225, this.serviceInfo.isEnabled()), clientServiceConnection3, getLogTag(), getCallbackExecutor());
                // A failed bind does not throw: code -1 is reported as 16, any pending intent is
                // wrapped under "pendingIntent", and a status message is posted with the current
                // counter value.
                if (!bindService.Oooo0OO()) {
                    this.serviceInfo.getAppName();
                    this.serviceInfo.getPackageName();
                    int i = bindService.OooOOo();
                    if (i == -1) {
                        i = 16;
                    }
                    Bundle bundle = null;
                    if (bindService.Oooo00O() != null) {
                        bundle = new Bundle();
                        bundle.putParcelable("pendingIntent", bindService.Oooo00O());
                    }
                    postStatusMessage(i, bundle, this.lookupCounter.get());
                }
            } else if (state == 4) {
                // Records the connect time through bindToService; serviceInterface was already
                // stored above under the same lock.
                Preconditions.checkNotNull(iInterface);
                bindToService(iInterface);
            }
        }
    }

    public String getLegacyAction() {
        return null;
    }

    public Account getAccount() {
        return null;
    }

    public int getServiceType() {
        return serviceType;
    }

    public Bundle createExtraBundle() {
        return new Bundle();
    }

    public Set getScopeSet() {
        return Collections.EMPTY_SET;
    }

    public boolean hasConnectionResponse() {
        return this.connectionResponse != null;
    }

    /** Requests the remote service on success, otherwise reports the failure to the {@link ConnectionFailedListener}. */
    public class LegacyClientCallbackAdapter implements ProgressListener {

        @Override
        public final void onConnectionResult(ConnectionResult result) {
            // On success, requests the service with no account accessor and the subclass's scopes;
            // a failure goes only to the listener and is dropped if there is none.
            if (result.Oooo0OO()) {
                requestService(null, getScopeSet());
            } else if (connectionFailedListener != null) {
                connectionFailedListener.onConnectionFailed(result);
            }
        }
    }

    public interface CompletionCallback {
        void onComplete();
    }

    public interface ConnectionCallbacks {

        void onConnected(Bundle bundle);

        void onConnectionSuspended(int i);
    }

    /** Receives the result of a connection attempt. */
    public interface ProgressListener {

        void onConnectionResult(ConnectionResult connectionResult);
    }

    public interface ConnectionFailedListener {

        void onConnectionFailed(ConnectionResult connectionResult);
    }

}
