/*
 * Binder stub for the ICertData descriptor: it turns incoming transaction codes into calls on the
 * subclass's getCertificateBytes and getHashCode and writes the replies. asInterface gives callers
 * either a matching local object or a CertDataProxy that talks over the binder.
 */
package connection;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import wrapper.CertificateBytes;

public abstract class CertDataStub extends com.google.android.gms.internal.common.OooOo00_2 implements CertData {
    @Override
    public final boolean OooO0o(int i, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        // Code 1 replies with the certificate bytes and code 2 with the hash; any other code
        // returns false, so the transaction counts as unhandled.
        if (i == 1) {
            CertificateBytes bytes = getCertificateBytes();
            reply.writeNoException();
            com.google.android.gms.internal.common.OooOo_2.OooO0Oo(reply, bytes);
            return true;
        } else if (i != 2) {
            return false;
        } else {
            int hash = getHashCode();
            reply.writeNoException();
            reply.writeInt(hash);
            return true;
        }
    }

    public CertDataStub() {
        super("com.google.android.gms.common.internal.ICertData");
    }

    public static CertData asInterface(IBinder iBinder) {
        // A local object registered under the same descriptor is returned as is; any other binder
        // gets a proxy.
        IInterface localInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.ICertData");
        if (localInterface instanceof CertData) {
            return (CertData) localInterface;
        }
        return new CertDataProxy(iBinder);
    }
}
