/*
 * ContentObserver that, on every change notification, sets to true the value returned by its
 * ooooO0O0 loader's OooO0O0().
 */
package com.google.android.gms.internal.measurement;

import android.database.ContentObserver;
import android.os.Handler;

import j$.util.Objects;

public final class oOO0OoO0 extends ContentObserver {
    public final ooooO0O0 OooO00o;

    public oOO0OoO0(ooooO0O0 loader, Handler handler) {
        // With no Handler, onChange runs on whichever thread delivers the notification.
        super(null);
        // A null loader fails here with NullPointerException instead of at the first change.
        Objects.requireNonNull(loader);
        this.OooO00o = loader;
    }

    @Override // android.database.ContentObserver
    public final void onChange(boolean selfChange) {
        this.OooO00o.OooO0O0().set(true);
    }
}
