package findinpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.calnevia.browser.core.impl.settings.AppSettings;
import com.calnevia.browser.core.impl.tabmodel.TabModel;
import com.calnevia.browser.plus.R;
import com.calnevia.browser.ui.findinpage.FindToolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.component.WebSettingsManager;
import app.container.AppContainer;
import app.ui.menu.EngineWebViewShadow;
import app.ui.menu.MenuHostActivity;

/**
 * Find in page from the tools menu's callback: the query reaches the tab's WebView, the count comes
 * back into the bar, next and previous step through the matches and close clears them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EngineWebViewShadow.class)
public class FindInPageControllerTest {

    @Before
    public void startAnew() {
        AppContainer.instance = null;
        WebSettingsManager.instance = null;
        AppSettings.instance = null;
        RuntimeEnvironment.getApplication().onCreate();
        EngineWebViewShadow.requests.clear();
        EngineWebViewShadow.pageText = "one apple, two apples, three apples";
    }

    @Test
    public void findsCountsStepsAndCloses() {
        MenuHostActivity activity = Robolectric.buildActivity(MenuHostActivity.class).setup().get();
        activity.tabModel.openTab("https://example.com/", TabModel.TabLaunchType.FROM_LINK, null, false);
        boolean[] shown = new boolean[1];
        FindInPageController controller = new FindInPageController(activity, activity.tabModel, new FindObserver() {
            @Override
            public void onShow() {
                shown[0] = true;
            }

            @Override
            public void onHide() {
                shown[0] = false;
            }
        });

        controller.showFindPanel();
        FindToolbar bar = controller.findToolbar;
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertTrue(shown[0]);

        bar.findQuery.setText("apple");
        ShadowLooper.idleMainLooper();
        assertEquals("findAll:apple", EngineWebViewShadow.requests.get(0));
        TextView status = bar.findViewById(R.id.find_status);
        assertEquals("1/3", status.getText().toString());

        bar.findViewById(R.id.find_next_button).performClick();
        assertEquals("2/3", status.getText().toString());
        bar.findViewById(R.id.find_prev_button).performClick();
        bar.findViewById(R.id.find_prev_button).performClick();
        assertEquals("3/3", status.getText().toString());

        bar.findViewById(R.id.close_find_button).performClick();
        assertEquals(View.GONE, bar.getVisibility());
        assertTrue(EngineWebViewShadow.requests.contains("clearMatches"));
        assertEquals("", bar.findQuery.getText().toString());
        assertEquals(false, shown[0]);
    }
}
