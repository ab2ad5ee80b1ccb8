package website;

import android.app.Activity;
import android.view.View;

import com.calnevia.browser.ui.homeview.HomePage;
import com.calnevia.browser.ui.homeview.HomeView;

/**
 * The home page (new-tab page) as the main screen holds it: one home view shared by every new-tab
 * page, its speed-dial edit mode, and the setting and data changes posted to the main screen.
 */
public class WebsiteEditBar {

    private final HomePage homePage;

    public WebsiteEditBar(Activity activity) {
        homePage = new HomeView(activity);
    }

    public void setListener(BrowserDelegate listener) {
        homePage.setBrowserDelegate(listener);
    }

    public View getView() {
        return homePage.getView();
    }

    /** True while the speed-dial tiles are in edit mode. */
    public boolean isEditMode() {
        return homePage.isEditMode();
    }

    public void setEditMode(boolean editMode) {
        homePage.setEditMode(editMode);
    }

    /** 262: most visited on or off; 273: logo on or off. */
    public void applySetting(int type) {
        homePage.handleEvent(type);
    }

    /** The default search engine changed (260). */
    public void onSearchEngineChanged() {
        homePage.onSearchEngineChanged();
    }

    /** The speed dial changed (514): the tiles are read again. */
    public void refreshWebsites() {
        homePage.refreshWebsites();
    }

    public void applyTheme(boolean nightMode) {
        homePage.setNightMode(nightMode);
    }

    public void onConfigurationChanged() {
        homePage.getView().requestLayout();
    }

    public void release() {
        homePage.onDestroy();
    }
}
