/*
 * A read-only list iterator base: add and set always throw UnsupportedOperationException, and
 * traversal is left to the superclass or subclasses.
 */
package com.google.android.gms.internal.mlkit_common;

import java.util.ListIterator;

public abstract class OooOOO extends OooOOO0_2 implements ListIterator {
    @Override
    public final void add(Object e) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void set(Object e) {
        throw new UnsupportedOperationException();
    }
}
