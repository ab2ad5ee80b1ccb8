/*
 * Drives SearchInputView inside a bare HostActivity by setting its text and clicking its buttons.
 * The results are read from the started activity's intent, the search-history database, the
 * suggestion adapter and the settings. Each test starts from fresh app singletons, and the
 * suggestion tests also point the shared HTTP client at a local HttpServer whose handler records
 * request URIs. typeAndWaitForSuggestions steps Robolectric's main-looper clock to pin down
 * exactly when a suggestion request goes out.
 */
package com.calnevia.browser.ui.searchinput;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.calnevia.browser.core.impl.settings.AppSettings;
import com.calnevia.browser.plus.R;
import com.calnevia.browser.ui.HostActivity;
import com.calnevia.commonview.popupmenu.ListPopupMenu;
import com.calnevia.browser.BrowserActivityTest;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.component.WebSettingsManager;
import app.container.AppContainer;
import app.event.MainThreadDispatcher;
import app.event.TaggedMessage;
import app.eventbus.Experimental;
import app.network.HttpClientHolder;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The main screen's search input in a plain screen: what is typed becomes a page to open, searches
 * are kept, suggestions come from the chosen engine's provider and the engine can be chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchInputViewTest {

    private HostActivity activity;
    private SearchInputView input;
    private HttpServer server;
    /**
     * Written on the server's handler thread and read on the test thread, hence a copy-on-write
     * list.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();

    @Before
    public void startAnew() {
        // Clears the singletons and reruns the application's onCreate, so settings, the database
        // and web settings are rebuilt instead of carrying a previous test's engine, incognito
        // flag or history.
        AppContainer.instance = null;
        WebSettingsManager.instance = null;
        AppSettings.instance = null;
        RuntimeEnvironment.getApplication().onCreate();
    }

    @After
    public void stopServer() {
        // Puts back a default client holder, since serve replaces the shared instance for one
        // test. The server stays null in tests that never call serve.
        HttpClientHolder.instance = new HttpClientHolder();
        if (server != null) {
            server.stop(0);
        }
    }

    private void open() {
        // setup() takes the activity through create, start and resume, and the view is placed
        // under activity.container.
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        input = new SearchInputView(activity, activity.container, null);
        // setQuery(null) shows the input with an empty query. The engine test calls it again to
        // reopen the input after a submit has hidden it.
        input.setQuery(null);
    }

    private void submit(String text) {
        EditText edit = input.findViewById(R.id.edittext);
        edit.setText(text);
        // The go button submits whatever the edit text holds at that moment.
        input.findViewById(R.id.btn_search_go).performClick();
    }

    private String openedUrl() {
        // Takes the next started activity's intent, passed through BrowserActivityTest.resolved,
        // and requires the app's OPENURL action before returning the URL it carries.
        Intent intent = BrowserActivityTest.resolved(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getPackageName() + ".intent.action.OPENURL", intent.getAction());
        return intent.getDataString();
    }

    private List<String> history() {
        List<String> words = new ArrayList<>();
        // Keywords of the stored search history, in the order the database returns them.
        AppContainer.getInstance().getDatabase().getSearchHistory().forEach(h -> words.add(h.getKeyword()));
        return words;
    }

    private UrlSuggestionAdapter list() {
        // The adapter behind the list, which holds both history rows and suggestion rows.
        return (UrlSuggestionAdapter) ((RecyclerView) input.findViewById(R.id.recycler_view)).getAdapter();
    }

    @Test
    public void typedUrlOpensAndIsKept() {
        open();
        assertTrue(input.isShowing());
        // Text that reads as an address gets an http scheme, while the history keeps the text
        // exactly as typed.
        submit("example.com/page");
        assertEquals("http://example.com/page", openedUrl());
        assertEquals(List.of("example.com/page"), history());
        assertFalse(input.isShowing());
    }

    @Test
    public void wordsBecomeTheChosenEnginesSearchUnlessIncognito() {
        AppContainer.getInstance().getSettings().setSearchEngine("Bing");
        open();
        // With Bing chosen, the words go into Bing's search URL form-encoded, so the space becomes
        // '+'.
        submit("red apples");
        assertEquals("https://www.bing.com/search?q=red+apples", openedUrl());
        assertEquals(List.of("red apples"), history());

        // Incognito still opens the search but stores nothing, so the history keeps only the first
        // entry.
        WebSettingsManager.getInstance().getWebSettings().setIncognitoMode(true);
        input.setQuery(null);
        submit("secret words");
        assertEquals("https://www.bing.com/search?q=secret+words", openedUrl());
        assertEquals(List.of("red apples"), history());
    }

    @Test
    public void clearEmptiesTheTextAndCancelCloses() {
        open();
        EditText edit = input.findViewById(R.id.edittext);
        edit.setText("abc");
        View clear = input.findViewById(R.id.url_input_clear);
        // The clear button is visible once the field has text.
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertEquals("", edit.getText().toString());

        input.findViewById(R.id.btn_search_cancel).performClick();
        assertFalse(input.isShowing());
        // Cancel hides the input without starting any activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void historyIsListedDeletedOneByOneAndClearedAfterConfirm() throws Exception {
        AppContainer.getInstance().getDatabase().addSearchHistory("first");
        AppContainer.getInstance().getDatabase().addSearchHistory("second");
        AppContainer.getInstance().getDatabase().addSearchHistory("third");
        open();
        RecyclerView recycler = input.findViewById(R.id.recycler_view);
        // Without an item animator, deleted rows leave the layout at once instead of lingering
        // while they animate out.
        recycler.setItemAnimator(null);
        recycler.measure(0, 0);
        // Measuring and laying out the list in a 1000 by 2000 box creates its child views; without
        // this, getChildAt returns null.
        recycler.layout(0, 0, 1000, 2000);
        List<String> shown = new ArrayList<>();
        // Compared as a set because the order of the history rows is not pinned here.
        list().getData().forEach(item -> shown.add(item.getText()));
        assertEquals(3, shown.size());
        assertTrue(shown.containsAll(List.of("first", "second", "third")));

        // Long press on "second", then Delete in its menu.
        recycler.getChildAt(shown.indexOf("second")).performLongClick();
        // deleteMenu is private, so reflection reaches the popup that the long press opened, and
        // performItemClick(0) picks its first item.
        Field menuField = SearchInputView.class.getDeclaredField("deleteMenu");
        menuField.setAccessible(true);
        ((ListPopupMenu) menuField.get(input)).popupWindow.performItemClick(0);
        assertEquals(2, history().size());
        assertFalse(history().contains("second"));
        // The adapter drops the deleted row as well.
        assertEquals(2, list().getData().size());

        // The clear-history row asks first; only the confirm clears.
        recycler.measure(0, 0);
        // Laid out again after the deletion, so the last child is still the clear-history row.
        recycler.layout(0, 0, 1000, 2000);
        ((ViewGroup) recycler.getChildAt(recycler.getChildCount() - 1)).getChildAt(0).performClick();
        // NEGATIVE dismisses the confirm dialog and leaves the history intact. The row is then
        // clicked again to raise a new dialog.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(DialogAction.NEGATIVE).performClick();
        assertEquals(2, history().size());
        ((ViewGroup) recycler.getChildAt(recycler.getChildCount() - 1)).getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(DialogAction.POSITIVE).performClick();
        // Both the database and the list are empty after the confirm.
        assertTrue(history().isEmpty());
        assertTrue(list().getData().isEmpty());
    }

    private void serve(String path, String body) throws Exception {
        // Port 0 lets the system pick a free port, which is read back below once the server has
        // started.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(path, exchange -> {
            // Records the path and query of each request, then answers 200 with the given body and
            // its exact byte length.
            requests.add(exchange.getRequestURI().toString());
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        int port = server.getAddress().getPort();
        // The providers ask the engines' hosts; here every request goes to the local server.
        HttpClientHolder.instance = new HttpClientHolder() {
            final OkHttpClient local = new OkHttpClient.Builder().addInterceptor(chain -> {
                Request request = chain.request();
                // Only scheme, host and port change, so the recorded URI keeps the path and query
                // the provider asked for.
                HttpUrl url = request.url().newBuilder().scheme("http").host("127.0.0.1").port(port).build();
                return chain.proceed(request.newBuilder().url(url).build());
            }).build();

            @Override
            public OkHttpClient getClient() {
                // The same rewriting client is returned on every call.
                return local;
            }
        };
    }

    private List<String> typeAndWaitForSuggestions(String text) throws Exception {
        EditText edit = input.findViewById(R.id.edittext);
        edit.setText(text.substring(0, 1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        edit.setText(text);
        // After 200 ms on the first character and then 499 ms on the full text, still no request
        // has gone out, so the wait restarted at the second edit. The extra millisecond below
        // makes 500 ms since the last edit, and a single request, for the full text only, is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertTrue(requests.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        // Waits up to 250 × 20 ms = 5 s for the response. It idles the main looper on each turn so
        // the result posted there reaches the adapter, and stops as soon as the list has data.
        for (int i = 0; i < 250 && list().getData().isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> texts = new ArrayList<>();
        for (SuggestionItem item : list().getData()) {
            texts.add(item.getText());
        }
        return texts;
    }

    @Test
    public void googleSuggestionsWhileTypingAreDebounced() throws Exception {
        // The body takes the JSON form [query, [suggestions]], and the suggestions must appear in
        // that order.
        serve("/complete/search", "[\"web\",[\"web browser\",\"web design\"]]");
        open();
        assertEquals(List.of("web browser", "web design"), typeAndWaitForSuggestions("web"));
        // Exactly one request, for "web", with client=android; the request for "w" never happened.
        assertEquals(List.of("/complete/search?client=android&q=web"), requests);
        assertEquals(4, list().getData().get(0).getType());
    }

    @Test
    public void baiduSuggestionsForTheBaiduEngine() throws Exception {
        // Baidu answers with a JSONP call whose s array holds the suggestions.
        serve("/su", "window.baidu.sug({q:\"ni\",p:false,s:[\"nihao\",\"nice\"]});");
        AppContainer.getInstance().getSettings().setSearchEngine("Baidu");
        open();
        assertEquals(List.of("nihao", "nice"), typeAndWaitForSuggestions("ni"));
        // With Baidu chosen, the provider asks /su and passes the text in wd.
        assertEquals(List.of("/su?wd=ni"), requests);
    }

    /**
     * Collects the what code of each TaggedMessage passed to onEvent, in arrival order.
     */
    public static class EngineEvents {
        final List<Integer> codes = new ArrayList<>();

        @Experimental
        public void onEvent(TaggedMessage message) {
            codes.add(message.getWhat());
        }
    }

    @Test
    public void engineChooserSetsTheDefaultEngine() {
        open();
        EngineEvents events = new EngineEvents();
        // Registered before the click so the message sent by choosing an engine is caught. The
        // finally block unregisters it so later tests do not deliver to it.
        MainThreadDispatcher.getInstance().register(events);
        try {
            input.findViewById(R.id.search_icon).performClick();
            // The engine list is the newest popup window the application has shown.
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            RecyclerView engines = popup.getContentView().findViewById(android.R.id.list);
            engines.measure(0, 0);
            engines.layout(0, 0, 500, 1000);
            // Row 1 of the popup is Bing. Choosing it stores Bing as the engine, posts one message
            // with code 260 and closes the popup.
            engines.getChildAt(1).performClick();
            assertEquals("Bing", AppContainer.getInstance().getSettings().getSearchEngine());
            assertEquals(List.of(260), events.codes);
            assertFalse(popup.isShowing());
        } finally {
            MainThreadDispatcher.getInstance().unregister(events);
        }
    }

    @Test
    public void voiceSearchStartsTheRecognizerAndItsResultFillsTheInput() {
        ResolveInfo recognizer = new ResolveInfo();
        recognizer.activityInfo = new ActivityInfo();
        recognizer.activityInfo.packageName = "speech.app";
        recognizer.activityInfo.name = "speech.app.Recognize";
        // Registers an activity for the intent VoiceUtils builds, so the package manager reports a
        // recognizer and the voice button is shown.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(VoiceUtils.createIntent(), recognizer);
        open();
        View voice = input.findViewById(R.id.url_input_voice);
        assertEquals(View.VISIBLE, voice.getVisibility());
        voice.performClick();
        // The recognizer is started for a result with request code 16.
        assertEquals(16, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        // setText is the path by which a recognizer's result reaches the field; here it is called
        // directly.
        input.setText("spoken words");
        assertEquals("spoken words", ((EditText) input.findViewById(R.id.edittext)).getText().toString());
    }

    @Test
    public void pasteAndGoFromTheLongPressMenu() {
        open();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds a bare host, which paste-and-go turns into an http URL just like
        // typed text.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "news.example.org"));
        // The long press on the field opens the popup that holds paste-and-go.
        input.findViewById(R.id.edittext).performLongClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.paste_and_go).performClick();
        assertEquals("http://news.example.org", openedUrl());
    }

    @Test
    public void helperRowInsertsAtTheCursor() {
        open();
        EditText edit = input.findViewById(R.id.edittext);
        edit.setText("example");
        // The cursor sits at 7, the end of "example".
        edit.setSelection(7);
        input.findViewById(R.id.url_input_helper_4).performClick();
        // helper_4 inserts ".com" at the cursor: "example" plus ".com".
        assertEquals("example.com", edit.getText().toString());
    }
}
