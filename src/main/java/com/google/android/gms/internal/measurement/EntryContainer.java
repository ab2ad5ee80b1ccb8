/*
 * Message holding a version and a list of KeyValueEntry items, created through one shared default
 * instance and its builder. OooOoo dispatches on method minus one and returns, depending on the
 * case, an initialization byte, schema data, a fresh instance, a builder or the default instance.
 * addEntries replaces the entry list with a copy from OooOoO before writing whenever zza() on the
 * current list returns false.
 */
package com.google.android.gms.internal.measurement;

public final class EntryContainer extends t0 implements q1 {
    private static final EntryContainer DEFAULT_INSTANCE;
    /**
     * Starts at 1 for every new instance, including the default one.
     */
    private int version = 1;
    private z0 entries = OooOoO0();
    private int bitField;

    public EntryContainer() {
    }

    public static EntryContainerBuilder newBuilder() {
        return (EntryContainerBuilder) DEFAULT_INSTANCE.OooOOOO();
    }

    public static EntryContainer getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object OooOoo(int method, Object args, Object outer) {
        // Method 1 maps to case 0. No case 1 exists, so method 2 falls to default along with any
        // unlisted value, and `throw null` raises NullPointerException.
        switch (method - 1) {
            case 0: {
                return (byte)1;
            }
            case 2: {
                Object[] var4 = new Object[]{"", "", oO0O0Oo0.OooO00o, "", KeyValueEntry.class};
                return OooOo00(DEFAULT_INSTANCE, "", var4);
            }
            case 3: {
                return new EntryContainer();
            }
            case 4: {
                return new EntryContainerBuilder(null);
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
            default: {
                throw null;
            }
        }
    }

    public final void addEntries(KeyValueEntry entry) {
        // getClass() makes a null entry fail with NullPointerException before the list is read or
        // copied.
        entry.getClass();
        z0 list = this.entries;
        if (!list.zza()) {
            this.entries = OooOoO(list);
        }
        this.entries.add((Object)entry);
    }

    static {
        EntryContainer entryContainer;
        // The default instance is created first and then registered for this class through
        // OooOOoo, which is what newBuilder and case 5 hand out.
        DEFAULT_INSTANCE = entryContainer = new EntryContainer();
        EntryContainer.OooOOoo(EntryContainer.class, entryContainer);
    }
}
