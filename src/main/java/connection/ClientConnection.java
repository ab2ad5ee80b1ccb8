/*
 * Tracks one service binding for a ClientSupervisor, keyed by an AppContainer, and passes each
 * connect or disconnect callback on to every registered ServiceConnection target. bind starts the
 * binding, sets state 3 and posts a delayed message 1, which SupervisorHandlerCallback treats as a
 * timeout. onServiceConnected and onServiceDisconnected cancel that message and set state to 1 or
 * 2. Callbacks run while holding the supervisor's connections map, the same lock the handler
 * callback takes.
 */
package connection;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.StrictMode;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.zzaj;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import util.StrictModeHelper;

public final class ClientConnection implements ServiceConnection, ConnectionHolder {
    public final AppContainer connectionKey;
    public boolean bound;
    /**
     * Maps each client ServiceConnection to the target that receives forwarded callbacks;
     * callbacks go to the values, and the keys are only used for lookup and removal.
     */
    public final Map connections;
    public IBinder binder;
    public ComponentName componentName;
    public final ClientSupervisor supervisor;
    /**
     * State 2 means idle or disconnected and is the start value, 3 means a bind is pending, and 1
     * means onServiceConnected has run.
     */
    public int state = 2;

    public ClientConnection(ClientSupervisor clientSupervisor, AppContainer appContainer) {
        this.supervisor = clientSupervisor;
        this.connectionKey = appContainer;
        this.connections = new HashMap();
    }

    public final boolean isBound() {
        return this.bound;
    }

    public final int getState() {
        return this.state;
    }

    public final IBinder getBinder() {
        return this.binder;
    }

    public final ComponentName getComponentName() {
        return this.componentName;
    }

    public final boolean isConnected(ServiceConnection serviceConnection) {
        return this.connections.containsKey(serviceConnection);
    }

    /**
     * Registering the same key again replaces its earlier target.
     */
    public final void addConnection(ServiceConnection serviceConnection, ServiceConnection target, String str) {
       this. connections.put(serviceConnection, target);
    }

    public final void removeConnection(ServiceConnection serviceConnection, String str) {
        this.connections.remove(serviceConnection);
    }

    public final boolean hasNoConnections() {
        return this.connections.isEmpty();
    }

    /**
     * Removes any queued timeout message for this key before releasing the binding, so no stale
     * timeout stays queued, then returns to state 2.
     */
    public final void unbind(String str) {
        ClientSupervisor.getHandler(this.supervisor).removeMessages(1, this.connectionKey);
        ClientSupervisor.getConnectionTracker(this.supervisor).unbindService(ClientSupervisor.getContext(this.supervisor), this);
        this.bound = false;
        this.state = 2;
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        synchronized (ClientSupervisor.getConnections(this.supervisor)) {
            ClientSupervisor.getHandler(this.supervisor).removeMessages(1, this.connectionKey);
            // The binder is cleared but componentName keeps the name, which the timeout path in
            // SupervisorHandlerCallback uses first when it needs a ComponentName.
            this.binder = null;
            this.componentName = name;
            for (ServiceConnection connection : (Collection<ServiceConnection>) this.connections.values()) {
                connection.onServiceDisconnected(name);
            }
            this.state = 2;
        }
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder iBinder) {
        synchronized (ClientSupervisor.getConnections(this.supervisor)) {
            // Cancelling the timeout first keeps a late connection from being followed by a false
            // disconnect; state becomes 1 only after every target has been told.
            ClientSupervisor.getHandler(this.supervisor).removeMessages(1, this.connectionKey);
            this.binder = iBinder;
            this.componentName = name;
            for (ServiceConnection connection : (Collection<ServiceConnection>) this.connections.values()) {
                connection.onServiceConnected(name, iBinder);
            }
            this.state = 1;
        }
    }

    @Override
    public final void onBindingDied(ComponentName name) {
        // A dead binding is handled like a disconnect: targets are told and state returns to 2.
        onServiceDisconnected(name);
    }

    /**
     * Returns RESULT_SUCCESS when the bind request is accepted, the ConnectionResult carried by a
     * zzaj thrown while building the intent, or a ConnectionResult with code 16 when the tracker
     * refuses the bind.
     */
    public static ConnectionResult bind(ClientConnection clientConnection, String str, Executor executor) {
        Intent intent;
        try {
            intent = clientConnection.connectionKey.getServiceIntent(ClientSupervisor.getContext(clientConnection.supervisor));
        } catch (zzaj e) {
            return e.zza;
        }
        // State 3 is set before bindService, so the timeout handler, which acts only on state 3,
        // sees the bind as pending.
        clientConnection.state = 3;
        ClientSupervisor clientSupervisor = clientConnection.supervisor;
        // The VM policy in force before this call is restored in the finally block on every path,
        // failure returns included.
        StrictMode.VmPolicy oldPolicy = StrictModeHelper.relaxVmPolicy();
        try {
            boolean isBound = ClientSupervisor.getConnectionTracker(clientSupervisor).bindService(ClientSupervisor.getContext(clientSupervisor), str, intent, clientConnection, 4225, executor);
            clientConnection.bound = isBound;
            if (isBound) {
                // Schedule the timeout that fires if no connection callback arrives in time
                Message message = ClientSupervisor.getHandler(clientConnection.supervisor).obtainMessage(1, clientConnection.connectionKey);
                clientSupervisor = clientConnection.supervisor;
                // The delay comes from getBindTimeout; if no callback arrives by then,
                // SupervisorHandlerCallback reports a disconnect.
                ClientSupervisor.getHandler(clientSupervisor).sendMessageDelayed(message, ClientSupervisor.getBindTimeout(clientSupervisor));
                return ConnectionResult.RESULT_SUCCESS;
            }
            clientConnection.state = 2;
            // Even after a refused bind the connection is unbound through the tracker, and an
            // IllegalArgumentException from that unbind is ignored so the failure result is still
            // returned.
            try {
                clientSupervisor = clientConnection.supervisor;
                ClientSupervisor.getConnectionTracker(clientSupervisor).unbindService(ClientSupervisor.getContext(clientSupervisor), clientConnection);
            } catch (IllegalArgumentException unused) {
            }
            return new ConnectionResult(16);
        } finally {
            StrictMode.setVmPolicy(oldPolicy);
        }
    }
}
