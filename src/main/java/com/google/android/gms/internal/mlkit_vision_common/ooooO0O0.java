/*
 * Collects three values through chained setters, each of which stores one field and returns this.
 * OooO0o() then hands the builder itself to a new oOOO000o, and the static methods let other code
 * read the stored fields.
 */
package com.google.android.gms.internal.mlkit_vision_common;

public final class ooooO0O0 {
    public n0 OooO00o;
    public zziv OooO0O0;
    public oOO0OO0O OooO0OO;

    public static oOO0OO0O OooO00o(ooooO0O0 builder) {
        return builder.OooO0OO;
    }

    public static zziv OooO0O0(ooooO0O0 builder) {
        return builder.OooO0O0;
    }

    public static n0 OooO0oO(ooooO0O0 builder) {
        return builder.OooO00o;
    }

    /**
     * Any field not set before this call is still null when the builder is handed over.
     */
    public final oOOO000o OooO0o() {
        return new oOOO000o(this, null);
    }

    public final ooooO0O0 OooO0o0(n0 options) {
        this.OooO00o = options;
        return this;
    }

    public final ooooO0O0 OooO0Oo(oOO0OO0O resultType) {
        this.OooO0OO = resultType;
        return this;
    }

    public final ooooO0O0 OooO0OO(zziv source) {
        this.OooO0O0 = source;
        return this;
    }
}
