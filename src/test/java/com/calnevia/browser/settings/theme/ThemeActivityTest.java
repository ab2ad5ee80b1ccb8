/*
 * Runs ThemeActivity, whose view pager holds the theme list on page 0 and page colours on page 1.
 * A theme pick is expected to store the theme's name, post 264 and recolour the toolbar. A colour
 * pick stores the colour and puts it into the injected script of a KWebView, both for a page
 * loading later and for one already open. A custom theme goes from the picture picker to the
 * cropper and then to the preview (request code 3), and comes back as a stored user-added theme
 * listed last. Each outside screen runs as its own activity, and its result is handed back through
 * receiveResult.
 */
package com.calnevia.browser.settings.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.calnevia.browser.core.impl.settings.AppSettings;
import com.calnevia.browser.core.impl.view.KWebView;
import com.calnevia.browser.database.ThemeInfo;
import com.calnevia.browser.plus.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import app.component.WebSettingsManager;
import app.container.AppContainer;
import app.event.MainThreadDispatcher;
import app.event.TaggedMessage;

/**
 * The theme screen from the application's start: a bundled theme picked, a page colour picked,
 * and a custom theme made from a picture through the cropper and the preview.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeActivityTest {

    @Before
    public void startAnew() {
        // Cleared before onCreate so each test builds fresh settings and theme state.
        AppContainer.instance = null;
        WebSettingsManager.instance = null;
        AppSettings.instance = null;
        RuntimeEnvironment.getApplication().onCreate();
    }

    /**
     * Runs setup and then idles the main looper, so work posted during start is done before the
     * test goes on.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Switches the pager without animation and idles so the page's fragment exists. It then lays
     * the list out 6000 pixels tall so that every row is a child for getChildAt.
     */
    private static RecyclerView page(ThemeActivity activity, int position) {
        activity.viewPager.setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = position == 0 ? activity.findThemeFragment().mRecyclerView : activity.findPreviewFragment().mRecyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list;
    }

    /** Receives the messages the dispatcher posts. */
    public static class ThemeListener {
        /**
         * The what of the last message received.
         */
        public int what;

        @app.eventbus.Experimental
        public void onMessage(TaggedMessage message) {
            what = message.getWhat();
        }
    }

    @Test
    public void pickingABundledThemeStoresItAndRecoloursTheBars() {
        ThemeListener listener = new ThemeListener();
        MainThreadDispatcher.getInstance().register(listener);
        ThemeActivity activity = start(ThemeActivity.class, new Intent(RuntimeEnvironment.getApplication(), ThemeActivity.class));
        RecyclerView list = page(activity, 0);
        // Child 1 is the theme at index 1 of getThemes().
        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MainThreadDispatcher.getInstance().unregister(listener);

        ThemeInfo picked = (ThemeInfo) AppContainer.getInstance().getTheme().getThemes().get(1);
        assertEquals(picked.getName(), AppContainer.getInstance().getSettings().getTheme());
        // 264 is the what posted for the theme change.
        assertEquals(264, listener.what);
        assertEquals(picked.getToolbarColor(), ((ColorDrawable) activity.toolbar.getBackground()).getColor());
    }

    @Test
    public void pickingAPageColourStoresIt() {
        ThemeActivity activity = start(ThemeActivity.class, new Intent(RuntimeEnvironment.getApplication(), ThemeActivity.class));
        RecyclerView list = page(activity, 1);
        list.getChildAt(2).performClick();
        // The expected colour is the third entry of web_background_color, the one tapped at child
        // index 2.
        String third = activity.getResources().getStringArray(R.array.web_background_color)[2];
        assertEquals(third, WebSettingsManager.getInstance().getWebSettings().getWebPageColor());
        assertEquals(third, new AppSettings(activity).getWebPageColor());

        // A page that finishes loading gets the colour.
        // With the resource sniffer off, no sniffer script runs after the page's own ones.
        RuntimeEnvironment.getApplication().getSharedPreferences("webconfig", 0).edit().putBoolean("resources_sniffer", false).commit();
        // A page built after the pick; finishing its load should inject the stored colour.
        KWebView page = new KWebView(activity);
        page.loadUrl("https://page.example/");
        page.chromeClient.onPageFinished("https://page.example/");
        WebView webView = (WebView) page.webDelegate.getView();
        // The script evaluated last must contain "background-color:" followed by the colour.
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("background-color:" + third));
    }

    @Test
    public void aPageAlreadyOpenGetsThePageColourWhenItIsPicked() {
        ThemeActivity activity = start(ThemeActivity.class, new Intent(RuntimeEnvironment.getApplication(), ThemeActivity.class));
        // This page is loaded before the pick, so the colour has to reach it when it is chosen.
        KWebView page = new KWebView(activity);
        page.loadUrl("https://page.example/");
        RecyclerView list = page(activity, 1);
        list.getChildAt(2).performClick();
        String third = activity.getResources().getStringArray(R.array.web_background_color)[2];
        WebView webView = (WebView) page.webDelegate.getView();
        // String.valueOf turns a null script into "null", so the check fails instead of throwing.
        assertTrue(String.valueOf(shadowOf(webView).getLastEvaluatedJavascript()).contains("background-color:" + third));
    }

    @Test
    public void aPictureIsCroppedPreviewedAndSavedAsATheme() throws Exception {
        // A 60 by 120 solid red PNG in the cache directory serves as the picked picture.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(60, 120, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 40, 40));
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ThemeActivity activity = start(ThemeActivity.class, new Intent(RuntimeEnvironment.getApplication(), ThemeActivity.class)
                .putExtra("nightMode", false));
        page(activity, 0);
        // Theme count before the custom one is added; the new tile should sit at this index.
        int before = AppContainer.getInstance().getTheme().getThemes().size();

        // The local photos button starts ACTION_PICK. Returning the file URI to it leads to a crop
        // intent.
        activity.findViewById(R.id.local_photos).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        Intent crop = shadowOf(activity).getNextStartedActivity();
        CropImageActivity cropper = start(CropImageActivity.class, crop);
        // Reaches the cropper's buttons by position: the first child of content, then its child at
        // 1. Clicking that row's second button sets the cropper's result.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup bar = (ViewGroup) buttons.getChildAt(1);
        ((Button) bar.getChildAt(1)).performClick();
        shadowOf(activity).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        org.robolectric.shadows.ShadowActivity.IntentForResult previewRequest = shadowOf(activity).getNextStartedActivityForResult();
        // The preview is started with request code 3.
        assertEquals(3, previewRequest.requestCode);
        ThemePreviewActivity preview = start(ThemePreviewActivity.class, previewRequest.intent);
        // The toggle is pressed before confirm; the saved theme is then expected in light mode.
        preview.findViewById(R.id.toggele_theme).performClick();
        preview.findViewById(R.id.confirm).performClick();
        shadowOf(activity).receiveResult(previewRequest.intent, Activity.RESULT_OK, shadowOf(preview).getResultIntent());

        List<ThemeInfo> stored = AppContainer.getInstance().getDatabase().loadThemes();
        // The custom theme is the last stored one; it is user-added and its middle resource is a
        // file on disk.
        ThemeInfo custom = stored.get(stored.size() - 1);
        assertTrue(custom.getUserAdd());
        assertTrue(custom.isLightMode());
        assertTrue(new File(Uri.parse(custom.getMiddleRes()).getPath()).isFile());

        // The new tile is listed last; tapping it applies it.
        RecyclerView list = page(activity, 0);
        // The list now has one more tile, and the new one at index before applies its name as the
        // current theme.
        assertEquals(before + 1, list.getAdapter().getItemCount());
        list.getChildAt(before).performClick();
        assertEquals(custom.getName(), AppContainer.getInstance().getSettings().getTheme());
    }
}
