/*
 * Builder that starts from the EntryContainer default and appends each entry produced by a
 * KeyValueEntryBuilder.
 */
package com.google.android.gms.internal.measurement;

public final class EntryContainerBuilder extends r0 implements q1 {
    public EntryContainerBuilder(byte[] bs) {
        super(EntryContainer.getDefaultInstance());
    }

    public final EntryContainerBuilder addEntries(KeyValueEntryBuilder entryBuilder) {
        // OooOO0O runs before every change to the message held in OooOOOo. The entry is then taken
        // from the other builder's OooOOOO().
        this.OooOO0O();
        ((EntryContainer)this.OooOOOo).addEntries((KeyValueEntry)entryBuilder.OooOOOO());
        return this;
    }
}
