/*
 * Decides whether Google Play services, and where required the Play Store, are installed,
 * correctly signed, new enough and enabled, and reports the outcome as an integer status.
 * checkGooglePlayServices first compares the calling app's manifest version value unless that
 * check is skipped. It then hands off to checkInstalledPackages, which returns 0 for success, 1
 * when Play services is missing, 2 when it is too old, 3 when it is disabled and 9 for a missing
 * store or a signature problem. isGmsSignatureValid caches its answer in two shared static flags.
 */
package gms.res;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.BaseBundle;
import android.os.UserManager;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesIncorrectManifestValueException;
import com.google.android.gms.common.GooglePlayServicesMissingManifestValueException;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import connection.ManifestVersionReader;
import connection.Preconditions;

import util.PackagePermissionChecker;
import util.VersionComparer;
import util.UserProfileChecker;

import wrappers.PackageInfoProvider;

public abstract class PlayServicesAvailability {
    /**
     * Result of the last completed signature check; it is left unchanged, and so false at first,
     * when the package is not found.
     */
    public static boolean gmsInstalledCached = false;
    /**
     * Set in a finally block, so the lookup in isGmsSignatureValid is not repeated once it has
     * completed, even when the package was not found.
     */
    public static boolean gmsCheckDone = false;

    /**
     * These are the non-zero codes checkInstalledPackages produces: 1 for a missing package, 2 for
     * a too-old version, 3 for a disabled package and 9 for store or signature trouble.
     */
    public static boolean isRecoverableError(int errorCode) {
        return errorCode == 1 || errorCode == 2 || errorCode == 3 || errorCode == 9;
    }

    /**
     * Returns 0 when the package is not installed.
     */
    public static int getGmsVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException ignore) {
            return 0;
        }
    }

    public static String getErrorString(int errorCode) {
        return ConnectionResult.OoooOo0(errorCode);
    }

    /**
     * Returns null instead of throwing when the package is absent; getGmsResources below behaves
     * the same way.
     */
    public static Context createGmsPackageContext(Context context) {
        try {
            return context.createPackageContext("com.google.android.gms", 3);
        } catch (PackageManager.NameNotFoundException ignore) {
            return null;
        }
    }

    public static Resources getGmsResources(Context context) {
        try {
            return context.getPackageManager().getResourcesForApplication("com.google.android.gms");
        } catch (PackageManager.NameNotFoundException ignore) {
            return null;
        }
    }

    public static final int VERSION_CODE = 12451000;
    public static final AtomicBoolean sReportedOnce = new AtomicBoolean();
    /**
     * When true, checkGooglePlayServices skips the manifest version comparison for every caller.
     */
    public static final AtomicBoolean sSkipValidation = new AtomicBoolean();

    public static int checkGooglePlayServices(Context context, int minVersion) {
        // The looked-up string is unused; any failure is ignored.
        try {
            context.getResources().getString(CommonStrings.common_google_play_services_unknown_issue);
        } catch (Throwable ignore) {
        }
        // Apps other than Play services itself must carry the exact manifest value. A value of 0
        // means the entry is missing, and any other value must equal VERSION_CODE, so 12450000
        // throws the incorrect-value exception.
        if (!"com.google.android.gms".equals(context.getPackageName()) && !sSkipValidation.get()) {
            int manifestValue = ManifestVersionReader.getManifestVersion(context);
            if (manifestValue == 0) {
                throw new GooglePlayServicesMissingManifestValueException();
            }
            if (manifestValue != VERSION_CODE) {
                throw new GooglePlayServicesIncorrectManifestValueException(manifestValue);
            }
        }

        // The Play Store is looked up and checked only when the user is neither restricted nor the
        // owner, as UserProfileChecker reports.
        boolean mightApprovePlayServices = !UserProfileChecker.isRestrictedUser(context) && !UserProfileChecker.isOwnerUser(context);
        return checkInstalledPackages(context, mightApprovePlayServices, minVersion);
    }

    private static int checkInstalledPackages(Context context, boolean checkStore, int minVersion) {
        Preconditions.checkArgument(minVersion >= 0);
        String packageName = context.getPackageName();
        PackageManager packageManager = context.getPackageManager();

        PackageInfo vendingPackageInfo;
        // Without the store check, vendingPackageInfo stays null, and the first operand of the
        // signature-match test below short-circuits.
        if (checkStore) {
            try {
                vendingPackageInfo = packageManager.getPackageInfo("com.android.vending", 8256);
            } catch (PackageManager.NameNotFoundException e) {
                String.valueOf(packageName).concat(" requires the Google Play Store, but it is missing.");
                return 9;
            }
        } else {
            vendingPackageInfo = null;
        }

        PackageInfo playServicesPackageInfo;
        try {
            playServicesPackageInfo = packageManager.getPackageInfo("com.google.android.gms", 64);
            // The context is passed to PackageSignatureValidator.getInstance before the static
            // validateSignature calls; the returned instance is not kept.
            PackageSignatureValidator.getInstance(context);
            if (!PackageSignatureValidator.validateSignature(playServicesPackageInfo, true)) {
                String.valueOf(packageName).concat(" requires Google Play services, but their signature is invalid.");
                return 9;
            }
            if (checkStore) {
                Preconditions.checkNotNull(vendingPackageInfo);
                if (!PackageSignatureValidator.validateSignature(vendingPackageInfo, true)) {
                    String.valueOf(packageName).concat(" requires Google Play Store, but its signature is invalid.");
                    return 9;
                }
            }
            // The store's first signature must equal the first Play services signature. Only then
            // are version and enabled state examined; otherwise the result is 9.
            if (!checkStore || vendingPackageInfo == null || vendingPackageInfo.signatures[0].equals(playServicesPackageInfo.signatures[0])) {
                // Both version codes pass through getComparableVersion before they are compared,
                // not their raw values.
                if (VersionComparer.getComparableVersion(playServicesPackageInfo.versionCode) < VersionComparer.getComparableVersion(minVersion)) {
                    return 2;
                }
                ApplicationInfo applicationInfo = playServicesPackageInfo.applicationInfo;
                // When the package info carries no application info, a separate lookup fetches it;
                // if the package has gone by then, the result is 1 and the failure is logged with
                // Log.wtf.
                if (applicationInfo == null) {
                    try {
                        applicationInfo = packageManager.getApplicationInfo("com.google.android.gms", 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        Log.wtf("GooglePlayServicesUtil", String.valueOf(packageName).concat(" requires Google Play services, but they're missing when getting application info."), e);
                        return 1;
                    }
                }
                // Only an enabled package reaches 0; one that is installed, correctly signed and
                // new enough but disabled gives 3.
                if (applicationInfo.enabled) {
                    return 0;
                }
                return 3;
            } else {
                String.valueOf(packageName).concat(" requires Google Play Store, but its signature doesn't match that of Google Play services.");
                return 9;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Reached when the Play services lookup at the top of the try fails, before any
            // signature or version check runs.
            String.valueOf(packageName).concat(" requires Google Play services, but they are missing.");
            return 1;
        }
    }

    /**
     * Caches true only when the package exists, fails validateSignature with false and passes it
     * with true. The cached value is ORed with the negation of isUserProfileCheckDisabled, so the
     * method also returns true whenever that check is not disabled.
     */
    public static boolean isGmsSignatureValid(Context context) {
        if (!gmsCheckDone) {
            try {
                PackageInfo packageInfo = PackageInfoProvider.getInstance(context).getPackageInfo("com.google.android.gms", 64);
                PackageSignatureValidator.getInstance(context);
                if (packageInfo != null
                        && !PackageSignatureValidator.validateSignature(packageInfo, false)
                        && PackageSignatureValidator.validateSignature(packageInfo, true)) {
                    gmsInstalledCached = true;
                } else {
                    gmsInstalledCached = false;
                }
            } catch (PackageManager.NameNotFoundException ignore) {
            } finally {
                gmsCheckDone = true;
            }
        }
        return gmsInstalledCached || !UserProfileChecker.isUserProfileCheckDisabled();
    }

    public static boolean isUpdatingError(Context context, int errorCode) {
        // Code 18 always counts as updating. Code 1 counts only when isPackageEnabled reports Play
        // services, which also holds while an installer session for it exists.
        if (errorCode == 18) {
            return true;
        } else if (errorCode == 1) {
            return isPackageEnabled(context, "com.google.android.gms");
        } else {
            return false;
        }
    }

    public static boolean isRestrictedProfile(Context context) {
        // Reads the restrictions the user manager holds for the calling app's own package. Only
        // the exact string "true" under restricted_profile counts; a missing bundle or key means
        // not restricted.
        Object systemService = context.getSystemService("user");
        Preconditions.checkNotNull(systemService);
        UserManager userManager = (UserManager) systemService;
        String packageName = context.getPackageName();
        BaseBundle applicationRestrictions = userManager.getApplicationRestrictions(packageName);
        return applicationRestrictions != null && "true".equals(applicationRestrictions.getString("restricted_profile"));
    }

    public static boolean isPackageUidAllowed(Context context, int callingUid, String packageName) {
        return PackagePermissionChecker.isUidAllowed(context, callingUid, packageName);
    }

    public static boolean isPackageEnabled(Context context, String packageName) {
        boolean isGms = packageName.equals("com.google.android.gms");
        List<PackageInstaller.SessionInfo> sessions;
        try {
            // Any failure while listing installer sessions makes the answer false before the
            // session or enabled checks run.
            sessions = context.getPackageManager().getPackageInstaller().getAllSessions();
        } catch (Exception e) {
            return false;
        }
        // A matching installer session returns true at once, so a package being installed or
        // updated counts as enabled without its application info being read.
        for (PackageInstaller.SessionInfo sessionInfo : sessions) {
            if (packageName.equals(sessionInfo.getAppPackageName())) {
                return true;
            }
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 8192);
            if (isGms) {
                return applicationInfo.enabled;
            }
            // Only packages other than Play services get the restricted-profile test, and it reads
            // the calling app's own restrictions, not those of packageName. For example, an
            // enabled com.android.vending checked from an app whose restricted_profile is "true"
            // returns false.
            return applicationInfo.enabled && !isRestrictedProfile(context);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
