/*
 * Keeps UI and browsing preferences in one private SharedPreferences file, each under a fixed key,
 * and returns a built-in default when a key is absent. Setters write through one shared editor and
 * mostly use apply; setAppLanguage uses commit. checkVersion compares the stored version code with
 * the running one and sets versionState in memory. isFirstLaunch reads that state, so its answer
 * is meaningful only after checkVersion has run in this object.
 */
package app.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Locale;
import java.util.StringTokenizer;

import app.dao.LanguageResources;

import app.analytics.AppInitializer;

import app.util.AppInfoUtils;

public class SettingsRepository implements SettingsSource {

    public final Context context;
    public final SharedPreferences prefs;
    /**
     * One editor serves every setter. Each put is followed at once by apply or commit, so no
     * change waits to be batched with a later one.
     */
    public final SharedPreferences.Editor editor;

    /* Version state: 1=first install, 2=upgraded, 3=same version */
    public int versionState = 3;

    public SettingsRepository(Context context) {
        this.context = context;
        prefs = this.context.getSharedPreferences("uisettings", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    @Override
    public void setUiMode(int mode) {
        editor.putInt("ui_mode", mode).apply();
    }

    @Override
    public String getTheme() {
        return prefs.getString("theme", "default");
    }

    @Override
    public void setFullscreen(boolean enable) {
        editor.putBoolean("fullscreen", enable).apply();
    }

    @Override
    public void setTheme(String theme) {
        editor.putString("theme", theme).apply();
    }

    @Override
    public void clear() {
        // This removes every key, including last_version_code and load_default_websites. A later
        // checkVersion then treats the app as newly installed, and shouldLoadDefaultWebsites
        // returns true again.
        editor.clear().apply();
    }

    @Override
    public boolean isNightMode() {
        return prefs.getBoolean("night_mode", false);
    }

    @Override
    public boolean isFullscreen() {
        return prefs.getBoolean("fullscreen", false);
    }

    @Override
    public void setRotation(int rotation) {
        editor.putInt("rotation", rotation).apply();
    }

    @Override
    public void setClearHistoryOnExit(boolean clear) {
        editor.putBoolean("clear_history_exit", clear).apply();
    }

    @Override
    public boolean isHomePageLogo() {
        return prefs.getBoolean("home_page_logo", true);
    }

    @Override
    public void setTransLanguage(String language) {
        editor.putString("trans_language", language).apply();
    }

    @Override
    public void setHomePageLogo(boolean show) {
        editor.putBoolean("home_page_logo", show).apply();
    }

    @Override
    public void setClearDataSelects(Integer[] state) {
        // A null or empty array is ignored and the stored selection stays as it was. Each value is
        // followed by a comma, so {0, 2} is stored as "0,2,". The trailing comma yields no extra
        // token when getClearDataSelects reads it back.
        if (state != null && state.length > 0) {
            StringBuilder sb = new StringBuilder();
            for (Integer i : state) {
                sb.append(i);
                sb.append(',');
            }
            editor.putString("clear_data_selects", sb.toString()).apply();
        }
    }

    @Override
    public void checkVersion() {
        // -1 means the key was never written, which is treated as a fresh install.
        int lastVersion = prefs.getInt("last_version_code", -1);

        if (lastVersion == -1) {
            //The first time to use a new installation.
            versionState = 1;
            editor.putInt("last_version_code", AppInfoUtils.getVersionCode(context)).apply();
            AppInitializer.trackInstallReferrer(context);
        } else {
            int currVersion = AppInfoUtils.getVersionCode(context);
            // Only a higher code is saved. An equal or lower one counts as unchanged and leaves
            // the stored code as it is; for example, stored 12 and current 10 keeps 12.
            if (currVersion > lastVersion) {
                //Upgraded to a newer version.
                versionState = 2;
                editor.putInt("last_version_code", currVersion).apply();
            } else {
                versionState = 3;
            }
        }
    }

    @Override
    public void setNotificationRemind(boolean remind) {
        editor.putBoolean("notification_remind", remind).apply();
    }

    @Override
    public boolean isFirstLaunch() {
        // This reflects only the last checkVersion call on this object. Before any call,
        // versionState is 3, so this returns false.
        return versionState == 1;
    }

    @Override
    public void setCardMostVisit(boolean show) {
        editor.putBoolean("card_most_visit", show).apply();
    }

    @Override
    public void setSlideBack(boolean slide) {
        editor.putBoolean("slide_back", slide).apply();
    }

    @Override
    public String getTransLanguage() {
        // With no stored value, the fallback comes from getDefaultLanguage. That fallback is
        // computed on each read and never saved.
        return prefs.getString("trans_language", getDefaultLanguage());
    }


    @Override
    public boolean isSlideBack() {
        return prefs.getBoolean("slide_back", true);
    }

    @Override
    public void setAppLanguage(String language) {
        // commit writes synchronously, unlike the other setters, so the new language is on disk
        // when this returns.
        editor.putString("app_language", language).commit();
    }

    @Override
    public Integer[] getClearDataSelects() {
        // Parses the comma list written by setClearDataSelects, so "0,2," gives [0, 2]. A missing
        // value, a value with no tokens such as ",", or any token that is not an integer falls
        // back to {0, 1, 2}.
        String value = prefs.getString("clear_data_selects", "");
        if (!TextUtils.isEmpty(value)) {
            try {
                StringTokenizer tokenizer = new StringTokenizer(value, ",");
                int count = tokenizer.countTokens();
                if (count > 0) {
                    Integer[] result = new Integer[count];
                    for (int i = 0; i < count; i++) {
                        result[i] = Integer.parseInt(tokenizer.nextToken());
                    }
                    return result;
                }
            } catch (Exception e) {
            }
        }

        return new Integer[]{0, 1, 2};
    }

    @Override
    public void setBottomBarMode(int mode) {
        editor.putInt("bottombar_mode", mode).apply();
    }

    @Override
    public void setSearchEngine(String engine) {
        editor.putString("search", engine).apply();
    }

    @Override
    public int getBottomBarMode() {
        return prefs.getInt("bottombar_mode", 0);
    }


    @Override
    public boolean isClearHistoryOnExit() {
        return prefs.getBoolean("clear_history_exit", false);
    }

    @Override
    public boolean isAutoHideToolbar() {
        return prefs.getBoolean("auto_hide_toolbar", true);
    }

    @Override
    public void setRestoreTabOnStart(boolean restore) {
        editor.putBoolean("restore_tab_on_start", restore).apply();
    }

    @Override
    public boolean isNotificationRemind() {
        return prefs.getBoolean("notification_remind", false);
    }

    @Override
    public int getRotation() {
        // Only 0, 1 and 2 are accepted; any other stored value, such as 5 or -1, reads as 0.
        int v = prefs.getInt("rotation", 0);
        if (v < 0 || v > 2) {
            v = 0;
        }
        return v;
    }

    @Override
    public boolean isCardMostVisit() {
        return prefs.getBoolean("card_most_visit", true);
    }

    @Override
    public int getUiMode() {
        return prefs.getInt("ui_mode", 0);
    }

    @Override
    public String getSearchEngine() {
        String defSearchEngine = "Google";
        // The default depends on the device language: zh picks a different engine name and every
        // other language gets "Google". A stored value takes precedence over either default.
        String locale = Locale.getDefault().getLanguage();
        if (locale.equalsIgnoreCase("zh")) {
            defSearchEngine = "Baidu";
        }
        return prefs.getString("search", defSearchEngine);
    }

    @Override
    public void setAutoHideToolbar(boolean autoHide) {
        editor.putBoolean("auto_hide_toolbar", autoHide).apply();
    }

    @Override
    public boolean isRestoreTabOnStart() {
        return prefs.getBoolean("restore_tab_on_start", true);
    }

    @Override
    public boolean isStandardUiMode() {
        // Bottom-bar modes 3, 4 and 5 count as non-standard; every other value, including the
        // default 0, is standard.
        int mode = getBottomBarMode();
        return mode != 3 && mode != 4 && mode != 5;
    }

    @Override
    public String getAppLanguage() {
        return prefs.getString("app_language", "default");
    }

    /**
     * Compares only the language part of the default locale, such as "fr" from fr_CA, with the
     * codes in the language_code array. No match, or any failure reading the resources, gives
     * "en".
     */
    public final String getDefaultLanguage() {
        try {
            Locale defLocale = Locale.getDefault();
            String currLang = defLocale.getLanguage();
            String[] languages = context.getResources().getStringArray(LanguageResources.language_code);
            for (String lang : languages) {
                if (currLang.equals(lang)) {
                    return currLang;
                }
            }
        } catch (Exception e) {
        }
        return "en";
    }

    @Override
    public void setNightMode(boolean nightMode) {
        editor.putBoolean("night_mode", nightMode).apply();
    }

    @Override
    public boolean shouldLoadDefaultWebsites() {
        // The flag is spent on the first read, so a store the user emptied stays empty.
        boolean load = prefs.getBoolean("load_default_websites", true);
        if (load) {
            editor.putBoolean("load_default_websites", false).apply();
        }
        return load;
    }

    @Override
    public boolean isNotificationPermissionRequested() {
        return prefs.getBoolean("notification_permission_requested", false);
    }

    @Override
    public void setNotificationPermissionRequested(boolean requested) {
        editor.putBoolean("notification_permission_requested", requested).apply();
    }

}
