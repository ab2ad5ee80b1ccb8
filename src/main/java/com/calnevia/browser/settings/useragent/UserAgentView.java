/*
 * Shows a vertical list of user agent choices and lets the user pick one. The list is four
 * built-in entries made from string resources, followed by custom entries loaded from
 * BrowserDatabase. Each entry's selected flag starts from the index stored in IWebSettings. A tap
 * writes the new index back to the settings and updates the selected flags. For custom rows it
 * also stores those flags in the database, then notifies the optional listener. The constructor
 * computes textColor before calling setupAdapter, because the adapter captures that color when it
 * is created.
 */
package com.calnevia.browser.settings.useragent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calnevia.browser.plus.R;
import com.calnevia.browser.core.db.UserAgent;
import com.calnevia.browser.core.impl.settings.IWebSettings;
import com.calnevia.browser.core.db.BrowserDatabase;
import app.component.WebSettingsManager;
import compat.ColorResolver;

import java.util.ArrayList;
import java.util.List;

public class UserAgentView extends LinearLayout {

    public final IWebSettings webSettings;
    public final RecyclerView recyclerView;
    public CustomUserAgentAdapter adapter;
    public boolean nightMode;
    public int textColor;
    public UserAgentListener listener;


    public UserAgentView(Context context) {
        this(context, null);
    }

    public UserAgentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserAgentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(LinearLayout.VERTICAL);

        // Settings, night mode and text color are read once here, so a later theme change does not
        // recolor an existing view.
        webSettings = WebSettingsManager.getInstance().getWebSettings();

        nightMode = webSettings.isNightMode();
        textColor = ColorResolver.getColor(context, nightMode ? R.color.default_text_color_night : R.color.default_text_color);

        recyclerView = new RecyclerView(context);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Runs last because it needs both recyclerView and textColor to be assigned already.
        setupAdapter();
    }

    public final void setupAdapter() {
        Context context = getContext();
        adapter = new CustomUserAgentAdapter(context, R.layout.item_all_user_agent, textColor);
        recyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(recyclerView);
        // The adapter's data is the list built by getUserAgents, so onItemClick indexes the same
        // order: built-ins at 0..3, custom entries from 4.
        adapter.setNewData(getUserAgents());
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        try {
            List<UserAgent> userAgents = this.adapter.getData();
            // A stale or out-of-range position returns quietly, and the listener is not called.
            if (position < 0 || position >= userAgents.size()) {
                return;
            }
            // The first four items are the built-in user agents, the rest are custom ones
            if (position <= 3) {
                // Built-in positions map directly to the stored index. Tapping the iPad row at
                // position 2 stores 2 and sets selected only on row 2 among all rows, including
                // custom ones.
                webSettings.setUserAgent(position);
                for (int i = 0; i < userAgents.size(); i++) {
                    userAgents.get(i).setSelected(i == position);
                }
                this.adapter.notifyDataSetChanged();
            } else {
                // Every custom row stores index 4, so which custom entry is active is carried only
                // by its selected flag.
                webSettings.setUserAgent(4);
                // subList shares elements with the adapter data. Position 6 therefore picks
                // customUserAgents.get(2), the third custom entry.
                List<UserAgent> customUserAgents = userAgents.subList(4, userAgents.size());
                for (UserAgent userAgent : customUserAgents) {
                    userAgent.setSelected(false);
                }
                UserAgent selectedUserAgent = customUserAgents.get(position - 4);
                selectedUserAgent.setSelected(true);
                // Redraws only the custom rows, starting at adapter position 4.
                this.adapter.notifyItemRangeChanged(4, customUserAgents.size());
                // Writes every custom entry back so the new selected flags persist. The built-in
                // entries are rebuilt on each load and never stored.
                BrowserDatabase.getInstance().updateUserAgents(customUserAgents);
            }
            if (listener != null) {
                listener.onUserAgentSet();
            }
        } catch (Exception e) {
        }
    }

    public final List<UserAgent> getUserAgents() {
        Context context = getContext();

        List<UserAgent> userAgents = new ArrayList<>();

        int uaIndex = webSettings.getUserAgent();
        // Any stored index outside 0..4 falls back to 0, the Android row. Index 4 selects no
        // built-in row, leaving the choice to the custom entries' stored flags.
        if (uaIndex < 0 || uaIndex > 4) {
            uaIndex = 0;
        }

        // Built-in entries use id 0 and an empty value. The adapter only reads their title and
        // selected flag.
        UserAgent androidUserAgent = new UserAgent(0L, context.getString(R.string.setting_ua_title_android), "", uaIndex == 0, 0L);
        UserAgent iphoneUserAgent = new UserAgent(0L, context.getString(R.string.setting_ua_title_iphone), "", uaIndex == 1, 0L);
        UserAgent ipadUserAgent = new UserAgent(0L, context.getString(R.string.setting_ua_title_ipad), "", uaIndex == 2, 0L);
        UserAgent computerUserAgent = new UserAgent(0L, context.getString(R.string.setting_ua_title_computer), "", uaIndex == 3, 0L);

        userAgents.add(androidUserAgent);
        userAgents.add(iphoneUserAgent);
        userAgents.add(ipadUserAgent);
        userAgents.add(computerUserAgent);

        // If the database read throws, the failure is logged and the list still shows the four
        // built-in entries.
        try {
            List<UserAgent> customUserAgents = BrowserDatabase.getInstance().getAllUserAgents();
            if (!customUserAgents.isEmpty()) {
                userAgents.addAll(customUserAgents);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return userAgents;
    }

    public void setListener(UserAgentListener listener) {
        this.listener = listener;
    }

    /**
     * Called after each successful pick, once the index and flags have been updated.
     */
    public interface UserAgentListener {
        void onUserAgentSet();
    }

    /**
     * Draws each row's title in the fixed color. The check mark is shown or made INVISIBLE, which
     * keeps its space in the layout so titles do not shift.
     */
    public static class CustomUserAgentAdapter extends BaseQuickAdapter<UserAgent, CustomUserAgenViewHolder> {

        public final int textColor;

        /**
         * @param layoutResId The layout resource id of each item.
         */
        public CustomUserAgentAdapter(Context context, int layoutResId, int textColor) {
            super(layoutResId);
            this.textColor = textColor;
        }

        @Override
        public void convert(CustomUserAgenViewHolder holder, UserAgent userAgent) {
            holder.titleView.setTextColor(textColor);
            holder.titleView.setText(userAgent.getTitle());

            int selectedVisibility = userAgent.getSelected() ? View.VISIBLE : View.INVISIBLE;
            holder.selectedView.setVisibility(selectedVisibility);
        }
    }

    public static class CustomUserAgenViewHolder extends BaseViewHolder {

        public TextView titleView;
        public ImageView selectedView;

        public CustomUserAgenViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.title);
            selectedView = itemView.findViewById(R.id.selected);
            ImageButton deleteButton = itemView.findViewById(R.id.delete);
        }
    }
}
