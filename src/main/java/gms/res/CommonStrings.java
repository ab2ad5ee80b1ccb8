/*
 * Holds the Android string resource id that PlayServicesAvailability looks up before its checks.
 */
package gms.res;

public abstract class CommonStrings {
    public static final int common_google_play_services_unknown_issue = 2131886200;
}
