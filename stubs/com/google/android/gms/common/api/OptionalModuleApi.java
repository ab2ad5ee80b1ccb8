// Stand-in for Play services' optional-module marker (com.google.android.gms.common.api.OptionalModuleApi).
package com.google.android.gms.common.api;

public interface OptionalModuleApi {
}
