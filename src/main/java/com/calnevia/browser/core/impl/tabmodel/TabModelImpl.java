/*
 * Keeps two TabList instances, one normal and one incognito, with currentModel pointing at the one
 * on screen; opens, closes and selections go to the list the call or the tab names. Each TabList
 * moves its own selected index, tells its DownloadFinisher observers, then calls
 * notifyModelChanged or notifyStateChanged so the selector observers and listeners hear of it.
 * addNewTab is the shared path behind openTab, openInNewTab and createTab. saveSession writes one
 * file per tab plus an order file, but only while restoreEnabled is set, and restoreTabs reads
 * them back only into an empty normal list.
 */
package com.calnevia.browser.core.impl.tabmodel;

import android.app.Activity;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.browser.tabs.Tab2;
import app.browser.tabs.TabState;

import observer.CallbackList;
import selector.TabModelSelectorObserver;
import tabmodelselector.TabModelListener;

/**
 * TabModel2 over two tab lists (normal and incognito). The tabs are saved in the activity's
 * "tabs&lt;index&gt;" directory: one TabState file per tab (encrypted for incognito tabs) plus a "tab_state" file with
 * the tab ids in order and the selected index.
 */
public class TabModelImpl implements TabModel2 {
    public static final String STATE_FILE = "tab_state";

    public final Activity activity;
    /**
     * Appended to "tabs" to name the state directory, so instances built with different values
     * keep separate sessions on disk.
     */
    public final int selectorIndex;
    public final TabList normalModel;
    public final TabList incognitoModel;
    /**
     * Set to normalModel in the constructor and switched by selectModel.
     */
    public TabList currentModel;
    /**
     * Holds TabModelSelectorObserver entries; CallbackList yields plain Objects, so each loop
     * below casts them.
     */
    public final CallbackList observers = new CallbackList();
    public final CallbackList listeners = new CallbackList();
    /**
     * Gate for saveSession; false until setRestoreEnabled(true) is called.
     */
    public boolean restoreEnabled;

    public TabModelImpl(Activity activity, int selectorIndex) {
        this.activity = activity;
        this.selectorIndex = selectorIndex;
        normalModel = new TabList(false);
        incognitoModel = new TabList(true);
        currentModel = normalModel;
    }

    /**
     * One ordered list of tabs with a selected index.
     */
    public class TabList implements TabModel {
        public final boolean incognito;
        public final ArrayList<Tab2> tabs = new ArrayList<>();
        public final CallbackList tabObservers = new CallbackList();
        /**
         * Position of the selected tab in tabs, -1 when nothing is selected; addTab, moveTab and
         * removeTab keep it on the same tab as the list shifts.
         */
        public int index = -1;

        public TabList(boolean incognito) {
            this.incognito = incognito;
        }

        @Override
        public boolean isIncognito() {
            return incognito;
        }

        @Override
        public void addObserver(DownloadFinisher observer) {
            tabObservers.addObserver(observer);
        }

        @Override
        public void removeObserver(DownloadFinisher observer) {
            tabObservers.removeObserver(observer);
        }

        @Override
        public boolean contains(Tab2 tab) {
            return tabs.contains(tab);
        }

        @Override
        public void addTab(Tab2 tab, int index, TabLaunchType type) {
            // An out-of-range index, such as the -1 passed by restoreTabs or by openTab without a
            // usable parent, appends the tab.
            if (index < 0 || index > tabs.size()) {
                index = tabs.size();
            }
            tabs.add(index, tab);
            // Inserting at or before the selected position pushes the selected tab right, so the
            // index follows it: with index 2, inserting at 1 makes it 3. With index -1 nothing
            // shifts.
            if (this.index >= index) {
                this.index++;
            }
            for (Object o : tabObservers) {
                ((DownloadFinisher) o).onTabLaunched(tab, type);
            }
            notifyModelChanged();
        }

        @Override
        public int indexOf(Tab2 tab) {
            return tabs.indexOf(tab);
        }

        @Override
        public void selectTab(int index, TabSelectionType type) {
            // Out-of-range indexes are ignored without any notification.
            if (index < 0 || index >= tabs.size()) {
                return;
            }
            // getTab returns null for -1, so the first selection in a list reports lastId -1.
            Tab2 old = getTab(this.index);
            int lastId = old != null ? old.getId() : -1;
            this.index = index;
            Tab2 tab = tabs.get(index);
            // Reselecting the tab already selected does not hide it, but it is still selected
            // again and observers still hear of it.
            if (old != null && old != tab) {
                old.hide();
            }
            tab.select(type);
            for (Object o : tabObservers) {
                ((DownloadFinisher) o).onTabSelected(tab, type, lastId);
            }
            notifyStateChanged();
        }

        @Override
        public int getSelectedIndex() {
            return index;
        }

        @Override
        public Tab2 getTab(int index) {
            if (index < 0 || index >= tabs.size()) {
                return null;
            }
            return tabs.get(index);
        }

        @Override
        public void moveTab(int from, int to) {
            if (from < 0 || from >= tabs.size() || to < 0 || to >= tabs.size() || from == to) {
                return;
            }
            // The selected tab is remembered by reference and found again after the move: in
            // [A,B,C] with index 0, moving 0 to 2 gives [B,C,A] and index 2.
            Tab2 selected = getTab(index);
            tabs.add(to, tabs.remove(from));
            index = tabs.indexOf(selected);
            notifyModelChanged();
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public void closeAll() {
            // Each removal goes through removeTab, so every tab is destroyed and reported; when
            // the selected last tab goes, the one before it is selected, so the selection walks
            // down as the list empties.
            while (!tabs.isEmpty()) {
                removeTab(tabs.get(tabs.size() - 1));
            }
        }

        @Override
        public void saveState() {
            // Only a normal list triggers the save, and saveSession writes both lists.
            if (!incognito) {
                saveSession();
            }
        }

        /**
         * Removes and destroys the tab; when it was selected, the tab before it (or the new first)
         * becomes the selected one.
         */
        public final boolean removeTab(Tab2 tab) {
            int pos = tabs.indexOf(tab);
            if (pos < 0) {
                return false;
            }
            boolean wasSelected = pos == index;
            tabs.remove(pos);
            // Removing a tab before the selected one moves the index left; removing the selected
            // last tab moves it to the new last, or to -1 when the list is now empty. In [A,B,C],
            // index 1 and removing A gives 0; index 2 and removing C gives 1.
            if (pos < index || (wasSelected && index >= tabs.size())) {
                index--;
            }
            // Observers hear of the close before the tab is hidden and destroyed.
            for (Object o : tabObservers) {
                ((DownloadFinisher) o).onTabClosed(tab);
            }
            tab.hide();
            tab.destroy();
            notifyModelChanged();
            // The index is cleared so selectTab finds no old tab to hide and reports lastId -1;
            // the tab before the closed one is chosen, or the new first. Closing the selected B in
            // [A,B,C] selects A, closing the selected A selects B. selectTab sends the state
            // change itself, hence the else branch.
            if (wasSelected && index >= 0) {
                index = -1;
                selectTab(Math.max(0, Math.min(pos - 1, tabs.size() - 1)), TabSelectionType.FROM_CLOSE);
            } else {
                notifyStateChanged();
            }
            return true;
        }
    }

    /**
     * Goes to the selector observers; notifyModelChanged below goes to the listeners.
     */
    public final void notifyStateChanged() {
        for (Object o : observers) {
            ((TabModelSelectorObserver) o).onStateChanged();
        }
    }

    public final void notifyModelChanged() {
        for (Object o : listeners) {
            ((TabModelListener) o).onTabModelChanged();
        }
    }

    /**
     * Selects the normal or the incognito model.
     */
    public void selectModel(boolean incognito) {
        TabList newModel = incognito ? incognitoModel : normalModel;
        // Selecting the list already current sends no callbacks.
        if (newModel == currentModel) {
            return;
        }
        TabList oldModel = currentModel;
        // The tab on screen is hidden before the switch; the new list's selected tab is then
        // selected directly through Tab2.select, so the lists' DownloadFinisher observers are not
        // told.
        Tab2 old = getCurrentTab();
        if (old != null) {
            old.hide();
        }
        currentModel = newModel;
        Tab2 tab = getCurrentTab();
        if (tab != null) {
            tab.select(TabModel.TabSelectionType.FROM_USER);
        }
        // Observers get the new and old lists first, then the listeners, then one state change.
        for (Object o : observers) {
            ((TabModelSelectorObserver) o).onTabModelChanged(newModel, oldModel);
        }
        for (Object o : listeners) {
            ((TabModelListener) o).onTabModelSelected(newModel, oldModel);
        }
        notifyStateChanged();
    }

    @Override
    public Tab2 getCurrentTab() {
        // getTab turns -1 into null, so callers get null when the current list has no selected
        // tab.
        return currentModel.getTab(currentModel.index);
    }

    @Override
    public int getCurrentTabId() {
        Tab2 tab = getCurrentTab();
        return tab != null ? tab.getId() : -1;
    }

    @Override
    public int getCurrentTabIndex() {
        return currentModel.index;
    }

    @Override
    public TabModel getCurrentModel() {
        return currentModel;
    }

    @Override
    public List<TabModel> getModels() {
        // A new list is built on each call, normal first.
        List<TabModel> models = new ArrayList<>(2);
        models.add(normalModel);
        models.add(incognitoModel);
        return models;
    }

    @Override
    public boolean isIncognito() {
        return isIncognitoSelected();
    }

    @Override
    public boolean isIncognitoSelected() {
        return currentModel.incognito;
    }

    @Override
    public boolean isLoading() {
        Tab2 tab = getCurrentTab();
        return tab != null && tab.isScrollable();
    }

    /**
     * Builds the tab, adds it to its model (after its parent when it has one) and loads url in it.
     */
    public final Tab2 addNewTab(String url, TabModel.TabLaunchType type, int parentId, int index, boolean incognito) {
        // Only FROM_LONGPRESS_BACKGROUND counts as background.
        boolean background = type == TabModel.TabLaunchType.FROM_LONGPRESS_BACKGROUND;
        // The target list becomes the current one even for a background tab.
        selectModel(incognito);
        Tab2 tab = Tab2.createTab(-1, activity, incognito, type, parentId, background);
        tab.attachModel(this, background);
        TabList model = incognito ? incognitoModel : normalModel;
        model.addTab(tab, index, type);
        for (Object o : observers) {
            ((TabModelSelectorObserver) o).onTabReady(tab);
        }
        // A background tab is still selected when its list has no selected tab, so the first tab
        // of an empty list is shown.
        if (!background || model.index < 0) {
            model.selectTab(model.indexOf(tab), TabModel.TabSelectionType.FROM_NEW);
        }
        // A null or empty url leaves the tab blank, as createTab does.
        if (url != null && url.length() > 0) {
            tab.loadUrlDefault(url);
        }
        return tab;
    }

    @Override
    public Tab2 openTab(String url, TabModel.TabLaunchType type, Tab2 parent, boolean incognito) {
        TabList model = incognito ? incognitoModel : normalModel;
        // The tab goes right after its parent when the parent is in the target list (parent at 2
        // gives 3); otherwise -1, which addTab turns into the end.
        int pos = parent != null && model.contains(parent) ? model.indexOf(parent) + 1 : -1;
        return addNewTab(url, type, parent != null ? parent.getId() : -1, pos, incognito);
    }

    @Override
    public Tab2 openInNewTab(String url, TabModel.TabLaunchType type, int parentId, int index) {
        // index + 1 places the tab after the given position; any negative index becomes -1, the
        // end.
        return addNewTab(url, type, parentId, index < 0 ? -1 : index + 1, isIncognitoSelected());
    }

    @Override
    public boolean closeTab(Tab2 tab) {
        if (tab == null) {
            return false;
        }
        // The list is picked by the tab's own incognito flag, not by which list is on screen.
        TabList model = tab.isIncognito() ? incognitoModel : normalModel;
        boolean closed = model.removeTab(tab);
        // Closing the last incognito tab while the incognito list is shown switches back to the
        // normal list.
        if (closed && model.incognito && model.tabs.isEmpty() && currentModel == model) {
            selectModel(false);
        }
        return closed;
    }

    @Override
    public void addObserver(TabModelSelectorObserver observer) {
        observers.addObserver(observer);
    }

    @Override
    public void removeObserver(TabModelSelectorObserver observer) {
        observers.removeObserver(observer);
    }

    @Override
    public void addTabModelListener(TabModelListener listener) {
        listeners.addObserver(listener);
    }

    @Override
    public void removeTabModelListener(TabModelListener listener) {
        listeners.removeObserver(listener);
    }

    public final File getStateDirectory() {
        // Mode 0 is Context.MODE_PRIVATE; getDir creates the directory when it is missing.
        return activity.getDir("tabs" + selectorIndex, 0);
    }

    @Override
    public void saveSession() {
        if (!restoreEnabled) {
            return;
        }
        File dir = getStateDirectory();
        DataOutputStream out = null;
        try {
            ArrayList<Integer> ids = new ArrayList<>();
            // A copy of both lists, normal tabs first, which fixes the order of ids in the state
            // file.
            ArrayList<Tab2> tabs = new ArrayList<>(normalModel.tabs);
            tabs.addAll(incognitoModel.tabs);
            for (Tab2 tab : tabs) {
                TabState state = tab.saveState();
                // Tabs with no state or not savable get neither a file nor an id, so the stored
                // count covers only written tabs.
                if (state == null || state.buffer == null || !tab.isSavable()) {
                    continue;
                }
                // Incognito tabs are written encrypted with the key of this process only.
                boolean encrypted = tab.isIncognito();
                FileOutputStream stream = new FileOutputStream(TabState.getTabFile(dir, tab.getId(), encrypted));
                TabState.writeToStream(stream, state, encrypted);
                ids.add(tab.getId());
            }
            // State file layout: the count, the position of the selected normal tab among the
            // written ids (-1 when nothing is selected or that tab was not written), then the ids
            // in order.
            out = new DataOutputStream(new FileOutputStream(new File(dir, STATE_FILE)));
            out.writeInt(ids.size());
            Tab2 selected = normalModel.getTab(normalModel.index);
            out.writeInt(selected != null ? ids.indexOf(selected.getId()) : -1);
            for (int id : ids) {
                out.writeInt(id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void restoreSession() {
        // listFiles returns null when the directory cannot be listed.
        File[] files = getStateDirectory().listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Only the state file and names that TabState.parseFileName recognises are deleted;
            // other files stay.
            if (STATE_FILE.equals(file.getName()) || TabState.parseFileName(file.getName()) != null) {
                file.delete();
            }
        }
    }

    @Override
    public void restoreTabs() {
        File dir = getStateDirectory();
        File stateFile = new File(dir, STATE_FILE);
        // Nothing is restored without a state file or when the normal list already has tabs, so
        // tabs are not added twice.
        if (!stateFile.exists() || normalModel.getCount() > 0) {
            return;
        }
        DataInputStream in = null;
        try {
            in = new DataInputStream(new FileInputStream(stateFile));
            // Reads the layout saveSession writes: count, selected position, then the ids.
            int count = in.readInt();
            int selected = in.readInt();
            int selectIndex = -1;
            for (int i = 0; i < count; i++) {
                int id = in.readInt();
                TabState state = TabState.restoreFromFile(dir, id);
                // Ids whose state cannot be read are skipped, but i still counts them, so it stays
                // aligned with the stored selected position.
                if (state == null || state.buffer == null) {
                    continue;
                }
                // The list follows whether the stored state is encrypted, which saveSession does
                // for incognito tabs.
                TabList model = state.isEncrypted() ? incognitoModel : normalModel;
                Tab2 tab = Tab2.createRestoredTab(id, activity, model.incognito, -1, state);
                tab.attachModel(this, true);
                model.addTab(tab, -1, TabModel.TabLaunchType.FROM_RESTORE);
                for (Object o : observers) {
                    ((TabModelSelectorObserver) o).onTabReady(tab);
                }
                if (model.incognito) {
                    // Shown when the incognito model is selected.
                    model.index = 0;
                } else if (i == selected) {
                    // The tab's place in the normal list is its count after adding: ids [5,7,9]
                    // with selected 2 and the state of 7 missing puts 9 at normal index 1.
                    selectIndex = normalModel.getCount() - 1;
                }
            }
            if (normalModel.getCount() > 0) {
                // When the saved selection was not restored, selectIndex is -1 and the first tab
                // is selected.
                normalModel.selectTab(Math.max(selectIndex, 0), TabModel.TabSelectionType.FROM_USER);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) in.close();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void setRestoreEnabled(boolean enabled) {
        restoreEnabled = enabled;
    }

    @Override
    public int getTabCount() {
        return normalModel.getCount() + incognitoModel.getCount();
    }

    @Override
    public int getPinnedTabCount() {
        int count = 0;
        for (Tab2 tab : normalModel.tabs) {
            if (tab.isPinned()) count++;
        }
        for (Tab2 tab : incognitoModel.tabs) {
            if (tab.isPinned()) count++;
        }
        return count;
    }

    @Override
    public Tab2 createTab(boolean incognito) {
        // An empty tab at the end of the chosen list with no parent; addNewTab selects it because
        // this launch type is not background.
        return addNewTab(null, TabModel.TabLaunchType.FROM_MENU_OR_OVERVIEW, -1, -1, incognito);
    }

    @Override
    public void destroy() {
        // closeAll destroys each tab and notifies the lists' observers and the listeners before
        // the observer and listener lists are emptied.
        normalModel.closeAll();
        incognitoModel.closeAll();
        observers.clear();
        listeners.clear();
    }
}
