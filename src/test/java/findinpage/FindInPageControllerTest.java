/*
 * Runs find in page against a launched BrowserActivity, with EngineWebViewShadow recording what
 * the WebView is asked to do. The test opens the Find bar through the bottom bar's menu and its
 * tools submenu, types a query, checks the recorded findAll request and the match counter, steps
 * forward and back, then closes the bar.
 */
package findinpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.calnevia.browser.MainScreen.tap;
import static com.calnevia.browser.MainScreen.tapItem;

import android.view.View;
import android.widget.TextView;

import com.calnevia.browser.BrowserActivity;
import com.calnevia.browser.MainScreen;
import com.calnevia.browser.plus.R;
import com.calnevia.browser.ui.findinpage.FindToolbar;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.ui.menu.EngineWebViewShadow;

/**
 * Find in page from the main screen's tools menu: the query reaches the tab's WebView, the count
 * comes back into the bar, next and previous step through the matches and close clears them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EngineWebViewShadow.class)
public class FindInPageControllerTest {

    @Rule
    public final MainScreen screen = new MainScreen();

    @Before
    public void startAnew() {
        // The shadow's fields are static, so they are reset for each test; this text holds three
        // matches for apple (apple, apples, apples), which the 1/3 and 3/3 counts below depend on.
        EngineWebViewShadow.requests.clear();
        EngineWebViewShadow.pageText = "one apple, two apples, three apples";
    }

    @Test
    public void findsCountsStepsAndCloses() {
        BrowserActivity activity = screen.launch();
        screen.openPage("https://example.com/");
        tap(activity.bottombar.currentBottombar.findViewById(R.id.nav_menu));
        tapItem(activity.popupMenu.popupMenu.recyclerView, R.id.popupmenu_more_tools);
        tapItem(activity.popupMenu.toolsMenu.recyclerView, R.id.popupmenu_page_find);
        FindToolbar bar = activity.optionsPanel.findToolbar;
        assertTrue(bar.isShown());

        bar.findQuery.setText("apple");
        MainScreen.idle();
        assertEquals("findAll:apple", EngineWebViewShadow.requests.get(0));
        TextView status = bar.findViewById(R.id.find_status);
        assertEquals("1/3", status.getText().toString());

        bar.findViewById(R.id.find_next_button).performClick();
        assertEquals("2/3", status.getText().toString());
        // From 2/3 the first step back gives 1/3 and the second wraps to the last match, 3/3.
        bar.findViewById(R.id.find_prev_button).performClick();
        bar.findViewById(R.id.find_prev_button).performClick();
        assertEquals("3/3", status.getText().toString());

        bar.findViewById(R.id.close_find_button).performClick();
        assertEquals(View.GONE, bar.getVisibility());
        assertTrue(EngineWebViewShadow.requests.contains("clearMatches"));
        assertEquals("", bar.findQuery.getText().toString());
    }
}
