/*
 * Message describing a named config with a start, an end, a sample count, a last-update time and a
 * list of oO0O000 entries. Each scalar setter records presence in bitField, and the matching
 * has-method tests that bit. Every list mutation except clearEntries first goes through
 * ensureEntriesMutable, which swaps in a copy when zza() is false. OooOoo dispatches on method
 * minus one the same way as the other messages here, and the static block registers the shared
 * default.
 */
package com.google.android.gms.internal.measurement;

import java.util.List;

public final class ExperimentConfig extends t0 implements q1 {
    private static final ExperimentConfig DEFAULT_INSTANCE;
    private z0 entries = OooOoO0();
    private String name;
    /**
     * Presence bits set by the setters: 1 name, 2 start, 4 end, 16 lastUpdate. hasSampleCount
     * tests 8, and no shown setter sets that bit.
     */
    private int bitField;
    private long start;
    private long end;
    private int sampleCount;
    private long lastUpdate;

    public ExperimentConfig() {
        // The name starts empty, so getName never returns null, and setName rejects null.
        this.name = "";
    }

    public static oO0OO00o newBuilder() {
        return (oO0OO00o) DEFAULT_INSTANCE.OooOOOO();
    }

    public static ExperimentConfig getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Every list write below must call this first. Without it, a write could reach a list for
     * which zza() is false.
     */
    private final void ensureEntriesMutable() {
        z0 list = this.entries;
        if (!list.zza()) {
            this.entries = OooOoO(list);
        }
    }

    @Override
    public final Object OooOoo(int method, Object args, Object outer) {
        // Same case layout as the other messages: method 1 gives case 0, and method 2 or any
        // unlisted value reaches default and throws NullPointerException.
        switch (method - 1) {
            case 0: {
                return (byte)1;
            }
            case 2: {
                Object[] var4 = new Object[]{"", "", oO0O000.class, "", "", "", "", ""};
                return OooOo00(DEFAULT_INSTANCE, "", var4);
            }
            case 3: {
                return new ExperimentConfig();
            }
            case 4: {
                return new oO0OO00o(null);
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
            default: {
                throw null;
            }
        }
    }

    public final List getEntriesList() {
        // Returns the field itself, so the caller sees later additions and removals made on this
        // message.
        return this.entries;
    }

    public final int getEntriesCount() {
        return this.entries.size();
    }

    public final boolean hasStart() {
        int v = this.bitField;
        // Example: after setName and setStart, bitField is 1 | 2 = 3, so hasStart is true while
        // hasEnd, which tests 4, stays false.
        return (v & 2) != 0;
    }

    public final oO0O000 getEntries(int index) {
        return (oO0O000)this.entries.get(index);
    }

    public final String getName() {
        return this.name;
    }

    public final long getStart() {
        return this.start;
    }

    public final boolean hasEnd() {
        int v = this.bitField;
        return (v & 4) != 0;
    }

    public final long getEnd() {
        return this.end;
    }

    public final boolean hasSampleCount() {
        int v = this.bitField;
        return (v & 8) != 0;
    }

    public final int getSampleCount() {
        return this.sampleCount;
    }

    public final void clearEntries() {
        // Replaces the list with a new one from OooOoO0() rather than emptying the old list in
        // place, and leaves bitField untouched.
        this.entries = OooOoO0();
    }

    public final void addEntries(oO0O000 entry) {
        entry.getClass();
        this.ensureEntriesMutable();
        this.entries.add((Object)entry);
    }

    public final void setEntries(int index, oO0O000 entry) {
        entry.getClass();
        this.ensureEntriesMutable();
        // An index outside the list fails inside the list's set, after the copy step may already
        // have replaced the field.
        this.entries.set(index, (Object)entry);
    }

    public final void addAllEntries(Iterable values) {
        this.ensureEntriesMutable();
        // The list is made writable first, and then p.OooO0oO copies the values in.
        p.OooO0oO(values, this.entries);
    }

    public final void removeEntries(int index) {
        this.ensureEntriesMutable();
        // Removing by index shifts later entries down by one, so indices read earlier go stale.
        this.entries.remove(index);
    }

    public final void setStart(long start) {
        this.bitField |= 2;
        this.start = start;
    }

    public final void setEnd(long end) {
        this.bitField |= 4;
        this.end = end;
    }

    public final void setLastUpdate(long lastUpdate) {
        // Bit 16 marks lastUpdate as set. No getter or has-method for it appears among these
        // members.
        this.bitField |= 16;
        this.lastUpdate = lastUpdate;
    }

    public final void setName(String name) {
        // A null name throws NullPointerException here, before the presence bit is set.
        name.getClass();
        this.bitField |= 1;
        this.name = name;
    }

    static {
        ExperimentConfig experimentConfig;
        DEFAULT_INSTANCE = experimentConfig = new ExperimentConfig();
        ExperimentConfig.OooOOoo(ExperimentConfig.class, experimentConfig);
    }
}
