/*
 * Function that getInstance passes to computeIfAbsent. apply builds a new UriFlagCache from the
 * resolver, Uri and callback captured at construction. The map key goes in as uriKey, which
 * createInstance does not use. andThen and compose delegate to the default implementations in
 * Function$_CC.
 */
package com.google.android.gms.internal.measurement;

import android.content.ContentResolver;
import android.net.Uri;

import j$.util.function.Function$_CC;

import java.util.function.Function;

public final class UriRegistrationFunction implements Function {
    public final ContentResolver resolver;
    public final Runnable callback;
    public final Uri uri;

    public UriRegistrationFunction(ContentResolver resolverParam, Uri uriParam, Runnable callbackParam) {
        this.resolver = resolverParam;
        this.uri = uriParam;
        this.callback = callbackParam;
    }

    public Function andThen(Function function) {
        return Function$_CC.$default$andThen(this, function);
    }

    @Override
    public final Object apply(Object uri) {
        // The captured Uri is used rather than the argument. They are equal here because
        // getInstance uses that Uri as the map key.
        return UriFlagCache.createInstance(this.resolver, this.uri, this.callback, (Uri) uri);
    }

    public Function compose(Function function) {
        return Function$_CC.$default$compose(this, function);
    }
}
