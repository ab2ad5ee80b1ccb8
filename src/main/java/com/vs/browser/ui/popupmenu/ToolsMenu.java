/*
 * Builds a tools popup with one header icon over a five-column grid of items built from a string
 * array, styled for day or night. It follows the same construction order as PopupMenu: inflate the
 * layout, find the views, wire the icon, load the items, then size the menu once after the first
 * layout. The header icon reports through onClick and the grid items report through the
 * FilterMenuAdapter, and both reach the same OnItemClickListener.
 */
package com.vs.browser.ui.popupmenu;

import app.browser.menu.FilterMenuAdapter;
import app.browser.menu.MenuItem2;
import app.browser.menu.OnItemClickListener;
import app.browser.common.util.DisplayUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class ToolsMenu extends RelativeLayout implements View.OnClickListener {
    public Context context;
    public View panel;
    public ImageView icon;
    public RecyclerView recyclerView;
    public FilterMenuAdapter adapter;

    public static final int[] dayIcons = {
            2131231046,
            2131231032,
            2131231050,
            2131231048,
            2131624030,
            2131231036,
            2131624038,
            2131231034,
            2131624054,
            2131624000
    };

    public static final int[] nightIcons = {
            2131231047,
            2131231033,
            2131231051,
            2131231049,
            2131624031,
            2131231037,
            2131624039,
            2131231035,
            2131624055,
            2131624001
    };

    /**
     * dayIcons, nightIcons and itemIds are parallel arrays, so entry i of each belongs to the i-th
     * string of the tools string array.
     */
    public static final int[] itemIds = {
            2131296781,
            2131296773,
            2131296790,
            2131296785,
            2131296786,
            2131296777,
            2131296789,
            2131296776,
            2131296791,
            2131296767
    };

    public OnItemClickListener itemClickListener;

    public ToolsMenu(Context context) {
        this(context, null);
    }

    public ToolsMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToolsMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(2131493136, this);
        findViews();
        bindClickListeners();
        loadItems();

        // Size the menu to the screen width with a fixed height and margins once laid out.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so it runs once; setLayoutParams below would
                // otherwise trigger it again.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int padding = DisplayUtils.dpToPx(getMenuContext(), 8.0f);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
                // The width is the whole screen width, the 8 dp side margins are set in addition
                // to it rather than taken out of it, and the height is fixed at 230 dp.
                params.width = DisplayUtils.getScreenWidth(getMenuContext());
                params.height = DisplayUtils.dpToPx(getMenuContext(), 230.0f);
                params.bottomMargin = padding;
                params.leftMargin = padding;
                params.rightMargin = padding;
                setLayoutParams(params);
            }
        });
    }

    private Context getMenuContext() {
        return context;
    }

    public final void bindClickListeners() {
        icon.setOnClickListener(this);
    }

    public void updateItems(boolean lastTime, boolean nightMode, boolean darkWeb, boolean desktop, boolean thirdCookie, boolean fullScreen) {
        adapter.setFilters(lastTime, nightMode, darkWeb, desktop, thirdCookie, fullScreen);
        setNightMode(nightMode);
    }

    public final void loadItems() {
        // Each string becomes one item with the id and icons at its index. More than ten strings
        // throws ArrayIndexOutOfBoundsException, because the three tables hold ten entries each.
        String[] stringResources = context.getResources().getStringArray(2130903052);
        ArrayList<MenuItem2> items = new ArrayList<>(10);
        int index =0;
        for (String text : stringResources){
            items.add(new MenuItem2(itemIds[index], text, dayIcons[index], nightIcons[index]));
            index++;
        }
        adapter = new FilterMenuAdapter(context, items);
        // The grid's layout manager is already set in findViews, so findViews must run before this
        // method.
        recyclerView.setAdapter(adapter);
    }

    public final void findViews() {
        icon = findViewById(2131296768);
        panel = findViewById(2131296505);
        recyclerView = findViewById(android.R.id.list);
        // Setting the layout manager here uses the context field, which the constructor assigns
        // before it calls findViews.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 5));
    }

    @Override
    public void onClick(View view) {
        // The clicked view's id is passed on as the item id, and clicks that arrive before a
        // listener is set are dropped.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view.getId());
        }
    }

    public void setNightMode(boolean isNight) {
        // The night branch returns early. Both branches set the same three views, so neither
        // leaves styling from the other mode.
        if (isNight) {
            setBackgroundResource(2131230833);
            icon.setImageResource(2131624003);
            panel.setBackgroundResource(2131099693);
            return;
        }
        setBackgroundResource(2131230832);
        icon.setImageResource(2131624002);
        panel.setBackgroundResource(2131099960);
    }

    /**
     * Call this only after construction, because it also gives the listener to the adapter that
     * loadItems creates.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
        adapter.setListener(listener);
    }
}
