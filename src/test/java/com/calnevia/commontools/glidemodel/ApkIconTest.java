package com.calnevia.commontools.glidemodel;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.calnevia.commontools.glidemodel.apkiconloader.ApkIcon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** Glide finds the app's module and loads an APK file's icon through the ApkIcon loader. */
@RunWith(RobolectricTestRunner.class)
public class ApkIconTest {

    @Test
    public void anApkFileShowsItsIconAndAMissingOneFails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the build's resource package is an APK with this app's manifest
        File apk = new File(app.getCacheDir(), "app.apk");
        Files.copy(Paths.get("target/resources.ap_"), apk.toPath());

        assertNotNull(load(app, apk.getPath()));
        try {
            load(app, new File(app.getCacheDir(), "none.apk").getPath());
            assertTrue(false);
        } catch (ExecutionException expected) {
            // the fetcher reports the failure
        }
    }

    /** Waits for the load on another thread while the main looper delivers Glide's callbacks. */
    static Drawable load(Application app, String path) throws Exception {
        Future<Drawable> result = Executors.newSingleThreadExecutor().submit(() -> Glide.with(app).load(new ApkIcon(path)).submit().get());
        long deadline = System.currentTimeMillis() + 20000;
        while (!result.isDone() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        try {
            return result.get();
        } catch (ExecutionException e) {
            throw (ExecutionException) e.getCause();
        }
    }
}
