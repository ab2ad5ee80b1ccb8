/*
 * Keeps a toolbar and a multi bottom bar in step with the current tab of a TabModel2. Three
 * listeners drive it. A model listener on the manager, plus a selection observer on each model
 * present at construction, react to model switches, tab launches, selections and closes. A single
 * tab observer follows page, title, progress and load events on whichever tab updateState last
 * made current. updateState caches that tab in currentTab, which getCurrentTab returns to both
 * bars as their data provider.
 */
package app.toolbar;

import android.view.View;

import com.calnevia.browser.core.impl.tabmodel.DownloadFinisher;
import com.calnevia.browser.core.impl.tabmodel.TabModel;
import com.calnevia.browser.core.impl.tabmodel.TabModel2;
import com.calnevia.browser.core.impl.tabmodel.TabModelObserverAdapter;
import com.calnevia.browser.ui.bottombar.MultiBottombar;
import com.calnevia.browser.ui.toolbar.Toolbar;

import app.browser.tabs.Tab2;
import app.browser.tabs.TabObserver;
import app.browser.tabs.TabObserverAdapter;

import tabmodelselector.TabModelListener;
import tabmodelselector.TabModelListenerAdapter;

import bottombar.BottomBarController;

public class ToolbarController
implements ToolbarDataProvider 
{
		public final Toolbar toolbar;
    public final MultiBottombar bottombar;
    public  final TabModel2 tabManager;
    /**
     * Optional; every use is null-checked, and it is told about tab switches after selection and
     * page changes.
     */
    public ToolbarTabObserver toolbarObserver;
 
    /**
     * Null until setToolbarCallback is called; events that arrive before then skip it.
     */
    public BottomBarController toolbarCallback;

    
    public Tab2 currentTab;
    public TabObserver tabObserver;
    public TabModelListener tabModelListener;
    public DownloadFinisher tabSelectionListener;

    public ToolbarController(
    		Toolbar toolbar,
    		MultiBottombar bottombar,
    		TabModel2 tabManager,
    		ToolbarTabObserver toolbarTabObserver) {
        super();
        this.toolbar = toolbar;
        this.bottombar = bottombar;
        this.tabManager = tabManager;
        this.toolbarObserver = toolbarTabObserver;
        
        // Both views read the current tab back through getCurrentTab, so they see the cached
        // currentTab, not the manager's.
        this.toolbar.setToolbarDataProvider(this);
        this.bottombar.setToolbarDataProvider(this);

        this.toolbar.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

						@Override
            public void onViewAttachedToWindow(View view) {
                updateState();
            }

						@Override
            public void onViewDetachedFromWindow(View view) {
                // Only the manager listener and the selection observer are removed here; the tab
                // observer stays on the current tab.
                tabManager.removeTabModelListener(tabModelListener);
                for (TabModel tabGroup : tabManager.getModels()) {
                    tabGroup.removeObserver(tabSelectionListener);
                }
            }

        });

        // Runs last, after the views are configured, because it ends with updateState, which
        // pushes the tab into both bars.
        initObservers();
    }

    public final void initObservers() {
        this.tabModelListener = new TabModelListenerAdapter() {

            @Override
            public void onTabModelSelected(TabModel newModel, TabModel oldModel) {
                updateState();
                updateTabCount(false);
            }

						@Override
            public void onTabModelChanged() {}

        };

        this.tabSelectionListener = new TabModelObserverAdapter() {

						@Override
            public void onTabLaunched(Tab2 tab, TabModel.TabLaunchType type) {
                updateTabCount(true);
            }

						@Override
            public void onTabSelected(Tab2 tab, TabModel.TabSelectionType type,
								int lastId) {
                updateState();
                
								if (toolbarObserver!=null)
									toolbarObserver.onTabSwitched(tab);
            }

						@Override
            public void onTabClosed(Tab2 tab) {
                updateTabCount(false);
                updateState();
            }

        };

        this.tabObserver = new TabObserverAdapter() {

						@Override
            public void onPageChanged(Tab2 tab) {
                toolbar.onPageChanged(tab);
                bottombar.onPageChanged(tab);
                
            		if (toolbarObserver!=null)
									toolbarObserver.onTabSwitched(tab);
           }

            @Override
            public void onTabAdded(Tab2 tab) {
                // Adding or moving a tab re-enables chrome on the toolbar.
                applyChromeEnabled(true);
                if (toolbarCallback!=null)
                    toolbarCallback.onTabAdded();
            }

            @Override
            public void onTabProgress(Tab2 tab, int progress) {
                // The int passed to onTabProgress is forwarded as progress; new tab pages leave the
                // progress bar untouched.
                if (!tab.isNewTabPage()) setProgress(progress);
            }

						@Override
            public void onPageFinished(Tab2 tab) {
                toolbar.onTabUpdated(tab);
            }

						@Override
            public void onTitleChanged(Tab2 tab) {
                // The tab title, not a URL, is what reaches both bars here.
                setUrl(tab.getTitle());
            }

						@Override
            public void onTabMoved(Tab2 tab, int n) {
                applyChromeEnabled(true);
            }

						@Override
            public void onTabLoaded(Tab2 tab) {
                toolbar.onTabUpdated(tab);
            }

						@Override
            public void onLoadStarted(Tab2 tab, String url) {
                // New tab pages neither show loading indicators nor notify the callback.
                if (!tab.isNewTabPage()) {

                    showLoadingIndicators();
                    if (toolbarCallback!=null)
                        toolbarCallback.onLoadStarted();
                }
            }

        };


        tabManager.addTabModelListener(tabModelListener);
         // Models added to the manager after this point do not get the selection observer.
         for (TabModel tabGroup : tabManager.getModels()) {
            tabGroup.addObserver(tabSelectionListener);
        }
        updateState();
        
    }

    public final void updateState() {
        // The previous tab and its scrollable flag are captured before currentTab is overwritten.
        Tab2 tab = currentTab;
        boolean bl = false;
        if (tab!=null && tab.isScrollable())
            bl = true;
        Tab2 tabNew = tabManager.getCurrentTab();
        boolean blNew;
        if (tabNew!=null) {
            blNew = tabNew.isScrollable();
        }
        else {
            // With no current tab, the manager's loading state is used in place of the scrollable
            // flag.
            blNew = tabManager.isLoading();
        }
        // Assigned before updateCurrentTab, which reads the field.
        currentTab = tabNew;
        updateCurrentTab();
        
        // The observer moves only when the tab instance changes, since the second clause requires
        // that too; for example, A to B removes it from A and adds it to B, and A to null only
        // removes it.
        if ((tab != tabNew 
        		|| bl != blNew) 
        		&& tab != tabNew) {
            if (tab!=null)
                tab.removeObserver(tabObserver);
            if (tabNew!=null) {
                tabNew.addObserver(tabObserver);
            }
        }
        
        toolbar.setCurrentTab(currentTab);
        bottombar.setCurrentTab(currentTab);
    }
    
    public final void applyChromeEnabled(boolean enabled) {
        
        // setChromeEnabled gets the flag; the bottom bar is only asked to refresh.
        toolbar.setChromeEnabled(enabled);
        bottombar.refreshChrome();
    }
    
		/**
		 * Does nothing when there is no current tab. The tab title is what setUrl receives. A
		 * loading tab that is not a new tab page shows loading and its progress; any other tab has
		 * chrome disabled.
		 */
		public final void updateCurrentTab() {
        Tab2 t = currentTab;
        if (t!=null) {
	          setUrl(t.getTitle());
	          setLoading(true);
	          if (!currentTab.isLoading()) {
	          	 applyChromeEnabled(false);
	          } else {
	              if (!currentTab.isNewTabPage()) {
		                showLoadingIndicators();
		                setProgress(currentTab.getProgress());
	              }
	              else {
	                  applyChromeEnabled(false);
	              }
	          }
	      }
  }

    /**
     * The flag passes to the bottom bar unchanged: true from onTabLaunched, false from a model
     * switch or a tab close; the count comes from the current model.
     */
    public final void updateTabCount(boolean bl) {
        int tabCount = tabManager.getCurrentModel().getCount();
        this.bottombar.updateTabCount(bl, tabCount);
    }

    public void setToolbarCallback(BottomBarController toolbarCallback) {
        this.toolbarCallback = toolbarCallback;
    }

    public final void showLoadingIndicators() {
        toolbar.showLoading();
        bottombar.showLoading();
    }

    public final void setProgress(int progress) {
        // Only the toolbar shows progress; the bottom bar is not updated.
        toolbar.setProgress(progress);
    }

    public final void setLoading(boolean loading) {
        toolbar.setLoading(loading);
    }
   
    public final void setUrl(String string) {
        toolbar.setUrl(string);
        bottombar.setUrl(string);
    }

		public void removeTabObserver() {
        // currentTab stays set, so a later updateState that finds the same tab will not re-add the
        // observer.
        if (currentTab!=null)
            currentTab.removeObserver(tabObserver);
    }

		@Override
    public Tab2 getCurrentTab() {
        // Returns the cached tab, which changes only in updateState and can lag the manager's
        // current tab between calls.
        return this.currentTab;
    }
}
