/*
 * Message holding a string key and a long value, with presence bits and a default instance
 * registered at class load. OooOoo dispatches on method minus one like the other messages in this
 * package.
 */
package com.google.android.gms.internal.measurement;

public final class KeyValueEntry extends t0 implements q1 {
    private static final KeyValueEntry DEFAULT_INSTANCE;
    private String key = "";
    private long value;
    /**
     * Bit 1 is set by setKey and bit 2 by setValue. Both bits stay set once written.
     */
    private int bitField;

    public KeyValueEntry() {
    }

    public static KeyValueEntryBuilder newBuilder() {
        return (KeyValueEntryBuilder) DEFAULT_INSTANCE.OooOOOO();
    }

    public static KeyValueEntry getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object OooOoo(int method, Object args, Object outer) {
        // Method 1 maps to case 0. Method 2 and any value above 6 hit default and throw
        // NullPointerException.
        switch (method - 1) {
            case 0: {
                return (byte)1;
            }
            case 2: {
                Object[] var4 = new Object[]{"", "", ""};
                return OooOo00(DEFAULT_INSTANCE, "", var4);
            }
            case 3: {
                return new KeyValueEntry();
            }
            case 4: {
                return new KeyValueEntryBuilder(null);
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
            default: {
                throw null;
            }
        }
    }

    public final void setKey(String name) {
        // A null key throws NullPointerException before the bit or the field changes, so the key
        // stays non-null.
        name.getClass();
        this.bitField |= 1;
        this.key = name;
    }

    public final void setValue(long value) {
        // Example: setKey then setValue leaves bitField at 1 | 2 = 3.
        this.bitField |= 2;
        this.value = value;
    }

    static {
        KeyValueEntry keyValueEntry;
        DEFAULT_INSTANCE = keyValueEntry = new KeyValueEntry();
        KeyValueEntry.OooOOoo(KeyValueEntry.class, keyValueEntry);
    }
}
