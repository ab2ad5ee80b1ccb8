/*
 * ContentObserver that calls k.OooO0OO() on every change notification. The owner is only
 * null-checked and not kept, and null rather than the handler goes to super.
 */
package com.google.android.gms.internal.measurement;

import android.database.ContentObserver;
import android.os.Handler;

import j$.util.Objects;

public final class InvalidatingObserver extends ContentObserver {
    public InvalidatingObserver(oo000000 owner, Handler handler) {
        super(null);
        Objects.requireNonNull(owner);
    }

    @Override
    public final void onChange(boolean selfChange) {
        k.OooO0OO();
    }
}
