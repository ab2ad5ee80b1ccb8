/*
 * Re-exports raw resource ids from the generated R class as static int constants named after their
 * files, giving other code one place to look them up. The abstract class has no methods or state.
 */
package app.component;

import com.calnevia.browser.plus.R;

/** Defines resource ids for all raw resources. */
public abstract class ResourceIds {

    /**
     * Each raw file maps to exactly one id; like the others, these lines stop compiling if the
     * file under res/raw is renamed or removed.
     */
    public static final int adblock_rules = R.raw.adblock_rules;
    public static final int adblockhostrules = R.raw.adblockhostrules;
    public static final int adclearcssrules = R.raw.adclearcssrules;
    public static final int adwhitedomainrules = R.raw.adwhitedomainrules;
    public static final int adthirdapprules = R.raw.adthirdapprules;
    public static final int common = R.raw.common;
    public static final int errorpage = R.raw.errorpage;
    public static final int dailymotion = R.raw.dailymotion;

    /**
     * The two _keep ids are raw files too and are exposed the same way as the rest.
     */
    public static final int firebase_common_keep = R.raw.firebase_common_keep;
    public static final int firebase_crashlytics_keep = R.raw.firebase_crashlytics_keep;
    public static final int instagramdl = R.raw.instagramdl;
    public static final int nightmode = R.raw.nightmode;
    public static final int pornhub = R.raw.pornhub;
    public static final int vimeo = R.raw.vimeo;
    public static final int xnxx = R.raw.xnxx;
    public static final int xvideos = R.raw.xvideos;
    public static final int readmode = R.raw.readmode;
    public static final int force_zoom_in = R.raw.force_zoom_in;
    public static final int get_video = R.raw.get_video;
    public static final int video_sniffer = R.raw.video_sniffer;
}
