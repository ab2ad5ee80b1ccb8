/*
 * Builds a bottom popup menu with three header icons above a five-column grid of items, styled for
 * day or night. The constructor inflates the layout, finds the views, wires the header icons and
 * loads the grid, then sizes the menu once after the first layout. Header clicks go through
 * onClick and grid clicks through the FilterMenuAdapter, and both reach the same
 * OnItemClickListener. updateItems passes the six flags to the adapter and restyles the menu for
 * the given night mode.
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

public class PopupMenu extends RelativeLayout implements View.OnClickListener {
    public Context context;
    public View panel;
    public ImageView firstIcon;
    public ImageView secondIcon;
    public ImageView thirdIcon;
    public RecyclerView recyclerView;
    public FilterMenuAdapter adapter;

    /**
     * dayIcons, nightIcons and itemIds are parallel arrays, so entry i of each belongs to the i-th
     * string of the menu's string array.
     */
    public static final int[] dayIcons = {
            2131623998,
            2131624009,
            2131231040,
            2131623992,
            2131624048,
            2131231030,
            2131231038,
            2131231042,
            2131231048,
            2131231044
    };

    public static final int[] nightIcons = {
            2131623999,
            2131624010,
            2131231041,
            2131623993,
            2131624049,
            2131231031,
            2131231039,
            2131231043,
            2131231049,
            2131231045
    };

    public static final int[] itemIds = {
            2131296766,
            2131296774,
            2131296780,
            2131296763,
            2131296778,
            2131296764,
            2131296779,
            2131296783,
            2131296784,
            2131296788
    };

    public OnItemClickListener itemClickListener;

    public PopupMenu(Context context) {
        this(context, null);
    }

    public PopupMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopupMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(2131493129, this);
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
                // The menu gets a fixed 230 dp height and 8 dp margins, which is 460 px and 16 px
                // at density 2.0. Width is the full screen width less the left and right margins.
                int padding = DisplayUtils.dpToPx(getMenuContext(), 8.0f);
                // The cast fails unless the parent is a RelativeLayout.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
                params.width = DisplayUtils.getScreenWidth(getMenuContext()) - 2 * padding;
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
        firstIcon.setOnClickListener(this);
        secondIcon.setOnClickListener(this);
        thirdIcon.setOnClickListener(this);
    }

    /**
     * Passes the same nightMode value both to the adapter's filters and to setNightMode, so the
     * grid and the menu chrome are given one mode.
     */
    public void updateItems(boolean lastTime, boolean nightMode, boolean darkWeb, boolean desktop, boolean thirdCookie, boolean fullScreen) {
        adapter.setFilters(lastTime, nightMode, darkWeb, desktop, thirdCookie, fullScreen);
        setNightMode(nightMode);
    }

    public final void loadItems() {
        // Each string becomes one item with the id and icons at its index. A string array longer
        // than the ten-entry tables throws ArrayIndexOutOfBoundsException, and a shorter one
        // leaves the trailing entries unused.
        String[] stringResources = context.getResources().getStringArray(2130903046);
        ArrayList<MenuItem2> items = new ArrayList<>(10);
        int index =0;
        for (String text : stringResources){
            items.add(new MenuItem2(itemIds[index], text, dayIcons[index], nightIcons[index]));
            index++;
        }

        // Five columns, so ten strings fill two rows of five.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 5));
        recyclerView.setHasFixedSize(true);
        adapter = new FilterMenuAdapter(context, items);
        recyclerView.setAdapter(adapter);
    }

    public final void findViews() {
        firstIcon = findViewById(2131296787);
        secondIcon = findViewById(2131296768);
        thirdIcon = findViewById(2131296775);
        panel = findViewById(2131296505);
        recyclerView = findViewById(android.R.id.list);
    }

    @Override
    public void onClick(View view) {
        // The clicked view's id is passed on as the item id, so the header icons share one id
        // space with itemIds. Clicks that arrive before a listener is set are dropped.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view.getId());
        }
    }

    public void setNightMode(boolean isNight) {
        // The night branch returns early. Both branches set the same four views, so neither leaves
        // styling from the other mode.
        if (isNight) {
            setBackgroundResource(2131230833);
            firstIcon.setImageResource(2131624033);
            secondIcon.setImageResource(2131624003);
            thirdIcon.setImageResource(2131624012);
            panel.setBackgroundResource(2131099693);
            return;
        }
        setBackgroundResource(2131230832);
        panel.setBackgroundResource(2131099960);
        firstIcon.setImageResource(2131624032);
        secondIcon.setImageResource(2131624002);
        thirdIcon.setImageResource(2131624011);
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
