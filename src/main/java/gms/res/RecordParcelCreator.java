/*
 * Rebuilds a zzs from a SafeParcel-encoded Parcel, reading field ids 1 to 4 until the object's end
 * and passing them to the constructor in id order.
 */
package gms.res;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.zzs;

public final class RecordParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Absent fields keep null or false, so a parcel holding only field 2 yields zzs(null,
        // binder, false, false).
        String str = null;
        IBinder iBinder = null;
        boolean field3 = false;
        boolean field4 = false;

        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    str = SafeParcelReader.createString(parcel, header);
                    break;
                case 2:
                    iBinder = SafeParcelReader.readIBinder(parcel, header);
                    break;
                case 3:
                    field3 = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 4:
                    field4 = SafeParcelReader.readBoolean(parcel, header);
                    break;
                default:
                    // Unrecognised field ids are skipped, so extra fields don't break decoding.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Checks that reading stopped exactly at the end position taken from the object header.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzs(str, iBinder, field3, field4);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzs[i];
    }
}
