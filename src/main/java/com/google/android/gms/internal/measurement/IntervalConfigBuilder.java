/*
 * Builder over IntervalConfig that forwards each setter to the held message and returns itself so
 * calls can be chained.
 */
package com.google.android.gms.internal.measurement;

public final class IntervalConfigBuilder extends r0 implements q1 {
    public IntervalConfigBuilder(byte[] bs) {
        super(IntervalConfig.getDefaultInstance());
    }

    public final IntervalConfigBuilder setPriority(int priority) {
        // OooOO0O is called before each write to OooOOOo, the message being built. Both setters
        // keep this order.
        this.OooOO0O();
        ((IntervalConfig)this.OooOOOo).setPriority(priority);
        return this;
    }

    public final IntervalConfigBuilder setDuration(long duration) {
        this.OooOO0O();
        ((IntervalConfig)this.OooOOOo).setDuration(duration);
        return this;
    }
}
