/*
 * Checks under Robolectric that the application class named in the manifest sets itself up. Each
 * test first clears the static instances of the container, the web settings manager and the
 * settings, then calls onCreate again so the application builds them anew. The tests write through
 * those rebuilt instances and read the values back through separately constructed AppSettings or
 * AppDatabase objects on the same context. They also switch night mode through the stored UI mode
 * and call the default uncaught-exception handler to find the stack-trace file it writes.
 */
package com.calnevia.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.appcompat.app.AppCompatDelegate;

import com.calnevia.browser.core.impl.settings.AppSettings;
import com.calnevia.browser.database.AppDatabase;
import com.calnevia.browser.database.OfflinePage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import app.component.WebSettingsManager;
import app.container.AppContainer;
import app.util.IntentUtils;

/**
 * The application from the manifest starts, its initialisers open the settings and databases, it
 * applies the stored night mode and its crash handler keeps the stack trace.
 */
@RunWith(RobolectricTestRunner.class)
public class PureApplicationTest {

    /** The program keeps its stores in static singletons: start them anew for each test's application. */
    @Before
    public void startAnew() {
        AppContainer.instance = null;
        WebSettingsManager.instance = null;
        AppSettings.instance = null;
        // Robolectric has already created the application before this method runs. The explicit
        // second onCreate is what refills the instances cleared just above.
        RuntimeEnvironment.getApplication().onCreate();
    }

    @Test
    public void startsAndOpensSettingsAndDatabases() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof PureApplication);
        // The action is derived from the package name: a package p gives p +
        // ".intent.action.OPENURL". A match shows onCreate has set this static field.
        assertEquals(app.getPackageName() + ".intent.action.OPENURL", IntentUtils.openUrlAction);

        ((AppSettings) WebSettingsManager.getInstance().getWebSettings()).setTextSize(130);
        // A fresh AppSettings on the same context reads 130. This shows setTextSize stored the
        // value instead of only holding it in the shared instance.
        assertEquals(130, new AppSettings(app).getTextSize());

        // The offline page goes in through the container's database and is read back through a
        // separately constructed AppDatabase, so the row must have been written.
        AppContainer.getInstance().getDatabase().insertOfflinePage(new OfflinePage(null, "a.mht", "/offline/a.mht", 12, 5, "https://a.com/"));
        assertEquals("https://a.com/", new AppDatabase(app).getOfflinePages().get(0).getUrl());
    }

    @Test
    public void appliesTheStoredNightMode() {
        PureApplication app = (PureApplication) RuntimeEnvironment.getApplication();
        // The default starts at follow-system, so the first assertion shows that UI mode 0 leaves
        // it unchanged.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        AppContainer.getInstance().getSettings().setUiMode(0);
        app.applyDarkModeSetting();
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
        // Stored UI mode 2 turns night mode on unconditionally, as the next assertion checks.
        AppContainer.getInstance().getSettings().setUiMode(2);
        app.applyDarkModeSetting();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void crashHandlerWritesTheStackTrace() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The handler is invoked directly on the test thread, so nothing actually crashes. It is
        // expected to leave at least one file under filesDir/StackTraces, and the first listed
        // file must contain the exception's class and message.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        File[] traces = new File(app.getFilesDir(), "StackTraces").listFiles();
        assertTrue(new String(Files.readAllBytes(traces[0].toPath())).contains("IllegalStateException: boom"));
    }
}
