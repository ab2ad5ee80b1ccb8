/*
 * Wraps a ViewPager whose pages are the WebViews of a TabEntry list shared with the caller. The
 * caller changes that list and then calls onTabAdded or onWebViewRecreated so the adapter reads it
 * again. Only the constructor that takes the list builds the pager and adapter; the other
 * constructors create just the bare frame. Every page stays attached, and every refresh rebuilds
 * all pages from the current entries.
 */
package com.calnevia.browser.core.androidwebview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.calnevia.commonview.viewpager.NoScrollViewPager;

import java.util.ArrayList;

/**
 * Holds one pager page per PageItem and shows each page's WebView. Swiping is disabled, so the
 * page changes only through onGoBack, onGoForward and onTabAdded.
 */
public class AFrameLayout extends FrameLayout {

    public Context context;
    public NoScrollViewPager viewPager;
    public PageAdapter pagerAdapter;
    /**
     * Held by reference, so the adapter sees the caller's additions and replacements directly.
     */
    public ArrayList<TabWebView.TabEntry> pages;

    public interface PageScrollListener {
    }

    public AFrameLayout(Context context) {
        this(context, (AttributeSet) null);
    }

    public AFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AFrameLayout(Context context, ArrayList<TabWebView.TabEntry> pages) {
        this(context, (AttributeSet) null);
        this.context = context;
        this.pages = pages;
        initViewPager();
        initAdapter();
    }

    public void onPageChanged() {
    }

    public void onGoBack() {
        // Stops at the first page: from page 2 this moves to page 1, and from page 0 nothing
        // happens.
        int curPage = viewPager.getCurrentItem();
        if (curPage > 0) {
            viewPager.setCurrentItem(--curPage);
        }
    }

    public void onGoForward() {
        int curPage = viewPager.getCurrentItem();
        // With three pages, current page 2 is the last index and stays put.
        if (curPage < pages.size() - 1) {
            viewPager.setCurrentItem(++curPage);
        }
    }

    public final void initViewPager() {
        viewPager = new NoScrollViewPager(context);
        // An effectively unlimited offscreen limit keeps every page's WebView attached, so
        // destroyItem does not remove a page for being far from the current one.
        viewPager.setOffscreenPageLimit(Integer.MAX_VALUE);
        viewPager.setCanScroll(false);
        addView(viewPager);
    }

    public final void initAdapter() {
        pagerAdapter = new PageAdapter();
        viewPager.setAdapter(pagerAdapter);
    }

    public class PageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == ((TabWebView.TabEntry) object).webView;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TabWebView.TabEntry page = pages.get(position);
            WebView webView = page.webView;
            // A View can have only one parent, so the WebView is detached from any previous
            // container before it is added; an entry without a WebView gets no view.
            if (webView != null) {
                ViewGroup parent = (ViewGroup) webView.getParent();
                if (parent != null) {
                    parent.removeView(webView);
                }
                container.addView(webView);
            }
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(((TabWebView.TabEntry) object).webView);
        }

        // Always report pages as changed so they are re-created on refresh.
        @Override
        public int getItemPosition(Object object) {
            // -2 is PagerAdapter.POSITION_NONE.
            return -2;
        }
    }

    public void onWebViewRecreated() {
        pagerAdapter.notifyDataSetChanged();
    }

    public void onTabAdded() {
        final int last = pages.size() - 1;
        // The count is refreshed before the new last index is selected, so the pager accepts it;
        // false switches pages without animation.
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(last, false);
    }

    public void setPageScrollListener(AFrameLayout.PageScrollListener pageScrollListener) {
    }

    /**
     * Detaches the pager and its pages once the owner has destroyed their WebViews.
     */
    public void release() {
        // Clearing the adapter first makes the pager call destroyItem for its pages before the
        // remaining views are removed.
        viewPager.setAdapter(null);
        viewPager.removeAllViews();
        removeAllViews();
    }
}
