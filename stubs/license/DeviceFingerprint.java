// Stand-in for the Play licensing client's device-bound obfuscator (license.DeviceFingerprint): holds its inputs only.
package license;

public class DeviceFingerprint {

    final byte[] salt;
    final String packageName;
    final String deviceId;

    public DeviceFingerprint(byte[] salt, String packageName, String deviceId) {
        this.salt = salt;
        this.packageName = packageName;
        this.deviceId = deviceId;
    }
}
