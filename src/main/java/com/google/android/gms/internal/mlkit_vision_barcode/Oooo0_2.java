/*
 * A Parcelable.Creator that rebuilds a zzan from a Parcel. It reads the end position, then loops
 * over field headers until that end, storing tags 2, 3, 4 and 6 as ints and tag 5 as a long, and
 * passing unknown tags to SafeParcelReader.Oooo0. After SafeParcelReader.OooOo0 receives the end,
 * the values go to the constructor in tag order.
 */
package com.google.android.gms.internal.mlkit_vision_barcode;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class Oooo0_2 implements Parcelable.Creator {
    public Oooo0_2() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.Oooo0O0(parcel);
        // The locals are declared out of tag order, so the constructor call alone fixes the
        // argument order. Example: a parcel holding only tag 2 = 7 and tag 5 = 9 yields zzan(7, 0,
        // 0, 9, 0).
        long field5 = 0;
        int field6 = 0;
        int field4 = 0;
        int field2 = 0;
        int field3 = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.OooOoo(parcel);
            switch (SafeParcelReader.OooOo0O(header)) {
                case 2:
                    field2 = SafeParcelReader.OooOooo(parcel, header);
                    break;
                case 3:
                    field3 = SafeParcelReader.OooOooo(parcel, header);
                    break;
                case 4:
                    field4 = SafeParcelReader.OooOooo(parcel, header);
                    break;
                case 5:
                    field5 = SafeParcelReader.Oooo000(parcel, header);
                    break;
                case 6:
                    field6 = SafeParcelReader.OooOooo(parcel, header);
                    break;
                default:
                    SafeParcelReader.Oooo0(parcel, header);
                    break;
            }
        }
        SafeParcelReader.OooOo0(parcel, end);
        return new zzan(field2, field3, field4, field5, field6);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzan[size];
    }
}
