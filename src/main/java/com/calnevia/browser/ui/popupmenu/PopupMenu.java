/*
 * Builds a browser bottom menu panel from the inflated view_popupmenu layout: a five-column grid
 * of ten items plus settings, close and exit buttons. Each grid item pairs an id, a label from the
 * menu_item_name string array, and a day and a night icon taken by index. updateMenu passes the
 * browser's state flags to the adapter and then recolours the panel's own buttons and background.
 * Clicks on the three buttons and on grid items both reach the one PopupItemClickListener, as a
 * view or item id.
 */
package com.calnevia.browser.ui.popupmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnevia.browser.plus.R;

import java.util.ArrayList;
import java.util.List;

import app.ui.menu.PopupItemClickListener;
import app.ui.menu.PopupMenuAdapter;
import app.ui.menu.PopupMenuItem;

import app.util.DensityUtils;

public class PopupMenu extends RelativeLayout implements View.OnClickListener {

    public Context context;
    public RecyclerView recyclerView;
    public PopupMenuAdapter adapter;

    public ImageView settingsButton;
    public ImageView closeButton;
    public ImageView exitButton;
    public View divider;

    public PopupItemClickListener itemClickListener;

    /**
     * Parallel to menuNightIcons, menuIds and the menu_item_name strings: index i in each
     * describes the same grid item.
     */
    public static final int[] menuIcons = new int[]{
            R.mipmap.icon_menu_bookmark_history,
            R.mipmap.icon_menu_download,
            R.drawable.selector_icon_menu_no_picture,
            R.mipmap.icon_menu_adblock,
            R.mipmap.icon_menu_tools,
            R.drawable.selector_icon_menu_add,
            R.drawable.selector_icon_menu_night_mode,
            R.drawable.selector_icon_menu_refresh,
            R.drawable.selector_icon_menu_tool_offlinepage,
            R.drawable.selector_icon_menu_share

    };

    /**
     * Same order as menuIcons; the adapter receives both sets so it can use whichever fits the
     * night mode flag it is given.
     */
    public static final int[] menuNightIcons = new int[]{
            R.mipmap.icon_menu_bookmark_history_night,
            R.mipmap.icon_menu_download_night,
            R.drawable.selector_icon_menu_no_picture_night,
            R.mipmap.icon_menu_adblock_night,
            R.mipmap.icon_menu_tools_night,
            R.drawable.selector_icon_menu_add_night,
            R.drawable.selector_icon_menu_night_mode_night,
            R.drawable.selector_icon_menu_refresh_night,
            R.drawable.selector_icon_menu_tool_offlinepage_night,
            R.drawable.selector_icon_menu_share_night

    };

    /**
     * The id a grid item carries, which is what the listener receives when that item is chosen.
     */
    public static final int[] menuIds = new int[]{
            R.id.popupmenu_bookmark_history,
            R.id.popupmenu_download,
            R.id.popupmenu_no_picture,
            R.id.popupmenu_adblock,
            R.id.popupmenu_more_tools,
            R.id.popupmenu_add_bookmark,
            R.id.popupmenu_nightmode,
            R.id.popupmenu_refresh,
            R.id.popupmenu_save_webpage,
            R.id.popupmenu_share

    };

    public PopupMenu(Context context){
        this(context, null);
    }

    public PopupMenu(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    /**
     * The order matters: findViews must fill the fields before bindClickListeners and
     * initRecyclerView use them, or they would dereference null.
     */
    public PopupMenu(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);

        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.view_popupmenu, this);

        findViews();

        bindClickListeners();

        initRecyclerView();

        // Sizing waits for the first layout pass, because getLayoutParams returns the params only
        // once the view is attached to a parent.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so the resize runs once and setLayoutParams does not start it
                // again on the next layout.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int gap = DensityUtils.dp2px(getMenuContext(PopupMenu.this), 8f);
                // The cast needs the parent to be a RelativeLayout; it then makes the panel
                // screen-wide and 230 dp tall, with 8 dp bottom and side margins.
                RelativeLayout.LayoutParams layoutParams = (LayoutParams) PopupMenu.this.getLayoutParams();
                layoutParams.width = DensityUtils.getScreenWidth(getMenuContext(PopupMenu.this));
                layoutParams.height = DensityUtils.dp2px(getMenuContext(PopupMenu.this), 230f);
                layoutParams.bottomMargin = gap;
                layoutParams.leftMargin = gap;
                layoutParams.rightMargin = gap;
                PopupMenu.this.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Static accessor used inside the anonymous listener to reach this menu's context.
     */
    public static Context getMenuContext(PopupMenu menu){
        return menu.context;
    }

    /**
     * Only these three buttons route clicks through onClick; grid items report through the
     * adapter.
     */
    public final void bindClickListeners(){
        settingsButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
    }

    public final void initRecyclerView(){
        // The string array sets the item count, so it must not have more entries than the ten in
        // each id and icon array, or the loop indexes past their end.
        String[] menuGroup = context.getResources().getStringArray(R.array.menu_item_name);
        ArrayList<PopupMenuItem> menus = new ArrayList<>(10);
        for (int i = 0, len = menuGroup.length; i < len; i++){
            menus.add(new PopupMenuItem(menuIds[i], menuGroup[i], menuIcons[i], menuNightIcons[i]));
        }
        // Five columns, so the ten items fill two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 5));
        recyclerView.setHasFixedSize(true);
        adapter = new PopupMenuAdapter(context, menus);
        recyclerView.setAdapter(adapter);
    }

    public final void findViews(){
        settingsButton = (ImageView) findViewById(R.id.popupmenu_settings);
        closeButton = (ImageView) findViewById(R.id.popupmenu_close);
        exitButton = (ImageView) findViewById(R.id.popupmenu_exit);
        divider = findViewById(R.id.divider);
        recyclerView = (RecyclerView) findViewById(android.R.id.list);
    }

    public void updateMenu(boolean canGoForward, boolean isNightMode, boolean showAdBlock, boolean isShowOfflinePage,
                           boolean showNoPictureMode, boolean showAdd)
    {
        adapter.updateState(canGoForward, isNightMode, showAdBlock, isShowOfflinePage, showNoPictureMode, showAdd);
        setNightMode(isNightMode);
    }

    /**
     * Forwards the clicked button's id (settings, close or exit); with no listener set, the click
     * is dropped.
     */
    @Override
    public void onClick(View v) {
        if (itemClickListener != null){
            itemClickListener.onItemClick(v.getId());
        }
    }

    /**
     * Restyles only the panel background, the divider and the three buttons; the grid icons follow
     * the night flag handed to the adapter in updateMenu.
     */
    public void setNightMode(boolean on){
        if (on){
            setBackgroundResource(R.drawable.bg_popupmenu_shape_night);
            settingsButton.setImageResource(R.mipmap.icon_menu_setting_night);
            closeButton.setImageResource(R.mipmap.icon_menu_close_night);
            exitButton.setImageResource(R.mipmap.icon_menu_exit_night);
            divider.setBackgroundResource(R.color.black_22272d);
        }else {
            setBackgroundResource(R.drawable.bg_popupmenu_shape);
            divider.setBackgroundResource(R.color.white_efefef);
            settingsButton.setImageResource(R.mipmap.icon_menu_setting);
            closeButton.setImageResource(R.mipmap.icon_menu_close);
            exitButton.setImageResource(R.mipmap.icon_menu_exit);
            divider.setBackgroundResource(R.color.white_efefef);
        }
    }

    /**
     * Kept here for the buttons and also handed to the adapter for the grid items, so one listener
     * sees both.
     */
    public void setOnItemClickListener(PopupItemClickListener listener){
        itemClickListener = listener;
        adapter.setOnMenuActionListener(listener);
    }



}
