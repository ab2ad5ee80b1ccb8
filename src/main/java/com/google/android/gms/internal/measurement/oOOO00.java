/*
 * Value object pairing a Context with an oo000o_2 overrides value, exposed through f's two
 * accessors; equals, hashCode and toString are all derived from exactly these two fields.
 */
package com.google.android.gms.internal.measurement;

import android.content.Context;

public final class oOOO00 extends f {
    public final Context OooO00o;
    public final com.google.common.base.oo000o_2 OooO0O0;

    public oOOO00(Context context, com.google.common.base.oo000o_2 overrides) {
        this.OooO00o = context;
        this.OooO0O0 = overrides;
    }

    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // Accepts any f, not only oOOO00, and compares through its accessors, so equality can hold
        // across f implementations with the same values.
        if (!(other instanceof f)) {
            return false;
        }
        f otherContext = (f) other;
        // The context must be non-null, here and in hashCode and toString, which dereference it
        // without a check.
        if (!this.OooO00o.equals(otherContext.OooO00o())) {
            return false;
        }
        com.google.common.base.oo000o_2 overrides = this.OooO0O0;
        // Null overrides equal only null overrides.
        return overrides == null ? otherContext.OooO0O0() == null : overrides.equals(otherContext.OooO0O0());
    }

    @Override // com.google.android.gms.internal.measurement.f
    public final Context OooO00o() {
        return this.OooO00o;
    }

    @Override // com.google.android.gms.internal.measurement.f
    public final com.google.common.base.oo000o_2 OooO0O0() {
        return this.OooO0O0;
    }

    public final int hashCode() {
        // XORs the context hash with 1000003, then multiplies by 1000003 with int wraparound; for
        // a context hash of 0 this is 1000003 * 1000003 mod 2^32, which is then XORed with the
        // overrides hash, or with 0 when overrides is null.
        int hash = (this.OooO00o.hashCode() ^ 1000003) * 1000003;
        com.google.common.base.oo000o_2 overrides = this.OooO0O0;
        return hash ^ (overrides == null ? 0 : overrides.hashCode());
    }

    public final String toString() {
        String contextText = this.OooO00o.toString();
        // String.valueOf prints null overrides as "null" instead of throwing.
        String overridesText = String.valueOf(this.OooO0O0);
        StringBuilder sb = new StringBuilder("FlagsContext{context=");
        sb.append(contextText);
        sb.append(", hermeticFileOverrides=");
        sb.append(overridesText);
        sb.append("}");
        return sb.toString();
    }
}
