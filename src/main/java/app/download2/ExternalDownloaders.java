/*
 * Detects four known external download manager packages once, caches the result in static flags,
 * and sends a URL to one of them with a VIEW intent. isAnyInstalled fills the flags that
 * openInExternalDownloader reads.
 */
package app.download2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.util.AppInfoUtils;

public abstract class ExternalDownloaders {

    /**
     * Set after the first lookup, and the flags are not refreshed afterwards. An app installed or
     * removed later in the process goes unnoticed.
     */
    public static boolean initialized;

    public static boolean admInstalled;
    public static boolean admPayInstalled;
    public static boolean idmInstalled;
    public static boolean idmPlusInstalled;

    public static boolean isAnyInstalled(Context context) {
        if(!initialized) {
            admInstalled = AppInfoUtils.isPackageInstalled(context, "com.dv.adm");
            admPayInstalled = AppInfoUtils.isPackageInstalled(context, "com.dv.adm.pay");
            idmInstalled = AppInfoUtils.isPackageInstalled(context, "idm.internet.download.manager");
            idmPlusInstalled = AppInfoUtils.isPackageInstalled(context, "idm.internet.download.manager.plus");

            initialized = true;
        }

        return admInstalled || admPayInstalled || idmInstalled || idmPlusInstalled;
    }



    /**
     * Reads the flags cached by isAnyInstalled. If that was never called, every flag is false, no
     * target is set, and a plain VIEW intent goes out. Returns false when startActivity
     * throws.
     */
    public static boolean openInExternalDownloader(Context context, String url) {
        try {
            Intent i = new Intent("android.intent.action.VIEW");
            if(admInstalled) {
                i.setClassName("com.dv.adm", "com.dv.adm.AEditor");
            }

            // setClassName replaces any earlier target, so the paid ADM beats the plain one. When
            // the paid ADM is absent, an IDM match also overrides an earlier plain ADM target.
            if(admPayInstalled) {
                i.setClassName("com.dv.adm.pay", "com.dv.adm.pay.AEditor");
            } else if(idmInstalled) {
                i.setClassName("idm.internet.download.manager", "idm.internet.download.manager.Downloader");
            } else if(idmPlusInstalled) {
                i.setClassName("idm.internet.download.manager.plus", "idm.internet.download.manager.Downloader");
            }

            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // NEW_TASK lets a non-Activity context start this. When no target class was set, the
            // system resolves a handler from the data and these categories.
            i.addCategory("android.intent.category.BROWSABLE");
            i.addCategory("android.intent.category.DEFAULT");
            if(!TextUtils.isEmpty(url))
                i.setData(Uri.parse(url));
            context.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

}
