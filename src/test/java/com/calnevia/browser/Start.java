/*
 * Launches the program under Robolectric so its first screen can be inspected; it asserts nothing.
 * The launcher activity is found by asking the package manager which activities answer a
 * MAIN/LAUNCHER intent in this package. That activity is started through an activity controller
 * and the main looper is drained. The decor view is then walked to print its visible texts and
 * drawn into a bitmap saved as a PNG. Native graphics mode is what makes draw produce real pixels
 * instead of a blank image.
 */
package com.calnevia.browser;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Starts the program under Robolectric: the application from the manifest, then its launcher
 * activity (with -Durl=... as the page to open), prints the texts on screen and saves a PNG of it
 * to target/start.png. Run: mvn -B test -Dtest=Start [-Durl=https://example.com/]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        // Without a launcher entry the method returns early, so the test still passes after
        // printing a note.
        if (launchers.isEmpty()) {
            System.out.println("no launcher activity in the manifest");
            return;
        }
        String url = System.getProperty("url", "");
        Intent intent = url.isEmpty() ? main : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The VIEW intent has no component of its own. Setting the class name makes either intent
        // explicit for the first launcher found.
        intent.setClassName(app, launchers.get(0).activityInfo.name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launchers.get(0).activityInfo.name);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Work the activity posted during setup runs here, so the printed texts and the picture
        // reflect it.
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        System.out.println("activity: " + cls.getName());
        printTexts(root);
        // Each dimension is clamped to at least 1 because createBitmap rejects zero sizes. A decor
        // view that was never laid out, at 0x0, therefore yields a 1x1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory. FileOutputStream throws if the
        // target directory does not exist.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved to " + png.getAbsolutePath());
    }

    /**
     * Depth-first walk in child index order. A view that is INVISIBLE or GONE is skipped together
     * with its whole subtree. Any TextView subclass, such as a button or edit field, prints its
     * text if that text is non-empty. A group's children are visited recursively.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) System.out.println("text: " + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
