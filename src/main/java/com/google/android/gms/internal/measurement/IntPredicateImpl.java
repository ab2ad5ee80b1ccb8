/*
 * Shared stateless w0 whose OooO00o returns true exactly when oO.OooO00o gives a nonzero result
 * for the int.
 */
package com.google.android.gms.internal.measurement;

public final class IntPredicateImpl implements w0 {
    public static final w0 INSTANCE = new IntPredicateImpl();

    public IntPredicateImpl() {
    }

    @Override
    public final boolean OooO00o(int index) {
        int v = index;
        return oO.OooO00o(v) != 0;
    }
}
