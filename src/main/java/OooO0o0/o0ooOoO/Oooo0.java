/*
 * Iterates long values from start toward end by a fixed step. The constructor sets OooOOO false
 * for an empty range, hasNext reports that flag, and OooO00o returns the current value, then
 * advances or clears OooOOO once the value equals end.
 */
package OooO0o0.o0ooOoO;

import OooO0o0.o00o0O.o00000;

import java.util.NoSuchElementException;

@OooO0o0.OooOO0
public final class Oooo0 extends o00000 {
    // last element to return
    public final long OooOOO0;

    // step between elements
    public final long OooOO0o;

    // whether elements remain
    public boolean OooOOO;

    // next element to return
    public long OooOOOO;

    public Oooo0(long start, long end, long step) {
        this.OooOO0o = step;
        this.OooOOO0 = end;
        // Example: start 1, end 7, step 3 yields 1, 4, 7; start 5, end 1, step 1 is empty.
        this.OooOOO = step > 0L ? start <= end : start >= end;
        this.OooOOOO = this.OooOOO ? start : end;
    }

    @Override
    public boolean hasNext() {
        return this.OooOOO;
    }

    @Override
    public long OooO00o() {
        long value = this.OooOOOO;
        if (value == this.OooOOO0) {
            if (!this.OooOOO) {
                // Thrown for an empty range, where OooOOOO was set to end, or after end has
                // already been returned.
                throw new NoSuchElementException();
            }
            this.OooOOO = false;
        } else {
            this.OooOOOO += this.OooOO0o;
        }

        return value;
    }
}
