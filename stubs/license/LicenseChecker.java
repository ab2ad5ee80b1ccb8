// Stand-in for the Play licensing client (license.LicenseChecker): there is no licence server, so every check is refused as not licensed.
package license;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LicenseChecker {

    private final LicensePolicy policy;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LicenseResultListener lastListener;

    public LicenseChecker(Context context, LicensePolicy policy, String encodedPublicKey) {
        this.policy = policy;
    }

    /** Answers on the main thread, as the client does after its server call. */
    public void checkLicense(final LicenseResultListener listener) {
        lastListener = listener;
        handler.post(() -> {
            if (policy.allowAccess()) {
                listener.onLicensed(0);
            } else {
                listener.onLicenseFailed(LicensePolicy.NOT_LICENSED);
            }
        });
    }

    public void recheck(Activity activity) {
        if (lastListener != null) {
            checkLicense(lastListener);
        }
    }

    /** Drops the answers not yet delivered. */
    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }
}
