/*
 * Handles supervisor handler messages whose obj is an AppContainer key into the shared connections
 * map. Message 0 unbinds and removes a ClientConnection with no clients. Message 1 is the timeout
 * posted by ClientConnection.bind and turns a still-pending bind into a disconnect. Both run under
 * the map's lock, which ClientConnection's callbacks also take.
 */
package connection;

import android.content.ComponentName;
import android.os.Handler;
import android.os.Message;

public final class SupervisorHandlerCallback implements Handler.Callback {
    public final ClientSupervisor supervisor;

    public SupervisorHandlerCallback(ClientSupervisor clientSupervisor, SupervisorCallbacks supervisorCallbacks) {
        this.supervisor = clientSupervisor;
    }

    @Override
    public final boolean handleMessage(Message message) {
        int i = message.what;
        if (i == 0) {
            // Drop a connection that no longer has any clients
            synchronized (ClientSupervisor.getConnections(this.supervisor)) {
                AppContainer appContainer = (AppContainer) message.obj;
                ClientConnection clientConnection = (ClientConnection) ClientSupervisor.getConnections(this.supervisor).get(appContainer);
                // The connection is dropped only if it is still empty when the message runs, and
                // it is unbound only if its bind succeeded.
                if (clientConnection != null && clientConnection.hasNoConnections()) {
                    if (clientConnection.isBound()) {
                        clientConnection.unbind("GmsClientSupervisor");
                    }
                    ClientSupervisor.getConnections(this.supervisor).remove(appContainer);
                }
            }
            return true;
        } else if (i != 1) {
            // Returning false lets the Handler process other message codes itself.
            return false;
        } else {
            // Binding timed out: report the service as disconnected
            synchronized (ClientSupervisor.getConnections(this.supervisor)) {
                AppContainer key = (AppContainer) message.obj;
                ClientConnection connection = (ClientConnection) ClientSupervisor.getConnections(this.supervisor).get(key);
                // State 3 means no callback came after bind, since either callback would have set
                // state 1 or 2 and removed this message.
                if (connection != null && connection.getState() == 3) {
                    String.valueOf(key);
                    new Exception();
                    ComponentName componentName = connection.getComponentName();
                    // The name falls back from the last seen component, to the key's component, to
                    // the key's package with class name "unknown".
                    if (componentName == null) {
                        componentName = key.getComponentName();
                    }
                    if (componentName == null) {
                        String packageName = key.getPackageName();
                        Preconditions.checkNotNull(packageName);
                        componentName = new ComponentName(packageName, "unknown");
                    }
                    connection.onServiceDisconnected(componentName);
                }
            }
            return true;
        }
    }
}
