/*
 * ContentObserver that calls OooO0Oo() on its oOOO0OO0 cache for every change notification; with a
 * null Handler the callback runs on the delivering thread.
 */
package com.google.android.gms.internal.measurement;

import android.database.ContentObserver;
import android.os.Handler;

import j$.util.Objects;

public final class oOOO00Oo extends ContentObserver {
    public final oOOO0OO0 OooO00o;

    public oOOO00Oo(oOOO0OO0 cache, Handler handler) {
        super(null);
        // A null cache throws NullPointerException here rather than at the first change.
        Objects.requireNonNull(cache);
        this.OooO00o = cache;
    }

    @Override // android.database.ContentObserver
    public final void onChange(boolean selfChange) {
        this.OooO00o.OooO0Oo();
    }
}
