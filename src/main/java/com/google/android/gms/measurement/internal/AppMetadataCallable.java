/*
 * Wraps a new AppMetadataProvider, built from the stored service and app id, in a NamedCallable
 * labelled "internal.appMetadata" each time call() runs.
 */
package com.google.android.gms.measurement.internal;

import com.google.android.gms.internal.measurement.NamedCallable;

import java.util.concurrent.Callable;

public final class AppMetadataCallable implements Callable {
    public final RemoteConfigCache service;
    public final String appId;

    public AppMetadataCallable(RemoteConfigCache service, String appId) {
        this.service = service;
        this.appId = appId;
    }

    @Override
    public final Object call() {
        return new NamedCallable("internal.appMetadata", new AppMetadataProvider(service, appId));
    }
}
