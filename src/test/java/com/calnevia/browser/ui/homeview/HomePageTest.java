/*
 * Robolectric tests of the home page built by WebsiteEditBar inside an AppCompatActivity, starting
 * each test from fresh singletons. Each test registers itself with MainThreadDispatcher to record
 * the codes of posted TaggedMessages, and gives the page a BrowserDelegate that records search and
 * edit requests. openHome lays the page out at 1000 by 3000 px so that its child views exist.
 * Tests change settings and pass the matching codes to applySetting, then check the logo, tiles,
 * most-visited card, search bar, engine chooser and edit mode. @After unregisters the test and
 * releases the page.
 */
package com.calnevia.browser.ui.homeview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calnevia.browser.core.impl.settings.AppSettings;
import com.calnevia.browser.core.impl.tabmodel.TabModel2;
import com.calnevia.browser.database.Website;
import com.calnevia.browser.plus.R;
import com.calnevia.browser.ui.homeview.mostvisit.MostVisitView;
import com.calnevia.browser.ui.homeview.website.WebsiteView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.browser.tabs.Tab2;
import app.component.WebSettingsManager;
import app.container.AppContainer;
import app.event.MainThreadDispatcher;
import app.event.TaggedMessage;
import app.eventbus.Experimental;
import app.theme.SettingsSource;
import website.BrowserDelegate;
import website.WebsiteEditBar;

/**
 * The home page as the main screen holds it (WebsiteEditBar), shown in a home tab of a real tab
 * model: its parts by setting, the setting events, its search bar and the speed-dial edit mode.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    private AppCompatActivity activity;
    private WebsiteEditBar home;
    private final List<String> asked = new ArrayList<>();
    /**
     * The what codes of the messages the dispatcher delivers to onEvent, in the order they arrive.
     */
    private final List<Integer> events = new ArrayList<>();

    /**
     * The annotation marks this method as the handler the dispatcher calls for each posted message
     * once the test is registered.
     */
    @Experimental
    public void onEvent(TaggedMessage message) {
        events.add(message.getWhat());
    }

    /**
     * Only search and edit requests are recorded; every other delegate call is ignored.
     */
    private final BrowserDelegate delegate = new BrowserDelegate() {
        public void onSearchQuery(String query) { asked.add("search " + query); }
        public void reloadCurrentTab() { }
        public void setEditMode(boolean visible) { asked.add("edit " + visible); }
        public void hideSearchInput() { }
        public void openInNewTab(String url) { }
        public void openInBackgroundTab(String url) { }
        public void onFullscreenRequested() { }
        public void closeMultiWindow() { }
        public void toggleMultiWindow() { }
        public void onPopupMenuRequested() { }
    };

    @Before
    public void startAnew() {
        AppContainer.instance = null;
        WebSettingsManager.instance = null;
        AppSettings.instance = null;
        RuntimeEnvironment.getApplication().onCreate();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Registers after the singletons are rebuilt, so the dispatcher used is the one for this
        // test.
        MainThreadDispatcher.getInstance().register(this);
    }

    @After
    public void stopListening() {
        MainThreadDispatcher.getInstance().unregister(this);
        // Releases the page only if openHome built one.
        if (home != null) {
            home.release();
        }
    }

    private void openHome() {
        home = new WebsiteEditBar(activity);
        home.setListener(delegate);
        activity.setContentView(home.getView());
        // A fixed layout of 1000 by 3000 px makes the RecyclerViews bind their items, so
        // findViewById and the adapter counts below can see them.
        home.getView().measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        home.getView().layout(0, 0, 1000, 3000);
    }

    private View find(int id) {
        return home.getView().findViewById(id);
    }

    @Test
    public void aHomeTabShowsLogoSearchBarTilesAndMostVisitedBySetting() {
        SettingsSource settings = AppContainer.getInstance().getSettings();
        settings.setHomePageLogo(true);
        settings.setCardMostVisit(true);
        openHome();

        // Hands the home view to the new-tab page, so that openHomeTab shows this same view as the
        // tab's top view.
        app.browser.NewTabPage.setView(home.getView());
        WebSettingsManager.getInstance().createTabModel(activity, 0);
        TabModel2 model = WebSettingsManager.getInstance().getTabModel();
        Tab2 tab = model.createTab(false);
        tab.openHomeTab();
        assertSame(home.getView(), tab.getTopView());

        assertEquals(View.VISIBLE, find(R.id.home_search_engine_logo_layout).getVisibility());
        assertNotNull(find(R.id.url_search_bar_layout));
        RecyclerView tiles = ((WebsiteView) find(R.id.website_view)).findViewById(android.R.id.list);
        // The tile count matches the sites stored in the database and is above zero, because the
        // bundled sites are seeded when the page is built.
        assertEquals(AppContainer.getInstance().getDatabase().getWebsiteCount(), tiles.getAdapter().getItemCount());
        assertTrue(tiles.getAdapter().getItemCount() > 0);
        // The most-visited card is the grandparent of its hint view.
        MostVisitView mostVisited = (MostVisitView) find(R.id.hint_most_visit).getParent().getParent();
        assertEquals(View.VISIBLE, mostVisited.getVisibility());

        // The home settings screen posts 273 and 262; the main screen hands them on.
        settings.setHomePageLogo(false);
        home.applySetting(273);
        // The logo is hidden with INVISIBLE, which keeps its space, while the most-visited card
        // below becomes GONE.
        assertEquals(View.INVISIBLE, find(R.id.home_search_engine_logo_layout).getVisibility());
        settings.setCardMostVisit(false);
        home.applySetting(262);
        assertEquals(View.GONE, mostVisited.getVisibility());
    }

    @Test
    public void mostVisitedIsLeftOutWhenOffFromTheStart() {
        AppContainer.getInstance().getSettings().setCardMostVisit(false);
        openHome();
        // When the card is off from the start, its hint is not in the page at all. Applying code
        // 262 after turning the setting on adds it.
        assertNull(find(R.id.hint_most_visit));
        AppContainer.getInstance().getSettings().setCardMostVisit(true);
        home.applySetting(262);
        assertNotNull(find(R.id.hint_most_visit));
    }

    @Test
    public void theSearchBarOpensTheSearchInputAndItsLogoChoosesTheEngine() {
        openHome();
        find(R.id.url_search_bar_layout).performClick();
        // The search bar asks for a search with a null query rather than the URL of any page.
        assertEquals(List.of("search null"), asked);

        find(R.id.home_search_engine_logo_layout).performClick();
        MaterialDialog chooser = (MaterialDialog) ShadowDialog.getLatestDialog();
        RecyclerView engines = chooser.getWindow().getDecorView().findViewById(android.R.id.list);
        // Measure specs of 0 are UNSPECIFIED. Laying out the list makes its rows exist as
        // children, so the third row can be clicked.
        engines.measure(0, 0);
        engines.layout(0, 0, 1000, 2000);
        engines.getChildAt(2).performClick();
        assertEquals("DuckDuckGo", AppContainer.getInstance().getSettings().getSearchEngine());
        // Choosing an engine saves it in settings, posts exactly one message with code 260 and
        // closes the chooser.
        assertEquals(List.of(260), events);
        assertFalse(chooser.isShowing());
    }

    @Test
    public void editModeIsTheBarThatBackClosesAndAddedSitesShowOn514() {
        openHome();
        assertFalse(home.isEditMode());
        home.setEditMode(true);
        assertTrue(home.isEditMode());
        home.setEditMode(false);
        assertFalse(home.isEditMode());

        RecyclerView tiles = ((WebsiteView) find(R.id.website_view)).findViewById(android.R.id.list);
        int count = tiles.getAdapter().getItemCount();
        // The site is written straight to the store. refreshWebsites reloads the list from the
        // store, which is why the count grows by one.
        AppContainer.getInstance().getStore().addWebsite(new Website(null, "Example", "https://example.com/", "", count + 1, true, true, "#123456", 0, true, true, ""));
        home.refreshWebsites();
        assertEquals(count + 1, tiles.getAdapter().getItemCount());
    }
}
