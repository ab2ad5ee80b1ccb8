/*
 * Shows the find-in-page bar for the browser. The first showFindPanel call inflates a FindToolbar,
 * pins it to the top of the activity's content frame, and gives it the tab model and observer.
 * Later calls reuse that toolbar and only show it again.
 */
package findinpage;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calnevia.browser.core.impl.tabmodel.TabModel2;
import com.calnevia.browser.plus.R;
import com.calnevia.browser.ui.findinpage.FindToolbar;

/**
 * Owns the find-in-page toolbar: built on first use at the top of the activity's content and shown
 * over the current tab.
 */
public class FindInPageController {

    public final Activity activity;
    public final TabModel2 tabModel;
    public final FindObserver observer;
    public FindToolbar findToolbar;

    public FindInPageController(Activity activity, TabModel2 tabModel, FindObserver observer) {
        this.activity = activity;
        this.tabModel = tabModel;
        this.observer = observer;
    }

    public void showFindPanel() {
        // The toolbar is built only once, so the tab model and observer are passed to it once.
        if (findToolbar == null) {
            FrameLayout content = activity.findViewById(android.R.id.content);
            // Inflating with the content frame as parent but attachToRoot false gives FrameLayout
            // layout params; addView then attaches the toolbar with full width and top gravity.
            findToolbar = (FindToolbar) LayoutInflater.from(activity).inflate(R.layout.find_toolbar, content, false);
            content.addView(findToolbar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
            findToolbar.setTabModelSelector(tabModel);
            findToolbar.setObserver(observer);
        }
        // Runs on every call, including the first, so a toolbar that was hidden before comes back.
        findToolbar.show();
    }
}
