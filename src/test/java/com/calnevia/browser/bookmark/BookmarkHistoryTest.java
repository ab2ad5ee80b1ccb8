/*
 * Drives the bookmark and history screen and its editor activities under Robolectric against the
 * real database instance. Before each test, the static instances and the cached storage root are
 * cleared, external storage is marked mounted, and the application's onCreate runs again. The
 * database is then fetched. Helpers insert bookmark and folder rows directly, start activities
 * through controllers while draining the main looper, and lay out the current pager page's list at
 * a fixed size so its rows exist as child views. Intents the screen starts are only recorded, so
 * each test starts the next activity from the captured intent itself and feeds results back by
 * hand. It then checks the database rows or the intent contents.
 */
package com.calnevia.browser.bookmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.calnevia.browser.bookmark.addbookmark.EditBookmarkActivity;
import com.calnevia.browser.bookmark.addbookmark.EditBookmarkFolderActivity;
import com.calnevia.browser.bookmark.bookmarkhistory.BookmarkHistoryActivity;
import com.calnevia.browser.bookmark.bookmarkhistory.bookmark.BookmarkFragment;
import com.calnevia.browser.bookmark.bookmarkhistory.bookmark.choosefolder.AddBookmarkFolderActivity;
import com.calnevia.browser.bookmark.bookmarkhistory.bookmark.choosefolder.ChooseBookmarkFolderActivity;
import com.calnevia.browser.bookmark.bookmarkhistory.history.SearchHistoryAdapter;
import com.calnevia.browser.core.db.Bookmark;
import com.calnevia.browser.core.db.BrowserDatabase;
import com.calnevia.browser.core.impl.settings.AppSettings;
import com.calnevia.browser.core.impl.view.KWebView;
import com.calnevia.browser.plus.R;
import com.calnevia.browser.BrowserActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.bookmark.BookmarkActions;
import app.browser.media.HistorySaveTask;
import app.component.WebSettingsManager;
import app.container.AppContainer;
import app.util.IntentUtils;
import app.util.StoragePaths;

/**
 * The bookmarks/history screen and its editors, from the application's start, against the real
 * greenDAO database: rows are read back after each action.
 */
@RunWith(RobolectricTestRunner.class)
public class BookmarkHistoryTest {

    /**
     * Fetched anew after every reset; all row assertions read through this instance.
     */
    private BrowserDatabase db;

    @Before
    public void startAnew() {
        AppContainer.instance = null;
        WebSettingsManager.instance = null;
        AppSettings.instance = null;
        BrowserDatabase.instance = null;
        StoragePaths.rootPath = null;
        // Storage is marked mounted before onCreate runs, with the cached root path already
        // cleared. StoragePaths therefore starts this test with no root left from an earlier one.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        RuntimeEnvironment.getApplication().onCreate();
        db = BrowserDatabase.getInstance();
    }

    /**
     * Inserts an ordinary bookmark under the given parent id and returns the new row id. Parent 0
     * is the root, which the tests read with getBookmarksInFolder(0). Creation and modification
     * time share one value.
     */
    private long addBookmark(String title, String url, long folder) {
        long now = System.currentTimeMillis();
        return db.insertBookmark(new Bookmark(null, title, url, 1, now, now, true, null, folder, 0, 0, 0, "", "", 0));
    }

    /**
     * Compared with addBookmark, this passes an empty URL and different values in the later
     * constructor arguments. The screen shows such rows as folders: under folder_title in the
     * list, and with isBookmarkFolder true after import.
     */
    private long addFolder(String title, long parent) {
        long now = System.currentTimeMillis();
        return db.insertBookmark(new Bookmark(null, title, "", 1, now, now, true, null, parent, null, 1, 0, "", "", 0));
    }

    /**
     * After setup the main looper is drained, so anything the activity posted while starting has
     * run before the test inspects it.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static BookmarkHistoryActivity openScreen() {
        return start(BookmarkHistoryActivity.class, new Intent(RuntimeEnvironment.getApplication(), BookmarkHistoryActivity.class));
    }

    /**
     * Page 0 is the bookmark list and page 1 the history list, as the tests use them. The switch
     * is made without animation. The primary fragment's list is then measured and laid out at
     * 1080x1920, because a RecyclerView that was never laid out has no child views and getChildAt
     * would return null.
     */
    private static RecyclerView list(BookmarkHistoryActivity activity, int page) {
        activity.viewPager.setCurrentItem(page, false);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) activity.pagerAdapter.getPrimaryItem().getView().findViewById(android.R.id.list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * row is a child index among the laid-out views, not an adapter position. The two agree here
     * only because every list is shown from its top.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((android.widget.TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * Titles are sorted so comparisons do not depend on the order the database returns rows in.
     * The raw List type matches the untyped lists the database methods return.
     */
    private static List<String> titles(List rows) {
        List<String> titles = new ArrayList<>();
        for (Object row : rows) {
            titles.add(((Bookmark) row).getTitle());
        }
        Collections.sort(titles);
        return titles;
    }

    @Test
    public void tappingABookmarkOpensItInTheBrowser() {
        addBookmark("Example", "https://example.com/", 0);
        BookmarkHistoryActivity activity = openScreen();
        RecyclerView list = list(activity, 0);
        assertEquals("Example", text(list, 0, R.id.title));

        list.getChildAt(0).performClick();
        // resolved comes from BrowserActivityTest. The intent must carry the open-URL action set
        // up by onCreate and the bookmark's URL as its data.
        Intent started = BrowserActivityTest.resolved(shadowOf(activity).getNextStartedActivity());
        assertEquals(IntentUtils.openUrlAction, started.getAction());
        assertEquals("https://example.com/", started.getDataString());
    }

    @Test
    public void aFolderOpensAndBackGoesUp() {
        long folder = addFolder("News", 0);
        addBookmark("Paper", "https://paper.example/", folder);
        BookmarkHistoryActivity activity = openScreen();
        RecyclerView list = list(activity, 0);
        // A folder row shows its name in folder_title, not in title.
        assertEquals("News", text(list, 0, R.id.folder_title));

        // Tapping the folder descends into it. The list is fetched and laid out again because its
        // contents changed.
        list.getChildAt(0).performClick();
        list = list(activity, 0);
        assertEquals("Paper", text(list, 0, R.id.title));

        // Inside a folder, back goes up one level instead of finishing the activity, so the root
        // row reappears.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        list = list(activity, 0);
        assertEquals("News", text(list, 0, R.id.folder_title));
    }

    @Test
    public void addFolderFromTheScreenInsertsAFolderRow() {
        BookmarkHistoryActivity activity = openScreen();
        list(activity, 0);
        // left_button on the bookmark page launches the folder editor. Robolectric only records
        // that intent, so the test starts the activity from it.
        activity.findViewById(R.id.left_button).performClick();
        Intent addIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddBookmarkFolderActivity.class.getName(), addIntent.getComponent().getClassName());

        AddBookmarkFolderActivity add = start(AddBookmarkFolderActivity.class, addIntent);
        ((EditText) add.findViewById(R.id.edittext_name)).setText("Work");
        add.findViewById(R.id.done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        Bookmark folder = (Bookmark) db.getFolders().get(0);
        assertEquals("Work", folder.getTitle());
        // The screen was at the root when the intent was built, so the new folder's parent id is
        // 0.
        assertEquals(0L, (long) folder.getFolderId());

        // The same name under the same parent is refused.
        AddBookmarkFolderActivity again = start(AddBookmarkFolderActivity.class, addIntent);
        ((EditText) again.findViewById(R.id.edittext_name)).setText("Work");
        again.findViewById(R.id.done).performClick();
        // Reusing addIntent gives the second editor the same parent. The refused name therefore
        // keeps it open and leaves a single folder row.
        assertFalse(again.isFinishing());
        assertEquals(1, db.getFolders().size());
    }

    @Test
    public void editingABookmarkRenamesAndMovesIt() {
        long id = addBookmark("Old", "https://old.example/", 0);
        long folder = addFolder("Archive", 0);
        // The extras describe an existing row: its id, current title and URL, and parent 0 titled
        // "Bookmarks". addto is passed as 0.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditBookmarkActivity.class)
                .putExtra("addto", 0).putExtra("id", id).putExtra("title", "Old").putExtra("url", "https://old.example/")
                .putExtra("folderId", 0L).putExtra("folderTitle", "Bookmarks");
        EditBookmarkActivity edit = start(EditBookmarkActivity.class, intent);

        // new_folder_layout opens the folder chooser. Its intent is captured and started as a
        // separate activity.
        edit.findViewById(R.id.new_folder_layout).performClick();
        Intent choose = shadowOf(edit).getNextStartedActivity();
        ChooseBookmarkFolderActivity chooser = start(ChooseBookmarkFolderActivity.class, choose);
        ListView folders = chooser.findViewById(android.R.id.list);
        // The returned foldId shows that list position 1 is the Archive folder.
        folders.performItemClick(null, 1, 1);
        assertEquals(folder, shadowOf(chooser).getResultIntent().getLongExtra("foldId", -1));
        // The chooser's result is handed to the editor through receiveResult, as onActivityResult
        // would receive it from a real launch.
        shadowOf(edit).receiveResult(choose, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());

        ((EditText) edit.findViewById(R.id.edittext_name)).setText("New");
        // A single save writes both the new title and the chosen folder to the same row id.
        edit.findViewById(R.id.done).performClick();
        assertTrue(edit.isFinishing());
        Bookmark row = db.getBookmarkById(id);
        assertEquals("New", row.getTitle());
        assertEquals(folder, (long) row.getFolderId());
    }

    @Test
    public void editingASearchResultKeepsItInItsFolder() {
        long folder = addFolder("Tech", 0);
        long id = addBookmark("Kernel", "https://kernel.example/", folder);
        BookmarkHistoryActivity activity = openScreen();
        list(activity, 0);
        // The search text filters the bookmark fragment, so adapter item 0 is Kernel even though
        // the screen is at the root while Kernel lives in Tech.
        activity.searchInput.setText("kernel");
        BookmarkFragment fragment = activity.getBookmarkFragment();
        fragment.onPopupMenuItemClick(fragment.bookmarkAdapter.getData().get(0), 0, null, 0, R.id.bookmark_menu_edit);
        EditBookmarkActivity edit = start(EditBookmarkActivity.class, shadowOf(activity).getNextStartedActivity());
        // The editor receives the title of the row's own folder, not of the root being shown.
        // Saving unchanged therefore keeps the row in Tech.
        assertEquals("Tech", edit.folderTitle);
        edit.findViewById(R.id.done).performClick();
        assertEquals(folder, (long) db.getBookmarkById(id).getFolderId());
    }

    @Test
    public void anInvalidUrlKeepsTheEditorOpen() {
        // Only addto 0 is given, with no id, title or URL extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditBookmarkActivity.class).putExtra("addto", 0);
        EditBookmarkActivity edit = start(EditBookmarkActivity.class, intent);
        ((EditText) edit.findViewById(R.id.edittext_name)).setText("Bad");
        ((EditText) edit.findViewById(R.id.edittext_url)).setText("not a url");
        edit.findViewById(R.id.done).performClick();
        assertFalse(edit.isFinishing());
        // The rejected URL is flagged on its field and no row reaches the root.
        assertNotNull(((EditText) edit.findViewById(R.id.edittext_url)).getError());
        assertTrue(db.getBookmarksInFolder(0).isEmpty());
    }

    @Test
    public void addingToTheHomePageStoresASpeedDialTile() {
        BookmarkHistoryActivity host = openScreen();
        // The editor started this way saves into the container's store, which the assertion checks
        // by URL, and inserts nothing into the bookmark table.
        BookmarkActions.openAddBookmark(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        EditBookmarkActivity edit = start(EditBookmarkActivity.class, intent);
        ((EditText) edit.findViewById(R.id.edittext_name)).setText("Tile");
        ((EditText) edit.findViewById(R.id.edittext_url)).setText("https://tile.example/");
        edit.findViewById(R.id.done).performClick();
        assertTrue(AppContainer.getInstance().getStore().containsUrl("https://tile.example/"));
        assertTrue(db.getBookmarksInFolder(0).isEmpty());
    }

    @Test
    public void editingAFolderRenamesIt() {
        long folder = addFolder("Misc", 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditBookmarkFolderActivity.class)
                .putExtra("id", folder).putExtra("title", "Misc");
        EditBookmarkFolderActivity edit = start(EditBookmarkFolderActivity.class, intent);
        ((EditText) edit.findViewById(R.id.edittext_name)).setText("Reading");
        edit.findViewById(R.id.done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("Reading", db.getBookmarkById(folder).getTitle());
    }

    @Test
    public void quickAddSavesTheCurrentPageOnce() {
        BookmarkHistoryActivity host = openScreen();
        BookmarkActions.showQuickAddBookmark(host, "https://quick.example/", "Quick", null);
        // The quick-add sheet is the latest dialog. Tapping its add-to-bookmarks row closes it and
        // stores the page at the root under the given title.
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.bookmark_addto_bookmark_layout).performClick();
        assertFalse(sheet.isShowing());
        assertTrue(db.isBookmarked("https://quick.example/"));
        assertEquals("Quick", ((Bookmark) db.getBookmarksInFolder(0).get(0)).getTitle());

        BookmarkActions.showQuickAddBookmark(host, "https://quick.example/", "Quick", null);
        ShadowDialog.getLatestDialog().findViewById(R.id.bookmark_addto_bookmark_layout).performClick();
        // A second quick add of the same URL leaves the root at one row.
        assertEquals(1, db.getBookmarksInFolder(0).size());
    }

    @Test
    public void selectedBookmarksAndFoldersAreDeleted() {
        long folder = addFolder("Old", 0);
        addBookmark("Inside", "https://inside.example/", folder);
        addBookmark("One", "https://one.example/", 0);
        BookmarkHistoryActivity activity = openScreen();
        list(activity, 0);
        // The edit button enters edit mode. Select all followed by delete removes every root row
        // and leaves edit mode.
        activity.editButton.performClick();
        BookmarkFragment fragment = activity.getBookmarkFragment();
        assertTrue(fragment.isEditMode());
        activity.findViewById(R.id.select_all).performClick();
        activity.findViewById(R.id.delete).performClick();
        assertFalse(fragment.isEditMode());
        assertTrue(db.getBookmarksInFolder(0).isEmpty());
        // Deleting the folder also removed the bookmark stored inside it.
        assertTrue(db.getBookmarksInFolder(folder).isEmpty());
    }

    @Test
    public void exportedBookmarksImportAgain() {
        long folder = addFolder("Tech", 0);
        addBookmark("Kernel", "https://kernel.example/", folder);
        // The query with & lets the round trip show that the URL comes back unchanged after export
        // and import.
        addBookmark("Home", "https://home.example/?a=1&b=2", 0);
        BookmarkHistoryActivity activity = openScreen();
        // The export directory is emptied first, so the single file found afterwards is this
        // test's export.
        File dir = new File(StoragePaths.getBookmarkDir(activity));
        for (File old : dir.listFiles()) {
            old.delete();
        }

        // doneView opens the more popup, whose export entry writes the file and shows a result
        // dialog.
        activity.doneView.performClick();
        activity.morePopup.getContentView().findViewById(R.id.export_bookmarks).performClick();
        Dialog result = ShadowDialog.getLatestDialog();
        assertNotNull(result);
        File[] exported = dir.listFiles();
        assertEquals(1, exported.length);

        // Deleting each root row with its children empties the table before import.
        for (Object row : db.getBookmarksInFolder(0)) {
            db.deleteBookmarkAndChildren((Bookmark) row);
        }
        assertTrue(db.getBookmarksInFolder(0).isEmpty());

        activity.doneView.performClick();
        activity.morePopup.getContentView().findViewById(R.id.import_bookmarks).performClick();
        // Import starts a chooser. The exported file's URI is handed back as its result, as if the
        // user had picked it.
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(exported[0])));

        List root = db.getBookmarksInFolder(0);
        // Both top-level rows return, and the Tech folder again holds the Kernel bookmark.
        assertEquals(List.of("Home", "Tech"), titles(root));
        Bookmark tech = null;
        for (Object row : root) {
            if (((Bookmark) row).isBookmarkFolder()) tech = (Bookmark) row;
        }
        List inside = db.getBookmarksInFolder(tech.getId());
        assertEquals("https://kernel.example/", ((Bookmark) inside.get(0)).getUrl());
        assertTrue(db.isBookmarked("https://home.example/?a=1&b=2"));
    }

    @Test
    public void aVisitedPageIsListedOpenedAndCleared() throws Exception {
        // With the resource sniffer off, no sniffer script runs after the page's own ones.
        RuntimeEnvironment.getApplication().getSharedPreferences("webconfig", 0).edit().putBoolean("resources_sniffer", false).commit();
        // The title and page-finished callbacks are fed straight to the page's chrome client. The
        // history row appears asynchronously, so the loop polls for at most 100 × 50 ms = 5 s.
        KWebView page = new KWebView(Robolectric.buildActivity(Activity.class).setup().get());
        page.loadUrl("https://visited.example/");
        page.chromeClient.onReceivedTitle("Visited");
        page.chromeClient.onPageFinished("https://visited.example/");
        for (int i = 0; i < 100 && db.getHistory().isEmpty(); i++) {
            Thread.sleep(50);
        }
        BookmarkHistoryActivity activity = openScreen();
        RecyclerView list = list(activity, 1);
        // The history page holds two items: a day entry at 0 and the visited page at 1.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Visited", text(list, 1, R.id.title));
        assertEquals("https://visited.example/", text(list, 1, R.id.url));

        list.getChildAt(1).performClick();
        assertEquals("https://visited.example/", BrowserActivityTest.resolved(shadowOf(activity).getNextStartedActivity()).getDataString());

        // Tapping the day folds its entries away.
        list.getChildAt(0).performClick();
        assertEquals(1, list.getAdapter().getItemCount());

        // Clearing asks for confirmation. Its positive button is found by the
        // DialogAction.POSITIVE tag. Afterwards the table is empty, one list item remains and the
        // clear button is disabled.
        activity.findViewById(R.id.history_clear).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.getWindow().getDecorView().findViewWithTag(DialogAction.POSITIVE).performClick();
        assertTrue(db.getHistory().isEmpty());
        assertEquals(1, list.getAdapter().getItemCount());
        assertFalse(activity.findViewById(R.id.history_clear).isEnabled());
    }

    @Test
    public void historySearchListsMatchesAndAnEntryIsDeleted() {
        // run is called directly on the test thread, so both rows exist before the screen opens
        // and no polling is needed.
        new HistorySaveTask(RuntimeEnvironment.getApplication(), "Cats", "https://cats.example/").run();
        new HistorySaveTask(RuntimeEnvironment.getApplication(), "Dogs", "https://dogs.example/").run();
        BookmarkHistoryActivity activity = openScreen();
        RecyclerView list = list(activity, 1);
        activity.searchInput.requestFocus();
        // With the search field focused, typing switches the list to a SearchHistoryAdapter
        // holding only the Dogs entry.
        activity.searchInput.setText("dog");
        assertTrue(list.getAdapter() instanceof SearchHistoryAdapter);
        assertEquals("Dogs", ((SearchHistoryAdapter) list.getAdapter()).getData().get(0).getTitle());
        assertEquals(1, list.getAdapter().getItemCount());

        com.calnevia.browser.bookmark.bookmarkhistory.history.HistoryFragment history =
                (com.calnevia.browser.bookmark.bookmarkhistory.history.HistoryFragment) activity.pagerAdapter.getPrimaryItem();
        // The delete action receives a fresh HistoryData with the same title and URL as the stored
        // row, and only Cats is left.
        history.onPopupMenuItemClick(new app.history.entity.HistoryData("Dogs", "https://dogs.example/", null), R.id.history_menu_delete);
        assertEquals(List.of("Cats"), titles(db.getHistory()));
    }
}
