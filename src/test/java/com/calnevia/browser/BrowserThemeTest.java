package com.calnevia.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.calnevia.browser.core.impl.tabmodel.TabModel;
import com.calnevia.browser.database.ThemeInfo;
import com.calnevia.browser.plus.R;
import com.calnevia.browser.ui.homeview.HomeView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.container.AppContainer;
import app.event.MainThreadDispatcher;
import app.event.TaggedMessage;
import app.util.IntentUtils;

/** The main screen's bars follow the picked theme, night mode and tab switches. */
@RunWith(RobolectricTestRunner.class)
public class BrowserThemeTest {

    @Rule
    public final MainScreen screen = new MainScreen();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(0));
    }

    private static int colour(Drawable background) {
        return ((ColorDrawable) background).getColor();
    }

    @Test
    public void aPickedThemeNightModeAndATabSwitchRecolourTheBars() {
        BrowserActivity activity = screen.launch();
        // A web page in a second tab; the first stays on the home page.
        screen.controller.newIntent(BrowserActivityTest.resolved(new Intent(IntentUtils.openUrlAction, Uri.parse("v://https://second.test/")).putExtra("InNewTab", true)));
        idle();

        // As ThemeFragment does on a tap: store the name, post 264.
        ThemeInfo theme = (ThemeInfo) AppContainer.getInstance().getTheme().getThemes().get(1);
        AppContainer.getInstance().getSettings().setTheme(theme.getName());
        MainThreadDispatcher.getInstance().post(new TaggedMessage(264));
        idle();
        assertEquals(theme.getToolbarColor(), colour(activity.toolbar.getBackground()));
        assertEquals(theme.getBottomlbarColor(), colour(activity.bottombar.currentBottombar.getBackground()));
        assertEquals(theme.getStatusBarColor(), activity.getWindow().getStatusBarColor());
        // The home page shows through the root layout: the theme's gradient.
        assertTrue(activity.rootLayout.getBackground() instanceof GradientDrawable);
        TextView homeSearch = ((HomeView) activity.websiteEditBar.getView()).searchBar.urlBar;
        assertEquals(theme.getDefaultTextColor(), homeSearch.getCurrentTextColor());

        // Night mode from the menu's theme dialog (position 2: always night).
        activity.popupMenu.onNightModeSelected(null, null, 2, "night");
        idle();
        assertEquals(activity.getColor(R.color.toolbar_bg_night), colour(activity.toolbar.getBackground()));
        assertEquals(activity.getColor(R.color.public_statusbar_color_night), activity.getWindow().getStatusBarColor());
        assertEquals(R.drawable.bottombar_bg_night, shadowOf(activity.bottombar.currentBottombar.getBackground()).getCreatedFromResId());
        assertEquals(activity.getColor(R.color.content_bg_night), colour(activity.rootLayout.getBackground()));
        assertEquals(activity.getColor(R.color.default_text_color_night), homeSearch.getCurrentTextColor());

        // Back to day. On the home tab the status bar is see-through over the theme's background;
        // switching back to the page gives it the theme's colour again.
        activity.popupMenu.onNightModeSelected(null, null, 1, "day");
        idle();
        assertEquals(theme.getToolbarColor(), colour(activity.toolbar.getBackground()));
        activity.tabManager.getCurrentModel().selectTab(0, TabModel.TabSelectionType.FROM_USER);
        idle();
        assertEquals(Color.TRANSPARENT, activity.getWindow().getStatusBarColor());
        activity.tabManager.getCurrentModel().selectTab(1, TabModel.TabSelectionType.FROM_USER);
        idle();
        assertEquals(theme.getStatusBarColor(), activity.getWindow().getStatusBarColor());
    }

    @Test
    public void aPictureThemeStylesTheBottomBarByTheTabShown() {
        BrowserActivity activity = screen.launch();
        screen.controller.newIntent(BrowserActivityTest.resolved(new Intent(IntentUtils.openUrlAction, Uri.parse("v://https://second.test/")).putExtra("InNewTab", true)));
        idle();
        // A theme made from a picture, as ThemeActivity adds it to the list and stores its name.
        ThemeInfo custom = new ThemeInfo(null, "picture", "", "", "", "", "", "", "", true, true, "0", "");
        AppContainer.getInstance().getTheme().getThemes().add(custom);
        AppContainer.getInstance().getSettings().setTheme("picture");
        MainThreadDispatcher.getInstance().post(new TaggedMessage(264));
        idle();

        // On a web page the bar is plain; on the home page it lies over the picture.
        activity.tabManager.getCurrentModel().selectTab(0, TabModel.TabSelectionType.FROM_USER);
        idle();
        assertEquals(R.drawable.bg_bottombar_theme, shadowOf(activity.bottombar.currentBottombar.getBackground()).getCreatedFromResId());
        activity.tabManager.getCurrentModel().selectTab(1, TabModel.TabSelectionType.FROM_USER);
        idle();
        assertEquals(R.drawable.bottombar_bg, shadowOf(activity.bottombar.currentBottombar.getBackground()).getCreatedFromResId());
    }
}
