/*
 * Reads string flag values through a ContentResolver query on oOO0OO.OooO00o and caches each
 * result per flag name. The first call creates the cache and a generation token, and registers an
 * oOO0OoO0 observer. Any later call that finds OooO00o set clears every map and replaces the
 * token. Cache lookups happen under the object lock. Provider queries happen outside it, and a
 * result is stored only if the token is still the same afterwards.
 */
package com.google.android.gms.internal.measurement;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ooooO0O0 implements oOO0OOO {
    /**
     * Reset request flag: it is exposed through OooO0O0 and consumed by getAndSet in OooO00o.
     */
    public final AtomicBoolean OooO00o = new AtomicBoolean();

    /**
     * Flag cache, null until the first lookup; null is how OooO00o tells a first call from a later
     * one.
     */
    public HashMap OooO0O0 = null;

    public final HashMap OooO0OO = new HashMap<>(16, 1.0F);

    public final HashMap OooO0Oo = new HashMap<>(16, 1.0F);

    public final HashMap OooO0o0 = new HashMap<>(16, 1.0F);

    public final HashMap OooO0o = new HashMap<>(16, 1.0F);

    /**
     * Generation token, replaced by a new Object on each reset so that queries still in flight can
     * tell their result is stale.
     */
    public Object OooO0oO = null;

    public boolean OooO0oo = false;

    public final String[] OooO = new String[0];

    @Override
    public final String OooO00o(final ContentResolver cr, final String flag, final String defaultState) {
        Object generationInCache;
        String copiedValue;

        // A null resolver throws before any state is created.
        if (cr == null) {
            throw new IllegalStateException("ContentResolver needed with GservicesDelegateSupplier.init()");
        } else {
            synchronized (this) {
                if (this.OooO0O0 != null) {
                    // getAndSet reads and clears the flag in one step, so one reset request clears
                    // the caches only once.
                    if (this.OooO00o.getAndSet(false)) {
                        this.OooO0O0.clear();
                        this.OooO0OO.clear();
                        this.OooO0Oo.clear();
                        this.OooO0o0.clear();
                        this.OooO0o.clear();
                        this.OooO0oO = new Object();
                        this.OooO0oo = false;
                    }
                } else {
                    // Clears any reset request made before the observer existed, since the cache
                    // is about to be built empty anyway.
                    this.OooO00o.set(false);
                    this.OooO0O0 = new HashMap<>(16, 1.0F);
                    this.OooO0oO = new Object();
                    cr.registerContentObserver(oOO0OO.OooO00o, true, new oOO0OoO0(this, null));
                }
                // The token is taken while the lock is held; it is compared again after the query.
                generationInCache = this.OooO0oO;
                // containsKey is used instead of a null check on get, so a flag cached as null
                // counts as a hit and is not queried again.
                if (this.OooO0O0.containsKey(flag)) {
                    copiedValue = (String) this.OooO0O0.get(flag);
                    return copiedValue;
                }
            }
        }

        try {
            // A null client is turned into zzjk, so that case takes the same null-returning path
            // as a failed query.
            ContentProviderClient contentProvider = cr.acquireUnstableContentProviderClient(oOO0OO.OooO00o);
            if (contentProvider == null) {
                throw new zzjk("Unable to acquire ContentProviderClient");
            }
            // The flag name is passed as the only selection argument, and the value is read from
            // column 1 of the first row; an empty cursor yields null.
            try (Cursor cursor = contentProvider.query(oOO0OO.OooO00o, null, null, new String[]{flag}, null)) {
                if (cursor == null) {
                    throw new zzjk("ContentProvider query returned null cursor");
                }
                copiedValue = cursor.moveToFirst() ? cursor.getString(1) : null;
            } catch (RemoteException remoteException) {
                throw new zzjk("ContentProvider query failed", remoteException);
            } finally {
                // The client is released in finally, whether the query succeeds, returns a null
                // cursor or throws RemoteException.
                contentProvider.release();
            }
        } catch (zzjk contentProviderException) {
            // Failures return null without caching, so the next call for the same flag tries the
            // query again.
            return null;
        }

        if (copiedValue != null && copiedValue.equals(null)) {
            copiedValue = null;
        }

        // Only cache the value if the cache was not reset while querying.
        synchronized (this) {
            // Reference comparison against the saved token: if a reset replaced OooO0oO while the
            // query ran (token A saved, token B now current), the fetched value is returned but
            // not stored.
            if (generationInCache == this.OooO0oO) {
                this.OooO0O0.put(flag, copiedValue);
            }
        }

        return copiedValue;
    }

    public final AtomicBoolean OooO0O0() {
        return this.OooO00o;
    }
}
