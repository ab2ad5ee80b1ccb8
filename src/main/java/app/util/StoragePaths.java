/*
 * Resolves and creates the app's working directories. Download-related folders start from the
 * "download_path" value in the private "downloads" preferences, or else from a public path under
 * external storage that is cached once computed. Share files go to the external or internal cache,
 * and theme and website folders sit in the private "update" app directory. Most getters append a
 * subfolder ending in '/' and call FileUtils.ensureDirectory before returning it.
 * listStorageVolumes uses reflection on StorageManager and StorageVolume to report mounted
 * removable volumes.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.text.TextUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;

public abstract class StoragePaths {

    /**
     * Set by getRootDir. It stays null while external storage is unmounted, and once set it is
     * never recomputed.
     */
    public static String rootPath;

    public static boolean isAndroidQOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static String getShareDir(Context context) {
        File cacheDir = context.getExternalCacheDir();
        // Falls back to the internal cache when there is no external cache. File's string form has
        // no trailing slash, hence "/share/".
        String sharePath = (cacheDir != null ? cacheDir : context.getCacheDir()) + "/share/";
        FileUtils.ensureDirectory(sharePath);
        return sharePath;
    }

    public static boolean isExternalStorageMounted() { return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getConfiguredDownloadDir(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("downloads", Context.MODE_PRIVATE);
        String path = prefs.getString("download_path", "");
        if (TextUtils.isEmpty(path)) {
            // A missing or empty preference falls back to the default root.
            return getRootDir();
        }
        return path;

    }

    public static String getRootDir() {
        // Computed only once storage is mounted; until then each call returns null and tries again
        // next time.
        if (rootPath == null && isExternalStorageMounted()) {
            rootPath = Environment.getExternalStorageDirectory() + "/Download/PureBrowser/";
        }
        return rootPath;

    }

    public static String getDownloadDir() {
        // Unlike the sibling folders, this one ignores download_path and always uses the default
        // root.
        String downloadPath = getRootDir() + "download/";
        FileUtils.ensureDirectory(downloadPath);
        return downloadPath;

    }

    public  static String getOfflineDir(Context context) {
        // Appends directly to the configured path, so a user-set download_path must end with '/'
        // for "offline/" to become a subfolder rather than a name suffix.
        String path = getConfiguredDownloadDir(context) + "offline/";
        FileUtils.ensureDirectory(path);
        return path;

    }

    public static String getScreenshotDir(Context context) {
        String path = getConfiguredDownloadDir(context) + "screenshot/";
        FileUtils.ensureDirectory(path);
        return path;

    }

    public static String getImageDir(Context context) {
        String path = getConfiguredDownloadDir(context) + "image/";
        FileUtils.ensureDirectory(path);
        return path;
    }

    public static String getBookmarkDir(Context context) {
        String path = getConfiguredDownloadDir(context) + "bookmark/";
        FileUtils.ensureDirectory(path);
        return path;

    }

    public  static String getPublicStorageRoot() {
        if (isAndroidQOrLater()) {
            // On Android Q and later the public Download folder is returned instead of the storage
            // root. Neither path ends with a slash.
            return Environment.getExternalStorageDirectory() + "/Download";
        }
        return "" + Environment.getExternalStorageDirectory();

    }

    public static ArrayList listStorageVolumes(Context context) {
        StorageManager storageManager;
        ArrayList result = new ArrayList();
        try {
            storageManager = (StorageManager) context.getSystemService("storage");
            // Volume methods are reached by name through reflection. Any lookup or invoke failure
            // lands in the catch, which returns the volumes collected so far.
            Method getVolumeListMethod = StorageManager.class.getMethod("getVolumeList", new Class[0]);
            getVolumeListMethod.setAccessible(true);
            StorageVolume[] volumes = (StorageVolume[]) getVolumeListMethod.invoke(storageManager, new Object[0]);
            if (volumes != null) {
                for (StorageVolume volume : volumes) {
                    Class<?> clazz = volume.getClass();
                    Method getDescriptionMethod = clazz.getMethod("getDescription", new Class[]{Context.class});
                    String description = (String) getDescriptionMethod.invoke(volume, new Object[]{context});
                    String path;
                    // From Android R the path comes from getDirectory, and volumes without a
                    // directory are skipped.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        File directory = volume.getDirectory();
                        if (directory == null) {
                            continue;
                        }
                        path = directory.getAbsolutePath();
                    } else {
                        Method getPathMethod = clazz.getMethod("getPath", new Class[0]);
                        path = (String) getPathMethod.invoke(volume, new Object[0]);
                    }
                    // The state is looked up by path, and only volumes in MEDIA_MOUNTED state go
                    // further.
                    String state = (String) StorageManager.class.getMethod("getVolumeState", new Class[]{String.class}).invoke(storageManager, new Object[]{path});
                    if (Environment.MEDIA_MOUNTED.equals(state)) {
                        Method isRemovableMethod = clazz.getMethod("isRemovable", new Class[0]);
                        boolean isRemovable = (Boolean) isRemovableMethod.invoke(volume, new Object[0]);
                        // Only removable volumes whose path exists on disk are added, so removable
                        // is true in every returned entry.
                        if (isRemovable && new File(path).exists()) {
                            result.add(new StorageVolumeInfo(description, path, isRemovable));
                        }
                    }
                }
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return result;

        }
    }


    /**
     * Holds one volume's description, mount path and removable flag, as built by
     * listStorageVolumes.
     */
    public static class StorageVolumeInfo {

        public String description;

        public String path;

        public boolean removable;

        public StorageVolumeInfo(String description, String path, boolean removable) {
            this.description = description;
            this.path = path;
            this.removable = removable;
        }
    }

    public static String getThemeDir(Context context) {
        // getDir with mode 0 (MODE_PRIVATE) creates the private "update" directory if needed; the
        // theme and website folders share it.
        String path = context.getDir("update", 0) + "/theme/";
        FileUtils.ensureDirectory(path);
        return path;
    }

    public static String getWebsiteDir(Context context) {
        String path = context.getDir("update", 0) + "/website/";
        FileUtils.ensureDirectory(path);
        return path;
    }
}
