/*
 * Builds a FileProvider authority by appending ".fileprovider" to the package name.
 */
package app.util;

import android.content.Context;

public abstract class FileProviderAuthority {

    public  static String getFileProviderAuthority(Context context) {
        return context.getPackageName() + ".fileprovider";
    }

}
