// Stand-in for the Play licensing client's result callback (license.LicenseResultListener).
package license;

public interface LicenseResultListener {
    void onLicensed(int reason);

    void onLicenseFailed(int reason);

    void onUpdateRequired(int reason);
}
