package OooO0o0.o0OOO0o;

import OooO0o0.o0ooOO0.OooO0O0.o0OoOo0;

/**
 * A property read through two receivers of types D and E, holding a value of type V.
 */
@OooO0o0.OooOO0
public interface Oooo000<D, E, V> extends OooOOOO<V>, o0OoOo0<D, E, V> {

    /**
     * This getter type joins OooOOOO's getter with o0OoOo0 over the same D, E and V.
     */
    @OooO0o0.OooOO0
    interface OooO00o_2<D, E, V> extends OooOOOO.OooO00o_2<V>, o0OoOo0<D, E, V> {

    }

    Object getDelegate(D thisRef, E kProperty);

    Oooo000.OooO00o_2<D, E, V> getGetter();
}
