/*
 * Compares the MD5 of the app's first signing certificate with a constant held in encoded form,
 * and blocks the calling thread in an endless loop when they differ. getSignatureMd5 reads the
 * certificate through PackageManager, and md5Hex turns the digest into lowercase hex. If either
 * string is empty, or any exception is thrown, verifySignature returns normally.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import java.security.MessageDigest;

public abstract class SignatureChecker {
    public static void verifySignature(Context context) {
        try {
            String md5 = getSignatureMd5(context);
            String hacked = new String(StringDecoder.decode("OTc2ZWY5Mzc4YTMyMTUxMmRhNDM4OThjZDA1OWZjNjE="));
            if (!TextUtils.isEmpty(md5) && !TextUtils.isEmpty(hacked)) {
                if (!md5.equals(hacked)) {
                    // Signature mismatch: hang forever
                    while (true) {
                    }
                }
            }
        } catch (Exception e2) {
        }
    }

    public static String md5Hex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        try {
            MessageDigest mdInstance = MessageDigest.getInstance("MD5");
            mdInstance.reset();
            mdInstance.update(data);
            byte[] md = mdInstance.digest();
            for (byte v : md) {
                // Pads one-digit values with a leading zero so every byte yields two hex
                // characters; for example, 0x0a becomes "0a".
                if (Integer.toHexString(v & 255).length() == 1) {
                    sb.append("0").append(Integer.toHexString(v & 255));
                } else {
                    sb.append(Integer.toHexString(v & 255));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    public static String getSignatureMd5(Context context) {
        try {
            String packageName = context.getPackageName();
            // Flag 64 is GET_SIGNATURES. Only signatures[0] is hashed, and any failure returns "".
            return md5Hex(context.getPackageManager().getPackageInfo(packageName, 64).signatures[0].toByteArray());

        } catch (Exception e) {
            return "";

        } }

}
