/*
 * Static helpers over a TabModel that find, select and close tabs by position or by tab id. They
 * use -1 as the not-found index and null as the not-found tab.
 */
package browser.core.tabs.util;

import browser.core.tabs.page.Tab;
import com.vs.browser.core.impl.tabmodel.TabModel;

public class TabModelHelper {
    public static Tab getCurrentTab(TabModel tabModel) {
        int index = tabModel.index();
        // An index of -1 means no tab is selected, so null is returned instead of calling
        // getTabAt.
        if (index == -1) {
            return null;
        }
        return tabModel.getTabAt(index);
    }

    public static void selectTab(TabModel tabModel, int index) {
        // Every selection made through this helper is reported to the model as coming from the
        // user.
        tabModel.setIndex(index, TabModel.TabSelectionType.FROM_USER);
    }

    public static int indexOfTabId(TabModel tabModel, int tabId) {
        int count = tabModel.getCount();
        // The scan runs in model order, so the first tab with a matching id wins. It returns -1
        // when none matches or the model is empty.
        for (int index = 0; index < count; index++) {
            if (tabModel.getTabAt(index).getId() == tabId) {
                return index;
            }
        }
        return -1;
    }

    public static Tab getTabById(TabModel tabModel, int tabId) {
        int indexOfTabId = indexOfTabId(tabModel, tabId);
        if (indexOfTabId == -1) {
            return null;
        }
        return tabModel.getTabAt(indexOfTabId);
    }

    public static boolean closeTabAt(TabModel tabModel, int index) {
        Tab tab = tabModel.getTabAt(index);
        // A null tab at the index yields false without calling closeTab. Otherwise the model's
        // closeTab result is returned.
        if (tab == null) {
            return false;
        }
        return tabModel.closeTab(tab);
    }
}
