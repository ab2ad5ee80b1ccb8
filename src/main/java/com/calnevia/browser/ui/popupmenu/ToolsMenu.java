/*
 * Builds the tools panel from the view_toolsmenu layout: a five-column grid of ten tool items and
 * a close button. Items are built by index from three parallel int arrays and the
 * toolbox_menu_item_name strings, then handed to a PopupMenuAdapter. updateMenu passes state flags
 * to the adapter and restyles the panel for night mode. The close button and the grid items report
 * their ids to the same PopupItemClickListener. After its first layout the panel resizes itself to
 * screen width and a fixed height.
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

public class ToolsMenu extends RelativeLayout implements View.OnClickListener {

    public Context context;
    public RecyclerView recyclerView;
    public PopupMenuAdapter adapter;

    public ImageView closeButton;
    public View divider;

    public PopupItemClickListener itemClickListener;

    /**
     * Index i here matches index i in menuNightIcons, menuIds and the toolbox_menu_item_name
     * strings.
     */
    public static final int[] menuIcons = new int[]{
            R.drawable.selector_icon_menu_tool_finding,
            R.drawable.selector_icon_menu_desk_site,
            R.drawable.selector_icon_menu_translate,
            R.drawable.selector_icon_menu_tool_offlinepage,
            R.mipmap.icon_menu_screen_capture,
            R.drawable.selector_icon_menu_incognito,
            R.mipmap.icon_menu_theme,
            R.drawable.selector_icon_menu_full_screen,
            R.mipmap.icon_menu_ua_switch,
            R.mipmap.icon_menu_clear_data

    };

    public static final int[] menuNightIcons = new int[]{
            R.drawable.selector_icon_menu_tool_finding_night,
            R.drawable.selector_icon_menu_desk_site_night,
            R.drawable.selector_icon_menu_translate_night,
            R.drawable.selector_icon_menu_tool_offlinepage_night,
            R.mipmap.icon_menu_screen_capture_night,
            R.drawable.selector_icon_menu_incognito_night,
            R.mipmap.icon_menu_theme_night,
            R.drawable.selector_icon_menu_full_screen_night,
            R.mipmap.icon_menu_ua_switch_night,
            R.mipmap.icon_menu_clear_data_night

    };

    /**
     * Ids reported to the listener when a tool item is chosen.
     */
    public static final int[] menuIds = new int[]{
            R.id.popupmenu_page_find,
            R.id.popupmenu_desktop_site,
            R.id.popupmenu_translate,
            R.id.popupmenu_save_webpage_pdf,
            R.id.popupmenu_screen_capture,
            R.id.popupmenu_incognito_mode,
            R.id.popupmenu_theme,
            R.id.popupmenu_full_screen,
            R.id.popupmenu_ua_switch,
            R.id.popupmenu_clear_data

    };

    public ToolsMenu(Context context){
        this(context, null);
    }

    public ToolsMenu(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    /**
     * findViews runs first, and it also sets the grid's layout manager, before initAdapter
     * attaches the adapter.
     */
    public ToolsMenu(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);

        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.view_toolsmenu, this);

        findViews();

        bindClickListeners();

        initAdapter();

        // Runs once after first layout; the parent must be a RelativeLayout for the cast, and the
        // panel gets screen width, 230 dp height and 8 dp bottom and side margins.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int gap = DensityUtils.dp2px(getMenuContext(ToolsMenu.this), 8f);
                RelativeLayout.LayoutParams layoutParams = (LayoutParams) ToolsMenu.this.getLayoutParams();
                layoutParams.width = DensityUtils.getScreenWidth(getMenuContext(ToolsMenu.this));
                layoutParams.height = DensityUtils.dp2px(getMenuContext(ToolsMenu.this), 230f);
                layoutParams.bottomMargin = gap;
                layoutParams.leftMargin = gap;
                layoutParams.rightMargin = gap;
                ToolsMenu.this.setLayoutParams(layoutParams);
            }
        });
    }

    public static Context getMenuContext(ToolsMenu menu){
        return menu.context;
    }

    /**
     * Only the close button goes through onClick here.
     */
    public final void bindClickListeners(){
        closeButton.setOnClickListener(this);
    }

    public final void initAdapter(){
        // The item count comes from the string array, which must have at most ten entries to stay
        // inside the id and icon arrays.
        String[] menuGroup = context.getResources().getStringArray(R.array.toolbox_menu_item_name);
        ArrayList<PopupMenuItem> menus = new ArrayList<>(10);
        for (int i = 0, len = menuGroup.length; i < len; i++){
            menus.add(new PopupMenuItem(menuIds[i], menuGroup[i], menuIcons[i], menuNightIcons[i]));
        }

        adapter = new PopupMenuAdapter(context, menus);
        recyclerView.setAdapter(adapter);
    }

    public final void findViews(){
        closeButton = (ImageView) findViewById(R.id.popupmenu_close);
        divider = findViewById(R.id.divider);
        recyclerView = (RecyclerView) findViewById(android.R.id.list);
        // Five columns: ten tools make two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 5));
    }

    /**
     * Passes the same six flags as the main menu; setNightMode then restyles this panel's own
     * background, divider and button.
     */
    public void updateMenu(boolean canGoForward, boolean isNightMode, boolean showAdBlock, boolean isShowOfflinePage,
                           boolean showNoPictureMode, boolean showAdd)
    {
        adapter.updateState(canGoForward, isNightMode, showAdBlock, isShowOfflinePage, showNoPictureMode, showAdd);
        setNightMode(isNightMode);
    }

    /**
     * Sends the close button's id to the listener, if one has been set.
     */
    @Override
    public void onClick(View v) {
        if (itemClickListener != null){
            itemClickListener.onItemClick(v.getId());
        }
    }

    public void setNightMode(boolean on){
        if (on){
            setBackgroundResource(R.drawable.bg_popupmenu_shape_night);
            closeButton.setImageResource(R.mipmap.icon_menu_close_night);
            divider.setBackgroundResource(R.color.black_22272d);
        }else {
            setBackgroundResource(R.drawable.bg_popupmenu_shape);
            closeButton.setImageResource(R.mipmap.icon_menu_close);
            divider.setBackgroundResource(R.color.white_efefef);
        }
    }

    /**
     * Must be called after construction, since the adapter it uses is created there.
     */
    public void setOnItemClickListener(PopupItemClickListener listener){
        itemClickListener = listener;
        adapter.setOnMenuActionListener(listener);
    }



}
