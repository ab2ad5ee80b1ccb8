/*
 * Represents one browser tab: it wraps a TabController and forwards navigation, find, zoom,
 * desktop-mode, timer and lifecycle calls to it, while keeping its own bookkeeping such as id,
 * parent id, pinned, hidden and timestamp. Changes are broadcast to the TabObserver entries in
 * observers through the notify methods, whose names do not always match the callback they fire,
 * e.g. notifyClosed fires onTabAdded. A tab is constructed, optionally restored from a TabState,
 * and then attachModel supplies the TabModel2 that goBackOrClose uses. saveState returns null
 * until that attach has happened. select and hide toggle visibility and resume or pause the
 * controller.
 */
package app.browser.tabs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.calnevia.browser.core.impl.settings.AppSettings;
import com.calnevia.browser.core.impl.tab.TabUma$TabCreationState;
import com.calnevia.browser.core.impl.tabmodel.TabModel2;
import com.calnevia.browser.core.impl.tabmodel.TabModel;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Iterator;

import app.webview.listener.ValueReceiver;
import app.webview.listener.FindResultListener;

import observer.CallbackList;

import app.util.UrlUtils;

public class Tab2 {
    public final Activity activity;
    public final int id;
    /**
     * -1 means the tab has no parent; hasParent, and through it canGoBack and goBackOrClose, rely
     * on this value.
     */
    public int parentId = -1;
    public final boolean incognito;
    public boolean attached;
    public boolean pinned = false;
    public TabModel2 model;
    public final TabModel.TabLaunchType launchType;
    public final TabController controller;
    /**
     * Starts true so that the first select call resumes the controller and fires onTabShown.
     */
    public boolean hidden = true;
    public String url;
    /**
     * -1 means never set; attachModel fills it only in that case, while select and restoreState
     * overwrite it.
     */
    public long timestamp = -1;
    public boolean savable = true;
    public boolean restorable = true;
    public final CallbackList observers = new CallbackList();
    public boolean persistent = true;
    public boolean userVisible = true;


    /**
     * The id comes from TabIdManager.allocateId for the requested tabId rather than being copied
     * directly. State is restored only when tabState is non-null, and only after the controller
     * exists, because restoreState hands the buffer to it.
     */
    public Tab2(int tabId, int originTabId, boolean incognito, Activity activity, TabModel.TabLaunchType launchType, TabUma$TabCreationState creationState, TabState tabState) {
        this.id = TabIdManager.getInstance(activity.getApplicationContext()).allocateId(tabId);
        parentId = originTabId;
        this.incognito = incognito;
        this.activity = activity;
        this.launchType = launchType;
        // Page-ready callbacks from the controller are routed to notifyPageReady, which broadcasts
        // onPageChanged.
        this.controller = new TabController(this.activity, this, this.model, clearer -> {
            Tab2.this.notifyPageReady(clearer);
        });
        if (tabState == null) return;
        restoreState(tabState);
    }

    /**
     * Restored tabs always use the FROM_RESTORE launch type and the FROZEN_ON_RESTORE creation
     * state.
     */
    public static Tab2 createRestoredTab(int id, Activity activity, boolean incognito, int originTabId, TabState state) {
        return new Tab2(id, originTabId, incognito, activity, TabModel.TabLaunchType.FROM_RESTORE, TabUma$TabCreationState.FROZEN_ON_RESTORE, state);
    }

    /**
     * requestBg chooses LIVE_IN_BACKGROUND over LIVE_IN_FOREGROUND; no state is restored for these
     * tabs.
     */
    public static Tab2 createTab(int id, Activity activity, boolean incognito, TabModel.TabLaunchType launchType, int originTabId, boolean requestBg) {
        return new Tab2(id, originTabId, incognito, activity, launchType, requestBg ? TabUma$TabCreationState.LIVE_IN_BACKGROUND : TabUma$TabCreationState.LIVE_IN_FOREGROUND, null);
    }

    public boolean isFromExternalApp() {
        return this.launchType == TabModel.TabLaunchType.FROM_EXTERNAL_APP;
    }

    public void activateImageButton() {
        controller.activateCurrentImageButton();
    }

    public void addObserver(TabObserver observer) {
        this.observers.addObserver(observer);
    }

    public boolean canGoBack() {
        // A tab with a parent reports true even with empty history, because goBackOrClose may
        // close it instead of navigating.
        return controller.canGoBack() || hasParent();
    }

    public boolean canGoForward() {
        return controller.canGoForward();
    }

    public boolean isScrollable() {
        return controller.isCurrentScrollable();
    }

    public void clearFormData() {
        controller.clearCurrentFormData();
    }

    public void clearCache(boolean includeDiskFiles) {
        controller.clearCacheAll(includeDiskFiles);
    }

    public void destroy() {
        // Observers hear onTabDestroyed before the list is cleared, so none are reached by later
        // notifications; the controller is torn down last.
        Iterator it = observers.iterator();
        while (it.hasNext()) {
            ((TabObserver) it.next()).onTabDestroyed(this);
        }
        observers.clear();
        controller.destroyAll();
    }

    public Bitmap getFavicon() {
        return controller.getCurrentFavicon();
    }

    public String getTitle() {
        String title = controller.getCurrentTitle();
        // Falls back to the current URL when the title is empty or itself looks like a URL; an
        // empty title therefore yields the address from getCurrentUrl.
        if (TextUtils.isEmpty(title) || (UrlUtils.isUrl(title))) {
            return controller.getCurrentUrl();
        }
        return title;
    }

    public String getUrl() {
        return controller.getCurrentUrl();
    }

    /**
     * Returns the same value as getUrl.
     */
    public String getOriginalUrl() {
        return controller.getCurrentUrl();
    }

    public int getProgress() {
        return controller.getLoadProgress();
    }

    public int getId() {
        return id;
    }

    public int getParentId() {
        return parentId;
    }

    public TabModel.TabLaunchType getLaunchType() {
        return launchType;
    }

    public int getSecurityLevel() {
        return controller.getCurrentSecurityLevel();
    }

    public View getTopView() {
        return controller.getCurrentView();
    }

    public View getContentView() {
        return controller.getCurrentProviderView();
    }

    public void goBackOrClose() {
        //tab view只要自己能goback就调用自己的goback()
        if (controller.canGoBack()) {
            controller.goBack();
            return;
        }
        // otherwise close this tab if it has a parent and is not the only tab
        if (hasParent()) {
            // Closing happens only when the current model holds more than one tab; with a single
            // tab, or with no parent at all, the call does nothing.
            if (model.getCurrentModel().getCount() > 1) {
                model.closeTab(this);
                return;
            }
            return;
        }
    }

    public TabModel2 getModel() {
        return model;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void findAllAsync(String text) {
        controller.findAllAsync(text);
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
        // Observers are notified on every call, even when the flag did not change.
        Iterator it = observers.iterator();
        while (it.hasNext()) {
            ((TabObserver) it.next()).onTabPinnedChanged(this, pinned);
        }
    }

    public void goForward() {
        controller.goForward();
    }

    public boolean hasParent() {
        return parentId != -1;
    }

    public final void select(TabModel.TabSelectionType selectionType) {
        // Only a hidden tab reacts: it records the show time in timestamp, resumes the controller
        // and fires onTabShown, so repeated selects do not resume twice.
        if (hidden) {
            hidden = false;
            timestamp = System.currentTimeMillis();
            controller.resumeCurrent();
            Iterator it = observers.iterator();
            while (it.hasNext()) {
                ((TabObserver) it.next()).onTabShown(this);
            }
        }
    }

    public final void hide() {
        // Mirrors select: calls after the first are ignored, so the controller is paused and
        // onTabHidden fired once per visible period.
        if (hidden) {
            return;
        }
        hidden = true;
        controller.pauseCurrent();
        Iterator it = observers.iterator();
        while (it.hasNext()) {
            ((TabObserver) it.next()).onTabHidden(this);
        }
    }

    public final void attachModel(TabModel2 model, boolean requestBg) {
        attached = true;
        // A timestamp already set by restoreState or select is kept; only a tab that was never
        // stamped gets the current time here.
        if (timestamp == -1)
            timestamp = System.currentTimeMillis();
        this.model = model;
    }

    public boolean isDesktopMode() {
        return controller.isCurrentDesktopMode();
    }

    public boolean isSavable() {
        return savable;
    }

    public boolean isAttached() {
        return attached;
    }

    public boolean isIncognito() {
        return incognito;
    }

    public void openHomeTab() {
        // Observers receive onTitleChanged twice and then onTabAdded, because notifyClosed calls
        // notifyPageStarted itself.
        controller.openHomePage();
        notifyPageStarted();
        notifyClosed();
    }

    public boolean isLoading() {
        return controller.isCurrentLoading();
    }

    public boolean isNewTabPage() {
        return controller.isCurrentNativePage();
    }

    public void loadRequest(LoadRequest loadRequest) {
        // add the Do Not Track header when the setting is on
        if (AppSettings.getInstance().isDoNotTrack()) {
            // A missing header map is replaced by a new one holding only DNT=1; an existing map
            // gets the entry in place, overwriting any earlier DNT value in the caller's map.
            if (loadRequest.getHeaders() == null) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("DNT", "1");
                loadRequest.setHeaders(map);
            } else {
                loadRequest.getHeaders().put("DNT", "1");
            }
        }
        this.controller.loadWithParams(loadRequest);

        // Observers are told only after the controller has the request, and receive the request
        // URL rather than the controller's current URL.
        Iterator it = observers.iterator();
        while (it.hasNext()) {
            TabObserver ob = (TabObserver) it.next();
            ob.onLoadStarted(this, loadRequest.getUrl());
        }
    }

    public final void notifyPageReady(Tab clearer) {
        // The clearer argument is not passed on; every observer simply gets onPageChanged.
        Iterator it = observers.iterator();
        while (it.hasNext()) {
            TabObserver ob = (TabObserver) it.next();
            ob.onPageChanged(this);
        }
    }

    // returns null when the tab is not attached
    public TabState saveState() {
        if (!isAttached()) {
            return null;
        }
        // parentId is stored in index and timestamp in tabId; restoreState reads tabId back into
        // timestamp but does not read index. buffer is null when the controller produced no
        // serialized state.
        TabState state = new TabState();
        state.buffer = readSnapshot();
        state.url = this.url;
        state.index = this.parentId;
        state.tabId = this.timestamp;
        return state;
    }

    public boolean isRestorable() {
        return restorable;
    }

    public final TabState.StateBuffer readSnapshot() {
        // Wraps the controller's serialized state and sets its position to 2 before returning it;
        // returns null when the controller serializes nothing.
        ByteBuffer bf = controller.serializeState();
        if (bf != null) {
            TabState.StateBuffer buffer = new TabState.StateBuffer(bf);
            buffer.setPosition(2);
            return buffer;
        }
        return null;
    }

    public void evaluateJavascript(String script, boolean immediately) {
        controller.evaluateJavascript(script, immediately);
    }

    public void loadUrlDefault(String url) {
        // Going through loadRequest applies the Do Not Track header.
        loadRequest(new LoadRequest(url));
    }

    public void notifyNavigationFinished() {
        Iterator it = observers.iterator();
        while (it.hasNext()) {
            TabObserver ob = (TabObserver) it.next();
            ob.onTabLoaded(this);
        }
    }

    public void notifyProgressChanged(int progress) {
        // Each progress update first fires onTitleChanged, then onTabProgress with the given
        // value.
        notifyPageStarted();
        Iterator it = observers.iterator();
        while (it.hasNext()) {
            TabObserver ob = (TabObserver) it.next();
            ob.onTabProgress(this, progress);
        }
    }

    public void notifyClosed() {
        // Broadcasts onTitleChanged through notifyPageStarted, then onTabAdded to each observer.
        notifyPageStarted();
        Iterator it = observers.iterator();
        while (it.hasNext()) {
            TabObserver ob = (TabObserver) it.next();
            ob.onTabAdded(this);
        }
    }

    public void notifyUrlChanged() {
        // Reuses the onLoadStarted callback, passing the controller's current URL instead of a
        // requested one.
        Iterator it = observers.iterator();
        while (it.hasNext()) {
            TabObserver tabObserver = (TabObserver) it.next();
            tabObserver.onLoadStarted(this, controller.getCurrentUrl());
        }
    }

    public void notifyPageStarted() {
        // Fires onTitleChanged; notifyProgressChanged, notifyClosed and openHomeTab all route
        // through here.
        Iterator it = observers.iterator();
        while (it.hasNext()) {
            TabObserver ob = (TabObserver) it.next();
            ob.onTitleChanged(this);
        }
    }

    public void notifyPageFinished() {
        Iterator it = observers.iterator();
        while (it.hasNext()) {
            TabObserver ob = (TabObserver) it.next();
            ob.onPageFinished(this);
        }
    }

    public void onPause() {
        // Unlike hide, this pauses the controller without changing hidden or notifying observers.
        controller.pauseCurrent();
    }

    public void onResume() {
        controller.resumeCurrent();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        controller.onActivityResult(requestCode, resultCode, data);
    }

    public void pauseTimers() {
        controller.pauseCurrentTimers();
    }

    public void reload() {
        controller.reloadCurrent();
    }

    public final void restoreState(TabState state) {
        // state.buffer must be non-null, since getBuffer is called on it directly; timestamp is
        // taken from the tabId field that saveState wrote.
        this.url = state.url;
        this.timestamp = state.tabId;
        controller.restoreState(state.buffer.getBuffer());
    }

    public void removeObserver(TabObserver observer) {
        this.observers.removeObserver(observer);
    }

    public void resumeTimers() {
        controller.resumeCurrentTimers();
    }

    public void saveWebArchive(String basename, boolean autoname, ValueReceiver callback) {
        controller.saveWebArchive(basename, autoname, callback);
    }

    public void notifyLoadStateChanged(int status) {
        Iterator<TabObserver> it = observers.iterator();
        while (it.hasNext()) {
            // The status value is forwarded to each observer through onTabMoved.
            it.next().onTabMoved(this, status);
        }
    }

    public void setFindListener(FindResultListener listener) {
        controller.setFindListener(listener);
    }

    public void setForceZoom(boolean mode) {
        this.controller.setForceZoom(mode);
    }

    public void setSavable(boolean savable) {
        this.savable = savable;
    }

    public void setRestorable(boolean restorable) {
        this.restorable = restorable;
    }

    public void setDesktopMode(boolean desktop, boolean reload) {
        this.controller.setDesktopMode(desktop, reload);
    }

    public void setUserVisible(boolean userVisible) {
        this.userVisible = userVisible;
    }

    public void showSecurityInfo() {
        controller.showCurrentSecurityInfo();
    }

    public void stopLoading() {
        controller.stopCurrentLoading();
    }

    public void setPersistent(boolean b) {
        this.persistent = b;
    }

    public void showVideos() {
        controller.showCurrentVideos();
    }

    public void activateVideoButton() {
        controller.activateCurrentVideoButton();
    }

    public void setSwipeRefresh(boolean enabled) {
        controller.setSwipeRefresh(enabled);
    }

    public void clearMatches() {
        controller.clearCurrentMatches();
    }

    public void findNext(boolean forward) {
        controller.findNext(forward);
    }
}
