/*
 * Builder over KeyValueEntry that forwards setKey and setValue to the held message and returns
 * itself for chaining.
 */
package com.google.android.gms.internal.measurement;

public final class KeyValueEntryBuilder extends r0 implements q1 {
    public KeyValueEntryBuilder(byte[] bs) {
        super(KeyValueEntry.getDefaultInstance());
    }

    public final KeyValueEntryBuilder setKey(String name) {
        // OooOO0O runs before each write to the message in OooOOOo. A null key then fails in
        // KeyValueEntry.setKey.
        this.OooOO0O();
        ((KeyValueEntry) this.OooOOOo).setKey(name);
        return this;
    }

    public final KeyValueEntryBuilder setValue(long value) {
        this.OooOO0O();
        ((KeyValueEntry) this.OooOOOo).setValue(value);
        return this;
    }
}
