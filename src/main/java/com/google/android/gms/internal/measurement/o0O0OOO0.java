/*
 * Keeps one process-wide client that forwards measurement calls to a service interface loaded at
 * runtime, running most calls as tasks on a single background thread. The constructor builds that
 * executor and decides whether to stop early. If it does not stop, it queues an o00Oo00_2 task and
 * registers activity lifecycle callbacks. Fire-and-forget methods only queue a task;
 * value-returning methods queue a task that fills an o00O0O00_2 holder and then read the holder
 * with a per-call wait limit, and several of them substitute a default when the result is null.
 * The service is read from the volatile field OooO, which is set through OooOO0O, and load
 * failures set the sticky flag OooO0oO.
 */
package com.google.android.gms.internal.measurement;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.NetworkOnMainThreadException;
import android.os.RemoteException;
import android.util.Pair;

import com.google.android.gms.dynamite.DynamiteModule;
import com.google.android.gms.measurement.internal.a;
import com.google.android.gms.measurement.internal.j1;
import com.google.android.gms.measurement.internal.oOo0o0oO;

import connection.Preconditions;

import util.IdManager;
import util.IdSource;
import sdk.ListenerRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class o0O0OOO0 {
    /**
     * Shared instance created lazily by OooOOOO; it is volatile so that the unlocked first check
     * sees a fully built object.
     */
    public static volatile o0O0OOO0 OooOO0;
    /**
     * Service handle set through OooOO0O; it is volatile so that a value set on one thread is seen
     * by callers such as OooOOoo and by the executor tasks.
     */
    public volatile o00O0OO0_2 OooO;
    /**
     * Counter added to the random fallback in OooOooo; it is pre-incremented, so the first
     * fallback adds 1.
     */
    public int OooO0o;
    /**
     * Always the empty string, because it is assigned only in the constructor and is returned by
     * OooO0oo().
     */
    public final String OooO00o;
    public final IdSource OooO0O0;
    public final ExecutorService OooO0OO;
    public final ListenerRegistry OooO0Oo;
    /**
     * Pairs of (caller listener, wrapping o0O00OOO_2) that OooOOoo uses to skip duplicate
     * registrations; access is guarded by synchronizing on the list itself.
     */
    public final List OooO0o0;
    /**
     * Empty when setup proceeds, and null when the constructor stops early because the Firebase
     * Analytics class is absent.
     */
    public final String OooO0oo;
    /**
     * Sticky flag, set true by the early constructor exit and by OooOOO0 whenever warningsDropped
     * is true, and never cleared; it is read through OooO().
     */
    public boolean OooO0oO;

    public o0O0OOO0(Context context, Bundle bundle) {
        this.OooO00o = "";
        this.OooO0O0 = IdManager.getInstance();
        oo00o_2.OooO00o();
        o0O000o0_2 factory = new o0O000o0_2(this);
        // One core and one maximum thread over an unbounded queue, so tasks run one at a time in
        // submission order; the thread factory receives this client.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue(), factory);
        // Lets the lone thread exit after 60 seconds idle; the pool starts a new thread when the
        // next task arrives.
        pool.allowCoreThreadTimeOut(true);
        // The wrapper hides the ThreadPoolExecutor configuration methods from anything holding
        // OooO0OO.
        this.OooO0OO = Executors.unconfigurableExecutorService(pool);
        this.OooO0Oo = new ListenerRegistry(this);
        this.OooO0o0 = new ArrayList<>();

        boolean hasAppId;
        try {
            // An app id counts as present when the lookup returns non-null; an
            // IllegalStateException from the lookup is treated as absent.
            hasAppId = j1.OooO00o(context, "google_app_id", oOo0o0oO.OooO00o(context)) != null;
        } catch (IllegalStateException e) {
            hasAppId = false;
        }

        // With an app id configured, collection stays off unless the Firebase Analytics classes are present
        if (hasAppId) {
            try {
                // Passing false for initialize checks only that the class can be found, without
                // running its static initializers.
                Class.forName("com.google.firebase.analytics.FirebaseAnalytics", false, o0O0OOO0.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                // Returning here skips the queued task and the lifecycle callbacks, leaving
                // OooO0oo null and OooO0oO true, so OooO() reports true for as long as this
                // singleton lives.
                this.OooO0oo = null;
                this.OooO0oO = true;
                return;
            }
        }

        this.OooO0oo = "";
        // This task is queued first, so every later task waits behind it on the single thread.
        OooOO0o(new o00Oo00_2(this, context, bundle));
        Application app = (Application) context.getApplicationContext();
        // Callback registration is skipped when there is no application context.
        if(app == null){
            return;
        }
        app.registerActivityLifecycleCallbacks(new o0O0OO0(this));
    }

    public static o0O0OOO0 OooOOOO(Context context, Bundle bundle) {
        // A null context fails here before any instance exists; context and bundle are used only
        // by the call that creates the instance, and later calls ignore them.
        Preconditions.checkNotNull(context);
        if (OooOO0 == null) {
            synchronized (o0O0OOO0.class) {
                if (OooOO0 == null) {
                    OooOO0 = new o0O0OOO0(context, bundle);
                }
            }
        }
        return OooOO0;
    }

    public final boolean OooO() {
        return OooO0oO;
    }

    /**
     * Adds a listener at most once, comparing it by equals against the stored pairs. The wrapper
     * is created and recorded under the list lock. If a service is present, the wrapper is
     * registered directly; when there is no service, or one of the listed exceptions occurs, an
     * o0O00O0o_2 task is queued instead.
     */
    public final void OooOOoo(a listener) {
        Preconditions.checkNotNull(listener);
        List list = OooO0o0;
        o0O00OOO_2 remoteListener;
        synchronized (list) {
            for (int i = 0; i < list.size(); i++) {
                if (listener.equals(((Pair) list.get(i)).first)) {
                    return;
                }
            }
            remoteListener = new o0O00OOO_2(listener);
            list.add(new Pair(listener, remoteListener));
        }
        if (OooO != null) {
            try {
                OooO.registerOnMeasurementEventListener(remoteListener);
                return;
            } catch (RemoteException | BadParcelableException | IllegalArgumentException | IllegalStateException | NetworkOnMainThreadException | NullPointerException | SecurityException | UnsupportedOperationException ignored) {
                // registration is retried on the executor below
            }
        }
        OooOO0o(new o0O00O0o_2(this, remoteListener));
    }

    public final void OooOO0O(o00O0OO0_2 service) {
        OooO = service;
    }

    public final String OooO0oo() {
        return this.OooO00o;
    }

    public final o00O0OO0_2 OooOO0() {
        return this.OooO;
    }

    public final ListenerRegistry OooOOOo() {
        return this.OooO0Oo;
    }

    public final void OooO0oO(Exception exception, boolean fromException, boolean validate) {
        OooOOO0(exception, fromException, validate);
    }

    public final void OooOO0o(o0O00OO_2 task) {
        OooO0OO.execute(task);
    }

    /**
     * Wraps a plain Runnable in o0oOOo_2 so that it runs on the same executor, in order with the
     * other tasks.
     */
    public final void OooOoo0(Runnable callable) {
        OooOO0o(new o0oOOo_2(this, callable));
    }

    public final void OooO0o(o0O00OO_2 task) {
        OooOO0o(task);
    }

    /**
     * Queues an o0O0000O_2 task that fills a fresh holder, then reads the holder with a limit of
     * 500 and returns its string as is.
     */
    public final String OooO00o() {
        o00O0O00_2 resultHolder = new o00O0O00_2();
        OooOO0o(new o0O0000O_2(this, resultHolder));
        return resultHolder.OooO0oo(500L);
    }

    /**
     * Follows the same pattern with 50, the shortest limit in this class.
     */
    public final String OooOooO() {
        o00O0O00_2 resultHolder = new o00O0O00_2();
        OooOO0o(new o0_2(this, resultHolder));
        return resultHolder.OooO0oo(50L);
    }

    public final String OooO0O0() {
        o00O0O00_2 resultHolder = new o00O0O00_2();
        OooOO0o(new o0O000O_2(this, resultHolder));
        return resultHolder.OooO0oo(500L);
    }

    public final String OooOoo() {
        o00O0O00_2 resultHolder = new o00O0O00_2();
        OooOO0o(new o0O0o(this, resultHolder));
        return resultHolder.OooO0oo(500L);
    }

    /**
     * When the holder gives no Long, builds a local value instead of failing.
     */
    public final long OooOooo() {
        o00O0O00_2 resultHolder = new o00O0O00_2();
        OooOO0o(new o0O00000_2(this, resultHolder));
        Long value = resultHolder.OooO(500L);
        if (value == null) {
            IdSource source = OooO0O0;
            long baseTime = System.nanoTime();
            // Example: the seed is nanoTime XOR the IdSource id; if nextLong yields R, the first
            // fallback returns R + 1 and a later one R' + 2, so two fallbacks with equal seeds
            // still differ, and the sum wraps on overflow.
            long seed = baseTime ^ source.getId();
            return new Random(seed).nextLong() + ++OooO0o;
        }
        return value;
    }

    public final int OooO0o0(String appId) {
        o00O0O00_2 resultHolder = new o00O0O00_2();
        OooOO0o(new o0O00_2(this, appId, resultHolder));
        // This is the longest limit here, 10000; a null result from Oooooo maps to the default 25.
        Integer value = (Integer) o00O0O00_2.Oooooo(resultHolder.Oooooo0(10000L), Integer.class);
        if (value == null) {
            return 25;
        }
        return value;
    }

    /**
     * Queues an o0O000Oo_2 task built from false, the fixed value 5, tag and msg, with both
     * remaining slots null.
     */
    public final void OooO0Oo(int priority, String tag, Object msg, Object arg1, Object arg2) {
        OooOO0o(new o0O000Oo_2(this, false, 5, tag, msg, null, null));
    }

    /**
     * OooOo0 and OooOo00 route through here; they differ in origin and in the first flag, and both
     * pass data as null.
     */
    public final void OooOOO(String appId, String name, Bundle bundle, boolean log, boolean extras, Long data) {
        OooOO0o(new o0O00O_2(this, data, appId, name, bundle, log, extras));
    }

    public final List OooOo(String origin, String name) {
        o00O0O00_2 resultHolder = new o00O0O00_2();
        OooOO0o(new o00OOOO0_2(this, origin, name, resultHolder));
        // A null result becomes the immutable empty list, so callers never receive null.
        List value = (List) o00O0O00_2.Oooooo(resultHolder.Oooooo0(5000L), List.class);
        return value == null ? Collections.EMPTY_LIST : value;
    }

    public final Map OooO0OO(String origin, String name, boolean value) {
        o00O0O00_2 resultHolder = new o00O0O00_2();
        OooOO0o(new o0OoOoOo_2(this, origin, name, value, resultHolder));
        Bundle bundle = resultHolder.Oooooo0(5000L);
        // A missing or empty bundle gives the immutable empty map.
        if (bundle == null || bundle.size() == 0) {
            return Collections.EMPTY_MAP;
        } else {
            HashMap map = new HashMap(bundle.size());
            for (String key : bundle.keySet()) {
                Object val = bundle.get(key);
                // Only Double, Long and String values are copied; for example, a bundle {a=1L,
                // b=true} yields {a=1L}.
                if (val instanceof Double || val instanceof Long || val instanceof String) {
                    map.put(key, val);
                }
            }
            return map;
        }
    }

    public final void OooOo0(String origin, String name, Bundle data) {
        OooOOO(origin, name, data, true, true, null);
    }

    public final void OooOo00(String name, Bundle data) {
        OooOOO(null, name, data, false, true, null);
    }

    public final void OooOo0O(Bundle bundle) {
        OooOO0o(new o00OOO0O_2(this, bundle));
    }

    public final void OooOo0o(String origin, String name, Bundle data) {
        OooOO0o(new o0o0Oo_2(this, origin, name, data));
    }

    public final void OooOoO(String name) {
        OooOO0o(new o0oOO_2(this, name));
    }

    public final void OooOoO0(zzdf callback, String key, String serviceName) {
        OooOO0o(new o00OOOOo_2(this, callback, key, serviceName));
    }

    public final void OooOoOO(String userId) {
        OooOO0o(new o0O00o0_2(this, userId));
    }

    public final void OooOOO0(Exception exception, boolean warningsDropped, boolean noTrace) {
        // The OR-assignment keeps the flag set once any call has passed true.
        OooO0oO |= warningsDropped;
        if (warningsDropped) {
            return;
        }
        // Reports through OooO0Oo only when warningsDropped is false and noTrace is true; when
        // both are false, nothing happens.
        if (noTrace) {
            OooO0Oo(5, "Error with data collection. Data lost.", exception, null, null);
        }
    }

    public final void OooOOo(Intent intent) {
        OooOO0o(new o0OoO00O_2(this, intent));
    }

    public final o00O0OO0_2 OooOOo0(Context context, boolean state) {
        o00O0OO0_2 service;
        try {
            // state chooses the loading policy: OooO0o0 when true, OooO0OO when false.
            DynamiteModule module = DynamiteModule.load(context, state ? DynamiteModule.OooO0o0 : DynamiteModule.OooO0OO, "com.google.android.gms.measurement.dynamite");
            service = o00O0O0O_2.asInterface(module.instantiate("com.google.android.gms.measurement.internal.AppMeasurementDynamiteService"));
            return service;
        } catch (DynamiteModule.LoadingException exception) {
            // A load failure sets OooO0oO through OooOOO0 and returns null, so callers must handle
            // a missing service.
            OooOOO0(exception, true, false);
            return null;
        }
    }
}
