// Stand-in for the Play licensing client's policy (license.LicensePolicy): with no licence server here it never allows access.
package license;

import android.content.Context;

public class LicensePolicy {

    /** The licence server's "not licensed" response code. */
    static final int NOT_LICENSED = 0x0231;

    final Context context;
    final DeviceFingerprint fingerprint;

    public LicensePolicy(Context context, DeviceFingerprint fingerprint) {
        this.context = context;
        this.fingerprint = fingerprint;
    }

    boolean allowAccess() {
        return false;
    }
}
