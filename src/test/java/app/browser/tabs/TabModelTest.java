/*
 * Drives TabModel2 the way the main screen does. startAnew clears the singletons, reruns the
 * application's onCreate, builds an activity and calls WebSettingsManager.createTabModel before
 * getTabModel. The tests open tabs, load and move through pages, and select and close tabs across
 * the normal and incognito models. They also save the session to files and build a new model that
 * restores it. page and web reach into a tab's controller and content view, and hitLink makes a
 * tap result so that WebView-stack mode sees a link the user followed.
 */
package app.browser.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.calnevia.browser.core.impl.settings.AppSettings;
import com.calnevia.browser.core.impl.tabmodel.DownloadFinisher;
import com.calnevia.browser.core.impl.tabmodel.TabModel;
import com.calnevia.browser.core.impl.tabmodel.TabModel2;
import com.calnevia.browser.core.impl.view.KWebPage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.browser.NewTabPage;
import app.component.WebSettingsManager;
import app.container.AppContainer;
import selector.TabModelSelectorObserver;

/**
 * The tab model as the main screen drives it: WebSettingsManager.createTabModel, then open,
 * navigate, select, close, save and restore tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class TabModelTest {
    AppCompatActivity activity;
    TabModel2 model;

    @Before
    public void startAnew() {
        AppContainer.instance = null;
        WebSettingsManager.instance = null;
        AppSettings.instance = null;
        TabIdManager.instance = null;
        RuntimeEnvironment.getApplication().onCreate();
        // The WebView cache starts off, giving each tab one WebView; the stack tests turn it on
        // before opening their tab.
        AppSettings.getInstance().setWebViewCache(false);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        WebSettingsManager.getInstance().createTabModel(activity, 0);
        model = WebSettingsManager.getInstance().getTabModel();
    }

    /**
     * The controller's current tab is the page object the tab shows, a NewTabPage or a KWebPage,
     * as the home-page test shows.
     */
    static Tab page(Tab2 tab) {
        return tab.controller.currentTab();
    }

    /**
     * Callers read this again after each navigation, because in WebView-stack mode the content
     * view changes when a link is followed.
     */
    static WebView web(Tab2 tab) {
        return (WebView) tab.getContentView();
    }

    @Test
    public void opensAUrlInANewTab() {
        // The last two arguments are the parent and the incognito flag; null and false give a
        // top-level normal tab that becomes current.
        Tab2 tab = model.openTab("https://example.com/", TabModel.TabLaunchType.FROM_LINK, null, false);
        assertSame(tab, model.getCurrentTab());
        assertEquals("https://example.com/", shadowOf(web(tab)).getLastLoadedUrl());
        assertEquals("https://example.com/", tab.getOriginalUrl());
        // The view the main screen shows is the page that holds the web view.
        KWebPage shown = (KWebPage) tab.getTopView();
        assertSame(web(tab), shown.getWebView());
    }

    @Test
    public void opensAUrlInATabOfWebViewStacks() {
        AppSettings.getInstance().setWebViewCache(true);
        Tab2 tab = model.openTab("https://example.com/", TabModel.TabLaunchType.FROM_LINK, null, false);
        assertEquals("https://example.com/", shadowOf(web(tab)).getLastLoadedUrl());
    }

    @Test
    public void backAndForwardMoveThroughTwoPages() {
        Tab2 tab = model.openTab("https://a.example/", TabModel.TabLaunchType.FROM_LINK, null, false);
        // Loading a second URL gives the tab history, so goBackOrClose steps back instead of
        // closing the tab.
        tab.loadUrlDefault("https://b.example/");
        assertEquals("https://b.example/", tab.getOriginalUrl());
        assertTrue(tab.canGoBack());

        tab.goBackOrClose();
        assertEquals("https://a.example/", tab.getOriginalUrl());
        // After going back the tab's WebView has loaded a.example again, and forward is now
        // possible.
        assertEquals("https://a.example/", shadowOf(web(tab)).getLastLoadedUrl());
        assertTrue(tab.canGoForward());

        tab.goForward();
        assertEquals("https://b.example/", tab.getOriginalUrl());
        assertFalse(tab.canGoForward());
    }

    @Test
    public void aLinkInAWebViewStackOpensAWebViewThatBackAndForwardLeave() {
        AppSettings.getInstance().setWebViewCache(true);
        Tab2 tab = model.openTab("https://a.example/", TabModel.TabLaunchType.FROM_LINK, null, false);
        WebView first = web(tab);
        // The hit result makes the client treat b.example as a link the user tapped, so it pushes
        // a new WebView onto the stack instead of loading b.example in the first one.
        shadowOf(first).setHitTestResult(hitLink("https://b.example/"));
        assertTrue(shadowOf(first).getWebViewClient().shouldOverrideUrlLoading(first, "https://b.example/"));
        WebView second = web(tab);
        assertEquals("https://b.example/", shadowOf(second).getLastLoadedUrl());

        // Back and forward switch the shown WebView itself; assertSame proves the earlier WebViews
        // are kept and not rebuilt.
        tab.goBackOrClose();
        assertSame(first, web(tab));
        tab.goForward();
        assertSame(second, web(tab));
    }

    static WebView.HitTestResult hitLink(String url) {
        // HitTestResult has no public constructor, so Robolectric's Shadow.newInstanceOf creates
        // one.
        WebView.HitTestResult hit = Shadow.newInstanceOf(WebView.HitTestResult.class);
        hit.setType(WebView.HitTestResult.SRC_ANCHOR_TYPE);
        hit.setExtra(url);
        return hit;
    }

    @Test
    public void backWithinThePageGoesBackInItsWebView() {
        Tab2 tab = model.openTab("https://a.example/", TabModel.TabLaunchType.FROM_LINK, null, false);
        // When the WebView can go back, goBackOrClose passes the step to WebView.goBack exactly
        // once.
        shadowOf(web(tab)).setCanGoBack(true);
        tab.goBackOrClose();
        assertEquals(1, shadowOf(web(tab)).getGoBackInvocations());
    }

    @Test
    public void backOnAChildTabWithNoHistoryClosesItAndShowsItsParent() {
        Tab2 parent = model.openTab("https://a.example/", TabModel.TabLaunchType.FROM_LINK, null, false);
        Tab2 child = model.openTab("https://b.example/", TabModel.TabLaunchType.FROM_LINK, parent, false);
        // A child tab reports canGoBack even with one page, because going back closes it and
        // returns to its parent.
        assertTrue(child.canGoBack());
        child.goBackOrClose();
        assertEquals(1, model.getTabCount());
        assertSame(parent, model.getCurrentTab());
    }

    @Test
    public void reloadReloadsThePage() {
        Tab2 tab = model.openTab("https://a.example/", TabModel.TabLaunchType.FROM_LINK, null, false);
        // The menu's refresh calls Tab2.reload().
        tab.reload();
        assertEquals(1, shadowOf(web(tab)).getReloadInvocations());
    }

    @Test
    public void newTabUrlGivesTheHomePageAndNewWindowABlankPage() {
        Tab2 home = model.createTab(false);
        home.openHomeTab();
        assertTrue(page(home) instanceof NewTabPage);
        assertEquals("v://newtab/", home.getOriginalUrl());

        Tab2 popup = model.openTab("v://newwindow/", TabModel.TabLaunchType.FROM_LINK, home, false);
        assertTrue(page(popup) instanceof KWebPage);
        assertNull(shadowOf(web(popup)).getLastLoadedUrl());
        assertEquals(1, model.getCurrentModel().indexOf(popup));
    }

    @Test
    public void createSelectAndCloseTabsTellObservers() {
        // One list gathers the selector's events and each model's tab events, so the final
        // assertion also checks how they interleave.
        List<String> events = new ArrayList<>();
        model.addObserver(new TabModelSelectorObserver() {
            public void onStateChanged() {}
            public void onTabModelChanged(TabModel newModel, TabModel oldModel) {
                events.add("model " + newModel.isIncognito());
            }
            public void onTabReady(Tab2 tab) {
                events.add("ready " + tab.getId());
            }
        });
        // getModels holds the normal and incognito models, and each gets its own DownloadFinisher
        // as a tab observer.
        for (TabModel m : model.getModels()) {
            m.addObserver(new DownloadFinisher() {
                public void onTabLaunched(Tab2 tab, TabModel.TabLaunchType type) {}
                public void onTabSelected(Tab2 tab, TabModel.TabSelectionType type, int lastId) {
                    events.add("selected " + tab.getId());
                }
                public void onTabClosed(Tab2 tab) {
                    events.add("closed " + tab.getId());
                }
            });
        }
        Tab2 first = model.openTab("https://a.example/", TabModel.TabLaunchType.FROM_LINK, null, false);
        Tab2 second = model.openTab("https://b.example/", TabModel.TabLaunchType.FROM_LINK, null, false);
        // Index 0 of the normal model is first, so selecting it adds another selected event.
        model.getCurrentModel().selectTab(0, TabModel.TabSelectionType.FROM_USER);
        assertSame(first, model.getCurrentTab());

        // Opening an incognito tab switches the selector to the incognito model, which reports
        // model true before the new tab's ready and selected.
        Tab2 secret = model.openTab("https://c.example/", TabModel.TabLaunchType.FROM_LINK, null, true);
        assertTrue(secret.isIncognito());
        assertTrue(model.isIncognitoSelected());
        assertFalse(first.isIncognito());
        // An incognito page's web view keeps no form data.
        assertFalse(web(secret).getSettings().getSaveFormData());
        assertTrue(web(first).getSettings().getSaveFormData());
        assertEquals(3, model.getTabCount());

        // Closing the only incognito tab returns selection to the normal model; first's WebView is
        // read before its close so that its destroy can be checked afterwards.
        model.closeTab(secret);
        assertFalse(model.isIncognitoSelected());
        WebView firstWeb = web(first);
        model.closeTab(first);
        assertEquals(1, model.getTabCount());
        assertFalse(model.getCurrentModel().contains(first));
        assertSame(second, model.getCurrentTab());
        assertTrue(shadowOf(firstWeb).wasDestroyCalled());

        int a = first.getId(), b = second.getId(), c = secret.getId();
        // Each openTab gives ready then selected; selectTab adds selected a; the incognito tab is
        // preceded by model true; closing c gives closed c then model false; closing a gives
        // closed a then selected b.
        assertEquals(List.of("ready " + a, "selected " + a, "ready " + b, "selected " + b, "selected " + a,
                "model true", "ready " + c, "selected " + c, "closed " + c, "model false",
                "closed " + a, "selected " + b), events);
    }

    @Test
    public void theSessionWrittenOnPauseComesBackAfterTheModelIsCreatedAgain() {
        // Restore is enabled before anything is saved; aDroppedSessionRestoresNothing covers the
        // path where restore finds no session.
        model.setRestoreEnabled(true);
        Tab2 a = model.openTab("https://a.example/", TabModel.TabLaunchType.FROM_LINK, null, false);
        Tab2 b = model.openTab("https://b.example/", TabModel.TabLaunchType.FROM_LINK, null, false);
        Tab2 secret = model.openTab("https://c.example/", TabModel.TabLaunchType.FROM_LINK, null, true);
        model.saveSession();

        // saveSession writes one file per tab in the tabs0 directory, tab plus id for normal tabs
        // and cryptonito plus id for incognito ones, and stores the next free id: if secret has id
        // 3, the stored value is 4.
        File dir = activity.getDir("tabs0", 0);
        assertTrue(new File(dir, "tab" + a.getId()).exists());
        assertTrue(new File(dir, "tab" + b.getId()).exists());
        assertTrue(new File(dir, "cryptonito" + secret.getId()).exists());
        assertFalse(new File(dir, "tab" + secret.getId()).exists());
        assertEquals(secret.getId() + 1, PreferenceManager.getDefaultSharedPreferences(activity)
                .getInt("org.chromium.chrome.browser.tab.TabIdManager.NEXT_ID", -1));

        // Releasing the model and nulling TabIdManager makes the new model start from disk and
        // preferences alone; the last assert checks that the restored id counter hands out
        // secret's id plus one.
        WebSettingsManager.getInstance().releaseTabModel();
        TabIdManager.instance = null;
        WebSettingsManager.getInstance().createTabModel(activity, 0);
        TabModel2 next = WebSettingsManager.getInstance().getTabModel();
        next.restoreTabs();

        // Models index 0 and 1 are the normal and incognito models; tabs come back in their saved
        // order with their original ids.
        TabModel normal = next.getModels().get(0);
        assertEquals(2, normal.getCount());
        assertEquals("https://a.example/", normal.getTab(0).getOriginalUrl());
        assertEquals("https://b.example/", normal.getTab(1).getOriginalUrl());
        assertEquals(a.getId(), normal.getTab(0).getId());
        TabModel incognito = next.getModels().get(1);
        assertEquals("https://c.example/", incognito.getTab(0).getOriginalUrl());
        assertTrue(incognito.getTab(0).isIncognito());
        // The restored page builds its web view when its tab is shown.
        assertEquals("https://b.example/", shadowOf(web(next.getCurrentTab())).getLastLoadedUrl());
        assertEquals(secret.getId() + 1, next.createTab(false).getId());
    }

    @Test
    public void aDroppedSessionRestoresNothing() {
        model.setRestoreEnabled(true);
        model.openTab("https://a.example/", TabModel.TabLaunchType.FROM_LINK, null, false);
        model.saveSession();
        WebSettingsManager.getInstance().releaseTabModel();
        WebSettingsManager.getInstance().createTabModel(activity, 0);
        TabModel2 next = WebSettingsManager.getInstance().getTabModel();
        // restoreSession before restoreTabs drops the saved session, so restoreTabs finds nothing
        // and the model stays empty.
        next.restoreSession();
        next.restoreTabs();
        assertEquals(0, next.getTabCount());
    }
}
