package app.analytics;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.calnevia.browser.core.impl.settings.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import app.component.WebSettingsManager;
import app.container.AppContainer;

/**
 * Events logged through AppInitializer reach the Firebase stand-in, which writes them to the log.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsEventsTest {

    /** Whether the stand-in logged the event with the parameter name=value. */
    public static boolean logged(String event, String param, String value) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FA")) {
            if (item.msg.contains("name=" + event + ",") && item.msg.contains(param + "=" + value)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void firstRunLogsTheInstallReferrer() {
        Application app = RuntimeEnvironment.getApplication();
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        // A fresh install: no version recorded yet.
        app.getSharedPreferences("uisettings", 0).edit().clear().commit();
        AppContainer.instance = null;
        WebSettingsManager.instance = null;
        AppSettings.instance = null;
        ShadowLog.clear();
        app.onCreate();
        assertTrue(logged("install_referrer", "install_referrer", "com.android.vending"));
    }
}
