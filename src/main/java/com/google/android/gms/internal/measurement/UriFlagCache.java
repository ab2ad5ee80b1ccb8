/*
 * Caches the key/value rows that a content provider Uri returns, with one shared instance per Uri,
 * and drops the cached map on invalidate. getInstance finds or creates the instance in INSTANCES
 * and registers a content observer once. getFlagMap loads every row lazily and keeps the result
 * until invalidate clears it and runs the callback. The instance monitor guards observer
 * registration and the listener list, while the lock object guards loading and clearing of
 * flagMap. clearAll unregisters observers and empties INSTANCES.
 */
package com.google.android.gms.internal.measurement;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;
import android.os.StrictMode;

import j$.util.concurrent.ConcurrentHashMap;
import j$.util.concurrent.ConcurrentMap$_EL;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentMap;

public final class UriFlagCache implements FlagSource {
    /**
     * Keyed by Uri alone, so a later getInstance for the same Uri gets the existing cache. In that
     * case the resolver and callback passed in are not used.
     */
    public static final ConcurrentMap INSTANCES = new ConcurrentHashMap();
    public static final String[] PROJECTION = {"key", "value"};
    /**
     * Volatile so the unlocked fast path in getFlagMap sees a map stored by another thread. Null
     * means not yet loaded, or invalidated.
     */
    public volatile Map flagMap;
    public final Object lock;
    public final List listeners;
    public ContentObserver observer;
    public final Runnable callback;
    /**
     * Stays true until an observer is registered. It is read without locking as a fast path and
     * read again under the instance monitor.
     */
    public volatile boolean needsRegistration;
    public final Uri uri;
    public final ContentResolver resolver;

    public UriFlagCache(ContentResolver resolverParam, Uri uriParam, Runnable callbackParam) {
        this.observer = null;
        this.needsRegistration = true;
        this.lock = new Object();
        this.listeners = new ArrayList();
        com.google.common.base.o000oOoO_2.OooOOOo(resolverParam);
        com.google.common.base.o000oOoO_2.OooOOOo(uriParam);
        this.resolver = resolverParam;
        this.uri = uriParam;
        this.callback = callbackParam;
    }

    public static UriFlagCache getInstance(ContentResolver resolverParam, Uri uriParam, Runnable callbackParam) {
        UriFlagCache cacheInstance;
        // Below API 24 the get/putIfAbsent pair settles races. If two threads both see null and
        // both build a cache, putIfAbsent hands the second thread the first thread's cache, so
        // both return the same one.
        if (Build.VERSION.SDK_INT >= 24) {
            cacheInstance = (UriFlagCache) ConcurrentMap$_EL.computeIfAbsent(INSTANCES, uriParam, new UriRegistrationFunction(resolverParam, uriParam, callbackParam));
        } else {
            ConcurrentMap instances = INSTANCES;
            cacheInstance = (UriFlagCache) instances.get(uriParam);
            if (cacheInstance == null) {
                UriFlagCache newCache = new UriFlagCache(resolverParam, uriParam, callbackParam);
                UriFlagCache existing = (UriFlagCache) instances.putIfAbsent(uriParam, newCache);
                cacheInstance = existing != null ? existing : newCache;
            }
        }
        try {
            UriFlagCache result = cacheInstance;
            if (!result.needsRegistration) {
                return result;
            }
            UriFlagCache finalResult = result;
            // The second check inside the monitor means threads racing past the first check
            // register only one observer.
            synchronized (finalResult) {
                if (finalResult.needsRegistration) {
                    oOOO00Oo newObserver = new oOOO00Oo(finalResult, null);
                    finalResult.resolver.registerContentObserver(finalResult.uri, false, newObserver);
                    finalResult.observer = newObserver;
                    finalResult.needsRegistration = false;
                }
                return finalResult;
            }
        } catch (SecurityException exception) {
            return null;
        }
    }

    /**
     * uriKey is ignored, and the cache is built from uriParam.
     */
    public static UriFlagCache createInstance(ContentResolver resolverParam, Uri uriParam, Runnable callbackParam, Uri uriKey) {
        return new UriFlagCache(resolverParam, uriParam, callbackParam);
    }

    public static void clearAll() {
        Iterator iterator = INSTANCES.values().iterator();
        while (iterator.hasNext()) {
            UriFlagCache instance = (UriFlagCache) iterator.next();
            synchronized (instance) {
                if (!instance.needsRegistration) {
                    ContentObserver obs = instance.observer;
                    if (obs != null) {
                        instance.resolver.unregisterContentObserver(obs);
                        instance.observer = null;
                    }
                } else {
                    // Either way the instance then leaves the map, so the next getInstance for its
                    // Uri builds a fresh cache.
                    instance.needsRegistration = false;
                }
            }
            iterator.remove();
        }
    }

    @Override
    public final Object lookup(String key) {
        // A key with no row gives null.
        return (String) this.getFlagMap().get(key);
    }

    // Loads the key/value rows once and keeps them until invalidated.
    public final Map getFlagMap() {
        Map localMap = this.flagMap;
        if (localMap == null) {
            Object obj = this.lock;
            synchronized (obj) {
                // Read again under the lock so only one thread queries the provider. The others
                // then reuse its map.
                localMap = this.flagMap;
                if (localMap == null) {
                    // Lets this provider read perform disk access under StrictMode. The previous
                    // policy is restored in the finally block whatever happens.
                    StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskReads();
                    try {
                        ThrowingSupplier supplier = () -> {
                            // A null client, cursor or zero row count yields an empty map. The
                            // cursor is closed by try-with-resources and the client is released in
                            // finally.
                            ContentProviderClient client = resolver.acquireUnstableContentProviderClient(uri);
                            if (client == null) {
                                return Collections.emptyMap();
                            }
                            try (Cursor cursor = client.query(uri, PROJECTION, null, null, null)) {
                                if (cursor == null) {
                                    return Collections.emptyMap();
                                }
                                int rows = cursor.getCount();
                                if (rows == 0) {
                                    return Collections.emptyMap();
                                }
                                // Larger results use a HashMap with load factor 1.0. For example,
                                // 300 rows get a capacity rounded up to 512, so filling it never
                                // triggers a resize.
                                Map flagsMap = rows <= 256 ? new Oooo0oO.o00Ooo_2(rows) : new HashMap(rows, 1.0F);
                                while (cursor.moveToNext()) {
                                    flagsMap.put(cursor.getString(0), cursor.getString(1));
                                }
                                // If the loop stopped before passing the last row, an empty map is
                                // returned rather than a partial one.
                                if (!cursor.isAfterLast()) {
                                    return Collections.emptyMap();
                                }
                                return flagsMap;
                            } catch (RemoteException remote) {
                                return Collections.emptyMap();
                            } finally {
                                client.release();
                            }
                        };
                        // On SecurityException the supplier runs a second time with the calling
                        // identity cleared. A second failure lands in the catch below.
                        localMap = (Map) CallingIdentityRunner.callWithClearedIdentity(supplier);
                    } catch (SecurityException | SQLiteException | IllegalStateException exception) {
                        localMap = Collections.emptyMap();
                    } finally {
                        StrictMode.setThreadPolicy(oldPolicy);
                    }
                    // Failures store an empty map as well, so the provider is not queried again
                    // until invalidate.
                    this.flagMap = localMap;
                }
            }
        }
        return localMap != null ? localMap : Collections.emptyMap();
    }

    public final void invalidate() {
        Object obj = this.lock;
        synchronized (obj) {
            // Clearing under the lock makes the next getFlagMap reload. The callback runs before
            // any concurrent load can store a new map.
            this.flagMap = null;
            this.callback.run();
        }
        // Listeners are read under the instance monitor, the same one that guards observer
        // registration.
        synchronized (this) {
            Iterator iterator = this.listeners.iterator();
            if (iterator.hasNext()) {
                androidx.activity.result.OooO0OO_2.OooO00o(iterator.next());
                throw null;
            }
        }
    }
}
