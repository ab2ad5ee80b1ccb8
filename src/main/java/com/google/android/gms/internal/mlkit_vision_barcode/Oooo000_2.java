/*
 * A binder interface with one remote call that takes a wrapper and zzah options and returns an
 * OooOOOO_2.
 */
package com.google.android.gms.internal.mlkit_vision_barcode;

import android.os.IInterface;
import android.os.RemoteException;

public interface Oooo000_2 extends IInterface {
    OooOOOO_2 OooOOO(o00O0oOo.o000O00_2 wrapper, zzah options) throws RemoteException;
}
