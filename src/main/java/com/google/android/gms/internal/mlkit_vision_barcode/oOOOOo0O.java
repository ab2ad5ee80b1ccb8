/*
 * Writes the one errorCode value of an a5 object to an o00Ooo0o.o0O0O00_2. It pairs the value with
 * the descriptor tagged 1, which the static block builds once and keeps in OooO0O0. A first
 * argument that is not an a5 fails the cast with ClassCastException.
 */
package com.google.android.gms.internal.mlkit_vision_barcode;

import java.io.IOException;

public final class oOOOOo0O implements o00Ooo0o.oo0o0Oo_2 {
    public static final oOOOOo0O OooO00o = new oOOOOo0O();
    public static final o00Ooo0o.o0OO00O_2 OooO0O0;

    static {
        o00Ooo0o.o0OO00O_2.OooO0O0_2 errorCode = o00Ooo0o.o0OO00O_2.OooO00o("errorCode");
        o00OO_2 builder = new o00OO_2();
        builder.OooO00o(1);
        OooO0O0 = errorCode.OooO0O0(builder.OooO0O0()).OooO00o();
    }

    @Override
    public final void OooO00o(Object obj, Object obj2) throws IOException {
        a5 errorEvent = (a5) obj;
        ((o00Ooo0o.o0O0O00_2) obj2).OooO0O0(OooO0O0, errorEvent.OooO00o());
    }
}
