package com.vs.browser.ui.compositor;

import app.browser.core.model.tabs.tabmodel.TabModelObserver;
import app.browser.core.model.tabs.tabmodel.TabModel;
import app.browser.core.model.tabs.tab.Tab;
import app.browser.core.model.tabs.tab.TabObserver;
import app.browser.core.widget.fullscreen.FullscreenManager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

/**
 * A view holder for the {@link View} of the current tab. It attaches that view as the current
 * tab changes and adjusts its margins on request of the fullscreen manager.
 */
public class CompositorViewHolder extends RelativeLayout implements FullscreenManager.Holder{
    public final Context context;
    /** The current tab representing the information on the screen. */
    public Tab currentTab;

    /** The tab model currently bound to the screen. */
    public TabModel tabModel;

    /** The tab observer for the currently bound tab. */
    public TabObserver tabObserver;

    /** The view that is attached to represent the current tab. */
    public View attachedView;
    public FullscreenManager fullscreenManager;
    // Gives the size of the title bar.
    public int topInset;
    public int bottomInset;

    /**
     * Builds a {@link CompositorViewHolder} instance.
     */
    public CompositorViewHolder(Context context) {
        this(context, null);
    }

    /**
     * @see View#View(Context, AttributeSet)
     */
    public CompositorViewHolder(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CompositorViewHolder(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // One observer instance is kept so setTab can remove exactly the one it added to the
        // previous tab. A content change re-runs refreshCurrentTab so a replaced view gets
        // attached.
        tabObserver = new app.browser.core.model.tabs.tab.EmptyTabObserver() {
            @Override
            public void onContentChanged(Tab tab) {
                refreshCurrentTab();
            }
        };
    }


    /**
     * Swap tabs based on a {@link Tab}.  This should be called when
     * visible tab is swapped.
     * @param tab A {@link Tab} instance.  Can be null.
     */
    private void setTab(Tab tab) {
        // A null tab leaves the current tab and its attached view in place.
        if (tab == null) return;

        // Attach a the tabObserver to the new tab.
        if (currentTab != tab) {
            if (currentTab != null) currentTab.removeObserver(tabObserver);
            tab.addObserver(tabObserver);
        }
        currentTab = tab;

        View view = tab.getView();
        // A null view still goes through detach, which clears attachedView; a non-null view is
        // re-attached only when it differs.
        if (view == null || attachedView != view) {
            setViewAttached(false);
            attachedView = view;
            setViewAttached(true);
        }
    }

    /**
     * React to tab model switching events.
     */
    public final void refreshCurrentTab() {
        // Requires setTabModel to have run first, since tabModel is dereferenced here.
        Tab tab = tabModel.getCurrentTab();
        setTab(tab);
        
        if (tab != null && fullscreenManager != null) {
            // Only web pages may enter fullscreen; native pages always exit it. The layout is
            // updated before the tab is bound to the manager.
            if (!tab.isNativePage() && fullscreenManager.isFullscreenEnabled()) {
                fullscreenManager.enterFullscreen();
            } else {
                fullscreenManager.exitFullscreen();
            }
            fullscreenManager.updateLayout();
            fullscreenManager.bindTab(tab);
        }        
    }

    /**
     * Shifts the top and bottom margins of the attached view by the given offset.
     * @param newYOffset The offset added to the top and bottom insets.
     */
    @Override
    public void onOffsetChanged(int newYOffset) {
        // The same offset moves both margins; e.g. topInset 56, bottomInset 48 and offset -20 give
        // margins 36 and 28. The cast holds because setViewAttached adds the view with
        // RelativeLayout.LayoutParams.
        if (attachedView != null) {
            ViewGroup.MarginLayoutParams marginLayoutParams =
                    (ViewGroup.MarginLayoutParams) attachedView.getLayoutParams();
            marginLayoutParams.topMargin = topInset + newYOffset;
            marginLayoutParams.bottomMargin = bottomInset + newYOffset;
            attachedView.setLayoutParams(marginLayoutParams);
        }
    }

    /**
     * Immediately sets the top and bottom margins of the attached view.
     * @param topContentOffset The new top margin.
     * @param controlsOffset The new bottom margin.
     */
    @Override
    public void onMarginsChanged(int yOffset, int topContentOffset, int controlsOffset) {
        if (attachedView != null) {
            ViewGroup.MarginLayoutParams marginLayoutParams =
                    (ViewGroup.MarginLayoutParams) attachedView.getLayoutParams();
            marginLayoutParams.topMargin = topContentOffset;
            marginLayoutParams.bottomMargin = controlsOffset;
            attachedView.setLayoutParams(marginLayoutParams);

            // A non-zero top margin resets any translation so margin and translation do not stack.
            if (topContentOffset != 0) attachedView.setTranslationY(0);
        }
    }
    
    /**
     * Both heights are dimension resource ids, resolved to pixels here.
     */
    public void setTabModel(final TabModel tabModel,
            int topControlsHeight, int bottomControlsHeight) {
        this.topInset = context.getResources().getDimensionPixelSize(topControlsHeight);
        this.bottomInset = context.getResources().getDimensionPixelSize(bottomControlsHeight);
        this.tabModel =tabModel;
        
        // Listen for tab model changes so we can respond to the new current tab.
        tabModel.addObserver(new TabModelObserver() {
            @Override
            public void onTabSelected(Tab tab) { /* Don't care */ }

            @Override
            public void onTabModelChanged() { refreshCurrentTab(); }
        });

        // Attaches the model's current tab right away instead of waiting for the first model
        // change.
        refreshCurrentTab();
    }

    /**
     * Detaches this holder from the fullscreen manager.
     */
    public void detachFromFullscreenManager() {
        // Requires setFullscreenManager to have been called; otherwise this throws.
        fullscreenManager.setHolder(null);
    }

    /**
     * Attach/Detach view to/from the view hierarchy.
     * @param attached Whether view should be attached.
     */
    public final void setViewAttached(boolean attached) {
        if (attachedView != null) {

            if (attached) {
                // A view can have only one parent, so it is removed from any other parent before
                // addView. Index 0 keeps it behind the holder's other children.
                if (attachedView.getParent() != this) {
                    if (attachedView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) attachedView.getParent()).removeView(attachedView);
                    }
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
                    addView(attachedView, 0, layoutParams);
                }
            } else if (attachedView.getParent() == this) {
                // Makes the holder focusable so focus can move here when the focused view is
                // removed, and hides the keyboard it may have been using.
                setFocusable(true);
                setFocusableInTouchMode(true);

                if (hasFocus()) {
                    InputMethodManager imm = (InputMethodManager) getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive(this)) {
                        imm.hideSoftInputFromWindow(getWindowToken(), 0, null);
                    }
                }

                removeView(attachedView);
            }

        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // The fullscreen manager may claim a gesture before any child sees it.
        if (fullscreenManager != null && fullscreenManager.shouldInterceptTouch(e)) return true;
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // With a manager set, its result alone decides; the default handling never runs.
        if(fullscreenManager != null) return fullscreenManager.handleTouchEvent(e);
        return super.onTouchEvent(e);
    }

    public void setAttachViewHeight(int minHeight){
        if(attachedView != null){
            // Sets the attached view's layout height directly; does nothing when no view is
            // attached.
            ViewGroup.LayoutParams layoutParams = attachedView.getLayoutParams();
            layoutParams.height = minHeight;
            attachedView.setLayoutParams(layoutParams);
        }
    }

    public void setFullscreenManager(FullscreenManager fullscreenManager) {
        this.fullscreenManager = fullscreenManager;
        // Registers this holder back so the manager can deliver offset and margin changes.
        fullscreenManager.setHolder(this);
    }
}
