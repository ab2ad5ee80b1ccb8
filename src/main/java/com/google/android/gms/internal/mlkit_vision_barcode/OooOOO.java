/*
 * A Parcelable.Creator that rebuilds a zzah from a Parcel. It reads the end position, then reads
 * field headers until it reaches that end, dispatching on each header's tag. The end is passed to
 * SafeParcelReader.OooOo0 before the zzah is built from the int with tag 2 and the boolean with
 * tag 3.
 */
package com.google.android.gms.internal.mlkit_vision_barcode;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class OooOOO implements Parcelable.Creator {
    public OooOOO() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.Oooo0O0(parcel);
        int field2 = 0;
        boolean field3 = false;
        // A tag that is absent keeps its default of 0 or false.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.OooOoo(parcel);
            switch (SafeParcelReader.OooOo0O(header)) {
                case 2:
                    field2 = SafeParcelReader.OooOooo(parcel, header);
                    break;
                case 3:
                    field3 = SafeParcelReader.OooOo0o(parcel, header);
                    break;
                // Any unrecognised tag goes to SafeParcelReader.Oooo0 and changes no field.
                default:
                    SafeParcelReader.Oooo0(parcel, header);
                    break;
            }
        }
        SafeParcelReader.OooOo0(parcel, end);
        return new zzah(field2, field3);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzah[size];
    }
}
