/*
 * Rebuilds a zzo from a SafeParcel-encoded Parcel. It walks field headers up to the object's end
 * position and maps field ids 1 to 6 onto constructor arguments. newArray supplies typed arrays
 * for the Parcelable.Creator contract.
 */
package gms.res;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.zzo;

public final class OptionsParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Fields absent from the parcel keep these defaults, so a parcel holding only field 3 set
        // true yields zzo(null, false, true, null, false, false).
        String str = null;
        IBinder iBinder = null;
        boolean field2 = false;
        boolean field3 = false;
        boolean field5 = false;
        boolean field6 = false;

        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    str = SafeParcelReader.createString(parcel, header);
                    break;
                case 2:
                    field2 = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 3:
                    field3 = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 4:
                    iBinder = SafeParcelReader.readIBinder(parcel, header);
                    break;
                case 5:
                    field5 = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 6:
                    field6 = SafeParcelReader.readBoolean(parcel, header);
                    break;
                default:
                    // Unknown ids are skipped rather than rejected, so parcels carrying extra
                    // fields still decode.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Checks that reading stopped exactly at the end position taken from the object header.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Argument order differs from field id order: the IBinder from field 4 goes fourth, after
        // the booleans from fields 2 and 3.
        return new zzo(str, field2, field3, iBinder, field5, field6);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzo[i];
    }
}
