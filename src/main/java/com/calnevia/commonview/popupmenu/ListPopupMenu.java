/*
 * Builds an anchored dropdown list from a menu resource and shows it in a ListPopupWindow. The
 * constructor inflates the resource through a PopupMenu only to get its Menu, and reads the row
 * width and height from dimensions. Each show() call builds a new window, styles it by theme,
 * sizes its width from menuWidth plus the background padding, keeps only the visible items, caps
 * the height with adjustHeight and sets the horizontal offset before attaching the adapter. After
 * the list's first layout, per-row enter animators stored as view tags are played together, and
 * clicks are forwarded to ItemClickListener. Settings such as theme, modal and animEnabled only
 * take effect if set before show().
 */
package com.calnevia.commonview.popupmenu;

import com.calnevia.browser.plus.R;
import lib.core.view.popupmenu.ListPopupMenuAdapter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;
import android.widget.PopupMenu;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class ListPopupMenu implements AdapterView.OnItemClickListener, View.OnKeyListener {

    public final Context context;
    public final View anchorView;
    public int menuWidth; // 列表菜单宽度
    public int menuHeight; // 单个菜单的高度
    public int verticalGap; // 菜单之间的竖向间隙
    public Theme theme = Theme.LIGHT;
    /**
     * A value of -1 leaves the window's default animation in place (see show()).
     */
    public int animStyle = R.style.ListPopupMenuAnim; // 入场、退场动画
    public boolean animEnabled = true; // 是否开启子项的入场动画
    public boolean modal = true;
    public ListPopupMenuAdapter adapter;
    public final Activity activity;
    public ItemClickListener itemClickListener;
    public ListPopupWindow popupWindow;
    public AnimatorSet animatorSet;
    public Menu menu;

    public enum Theme {
        LIGHT, DARK
    }

    public ListPopupMenu(Activity activity, View anchorView, int menuRes) {
        // The application context is used for resources and inflation, while the activity is kept
        // for the window, display and decor view.
        this.context = activity.getApplicationContext();
        this.activity = activity;
        this.anchorView = anchorView;
        PopupMenu popupMenu = new PopupMenu(context, anchorView);
        popupMenu.inflate(menuRes);
        this.menu = popupMenu.getMenu();
        menuWidth = context.getResources().getDimensionPixelSize(R.dimen.list_popup_menu_width);
        menuHeight = context.getResources().getDimensionPixelSize(R.dimen.list_popup_menu_height);
        verticalGap = 0;
        Display display = activity.getWindowManager().getDefaultDisplay();
        int rotation = display.getRotation();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
    }

    public void setTheme(Theme theme) {
        this.theme = theme;
    }

    /**
     * 隐藏菜单列表
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void setModal(boolean modal) {
        this.modal = modal;
    }

    public void setAnimEnabled(boolean animEnabled) {
        this.animEnabled = animEnabled;
    }

    /**
     * realHeight is the larger of the space above the anchor and the space below it, measured
     * inside the visible frame, minus the bottom padding.
     */
    public final void adjustHeight(int menuItemCount, Rect screenRect, Rect paddingRect) {
        int[] windowLocation = new int[2];
        anchorView.getLocationOnScreen(windowLocation);
        windowLocation[1] -= screenRect.top;
        int anchorViewHeight = anchorView.getHeight();
        int realHeight = Math.max(windowLocation[1], screenRect.height() - windowLocation[1] - anchorViewHeight) - paddingRect.bottom;
        // count is the number of whole rows that fit, so menuHeight plus verticalGap must be above
        // zero.
        int count = realHeight / (menuHeight + verticalGap);
        if (count < menuItemCount) {
            // 可用高度不足时，按整数个菜单项再加半个菜单项的高度显示
            int itemsHeight = count * (menuHeight + verticalGap);
            int leaveHeight = (int) (menuHeight * 0.5f);
            // Example with menuHeight 48, gap 0 and six items: if realHeight is 230, count is 4
            // and 192 + 24 < 230, so the height is 216 plus padding (4.5 rows); if realHeight is
            // 200, count is still 4 but 216 is not below 200, so the next branch gives 192 - 48 +
            // 24 = 168 plus padding (3.5 rows).
            if (leaveHeight + itemsHeight < realHeight) {
                realHeight = leaveHeight + itemsHeight;
                popupWindow.setHeight(realHeight + paddingRect.top + paddingRect.bottom);
            } else {
                popupWindow.setHeight(itemsHeight - menuHeight + leaveHeight + paddingRect.top + paddingRect.bottom);
            }
        } else {
            // All rows fit, so the list is left to size itself.
            popupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
        }
    }

    /**
     * Needs show() to have run, because it reads the window's list view.
     */
    public final void playItemEnterAnimations() {
        animatorSet = new AnimatorSet();
        ViewGroup parent = (ViewGroup) popupWindow.getListView();
        AnimatorSet.Builder builder = null;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            Object tag = child.getTag(R.id.menu_item_enter_anim_id);
            // Rows without an animator tag are skipped; the first tagged animator becomes the root
            // of play() and the rest join it with with(), so all of them start at once.
            if (tag != null) {
                if (builder == null)
                    builder = animatorSet.play((Animator) tag);
                else
                    builder.with((Animator) tag);
            }
        }
        animatorSet.start();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }


    /**
     * 当前只做居中
     */
    public final void adjustHorizontalOffset(Rect screenRect, Rect paddingRect) {
        // The offset is half the spare width, for example (1080 - 600) / 2 = 240; ListPopupWindow
        // applies it relative to the anchor.
        int realWidth = screenRect.right;
        popupWindow.setHorizontalOffset((realWidth - popupWindow.getWidth()) / 2);
    }

    public void show() {
        // Each call replaces popupWindow with a new window.
        popupWindow = new ListPopupWindow(activity, null, android.R.attr.popupMenuStyle);
        popupWindow.setModal(modal);
        popupWindow.setAnchorView(anchorView);
        popupWindow.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NOT_NEEDED);
        if (theme == Theme.LIGHT)
            popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.menu_bg));
        else
            popupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.black_1d252d)));
        if (animStyle != -1)
            popupWindow.setAnimationStyle(animStyle);

        Rect screenRect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(screenRect);
        // Falls back to the full decor view size when the visible frame reports negative left and
        // top.
        if (screenRect.left < 0 && screenRect.top < 0) { // 可见区域无效时改用DecorView的尺寸
            screenRect.left = 0;
            screenRect.top = 0;
            screenRect.right = activity.getWindow().getDecorView().getWidth();
            screenRect.bottom = activity.getWindow().getDecorView().getHeight();
        }
        int realWidth = menuWidth;
        Rect paddingRect = new Rect();
        // The padding is read from the background set just above, so the window's width and height
        // include it.
        popupWindow.getBackground().getPadding(paddingRect);
        realWidth += paddingRect.left + paddingRect.right;
        popupWindow.setWidth(realWidth);

        int menuItemNum = menu.size();
        List<MenuItem> items = new ArrayList<>();
        for (int i = 0; i < menuItemNum; i++) {
            MenuItem item = menu.getItem(i);
            // Hidden items are left out, so the height calculation and the adapter both see the
            // same count.
            if (item.isVisible()) {
                items.add(item);
            }
        }
        adjustHeight(items.size(), screenRect, paddingRect);
        adjustHorizontalOffset(screenRect, paddingRect);

        adapter = new ListPopupMenuAdapter(context, this, items);
        popupWindow.setAdapter(adapter);
        popupWindow.setOnItemClickListener(this);
        popupWindow.show();
        // The list view is only read after show(), because ListPopupWindow creates it when shown.
        popupWindow.getListView().setItemsCanFocus(true);
        popupWindow.getListView().setOnKeyListener(this);

        if(animEnabled) {
            popupWindow.getListView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // The listener removes itself so the enter animations run once, on the first
                    // layout, and not on later re-layouts.
                    popupWindow.getListView().removeOnLayoutChangeListener(this);
                    playItemEnterAnimations();
                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick2(view, position, id);
        }
    }

    public interface ItemClickListener {
        void onItemClick2(View view, int position, long id);
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Returning false leaves every key event to the list's default handling.
        return false;
    }
}
