/*
 * Abstract base that hands context to its superclass first and then rejects null. Its OooO0oo
 * forwards to this.OooO00o.OooO0O0().OooO0oo().
 */
package com.google.android.gms.measurement.internal;

import connection.Preconditions;

public abstract class o0OO000o extends oOOo0000 implements oOo0o00 {
    public o0OO000o(oOO0000 context) {
        super(context);
        Preconditions.checkNotNull(context);
    }

    @Override
    public final void OooO0oo() {
        this.OooO00o.OooO0O0().OooO0oo();
    }
}
