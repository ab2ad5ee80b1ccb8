package app.util;

import android.os.Build;

import java.util.Locale;

/**
 * Device facts attached to analytics events: distribution channel, language, country and model.
 */
public class DeviceInfo {

    /** The build carries no channel flavours, so every install reports this channel. */
    public static final String CHANNEL = "official";

    private static final DeviceInfo INSTANCE = new DeviceInfo();

    public static DeviceInfo getInstance() {
        return INSTANCE;
    }

    public String getChannel() {
        return CHANNEL;
    }

    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public String getModel() {
        return Build.MODEL;
    }
}
