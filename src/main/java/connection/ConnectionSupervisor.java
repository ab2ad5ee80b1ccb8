/*
 * Keeps one lazily created process-wide ClientSupervisor, built from the application context and
 * either the main looper or the looper of a shared handler thread. useHandlerThread,
 * threadPriority and executor are read only when the instance or thread is first created, so later
 * changes do not affect an existing one. Subclasses implement binding and unbinding keyed by
 * AppContainer.
 */
package connection;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.HandlerThread;

import com.google.android.gms.common.ConnectionResult;

import java.util.concurrent.Executor;

/** Binds and unbinds the service connections of clients. */
public abstract class ConnectionSupervisor {
    public static final Object instanceLock = new Object();
    public static ClientSupervisor instance;
    public static HandlerThread handlerThread;
    public static boolean useHandlerThread = false;
    public static int threadPriority = 9;
    public static Executor executor;

    public static ConnectionSupervisor getInstance(Context context) {
        synchronized (instanceLock) {
            if (instance == null) {
                // getHandlerThread takes instanceLock again, which Java allows because monitors
                // are reentrant.
                instance = new ClientSupervisor(context.getApplicationContext(), useHandlerThread ? getHandlerThread().getLooper() : context.getMainLooper(), executor);
            }
        }

        return instance;
    }

    public static HandlerThread getHandlerThread() {
        synchronized (instanceLock) {
            if (handlerThread == null) {
                // Created and started on first use, then reused; nothing in this class stops it.
                handlerThread = new HandlerThread("GoogleApiHandler", threadPriority);
                handlerThread.start();

                return handlerThread;
            }

            return handlerThread;
        }
    }

    public abstract void unbindService(AppContainer appContainer, ServiceConnection serviceConnection, String str);

    public abstract ConnectionResult bindService(AppContainer appContainer, ServiceConnection serviceConnection, String str, Executor executor);

    public final void unbindServiceByName(String str, String str2, int i, ServiceConnection serviceConnection, String appName, boolean runsInSdkSandbox) {
        // Builds the container with the fixed flag 4225 and passes the log-tag argument through as
        // unbindService's string.
        unbindService(new AppContainer(str, str2, 4225, runsInSdkSandbox), serviceConnection, appName);
    }
}
