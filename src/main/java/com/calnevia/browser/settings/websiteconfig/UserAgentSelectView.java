/*
 * Shows a vertical, selectable list of user agents: four built-in rows (Android, iPhone, iPad,
 * computer), followed by the custom entries read from BrowserDatabase. The constructor fixes the
 * text color from the night-mode setting, builds the RecyclerView and attaches the adapter. The
 * list stays empty until updateSelection stores the current choice and rebuilds the rows. A tap on
 * a built-in row reports that row's position to the listener. A tap on a custom row moves the
 * checkmark to that row and reports the Custom index with the row's title and value.
 */
package com.calnevia.browser.settings.websiteconfig;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.component.WebSettingsManager;
import com.calnevia.browser.core.db.BrowserDatabase;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calnevia.browser.plus.R;
import com.calnevia.browser.core.db.UserAgent;
import compat.ColorResolver;

import java.util.ArrayList;
import java.util.List;

public class UserAgentSelectView extends LinearLayout {
    /********************************************** Constructor *****************************************/

    public UserAgentSelectView(Context context) {
        this(context, null);
    }

    public UserAgentSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Night mode is read only once, here, so textColor does not follow later theme changes.
     */
    public UserAgentSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.setOrientation(LinearLayout.VERTICAL);

        nightMode = WebSettingsManager.getInstance().getWebSettings().isNightMode();
        textColor = ColorResolver.getColor(context, nightMode ? R.color.default_text_color_night :
                R.color.default_text_color);

        recyclerView = new RecyclerView(context);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        // Must run after recyclerView and textColor are assigned, because setupAdapter uses both.
        this.setupAdapter();
    }

    /**************************************** Fields ****************************************/
    public boolean nightMode;

    public int textColor;

    /**
     * Values 0 to 3 check a built-in row, 4 checks none of them, and anything outside 0 to 4 falls
     * back to 0 when the list is built.
     */
    public int selectedIndex;
    /**
     * Compared against each custom entry's value to decide which custom row is checked.
     */
    public String userAgent;
    public final RecyclerView recyclerView;
    public CustomUserAgentAdapter adapter;

    public UserAgentSelectListener listener;
    /******************************************* Public Methods **************************/
    public void updateSelection(int selectedIndex, String userAgent) {
        this.selectedIndex = selectedIndex;
        this.userAgent = userAgent;

        // Replaces all adapter data with a freshly built list, so checkmarks set by earlier taps
        // are discarded.
        this.adapter.setNewData(buildUserAgentList());
    }

    public void setListener(UserAgentSelectListener listener) {
        this.listener = listener;
    }
    /******************************************* Methods *************************/
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        try {
            List<UserAgent> items = this.adapter.getData();
            // Guards against stale positions reported after the data was replaced.
            if (position < 0 || position >= items.size()) return;

            // Positions 0 to 3 are the built-in rows, and the position itself is the reported
            // index, so tapping the iPad row reports (2, "", "").
            if (position <= 3) {
                if (listener != null) {
                    listener.onUserAgentSelected(position, "", "");
                }
            } else {
                // subList is a view over the adapter's own data, so the selection flags change on
                // the objects the adapter renders.
                List<UserAgent> userAgents = items.subList(4, items.size());
                for (UserAgent ua : userAgents) {
                    ua.setSelected(false);
                }

                // Subtracting 4 maps the list position to the custom entry, so position 6 is the
                // third custom entry.
                UserAgent userAgent = userAgents.get(position - 4);
                userAgent.setSelected(true);

                // Redraws only the rows from position 4 onward, where the selection flags were
                // just changed.
                this.adapter.notifyItemRangeChanged(4, userAgents.size());
                if (listener != null) {
                    // Reports the Custom ordinal instead of the row position, together with the
                    // entry's own title and value.
                    listener.onUserAgentSelected(UserAgent.UserAgentIndex.Custom.ordinal(), userAgent.getTitle(), userAgent.getValue());
                }
            }

        } catch (Exception e) {
        }
    }

    public final List<UserAgent> buildUserAgentList() {
        Context context = this.getContext();

        List<UserAgent> userAgents = new ArrayList<>();

        int index = this.selectedIndex;
        // Index 4 is kept as is, and then none of the four comparisons below match.
        if(index < 0 || index > 4) index = 0;

        // Built-in rows carry an empty value and id 0; only their title and checked state differ.
        UserAgent android = new UserAgent(0L, context.getString(R.string.setting_ua_title_android), "", index == 0, 0L);
        UserAgent iphone = new UserAgent(0L, context.getString(R.string.setting_ua_title_iphone), "", index == 1, 0L);
        UserAgent iPad = new UserAgent(0L, context.getString(R.string.setting_ua_title_ipad), "", index == 2, 0L);
        UserAgent computer = new UserAgent(0L, context.getString(R.string.setting_ua_title_computer), "", index == 3, 0L);
        userAgents.add(android);
        userAgents.add(iphone);
        userAgents.add(iPad);
        userAgents.add(computer);

        try {
            List<UserAgent> items = BrowserDatabase.getInstance().getAllUserAgents();
            // 检查是否选中
            for (UserAgent item : items) {
                // The match is by exact value, so several custom entries with the same value are
                // all marked checked.
                if (this.userAgent.equals(item.getValue())) {
                    item.setSelected(true);
                } else {
                    item.setSelected(false);
                }
            }
            if (!items.isEmpty()) {
                userAgents.addAll(items);
            }
        } catch (Exception e) {
            // On any failure the returned list holds just the four built-in rows.
            e.printStackTrace();
        }

        return userAgents;
    }

    public final void setupAdapter() {
        this.adapter = new CustomUserAgentAdapter(this.getContext(), R.layout.item_all_user_agent, textColor);
        this.recyclerView.setAdapter(adapter);
        // Binding lets the adapter locate the RecyclerView for its item callbacks.
        this.adapter.bindToRecyclerView(this.recyclerView);

        this.adapter.setOnItemClickListener((adapter, view, position) -> this.onItemClick(adapter, view, position));
    }
    /******************************************* Events ****************************************/
    public interface UserAgentSelectListener {
        /**
         * index is a built-in position 0 to 3 or the Custom ordinal, and title and value are empty
         * for built-ins.
         */
        void onUserAgentSelected(int index, String title, String value);
    }
    /******************************************* Classes *****************************************************/
    public static class CustomUserAgentViewHolder extends BaseViewHolder {
        public TextView titleView;
        public ImageView selectedView;

        /**
         * Looks up the row's child views once, so convert can reuse them without searching again.
         */
        public CustomUserAgentViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.title);
            selectedView = itemView.findViewById(R.id.selected);
            ImageButton deleteButton = itemView.findViewById(R.id.delete);
        }
    }

    public static class CustomUserAgentAdapter extends BaseQuickAdapter<UserAgent, CustomUserAgentViewHolder> {
        public final int textColor;

        public CustomUserAgentAdapter(Context context, int layoutResId, int textColor) {
            super(layoutResId);

            this.textColor = textColor;
        }

        @Override
        public void convert(CustomUserAgentViewHolder helper, UserAgent item) {
            helper.titleView.setTextColor(textColor);
            helper.titleView.setText(item.getTitle());

            // INVISIBLE keeps the icon's space, so titles stay aligned whether or not a row is
            // checked.
            helper.selectedView.setVisibility(item.getSelected() ? VISIBLE : INVISIBLE);
        }
    }
}
