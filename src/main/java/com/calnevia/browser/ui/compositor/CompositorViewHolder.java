/*
 * Hosts the current tab's top view as the bottom-most child of this layout and keeps it in step
 * with the tab model selector and a bottom bar controller. initialize stores the selector and
 * margin sizes, registers for state changes and attaches the first tab, so it must run before
 * updateTabState or any observer callback. Each selector state change, or page change in the
 * watched tab, runs updateTabState. That method swaps the hosted view when the tab or its top view
 * differs, then tells the controller whether to show or hide the bar. The controller, set through
 * setFullscreenManager, gets touch events first and moves the hosted view through applyOffset and
 * setAttachMargins.
 */
package com.calnevia.browser.ui.compositor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.calnevia.browser.core.impl.tabmodel.TabModel2;

import app.browser.tabs.TabObserver;
import app.browser.tabs.Tab2;
import app.browser.tabs.TabObserverAdapter;

import selector.EmptyTabModelSelectorObserver;

import bottombar.BottomBarController;

public class CompositorViewHolder extends RelativeLayout implements BottomBarController.BottomBarListener{

    public View tabView;

    public final Context context;

    /**
     * The {@link BottomBarController} in charge of managing the browser controls state.
     */
    public BottomBarController fullscreenManager;

    /**
     * Pixel margins resolved by initialize; applyOffset adds the bar offset to both.
     */
    public int topMarginPx;
    public int bottomMarginPx;

    //标签管理器
    public TabModel2 tabModelSelector;

    /**
     * The tab that holds tabObserver. setTab moves the observer off the previous tab before adding
     * it to a new one, so only one tab notifies this holder.
     */
    public Tab2 currentTab;

    public TabObserver tabObserver;



    public CompositorViewHolder(Context context) {
        this(context, null);
    }

    public CompositorViewHolder(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CompositorViewHolder(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // When the tab's page changes, the selector's current tab is read again so the hosted view
        // follows it.
        tabObserver = new TabObserverAdapter() {

            @Override
            public void onPageChanged(Tab2 tab) {
                CompositorViewHolder.onTabChanged(CompositorViewHolder.this);
            }
        };
    }


    private void setTab(Tab2 tab) {
        if (tab == null) {
            return;
        }

        // Setting the same tab again skips this step, so the observer is not added twice.
        if (currentTab != tab) {
            if (currentTab != null) {
                currentTab.removeObserver(tabObserver);
            }
            tab.addObserver(tabObserver);
        }

        currentTab = tab;

        View topView = tab.getTopView();

        // An unchanged, non-null top view stays attached. A null top view still detaches the old
        // view and leaves tabView null, so nothing is hosted.
        if (topView != null && tabView == topView) {
            return;
        }

        setTabViewAttached(false);
        tabView = topView;
        setTabViewAttached(true);
    }


    @Override
    public void applyOffset(int offset) {
        if (tabView != null) {
            // The cast holds because setTabViewAttached adds the view with RelativeLayout params,
            // which extend MarginLayoutParams. For example, with a 56px top margin, a 48px bottom
            // margin and an offset of -20, the margins become 36 and 28.
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) tabView.getLayoutParams();
            marginLayoutParams.topMargin = topMarginPx + offset;
            marginLayoutParams.bottomMargin = bottomMarginPx + offset;
            tabView.setLayoutParams(marginLayoutParams);
        }
    }

    @Override
    public void setAttachMargins(int offset, int topMargin,int bottomMargin) {
        if (tabView != null) {
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) tabView.getLayoutParams();
            marginLayoutParams.topMargin = topMargin;
            marginLayoutParams.bottomMargin = bottomMargin;
            tabView.setLayoutParams(marginLayoutParams);

            // A nonzero top margin clears any vertical translation, so the view is placed by its
            // margins.
            if(topMargin!= 0){
                tabView.setTranslationY(0);
            }
        }
    }


    /**
     * Initialize the compositor.
     */
    public void initialize(final TabModel2 selector,int tabViewTopYOffset,int tabViewBottomYOffset) {
        // Both arguments are dimension resource ids, converted here to pixel sizes.
        topMarginPx = context.getResources().getDimensionPixelSize(tabViewTopYOffset);
        bottomMarginPx = context.getResources().getDimensionPixelSize(tabViewBottomYOffset);

        tabModelSelector = selector;

        tabModelSelector.addObserver(new EmptyTabModelSelectorObserver() {
            @Override
            public void onTabReady(Tab2 tab) {}

            @Override
            public void onStateChanged() {
                CompositorViewHolder.onTabChanged(CompositorViewHolder.this);
            }
        });

        // Runs once now so the current tab is hosted without waiting for the first state change.
        updateTabState();
    }


    public void detachFullscreenManager() {
       // Requires setFullscreenManager to have been called first, since fullscreenManager is used
       // without a null check.
       fullscreenManager.setBottomBarListener(null);
    }


    public static void onTabChanged(CompositorViewHolder holder) {
        holder.updateTabState();
    }

    public final void updateTabState()  {
        Tab2 tab = tabModelSelector.getCurrentTab();
        setTab(tab);
        // setTab already ignores a null tab; this return keeps the controller from being driven
        // without one.
        if(tab == null){
            return;
        }

        if(fullscreenManager == null){
            return;
        }

        // A new tab page always shows the bar, as does a controller that reports it cannot hide;
        // otherwise the bar is hidden. refresh and bindTab follow in either case.
        if(tab.isNewTabPage() || !fullscreenManager.isHideable()){
            fullscreenManager.showBar();
        } else {
            fullscreenManager.hideBar();
        }

        fullscreenManager.refresh();

        fullscreenManager.bindTab(tab);
    }


    public final void setTabViewAttached(boolean attach) {
        if (tabView == null) {
            return;
        }

        if (attach) {
            // A view can have only one parent, so it is removed from any other ViewGroup before
            // addView. Index 0 places it beneath this layout's other children.
            if (tabView.getParent() != this) {
                if (tabView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) tabView.getParent()).removeView(tabView);
                }


                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                addView(tabView, 0, params);
            }
        } else {
            if (tabView.getParent() == this) {

                // The holder is made focusable. If it has focus while the input method is active
                // for it, the soft keyboard is hidden before the tab view leaves the hierarchy.
                setFocusable(true);
                setFocusableInTouchMode(true);
                if (hasFocus()) {
                    InputMethodManager imm = (InputMethodManager) getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive(this)) {
                        imm.hideSoftInputFromWindow(getWindowToken(), 0, null);
                    }
                }
                removeView(tabView);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The controller gets first say. Returning true sends the rest of the gesture to
        // onTouchEvent, which also hands it to the controller.
        if (fullscreenManager != null && fullscreenManager.shouldInterceptTouch(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (fullscreenManager != null) {
            return fullscreenManager.onTouch(event);
        } else {
            return super.onTouchEvent(event);
        }
    }


    public void setAttachViewHeight(int heightPx) {
        if (tabView != null) {
            final ViewGroup.LayoutParams layoutParams = tabView.getLayoutParams();
            layoutParams.height = heightPx;
            tabView.setLayoutParams(layoutParams);
        }
    }


    public void setFullscreenManager(BottomBarController fullscreenManager) {
        this.fullscreenManager = fullscreenManager;

        // Registers this holder so the controller can call applyOffset and setAttachMargins;
        // detachFullscreenManager undoes this.
        fullscreenManager.setBottomBarListener(this);
    }


}
