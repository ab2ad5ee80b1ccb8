package app.ui.menu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.calnevia.browser.core.impl.tabmodel.TabModelImpl;

import app.component.WebSettingsManager;

/**
 * A plain host for the menus, the find bar and the tab switcher while the main screen is not
 * built: a real TabModelImpl and the three overlay containers the main layout gives them. A plain
 * Activity with an AppCompat theme, so a change of the default night mode does not recreate it.
 */
public class MenuHostActivity extends Activity {

    public TabModelImpl tabModel;
    public RelativeLayout popupContainer;
    public RelativeLayout toolsContainer;
    public RelativeLayout multiWindowContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        popupContainer = overlay(root);
        toolsContainer = overlay(root);
        multiWindowContainer = overlay(root);
        setContentView(root);
        WebSettingsManager.getInstance().releaseTabModel();
        WebSettingsManager.getInstance().createTabModel(this, 0);
        tabModel = (TabModelImpl) WebSettingsManager.getInstance().getTabModel();
    }

    private RelativeLayout overlay(FrameLayout root) {
        RelativeLayout container = new RelativeLayout(this);
        container.setVisibility(View.GONE);
        root.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return container;
    }
}
