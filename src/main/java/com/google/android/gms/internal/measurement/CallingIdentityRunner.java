package com.google.android.gms.internal.measurement;

import android.os.Binder;

public abstract class CallingIdentityRunner {
    // Retries with the calling identity cleared when the first call is denied.
    public static Object callWithClearedIdentity(ThrowingSupplier supplier) {
        try {
            return supplier.get();
        } catch (SecurityException exception) {
            long token = Binder.clearCallingIdentity();
            try {
                Object result = supplier.get();
                return result;
            } finally {
                Binder.restoreCallingIdentity(token);
            }
        }
    }
}
