/*
 * Robolectric tests of the speed-dial tiles (WebsiteView) in HostActivity, starting each test from
 * fresh singletons and recording the codes of messages posted through MainThreadDispatcher.
 * showTiles builds a new tile view each time, so calling it again re-reads the store and shows
 * what was saved. titles and storedTitles compare the adapter's order with the store's. openedUrl
 * checks that a tap started the open-URL action. Tests cover seeding, tap routing, drag reordering
 * that persists, deletion, the edit screen with its colour picker, adding a page once and the
 * most-visited card.
 */
package com.calnevia.browser.ui.homeview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.calnevia.browser.core.db.BrowserDatabase;
import com.calnevia.browser.core.impl.settings.AppSettings;
import com.calnevia.browser.database.Website;
import com.calnevia.browser.plus.R;
import com.calnevia.browser.ui.HostActivity;
import com.calnevia.browser.ui.homeview.mostvisit.MostVisitView;
import com.calnevia.browser.ui.homeview.website.WebsiteAdapter;
import com.calnevia.browser.ui.homeview.website.WebsiteEditActivity;
import com.calnevia.browser.ui.homeview.website.WebsiteView;
import com.calnevia.browser.BrowserActivityTest;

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

import app.bookmark.BookmarkActions;
import app.component.WebSettingsManager;
import app.container.AppContainer;
import app.event.MainThreadDispatcher;
import app.event.TaggedMessage;
import app.eventbus.Experimental;
import app.ui.drag.WebsiteDragCallback;

/**
 * The speed-dial tiles of the home page in a plain screen: seeded from the bundled list, opened,
 * reordered, deleted and edited, and sites added from a page.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeedDialTest {

    private HostActivity activity;
    /**
     * The what codes of messages delivered to onEvent while the test is registered.
     */
    private final List<Integer> events = new ArrayList<>();

    @Experimental
    public void onEvent(TaggedMessage message) {
        events.add(message.getWhat());
    }

    @Before
    public void startAnew() {
        AppContainer.instance = null;
        WebSettingsManager.instance = null;
        AppSettings.instance = null;
        RuntimeEnvironment.getApplication().onCreate();
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        MainThreadDispatcher.getInstance().register(this);
    }

    @After
    public void stopListening() {
        MainThreadDispatcher.getInstance().unregister(this);
    }

    /**
     * Replaces any earlier tile view with a new one, which reloads the tiles from the store.
     */
    private WebsiteView showTiles() {
        WebsiteView tiles = new WebsiteView(activity);
        activity.container.removeAllViews();
        activity.container.addView(tiles);
        RecyclerView list = tiles.findViewById(android.R.id.list);
        // Without an item animator, moves and deletions are applied at once, so child views match
        // the adapter right after each change.
        list.setItemAnimator(null);
        // A height spec of 0 is UNSPECIFIED, so the list grows to fit its content and every tile
        // gets a child view. Tests then treat child index i as adapter position i.
        tiles.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
        tiles.layout(0, 0, 1000, tiles.getMeasuredHeight());
        return tiles;
    }

    /**
     * Depth-first search that returns the first EditText under the view, or null if there is none.
     * It is used to find the text field in the colour picker.
     */
    private static EditText firstEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private RecyclerView list(WebsiteView tiles) {
        return tiles.findViewById(android.R.id.list);
    }

    private List<String> titles(WebsiteView tiles) {
        List<String> titles = new ArrayList<>();
        // The tiles in the order the adapter shows them.
        for (Object website : ((WebsiteAdapter) list(tiles).getAdapter()).getData()) {
            titles.add(((Website) website).getTitle());
        }
        return titles;
    }

    private List<String> storedTitles() {
        List<String> titles = new ArrayList<>();
        // The sites in the order the store returns them.
        for (Object website : AppContainer.getInstance().getStore().getWebsites()) {
            titles.add(((Website) website).getTitle());
        }
        return titles;
    }

    private String openedUrl() {
        // Resolves the next started activity through BrowserActivityTest and requires the
        // package-prefixed open-URL action before returning the URL it carries.
        Intent intent = BrowserActivityTest.resolved(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getPackageName() + ".intent.action.OPENURL", intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void bundledTilesAreSeededAndListed() {
        // The database is empty until a tile view is first shown, and showing it seeds the bundled
        // list, with Google first.
        assertEquals(0, AppContainer.getInstance().getDatabase().getWebsiteCount());
        WebsiteView tiles = showTiles();
        List<String> shown = titles(tiles);
        assertEquals("Google", shown.get(0));
        assertEquals(shown, storedTitles());
        assertEquals(shown.size(), AppContainer.getInstance().getDatabase().getWebsiteCount());
        assertEquals("Google", ((TextView) list(tiles).getChildAt(0).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void aTapOpensTheSiteSearchesWordsOrOpensAdding() {
        showTiles();
        AppContainer.getInstance().getStore().addWebsite(new Website(null, "Cats", "cute cats", "", 90, true, true, "#FF8800", 0, true, false, ""));
        AppContainer.getInstance().getStore().addWebsite(new Website(null, "Add", "v://add", "", 91, false, false, "#CCCCCC", 0, false, false, ""));
        WebsiteView tiles = showTiles();
        List<String> shown = titles(tiles);

        list(tiles).getChildAt(shown.indexOf("Google")).performClick();
        assertEquals("https://www.google.com", openedUrl());

        list(tiles).getChildAt(shown.indexOf("Cats")).performClick();
        // A tile address that is not a URL is searched on Google, with the words put into the
        // query unencoded.
        assertEquals("https://www.google.com/search?q=cute cats", openedUrl());

        list(tiles).getChildAt(shown.indexOf("Add")).performClick();
        Intent adding = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, adding.getIntExtra("addto", 0));
        assertTrue(adding.getComponent().getClassName().endsWith("EditBookmarkActivity"));
    }

    @Test
    public void aDraggedTileKeepsItsPlaceAfterARestart() {
        WebsiteView tiles = showTiles();
        RecyclerView list = list(tiles);
        WebsiteAdapter adapter = (WebsiteAdapter) list.getAdapter();
        List<String> before = titles(tiles);

        // What ItemTouchHelper does on a long press and a drag of the first tile past the next two.
        WebsiteDragCallback drag = new WebsiteDragCallback(adapter);
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        // Picking up a tile for a drag also puts the adapter into edit mode.
        drag.onSelectedChanged(first, ItemTouchHelper.ACTION_STATE_DRAG);
        assertTrue(adapter.isEditMode());
        // Moves the tile one step at a time, from 0 to 1 and then from 1 to 2, laying out again
        // after each step so that view holders exist for the new positions.
        for (int to = 1; to <= 2; to++) {
            RecyclerView.ViewHolder source = list.findViewHolderForAdapterPosition(to - 1);
            RecyclerView.ViewHolder target = list.findViewHolderForAdapterPosition(to);
            assertTrue(drag.onMove(list, source, target));
            drag.onMoved(list, source, to - 1, target, to, 0, 0);
            tiles.layout(0, 0, 1000, tiles.getMeasuredHeight());
        }
        // Ends the drag on the tile at its final position. A fresh view built from the store
        // (checked below) shows the order was saved.
        drag.clearView(list, list.findViewHolderForAdapterPosition(2));

        List<String> expected = new ArrayList<>(before);
        // For titles A, B, C, D the expected order is B, C, A, D.
        expected.add(2, expected.remove(0));
        assertEquals(expected, titles(tiles));
        assertEquals(expected, titles(showTiles()));
    }

    @Test
    public void editModeDeletesATile() {
        WebsiteView tiles = showTiles();
        // Edit mode shows a delete button on each tile.
        tiles.setEditMode(true);
        View second = list(tiles).getChildAt(1);
        View delete = second.findViewById(R.id.delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        String removed = titles(tiles).get(1);
        // One click removes the site both from the store and from the list on screen.
        delete.performClick();
        assertFalse(storedTitles().contains(removed));
        assertFalse(titles(tiles).contains(removed));
    }

    @Test
    public void editingATileSavesTitleUrlAndColour() {
        WebsiteView tiles = showTiles();
        tiles.setEditMode(true);
        // In edit mode a tap opens the site editor instead of opening the site.
        list(tiles).getChildAt(0).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebsiteEditActivity.class.getName(), edit.getComponent().getClassName());

        // Builds the editor from the intent the tap started, so its fields start with the tile's
        // values.
        WebsiteEditActivity screen = Robolectric.buildActivity(WebsiteEditActivity.class, edit).setup().get();
        assertEquals("Google", screen.nameEdit.getText().toString());
        screen.nameEdit.setText("Search");
        screen.urlEdit.setText("https://search.example.com/");
        // Text that is not a colour puts an error on the field, and nothing is saved, since the
        // first stored title is still Google.
        screen.colorView.setText("not a colour");
        screen.doneView.performClick();
        assertNotNull(screen.colorView.getError());
        assertEquals("Google", storedTitles().get(0));

        // The colour field opens the picker; the picked colour fills the field.
        screen.colorView.performClick();
        // Runs the main looper so the colour picker dialog is shown before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText typed = firstEditText(picker.getWindow().getDecorView());
        typed.setText("#00AA00");
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker writes the colour back with an FF alpha in front, so #00AA00 becomes
        // #FF00AA00.
        assertEquals("#FF00AA00", screen.colorView.getText().toString());
        // The field is set back to the six-digit form, and the saved site keeps exactly what the
        // field holds.
        screen.colorView.setText("#00AA00");
        screen.doneView.performClick();
        Website saved = (Website) AppContainer.getInstance().getStore().getWebsites().get(0);
        assertEquals("Search", saved.getTitle());
        assertEquals("https://search.example.com/", saved.getUrl());
        assertEquals("#00AA00", saved.getBgColor());
        // A successful save posts one message with code 514 and closes the editor.
        assertEquals(List.of(514), events);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aPageIsAddedToTheSpeedDialOnceAndTheTilesRefresh() {
        WebsiteView tiles = showTiles();
        int count = titles(tiles).size();
        BookmarkActions.addSpeedDial(activity, "Example", "https://example.com/", null);
        // A second page with the same URL but another title adds nothing and posts no second
        // message.
        BookmarkActions.addSpeedDial(activity, "Example again", "https://example.com/", null);
        assertEquals(count + 1, storedTitles().size());
        assertEquals("Example", storedTitles().get(count));
        assertEquals(List.of(514), events);

        // Tiles already on screen show the new site only after refresh reloads them from the
        // store.
        tiles.refresh();
        assertEquals("Example", titles(tiles).get(count));
    }

    @Test
    public void mostVisitedSitesAreListedAndOpen() {
        // Often is visited twice and Rare once, so Often comes first in the card.
        BrowserDatabase.getInstance().recordVisit("Rare", "https://rare.example.com/");
        BrowserDatabase.getInstance().recordVisit("Often", "https://often.example.com/");
        BrowserDatabase.getInstance().recordVisit("Often", "https://often.example.com/");
        MostVisitView card = (MostVisitView) activity.getLayoutInflater().inflate(R.layout.view_mostvisit, activity.container, false);
        activity.container.addView(card);
        card.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
        card.layout(0, 0, 1000, card.getMeasuredHeight());
        RecyclerView sites = card.findViewById(android.R.id.list);
        assertEquals(2, sites.getAdapter().getItemCount());
        TextView first = (TextView) sites.getChildAt(0).findViewById(R.id.title);
        assertEquals("Often", first.getText().toString());
        sites.getChildAt(0).performClick();
        assertEquals("https://often.example.com/", openedUrl());

        // Its long-press menu adds the site to the speed dial or removes it from the card.
        sites.getChildAt(0).performLongClick();
        // In the long-press menu, the item tagged 2 adds the site to the speed dial.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(2).performClick();
        assertTrue(AppContainer.getInstance().getStore().containsUrl("https://often.example.com/"));
        sites.getChildAt(0).performLongClick();
        // The item tagged 3 removes the site from the card, which leaves one site both in the
        // database's top-visited list and in the adapter.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(3).performClick();
        assertEquals(1, BrowserDatabase.getInstance().getTopVisited(6).size());
        assertEquals(1, sites.getAdapter().getItemCount());
    }
}
