package bottombar;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.calnevia.browser.core.impl.tabmodel.TabModel2;

import app.browser.tabs.Tab2;
import app.container.AppContainer;

/**
 * Slides the toolbar up and the bottom bar down as the page scrolls (when the auto-hide setting is
 * on) and tells the listener, the compositor, the offset so the tab view's margins follow. The
 * offset runs from 0 (bars shown) to minus the toolbar height (bars hidden).
 */
public class BottomBarController {

    /** The view that hosts the tab and moves it with the bars. */
    public interface BottomBarListener {
        void applyOffset(int offset);

        void setAttachMargins(int offset, int topMargin, int bottomMargin);

        boolean onInterceptTouchEvent(MotionEvent event);

        boolean onTouchEvent(MotionEvent event);
    }

    public final Activity activity;
    public final TabModel2 tabModel;
    public final View topControls;
    public final View bottomControls;
    public final int topHeight;
    public final int bottomHeight;
    public BottomBarListener listener;
    public Tab2 tab;
    public int offset;
    public float lastY;

    /** Both heights are dimension resource ids. */
    public BottomBarController(Activity activity, TabModel2 tabModel, View topControls, int topHeightRes, View bottomControls, int bottomHeightRes) {
        this.activity = activity;
        this.tabModel = tabModel;
        this.topControls = topControls;
        this.bottomControls = bottomControls;
        this.topHeight = activity.getResources().getDimensionPixelSize(topHeightRes);
        this.bottomHeight = activity.getResources().getDimensionPixelSize(bottomHeightRes);
    }

    public void setBottomBarListener(BottomBarListener listener) {
        this.listener = listener;
    }

    public boolean isHideable() {
        return AppContainer.getInstance().getSettings().isAutoHideToolbar();
    }

    public void bindTab(Tab2 tab) {
        this.tab = tab;
    }

    /** A setting changed: bind the tab again and show the bars if they may no longer hide. */
    public void updateTab(Tab2 tab) {
        bindTab(tab);
        refresh();
    }

    public void showBar() {
        setOffset(0);
    }

    public void hideBar() {
        setOffset(-topHeight);
    }

    /** Re-applies the offset, showing the bars when hiding is off, and resets the view margins. */
    public void refresh() {
        if (!isHideable()) {
            offset = 0;
        }
        moveControls();
        if (listener != null) {
            listener.setAttachMargins(offset, topHeight + offset, bottomHeight + offset);
        }
    }

    public void onConfigurationChanged() {
        refresh();
    }

    /** A new tab or a new page shows the bars. */
    public void onTabAdded() {
        showBar();
    }

    public void onLoadStarted() {
        showBar();
    }

    /** Watches the gestures on their way to the page; never takes them from it. */
    public boolean shouldInterceptTouch(MotionEvent event) {
        track(event);
        return false;
    }

    public boolean onTouch(MotionEvent event) {
        track(event);
        return true;
    }

    /**
     * A finger moving up (page scrolling down) hides the bars by as many pixels, moving down shows
     * them; on release they settle fully shown or fully hidden, whichever is nearer.
     */
    public final void track(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (isHideable()) {
                    setOffset(offset + Math.round(event.getY() - lastY));
                }
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (offset != 0 && offset != -topHeight) {
                    setOffset(offset < -topHeight / 2 ? -topHeight : 0);
                }
                break;
        }
    }

    public final void setOffset(int newOffset) {
        offset = Math.max(-topHeight, Math.min(0, newOffset));
        moveControls();
        if (listener != null) {
            listener.applyOffset(offset);
        }
    }

    public final void moveControls() {
        if (topControls != null) {
            topControls.setTranslationY(offset);
        }
        if (bottomControls != null) {
            bottomControls.setTranslationY(-offset * (float) bottomHeight / topHeight);
        }
    }
}
