/*
 * Resets the application before each download test: storage is marked mounted, cached singletons
 * and the download manager's initialized flag are cleared, onCreate runs again, and a
 * LocalFileServer starts, to be stopped after the test.
 */
package com.calnevia.tools.downloader;

import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnevia.browser.core.impl.settings.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Random;

import app.component.WebSettingsManager;
import app.container.AppContainer;
import app.util.StoragePaths;

/** Starts the application anew with external storage mounted, and a local file server. */
public abstract class DownloadTestBase {
    protected LocalFileServer server;

    @Before
    public void startAnew() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // These are nulled before onCreate is called below, so it starts from empty fields rather
        // than values left by the previous test.
        StoragePaths.rootPath = null;
        AppContainer.instance = null;
        WebSettingsManager.instance = null;
        AppSettings.instance = null;
        DownloadManager.INSTANCE.initialized = false;
        RuntimeEnvironment.getApplication().onCreate();
        server = new LocalFileServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static byte[] bytes(int size) {
        byte[] data = new byte[size];
        // Seeding with the size makes equal sizes give equal bytes: bytes(1024) called twice
        // returns the same content, so a test can rebuild the expected file.
        new Random(size).nextBytes(data);
        return data;
    }

    /** The first view under root whose text is the given text, or null. */
    public static View findText(View root, String text) {
        // The walk is depth-first with a parent before its children, so when several views match,
        // the one met first in that walk is returned.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the queue as the scheduled job does, until nothing is pending or running. */
    protected static void runQueue() {
        // Calls processQueue on a freshly created service instead of waiting for the job
        // scheduler.
        Robolectric.buildService(DownloadJobService.class).create().get().processQueue();
    }
}
