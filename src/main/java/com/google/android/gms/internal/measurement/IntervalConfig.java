/*
 * Message holding an int priority and a long duration. Each setter marks a presence bit, which the
 * matching has-method tests. Instances come from the registered default, through its builder or
 * through OooOoo, which dispatches on method minus one like the other messages here.
 */
package com.google.android.gms.internal.measurement;

public final class IntervalConfig extends t0 implements q1 {
    private static final IntervalConfig DEFAULT_INSTANCE;
    private int priority;
    private long duration;
    /**
     * Bit 1 records that priority was set, and bit 2 records duration. Setting a field to 0 still
     * sets its bit, so has-methods tell an explicit zero from an unset field.
     */
    private int bitField;

    public IntervalConfig() {
    }

    public static IntervalConfigBuilder newBuilder() {
        return (IntervalConfigBuilder) DEFAULT_INSTANCE.OooOOOO();
    }

    public static IntervalConfig getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object OooOoo(int method, Object args, Object outer) {
        // Method 1 maps to case 0. Method 2, which has no case, and any value beyond 6 throw
        // NullPointerException through `throw null`.
        switch (method - 1) {
            case 0: {
                return (byte)1;
            }
            case 2: {
                Object[] var4 = new Object[]{"", "", ""};
                return OooOo00(DEFAULT_INSTANCE, "", var4);
            }
            case 3: {
                return new IntervalConfig();
            }
            case 4: {
                return new IntervalConfigBuilder(null);
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
            default: {
                throw null;
            }
        }
    }

    public final boolean hasPriority() {
        int v = this.bitField;
        return (v & 1) != 0;
    }

    public final int getPriority() {
        return this.priority;
    }

    public final boolean hasDuration() {
        int v = this.bitField;
        return (v & 2) != 0;
    }

    public final long getDuration() {
        return this.duration;
    }

    public final void setPriority(int priority) {
        // Example: on a fresh message, setPriority(0) leaves bitField at 1, so hasPriority becomes
        // true even though getPriority still returns 0.
        this.bitField |= 1;
        this.priority = priority;
    }

    public final void setDuration(long duration) {
        // OR-ing keeps the priority bit, so setting both fields gives bitField 3.
        this.bitField |= 2;
        this.duration = duration;
    }

    static {
        IntervalConfig intervalConfig;
        DEFAULT_INSTANCE = intervalConfig = new IntervalConfig();
        IntervalConfig.OooOOoo(IntervalConfig.class, intervalConfig);
    }
}
