/*
 * Maps the app's language tags to Locale objects and applies them to resources. localeFromTag is
 * the shared lookup: createLocalizedContext uses it to build a context in that locale, and
 * isRtlLanguage uses it to choose text direction. On API 24 and later a new configuration context
 * is returned; on older versions the locale is written into the existing resources.
 */
package app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

public abstract class LocaleUtils {
    public static void setAppLocale(Context context, Locale locale) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(locale);
        } else {
            //noinspection deprecation
            configuration.locale = locale;
            // The deprecated locale field is pushed to the resources with updateConfiguration,
            // together with the current display metrics.
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }

    /**
     * For a known tag, API 24 and later return a new context, and older versions change the given
     * context's resources and return that same context. An unknown tag or any exception leaves the
     * locale unchanged and returns the given context.
     */
    public static Context createLocalizedContext(Context contextParam, String languageTag) {
        try {
            Locale locale = localeFromTag(languageTag);
            if (locale != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    return createLocaleContext(contextParam, locale);
                } else {
                    setAppLocale(contextParam, locale);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contextParam;
    }

    public static Locale localeFromTag(String tag) {
        // Matching is exact and case-sensitive, so "en-US" or "EN" returns null, and a null tag
        // also returns null.
        if ("en".equals(tag)) {
            return Locale.ENGLISH;
        }
        if ("de".equals(tag)) {
            return Locale.GERMAN;
        }
        if ("id".equals(tag)) {
            return new Locale(tag);
        }
        if ("it".equals(tag)) {
            return Locale.ITALIAN;
        }
        if ("fr".equals(tag)) {
            return Locale.FRENCH;
        }
        if ("es".equals(tag)) {
            return new Locale("es");
        }
        if ("ms".equals(tag)) {
            return new Locale("ms");
        }
        if ("pt".equals(tag)) {
            return new Locale("pt", "");
        }
        if ("tr-TR".equals(tag)) {
            return new Locale("tr", "TR");
        }
        if ("pl-PL".equals(tag)) {
            return new Locale("pl", "PL");
        }
        if ("ru-RU".equals(tag)) {
            return new Locale("ru", "RU");
        }
        if ("bn-BD".equals(tag)) {
            return new Locale("bn", "BD");
        }
        if ("hi-IN".equals(tag)) {
            return new Locale("hi", "IN");
        }
        if ("ar".equals(tag)) {
            return new Locale("ar");
        }
        // Tags are matched exactly as written, "hu-rHU" and "ko-rKR" included; some bare tags gain
        // a country, so "th" gives th_TH and "vi" gives vi_VN.
        if ("hu-rHU".equals(tag)) {
            return new Locale("hu", "HU");
        }
        if ("th".equals(tag)) {
            return new Locale("th", "TH");
        }
        if ("vi".equals(tag)) {
            return new Locale("vi", "VN");
        }
        if ("ko-rKR".equals(tag)) {
            return new Locale("ko", "KR");
        }
        if ("ja".equals(tag)) {
            return Locale.JAPANESE;
        }
        if ("zh-TW".equals(tag)) {
            return Locale.TRADITIONAL_CHINESE;
        }
        if ("zh-CN".equals(tag)) {
            return Locale.SIMPLIFIED_CHINESE;
        }
        return null;
    }

    public static Context createLocaleContext(Context contextParam, Locale locale) {
        // The locale is set on the configuration taken from the resources, and
        // createConfigurationContext then builds a context whose resources use that locale.
        Configuration configuration = contextParam.getResources().getConfiguration();
        configuration.setLocale(locale);
        return contextParam.createConfigurationContext(configuration);
    }

    public static boolean isRtlLanguage(String languageTag) {
        Locale locale = localeFromTag(languageTag);
        if (locale == null) {
            // An unknown or null tag falls back to Locale.getDefault(), so "ar" gives true and any
            // unmatched tag follows the default locale.
            locale = Locale.getDefault();
        }
        return TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL;
    }
}
