/*
 * Shows the open tabs as a full-width panel and passes user actions to a MultiWindowCallback. The
 * constructor inflates the layout, finds the child views, wires the buttons and builds the
 * RecyclerView with a MultiWindowAdapter, in that order, because each step reads fields set by the
 * one before it. Tab taps, close buttons and swipes are reported by adapter position, and the
 * close button also removes the row here. setNightMode and setIncognitoMode restyle the header,
 * and setData replaces the whole list.
 */
package com.calnevia.browser.ui.multiwindow;

import ui.multiwindow.SwipeDragCallback;
import ui.multiwindow.TabSnapshot;
import app.util.DensityUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnevia.browser.plus.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemSwipeListener;

import java.util.ArrayList;

public class MultiWindow extends RelativeLayout implements View.OnClickListener {
    public Context context;
    public MultiWindowCallback callback;
    public View toggleButton;
    public ImageView modeIcon;
    public ImageView closeButton;
    public ImageButton incognitoButton;
    public RecyclerView recyclerView;
    public MultiWindowAdapter adapter;
    public TextView titleView;
    /**
     * Holds the last value given to setNightMode; setIncognitoMode reads it to pick the off-state
     * incognito icon.
     */
    public boolean nightMode;

    public MultiWindow(Context context) {
        this(context, null);
    }

    public MultiWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflating with this view as the root attaches the layout's children directly, so
        // findViews can look them up on this view.
        LayoutInflater.from(context).inflate(R.layout.view_multiwindow, this);
        setBackgroundResource(R.color.multiwindow_bg);
        findViews();
        bindClickListeners();
        setupRecyclerView();
        // Size the panel to the screen width once it has been laid out.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so it runs once; setLayoutParams below
                // requests another layout, which would otherwise fire it again on every pass.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The cast works only while the parent is a RelativeLayout; any other parent makes
                // it throw ClassCastException.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
                params.width = DensityUtils.getScreenWidth(context);
                setLayoutParams(params);
            }
        });
    }

    public final void bindClickListeners() {
        toggleButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        incognitoButton.setOnClickListener(this);
    }

    public final void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setHasFixedSize(true);
        adapter = new MultiWindowAdapter(context, R.layout.item_multiwindow);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A close-button click removes the row from the adapter first and then reports the
                // same position to the callback. Any exception from either call is printed and
                // swallowed, so the panel stays open.
                try {
                    getAdapter().remove(position);
                    getCallback().onTabRemoved(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // setCallback must be called before the list is tapped, because this listener uses
                // the callback without a null check.
                getCallback().onTabSelected(position);
            }
        });
        // Attach swipe handling to the tab list.
        SwipeDragCallback callback = new SwipeDragCallback(adapter);
        // SwipeDragCallback drives the ItemTouchHelper gestures for this adapter, and
        // enableSwipeItem turns on swiping for its rows.
        new ItemTouchHelper(callback).attachToRecyclerView(recyclerView);
        adapter.enableSwipeItem();
        adapter.setOnItemSwipeListener(new OnItemSwipeListener() {
            @Override
            public void clearView(RecyclerView.ViewHolder viewHolder, int pos) {
            }

            @Override
            public void onItemSwipeStart(RecyclerView.ViewHolder viewHolder, int pos) {
            }

            @Override
            public void onItemSwipeMoving(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive) {
            }

            @Override
            public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int pos) {
                // Of the four swipe events, only the finished swipe is acted on. Unlike the close
                // button, this listener does not call getAdapter().remove; it only reports the
                // position.
                getCallback().onTabRemoved(pos);
            }
        });
    }

    public void hideTitle() {
        titleView.setVisibility(View.GONE);
    }

    public final void findViews() {
        toggleButton = findViewById(R.id.multiwindow_toggle);
        modeIcon = findViewById(R.id.multiwindow_mode_icon);
        titleView = findViewById(R.id.multiwindow_title);
        closeButton = findViewById(R.id.multiwindow_close);
        incognitoButton = findViewById(R.id.multiwindow_incognito);
        recyclerView = findViewById(android.R.id.list);
    }

    @Override
    public void onClick(View view) {
        // Buttons are told apart by identity against the views stored by findViews, and a click
        // from any other view does nothing.
        if (view == closeButton) {
            callback.onCloseClicked();
        } else if (view == incognitoButton) {
            callback.onIncognitoClicked();
        } else if (view == toggleButton) {
            // isShown is true only when the title and all its ancestors are visible. A visible
            // title is hidden at once and reported through onHideTitle, while a hidden one fades
            // in with no callback.
            if (titleView.isShown()) {
                callback.onHideTitle();
                titleView.setVisibility(View.GONE);
                return;
            }
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.common_alpha_in);
            titleView.startAnimation(animation);
            titleView.setVisibility(View.VISIBLE);
        }
    }

    public void setCallback(MultiWindowCallback callback) {
        this.callback = callback;
    }

    /**
     * Replaces the adapter's whole list, and the positions later reported to the callback index
     * into this list.
     */
    public void setData(ArrayList<TabSnapshot> tabs) {
        adapter.setNewData(tabs);
    }

    public void setIncognitoMode(boolean incognito) {
        int i;
        ImageButton imageButton = incognitoButton;
        // Incognito takes priority: when it is on, the same on-state icon is used in both day and
        // night mode.
        if (incognito) {
            i = R.mipmap.ic_multiwindow_incognito_on;
        } else if (nightMode) {
            i = R.mipmap.ic_multiwindow_incognito_night;
        } else {
            i = R.mipmap.ic_multiwindow_incognito;
        }
        imageButton.setImageResource(i);
    }

    /**
     * This resets the incognito icon to its off-state image, so call setIncognitoMode afterwards
     * to restore the on-state icon.
     */
    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        if (nightMode) {
            setBackgroundResource(R.color.multiwindow_bg_night);
            toggleButton.setBackgroundResource(R.drawable.bg_multiwindow_button_night);
            incognitoButton.setBackgroundResource(R.drawable.bg_multiwindow_button_night);
            modeIcon.setImageResource(R.mipmap.ic_multiwindow_mode_night);
            incognitoButton.setImageResource(R.mipmap.ic_multiwindow_incognito_night);
        } else {
            setBackgroundResource(R.color.multiwindow_bg);
            toggleButton.setBackgroundResource(R.drawable.bg_multiwindow_button);
            incognitoButton.setBackgroundResource(R.drawable.bg_multiwindow_button);
            modeIcon.setImageResource(R.mipmap.ic_multiwindow_mode);
            incognitoButton.setImageResource(R.mipmap.ic_multiwindow_incognito);
        }
        // The adapter only stores the flag, so rows that are already bound keep their colors until
        // they are bound again.
        adapter.setNightMode(nightMode);
    }

    private MultiWindowAdapter getAdapter() {
        return adapter;
    }

    private MultiWindowCallback getCallback() {
        return callback;
    }

    /**
     * Receives every user action from the panel, and the tab events carry the adapter position of
     * the row.
     */
    public interface MultiWindowCallback {
        void onCloseClicked();

        void onHideTitle();

        void onIncognitoClicked();

        void onTabRemoved(int i);

        void onTabSelected(int i);
    }
}
