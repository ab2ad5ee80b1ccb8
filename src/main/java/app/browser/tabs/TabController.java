/*
 * Keeps a linear back/forward history of Tab entries for one owner tab, with index as the cursor
 * into tabs and -1 meaning no entry. Navigation first lets the current entry move within itself
 * and only otherwise shifts the cursor, pausing the entry it leaves and resuming the one it
 * reaches before the listener hears of it. openHomePage, loadWithParams and restoreState build
 * entries through TabFactory, and addTab drops the entries ahead of the cursor before appending.
 * Most other methods forward to currentTab and do nothing, or return a default, when it is null.
 * serializeState and restoreState convert titles, URLs and the cursor to bytes and back.
 */
package app.browser.tabs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.View;

import com.calnevia.browser.core.impl.tabmodel.TabModel2;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;

import app.component.WebSettingsManager;

import app.webview.listener.FindResultListener;
import app.webview.listener.ValueReceiver;

public class TabController {

    public final Activity activity;
    public final Tab2 ownerTab;
    public final TabModel2 tabModel;
    public final TabChangeListener listener;
    /**
     * Raw list holding Tab entries in history order; every read casts back to Tab.
     */
    public final ArrayList tabs;
    /**
     * Cursor into tabs; it starts at -1, and currentTab returns null whenever it falls outside
     * 0..size-1.
     */
    public int index;

    public interface TabChangeListener {
        void onTabChanged(Tab tab);
    }

    public TabController(Activity activity, Tab2 ownerTab, TabModel2 tabModel, TabChangeListener listener) {
        this.tabs = new ArrayList(9);
        this.index = -1;
        this.activity = activity;
        this.ownerTab = ownerTab;
        this.tabModel = tabModel;
        this.listener = listener;
    }

    /**
     * Destroys every entry whatever its type, unlike addTab, and resets the cursor so currentTab
     * returns null afterwards.
     */
    public void destroyAll() {
        int count = this.tabs.size();
        for (int i = 0; i < count; i++) {
            ((Tab) this.tabs.get(i)).destroy();
        }
        this.tabs.clear();
        this.index = -1;
    }

    // Drops the entries after the current index before appending the new one.
    public final void addTab(Tab tab) {
        // tabSize is the last valid position. Example: with five entries and index 1, tabSize is
        // 4, so the loop removes positions 4, 3 and 2 (the post-decrement test stops after 2) and
        // leaves 0 and 1. The new entry then lands at 2 and index becomes 2.
        int tabSize = this.tabs.size() - 1;
        int index = this.index;

        // Nothing is dropped when the list is empty (index -1) or when the cursor already sits on
        // the last entry.
        if (0 <= index && index < tabSize) {

            int current = this.index;
            if (tabSize >= current + 1) {

                Tab target;
                do {
                    target = (Tab) this.tabs.remove(tabSize);
                    // Only type-2 entries are destroyed; entries of any other type are removed
                    // from the list without destroy.
                    if (target.getType() == 2) {
                        target.destroy();
                    }
                } while (tabSize-- != current + 1);
            }
        }

        this.tabs.add(tab);
        // Appending then incrementing leaves index on the new entry, because everything after the
        // old cursor was removed first; from an empty list, -1 becomes 0.
        this.index++;
    }

    /**
     * Mirrors goBack: an earlier entry, or a canGoBack that goBack hands to the tab.
     */
    public boolean canGoBack() {
        if (this.index > 0) {
            return true;
        }
        Tab view = currentTab();
        return view != null && view.canGoBack();
    }

    /**
     * Mirrors goForward: a later entry, or a tab whose canGoForward goForward handles in place.
     */
    public boolean canGoForward() {
        if (this.index < this.tabs.size() - 1) {
            return true;
        }
        Tab view = currentTab();
        return view != null && view.canGoForward();
    }

    public boolean isCurrentScrollable() {
        Tab view = currentTab();
        return view != null && view.isScrollable();
    }

    public void clearCurrentMatches() {
        Tab tab = currentTab();
        if (tab != null) {
            tab.clearMatches();
        }
    }

    /**
     * Applies to every entry, not only the current one, so entries behind and ahead of the cursor
     * are cleared as well.
     */
    public void clearCacheAll(boolean includeDiskFiles) {
        Iterator it = this.tabs.iterator();
        while (it.hasNext()) {
            ((Tab) it.next()).clearCache(includeDiskFiles);
        }
    }

    public void clearCurrentFormData() {
        Tab tab = currentTab();
        if (tab != null) {
            tab.clearFormData();
        }
    }

    /**
     * Bounds-checks the cursor so that an empty list or an index of -1 yields null rather than an
     * exception.
     */
    public final Tab currentTab() {
        if (0 > this.index || this.index >= this.tabs.size()) {
            return null;
        }
        return (Tab) this.tabs.get(this.index);
    }

    public void evaluateJavascript(String script, boolean immediately) {
        Tab tab = currentTab();
        if (tab != null) {
            tab.evaluateJavascript(script, immediately);
        }
    }

    public void findNext(boolean forward) {
        Tab tab = currentTab();
        if (tab != null) {
            tab.findNext(forward);
        }
    }

    public void findAllAsync(String text) {
        Tab tab = currentTab();
        if (tab != null) {
            tab.findAllAsync(text);
        }
    }

    public int getLoadProgress() {
        Tab tab = currentTab();
        if (tab != null) {
            return tab.getProgress();
        }
        return 0;
    }

    public Bitmap getCurrentFavicon() {
        Tab tab = currentTab();
        if (tab != null) {
            return tab.getFavicon();
        }
        return null;
    }

    public View getCurrentProviderView() {
        Tab tab = currentTab();
        if (tab != null) {
            return tab.getProviderWebView();
        }
        return null;
    }

    public int getCurrentSecurityLevel() {
        Tab tab = currentTab();
        if (tab != null) {
            return tab.getSecurityLevel();
        }
        return -1;
    }

    public String getCurrentUrl() {
        Tab tab = currentTab();
        if (tab != null) {
            return tab.getUrl();
        }
        // Returns an empty string rather than null when there is no current entry; getCurrentTitle
        // and getCurrentUserAgent do the same, and getLoadProgress falls back to 0 and
        // getCurrentSecurityLevel to -1.
        return "";
    }

    public String getCurrentTitle() {
        Tab tab = currentTab();
        if (tab != null) {
            return tab.getTitle();
        }
        return "";
    }

    public String getCurrentUserAgent() {
        Tab tab = currentTab();
        return tab == null ? "" : tab.getUserAgentString();
    }

    public void openHomePage() {
        // The homepage URL is read from WebSettingsManager on every call.
        String url = WebSettingsManager.getInstance().getWebSettings().getHomepageUrl();
        Tab tab = currentTab();
        if (tab != null) {

            // Nothing happens when the current entry is a native page or already shows the
            // homepage URL.
            if (tab.getType() == 1
                    || url.equals(tab.getUrl())){
                return;
            }

            // The entry being left is paused and stopped before the new one is added; with no
            // current entry, a homepage entry is still created and becomes the first.
            tab.onPause();
            tab.stopLoading();
        }
        Tab nativeTab = TabFactory.createTabForUrl(url, this.ownerTab, this.tabModel, this.activity);
        // addTab discards any forward entries, so opening the homepage from the middle of history
        // truncates it at the cursor.
        addTab(nativeTab);
        this.listener.onTabChanged(nativeTab);
    }

    /**
     * Layout: ints "index" and "size", then one bundle per entry under keys "item0", "item1" and
     * so on, each holding "title" and "url". Only these fields are kept, and restoreState reads
     * the same keys.
     */
    public ByteBuffer serializeState() {
        Bundle state = new Bundle();
        int size = this.tabs.size();
        state.putInt("index", this.index);
        state.putInt("size", size);
        for (int i = 0; i < size; i++) {
            Tab tab = (Tab) this.tabs.get(i);
            Bundle item = new Bundle();
            item.putString("title", tab.getTitle());
            item.putString("url", tab.getUrl());
            state.putBundle("item" + i, item);
        }
        Parcel parcel = Parcel.obtain();
        // The Bundle is flattened through a Parcel, and marshall copies out the raw bytes before
        // the parcel is recycled.
        state.writeToParcel(parcel, 1);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return ByteBuffer.wrap(bytes);
    }

    public View getCurrentView() {
        Tab tab = currentTab();
        if (tab != null) {
            return tab.getView();
        }
        return null;
    }

    /**
     * When canGoBack is true the tab handles back itself and the cursor stays. Otherwise the
     * leaving tab gets onPause and the arriving one onResume before the listener hears of
     * it.
     */
    public void goBack() {
        Tab tab = currentTab();
        if (tab != null) {
            if (tab.canGoBack()) {
                tab.goBack();
                return;
            }
            // At the first entry (index 0), with no in-tab history, goBack does nothing.
            if (0 < this.index) {
                tab.onPause();
                this.index--;
                // onResume and onTabChanged run only when a listener is set; the cursor has
                // already moved back either way.
                TabChangeListener tabChangeListener = this.listener;
                if (tabChangeListener != null) {
                    Tab previousTab = currentTab();
                    if (previousTab != null) {
                        previousTab.onResume();
                        tabChangeListener.onTabChanged(previousTab);
                    }
                }
            }
        }
    }

    /**
     * When the tab's canGoForward is true, only goForward runs and the cursor stays. Otherwise the
     * leaving tab gets onPause and stopLoading before the cursor advances.
     */
    public void goForward() {
        Tab tab = currentTab();
        if (tab != null) {
            if (tab.canGoForward()) {
                tab.goForward();
            } else if (this.index < this.tabs.size() - 1) {
                tab.onPause();
                tab.stopLoading();
                this.index++;
                Tab currentTab = currentTab();
                if (currentTab != null) {
                    currentTab.onResume();
                    this.listener.onTabChanged(currentTab);
                }
            }
        }
    }

    public boolean isCurrentLoading() {
        Tab tab = currentTab();
        return tab != null && tab.isLoading();
    }

    public boolean isCurrentDesktopMode() {
        Tab tab = currentTab();
        return tab != null && tab.isDesktopMode();
    }

    public boolean isCurrentNativePage() {
        Tab tab = currentTab();
        return tab != null && tab.getType() == 1;
    }

    public void pauseCurrent() {
        Tab tab = currentTab();
        if (tab != null) {
            tab.onPause();
        }
    }

    public void loadWithParams(LoadRequest params) {
        String url = params.getUrl();
        // Null or empty URLs are ignored entirely.
        if (!TextUtils.isEmpty(url)) {
            Tab tab = currentTab();
            // If the current entry already shows this exact URL, the request goes to that entry
            // and no history entry is added.
            if (tab != null && url.equals(tab.getUrl())) {
                tab.loadRequest(params);
            } else {
                Tab newTab = TabFactory.createTabForRequest(params, this.ownerTab, this.tabModel, this.activity);
                // When TabFactory returns null, the history and the listener are left untouched.
                if (newTab != null) {
                    addTab(newTab);
                    this.listener.onTabChanged(newTab);
                }
            }
        }
    }

    public void resumeCurrent() {
        Tab tab = currentTab();
        if (tab != null) {
            tab.onResume();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Tab tab = currentTab();
        if (tab != null) {
            tab.onActivityResult(requestCode, resultCode, intent);
        }
    }

    public void showCurrentVideos() {
        Tab tab = currentTab();
        if (tab != null) {
            tab.showVideos();
        }
    }

    public void resumeCurrentTimers() {
        Tab tab = currentTab();
        if (tab != null) {
            tab.resumeTimers();
        }
    }

    public void pauseCurrentTimers() {
        Tab tab = currentTab();
        if (tab != null) {
            tab.pauseTimers();
        }
    }

    public void reloadCurrent() {
        Tab tab = currentTab();
        if (tab != null) {
            tab.reload();
        }
    }

    public void restoreState(ByteBuffer byteBuffer) {
        if (byteBuffer != null) {
            Parcel parcel = null;
            try {
                parcel = Parcel.obtain();
                // The array is sized by capacity and filled from the buffer's current position, so
                // a buffer made by serializeState (wrapped, at position 0) is read whole.
                byte[] bytes = new byte[byteBuffer.capacity()];
                byteBuffer.get(bytes);
                parcel.unmarshall(bytes, 0, bytes.length);
                // The position has to return to 0 after unmarshall so that readBundle starts at
                // the beginning.
                parcel.setDataPosition(0);
                Bundle state = parcel.readBundle();
                if (state != null && !state.isEmpty()) {
                    // The cursor is taken as saved, and entries are appended to the current list
                    // rather than replacing it.
                    this.index = state.getInt("index");
                    int size = state.getInt("size");
                    for (int i = 0; i < size; i++) {
                        Bundle bundle = state.getBundle("item" + i);
                        if (bundle != null) {
                            String title = bundle.getString("title");
                            String url = bundle.getString("url");
                            // Each saved URL is classified again: type 1 yields a fresh entry for
                            // the fixed new-tab URL instead of the saved URL, type 2 yields a
                            // restored web page with the saved title, and any other type is
                            // skipped.
                            int type = TabFactory.classifyUrl(url);
                            Tab tab = null;
                            if (type == 1) {
                                tab = TabFactory.createTabForUrl("v://newtab/", this.ownerTab, this.tabModel, this.activity);
                            } else if (type == 2) {
                                tab = TabFactory.createRestoredWebPage(title, url, this.activity, this.ownerTab);
                            }
                            if (tab != null) {
                                this.tabs.add(tab);
                            }
                        }
                    }
                }
            } catch (Exception ignored) {
            } finally {
                // finally recycles the parcel whether decoding succeeded or an exception was
                // swallowed by the empty catch; entries added before a failure stay in the list.
                if (parcel != null) {
                    parcel.recycle();
                }
            }
        }
    }

    public void saveWebArchive(String basename, boolean autoname, ValueReceiver valueReceiver) {
        Tab tab = currentTab();
        if (tab != null) {
            tab.saveWebArchive(basename, autoname, valueReceiver);
        }
    }

    public void setFindListener(FindResultListener findResultListener) {
        Tab tab = currentTab();
        if (tab != null) {
            tab.setFindListener(findResultListener);
        }
    }

    public void setSwipeRefresh(boolean enabled) {
        Tab tab = currentTab();
        if (tab != null) {
            tab.setSwipeRefresh(enabled);
        }
    }

    public void setForceZoom(boolean enabled) {
        Tab tab = currentTab();
        if (tab != null) {
            tab.setForceZoom(enabled);
        }
    }

    public void setDesktopMode(boolean desktop, boolean reload) {
        Tab tab = currentTab();
        if (tab != null) {
            tab.setDesktopMode(desktop, reload);
        }
    }

    public void activateCurrentImageButton() {
        Tab tab = currentTab();
        if (tab != null) {
            tab.activateImageButton();
        }
    }

    public void showCurrentSecurityInfo() {
        Tab tab = currentTab();
        if (tab != null) {
            tab.showSecurityInfo();
        }
    }

    public void activateCurrentVideoButton() {
        Tab tab = currentTab();
        if (tab != null) {
            tab.activateVideoButton();
        }
    }

    public void stopCurrentLoading() {
        Tab tab = currentTab();
        if (tab != null) {
            tab.stopLoading();
        }
    }
}
