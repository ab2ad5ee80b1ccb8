package com.vs.browser.core.androidwebview;

import app.webview.client.LegacyNavigationListener;

import OooO0o0.OooOoo.OooO00o.o00Oo0;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.vs.commonview.viewpager.NoScrollViewPager;

import java.util.ArrayList;

/**
 * Holds one pager page per PageItem and shows each page's WebView. Swiping is disabled, so the
 * page changes only through previousPage, nextPage and scrollToLast.
 */
public class AFrameLayout extends FrameLayout {

    public Context context;
    public NoScrollViewPager viewPager;
    public PageAdapter pagerAdapter;
    public ArrayList<LegacyNavigationListener.PageItem> pages;

    public interface PageScrollListener {
    }

    public AFrameLayout(Context context) {
        this(context, null);
    }

    public AFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only this constructor builds the pager and adapter. The others leave viewPager, pages and
     * context null.
     */
    public AFrameLayout(Context context, ArrayList<LegacyNavigationListener.PageItem> pages) {
        this(context, null);
        this.context = context;
        this.pages = pages;
        initViewPager();
        initAdapter();
    }

    public void onPageChanged() {
    }

    public void previousPage() {
        int curPage = viewPager.getCurrentItem();
        if (curPage > 0) {
            viewPager.setCurrentItem(--curPage);
        }
    }

    /**
     * Clamped to the last index. With an empty list the bound is -1, and nothing moves.
     */
    public void nextPage() {
        int curPage = viewPager.getCurrentItem();
        if (curPage < pages.size() - 1) {
            viewPager.setCurrentItem(++curPage);
        }
    }

    public final void initViewPager() {
        viewPager = new NoScrollViewPager(context);
        // A limit of Integer.MAX_VALUE keeps every page's view attached instead of discarding
        // off-screen ones.
        viewPager.setOffscreenPageLimit(Integer.MAX_VALUE);
        viewPager.setCanScroll(false);
        addView(viewPager);
    }

    public final void initAdapter() {
        pagerAdapter = new PageAdapter();
        viewPager.setAdapter(pagerAdapter);
    }

    public class PageAdapter extends o00Oo0 {

        @Override
        public int OooO0o0() {
            return pages.size();
        }

        @Override
        public boolean OooOO0O(View view, Object object) {
            return view == ((LegacyNavigationListener.PageItem) object).webView;
        }

        @Override
        public Object OooOO0(ViewGroup container, int position) {
            LegacyNavigationListener.PageItem page = pages.get(position);
            WebView webView = page.webView;
            if (webView != null) {
                // A WebView can have only one parent, and adding it while it is still attached
                // elsewhere throws. So it is detached first.
                ViewGroup parent = (ViewGroup) webView.getParent();
                if (parent != null) {
                    parent.removeView(webView);
                }
                container.addView(webView);
            }
            // The PageItem itself is the page key. The matching check compares the view against
            // its webView.
            return page;
        }

        @Override
        public void OooO0O0(ViewGroup container, int position, Object object) {
            container.removeView(((LegacyNavigationListener.PageItem) object).webView);
        }

        // Always report pages as changed so they are re-created on refresh.
        @Override
        public int OooO0o(Object object) {
            return -2;
        }
    }

    public void notifyDataChanged() {
        pagerAdapter.OooOO0o();
    }

    public void scrollToLast() {
        // For an empty list this is -1.
        final int last = pages.size() - 1;
        // The adapter is refreshed before the pager call, so a page appended just now is already
        // counted.
        pagerAdapter.OooOO0o();
        viewPager.Oooo0oO(last, false);
    }

    public void setPageScrollListener(AFrameLayout.PageScrollListener pageScrollListener) {
    }
}
