/*
 * Rebuilds a zzao from a parcel written in the SafeParcel layout, reading only one Bundle, and
 * supplies typed arrays for Parcelable.
 */
package com.google.android.gms.measurement.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class Oooo000_2 implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        Bundle extras = null;
        // Each field header up to the object's end is read. Id 1 becomes the Bundle and any other
        // id is skipped, so extras stays null when field 1 is absent, and the last copy wins if it
        // repeats.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            if (SafeParcelReader.getFieldId(header) != 1) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                extras = SafeParcelReader.createBundle(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzao(extras);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzao[size];
    }
}
