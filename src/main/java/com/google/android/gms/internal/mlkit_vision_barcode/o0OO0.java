/*
 * A Parcelable.Creator that rebuilds a zzi from a Parcel. It reads the end position, then loops
 * over field headers until that end, taking an int from tag 2 and a String array from tag 3 and
 * passing other tags to SafeParcelReader.Oooo0. It then gives the end to SafeParcelReader.OooOo0
 * and builds the zzi.
 */
package com.google.android.gms.internal.mlkit_vision_barcode;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class o0OO0 implements Parcelable.Creator {
    public o0OO0() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.Oooo0O0(parcel);
        // Stays null if the parcel has no tag 3, and is passed to zzi as null.
        String[] strings = null;
        int field2 = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.OooOoo(parcel);
            switch (SafeParcelReader.OooOo0O(header)) {
                case 2:
                    field2 = SafeParcelReader.OooOooo(parcel, header);
                    break;
                case 3:
                    strings = SafeParcelReader.OooOOo0(parcel, header);
                    break;
                default:
                    SafeParcelReader.Oooo0(parcel, header);
                    break;
            }
        }
        SafeParcelReader.OooOo0(parcel, end);
        return new zzi(field2, strings);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzi[size];
    }
}
