/*
 * Immutable value holding a package name, an app name and an enabled flag, set once by the
 * constructor and read through three getters.
 */
package connection;

public final class ClientKey {
    public final String appName;
    public final boolean enabled;
    public final String packageName;

    public ClientKey(String str, String appName, boolean z, int i, boolean enabled) {
        this.packageName = str;
        this.appName = appName;
        this.enabled = enabled;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final String getAppName() {
        return this.appName;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }
}
