package common;

import com.google.android.gms.internal.mlkit_common.o00000O0_2;
import com.google.android.gms.internal.mlkit_common.o0Oo0oo_2;
import com.google.mlkit.common.sdkinternal.MlKitContext;

/**
 * Holds an ML Kit context together with the "common" logger.
 */
public final class SdkContext {
    public final o0Oo0oo_2 logger;

    public final MlKitContext sdk;

    public SdkContext(MlKitContext sdk) {
        // The logger name is always "common", whatever context is passed in.
        this.logger = o00000O0_2.OooO0O0("common");
        this.sdk = sdk;
    }
}
