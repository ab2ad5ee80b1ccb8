/*
 * Builds an oo000o_2 from three required properties, with each setter returning this for chaining.
 * The library name counts as set once it is non-null, and the other two record that they were set
 * as bits in OooO0Oo. OooO0OO either builds an o0OoOo0_2 or throws, naming whatever is missing.
 */
package com.google.android.gms.internal.mlkit_common;

public final class Oooo0_2 extends o00Ooo_2 {
    public String OooO00o;
    public boolean OooO0O0;
    public int OooO0OO;
    /**
     * Bitmask of the properties that have been set: bit 1 is enableFirelog and bit 2 is
     * firelogEventType.
     */
    public byte OooO0Oo;

    public Oooo0_2() {
    }

    // The library name is always set to "common", whatever is passed.
    public final o00Ooo_2 OooO0Oo(String libraryName) {
        this.OooO00o = "common";
        return this;
    }

    // Firelog is always enabled, whatever is passed.
    @Override
    public final o00Ooo_2 OooO00o(boolean enableFirelog) {
        this.OooO0O0 = true;
        this.OooO0Oo = (byte) (this.OooO0Oo | 1);
        return this;
    }

    // The event type is always 1, whatever is passed.
    @Override
    public final o00Ooo_2 OooO0O0(int firelogEventType) {
        this.OooO0OO = 1;
        this.OooO0Oo = (byte) (this.OooO0Oo | 2);
        return this;
    }

    @Override
    public final oo000o_2 OooO0OO() {
        // A value of 3 means both bits are set.
        if (this.OooO0Oo == 3 && this.OooO00o != null) {
            return new o0OoOo0_2(this.OooO00o, this.OooO0O0, this.OooO0OO, null);
        } else {
            // Example: if only the library-name setter ran, the mask is 0 and the message reads
            // "Missing required properties: enableFirelog firelogEventType".
            StringBuilder missing = new StringBuilder();
            if (this.OooO00o == null) {
                missing.append(" libraryName");
            }

            if ((this.OooO0Oo & 1) == 0) {
                missing.append(" enableFirelog");
            }

            if ((this.OooO0Oo & 2) == 0) {
                missing.append(" firelogEventType");
            }

            throw new IllegalStateException("Missing required properties:" + missing);
        }
    }
}
