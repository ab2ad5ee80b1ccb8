/*
 * Static helpers over a TabModel for closing, looking up and selecting tabs by position or id.
 * Lookups report absence as null or -1 instead of throwing, and getTabById relies on the same
 * linear scan as indexOfTabId.
 */
package app.tabs.util;

import app.tabs.page.BrowserTab;
import com.vs.browser.core.impl.tabmodel.TabModel;

public class TabModelUtils {

    /**
     * 关闭TabModel中指定位置的tab
     *
     * @param index 指定在TabModel中的位置
     * @return 如果关闭成功, 则返回true, 否则返回false
     */
    public static boolean closeTabAt(TabModel tabModel, int index) {
        BrowserTab tab = tabModel.getTab(index);
        if (tab == null)
            return false;

        // The return value of TabModel.closeTab is passed straight through as the success flag.
        return tabModel.closeTab(tab);
    }

    /**
     * 根据tab的id获取对应的BrowserTab
     */
    public static BrowserTab getTabById(TabModel tabModel, int tabId) {
        int index = indexOfTabId(tabModel, tabId);
        if (index == -1) {
            return null;
        }

        return tabModel.getTab(index);
    }

    /**
     * 通过id查找tab在当前model中的index, 找不到返回 -1
     */
    public static int indexOfTabId(TabModel tabModel, int tabId) {
        final int tabCount = tabModel.getCount();
        int i = 0;
        // This is a linear scan that returns the first tab whose id matches. Any later tabs with
        // the same id are never reached.
        for (; i < tabCount; i++) {
            if (tabModel.getTab(i).getId() == tabId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 获取当前选中的tab, 如果没选中, 则返回null
     */
    public static BrowserTab getCurrentTab(TabModel tabModel) {
        int index = tabModel.getSelectedIndex();
        // A selected index of -1 means no tab is selected.
        if (index == -1)
            return null;

        return tabModel.getTab(index);
    }

    /**
     * 选中给定位置的tab
     */
    public static void selectTab(TabModel tabModel, int index) {
        // The selection is always tagged FROM_USER, even when the call comes from code.
        tabModel.selectTab(index, TabModel.TabSelectionType.FROM_USER);
    }
}
