/*
 * Subclasses supply the element at each index through OooO00o. Iteration starts at map.zze() and
 * moves on through map.zzf until the index is negative. Both next and remove first call OooO0O0,
 * which compares the snapshot of zza(map) with the current value.
 */
package com.google.android.gms.internal.mlkit_vision_barcode;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

// Iterates over a zzci and fails fast when it is modified from outside.
public abstract class o000 implements Iterator {
    /**
     * Snapshot of zza(map), taken in the constructor and changed only by remove.
     */
    public int OooOOOO;
    /**
     * Index of the next element; a negative value ends the iteration.
     */
    public int OooOOOo;
    /**
     * Index last returned by next, or -1 if there is none to remove.
     */
    public int OooOOo0;
    public final zzci OooOOo;

    public o000(zzci map, o0000OO0_2 marker) {
        this.OooOOo = map;
        this.OooOOOO = zzci.zza(map);
        this.OooOOOo = map.zze();
        this.OooOOo0 = -1;
    }

    public abstract Object OooO00o(int index);

    public final void OooO0O0() {
        if (zzci.zza(this.OooOOo) != this.OooOOOO) {
            throw new ConcurrentModificationException();
        }
    }

    @Override
    public final boolean hasNext() {
        return this.OooOOOo >= 0;
    }

    @Override
    public final Object next() {
        OooO0O0();
        if (!hasNext()) {
            throw new NoSuchElementException();
        } else {
            int index = this.OooOOOo;
            this.OooOOo0 = index;
            Object result = OooO00o(index);
            this.OooOOOo = this.OooOOo.zzf(this.OooOOOo);
            return result;
        }
    }

    @Override
    public final void remove() {
        OooO0O0();
        o00Oo0_2.OooO0o0(this.OooOOo0 >= 0, "no calls to next() since the last call to remove()");
        // Later OooO0O0 checks pass only if the map's remove moves zza forward by this same 32.
        this.OooOOOO += 32;
        zzci map = this.OooOOo;
        map.remove(zzci.zzg(map, this.OooOOo0));
        // Moving the cursor back and clearing the last index means a second remove without a call
        // to next fails the precondition.
        this.OooOOOo--;
        this.OooOOo0 = -1;
    }
}
