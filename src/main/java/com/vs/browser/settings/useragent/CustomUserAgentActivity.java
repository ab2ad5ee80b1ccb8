/*
 * Shows the user agents kept by UserAgentRepository in a list, lets the user pick one, and lets
 * the user add, edit or delete entries. onCreate reads the night-mode extra, binds views, builds
 * the header and the adapter, then themes the screen. A tap marks the tapped entry as the only
 * selected one, saves the whole list and sets the activity result. A long press on an entry that
 * is not selected opens an edit/delete menu. The add and edit dialogs write through the repository
 * and then reload the list with refreshData, while delete removes just the one adapter row.
 */
package com.vs.browser.settings.useragent;

import app.image.MainThread;
import app.common.ui.util.StatusBarHelper;
import app.common.data.browser.useragent.UserAgentRepository;
import app.common.data.theme.AppServices;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calnevia.browser.plus.R;
import com.vs.browser.core.db.UserAgent;
import com.vs.browser.database.ThemeInfo;
import com.vs.commonview.base.BaseSwipeBackActivity;
import com.vs.commonview.popupmenu.ListPopupMenu;

import java.util.List;

public class CustomUserAgentActivity extends BaseSwipeBackActivity {

    public View rootLayout;
    public View toolbar;
    public TextView titleView;
    public TextView doneView;
    public RecyclerView recyclerView;
    public UserAgentAdapter adapter;
    /**
     * Set to the last tapped entry; returnSelectedAgent reads it to build the result intent.
     */
    public UserAgent selectedAgent;
    /**
     * Comes from the "nightMode" extra and picks the dark or light look for the dialogs, the popup
     * menu, the edit boxes and applyTheme.
     */
    public boolean nightMode;
    /**
     * Replaced on each long press and kept so onEditMenuItemClick can dismiss the menu it came
     * from.
     */
    public ListPopupMenu popupMenu;

    @Override
    public int getLayoutId() {
        return R.layout.activity_custom_useragent;
    }

    /**
     * The caller gets RESULT_OK with "id", "title" and "value" extras once the user taps an entry;
     * the flag passed as nr becomes the "nightMode" extra.
     */
    public static void start(Activity activity, boolean nr, int requestCode) {
        Intent intent = new Intent(activity, CustomUserAgentActivity.class);
        intent.putExtra("nightMode", nr);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: later steps use the bound views, and applyTheme calls
        // adapter.setTextColor, so setupRecyclerView must run before it or the adapter is still
        // null.
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        nightMode = intent.getBooleanExtra("nightMode", false);
        bindViews();
        setupTitle();
        setupRecyclerView();
        applyTheme(nightMode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public final void bindViews() {
        rootLayout = findViewById(R.id.root_layout);
        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.title);
        doneView = findViewById(R.id.done);
        // The list is looked up inside rootLayout, so rootLayout has to be bound first.
        recyclerView = rootLayout.findViewById(android.R.id.list);
    }

    public final void setupTitle() {
        String title = getString(R.string.setting_ua_title_custom) + " "
                + getString(R.string.setting_user_agent);
        titleView.setText(title);
        doneView.setVisibility(View.VISIBLE);
        doneView.setText(R.string.add);
        // One listener serves both header views; onHeaderClick tells them apart by identity.
        View.OnClickListener clickListener = v -> onHeaderClick(v);
        titleView.setOnClickListener(clickListener);
        doneView.setOnClickListener(clickListener);
    }

    /**
     * The done view, labelled "add", opens the add dialog, and the title acts as a back button.
     */
    private void onHeaderClick(View v) {
        if (v == doneView) {
            showAddDialog();
        } else if (v == titleView) {
            finish();
        }
    }

    /**
     * Reads a fresh list from the repository on every call; used at setup and after each add or
     * edit.
     */
    public final List<UserAgent> loadAgents() {
        List<UserAgent> agents = UserAgentRepository.getInstance().getAll();
        return agents;
    }

    public final void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(appContext));
        adapter = new UserAgentAdapter(appContext, R.layout.item_custom_user_agent);
        recyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setNewData(loadAgents());
        adapter.setOnItemClickListener((adapter1, view, position) -> onItemClick(adapter1,view,position));
        adapter.setOnItemLongClickListener((adapter1, view, position) -> onItemLongClick(adapter1,view,position));
    }

    /**
     * The position check skips taps whose index is past the current data. Example with 4 entries
     * and a tap on position 2: entries 0, 1 and 3 are cleared, entry 2 is set, the result is set,
     * all 4 rows are redrawn and the whole list is saved. The screen stays open, so a later tap
     * overwrites the result.
     */
    private void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
        try {
            List<UserAgent> agents = this.adapter.getData();
            if (position < agents.size()) {
                for (UserAgent agent : agents) {
                    agent.setSelected(false);
                }
                UserAgent agent = agents.get(position);
                agent.setSelected(true);
                this.selectedAgent = agent;
                returnSelectedAgent();
                this.adapter.notifyItemRangeChanged(0, agents.size());
                UserAgentRepository.getInstance().saveAll(agents);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns true only when the menu was shown, so a selected entry or an out-of-range position
     * gets no edit/delete menu.
     */
    private boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        try {
            List<UserAgent> agents = this.adapter.getData();
            if (position < agents.size()) {
                UserAgent agent = agents.get(position);
                if (!agent.getSelected()) {
                    showItemMenu(view, position);
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * The row index is captured when the menu opens, and the menu handler acts on that index.
     */
    public final void showItemMenu(View anchor, final int position) {
        popupMenu = new ListPopupMenu(this, anchor, R.menu.useragent_edit_menu);
        popupMenu.setAnimEnabled(false);
        popupMenu.setTheme(nightMode ? ListPopupMenu.Theme.DARK : ListPopupMenu.Theme.LIGHT);
        popupMenu.setOnItemClickListener((view, menuPosition, menuId) -> onEditMenuItemClick(position, view, menuPosition, menuId));
        popupMenu.show();
    }

    private void onEditMenuItemClick(int position, View item, int menuPosition, long menuId) {
        // The row is removed from the adapter before the entity is deleted from the repository,
        // and the agent object is fetched first so it can still be passed to delete.
        if (menuId == R.id.menu_delete) {
            try {
                List<UserAgent> agents = adapter.getData();
                if (position < agents.size()) {
                    UserAgent agent = agents.get(position);
                    adapter.remove(position);
                    UserAgentRepository.getInstance().delete(agent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (menuId == R.id.menu_edit) {
            try {
                List<UserAgent> agents = adapter.getData();
                if (position < agents.size()) {
                    UserAgent agent = agents.get(position);
                    showEditDialog(agent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs after any menu id, known or not, so the menu always closes.
        popupMenu.dismiss();
    }

    /**
     * Builds the add dialog from one layout with two boxes: the first holds the name and the
     * second the user-agent value, which is how saveNewAgent reads them.
     */
    public final void showAddDialog() {
        LayoutInflater li = LayoutInflater.from(this);
        View userAgentDialog = li.inflate(R.layout.view_add_useragent, null);
        final EditText etFileName = userAgentDialog.findViewById(R.id.et_filename);
        final EditText etSavePath = userAgentDialog.findViewById(R.id.et_savepath);
        int et_bg_drawable = nightMode? R.drawable.bg_editbox_shape_night : R.drawable.bg_editbox_shape;
        etFileName.setBackgroundResource(et_bg_drawable);
        etSavePath.setBackgroundResource(et_bg_drawable);
        // 弹出键盘
        try {
            // Focus and the soft keyboard are requested 500 ms after posting, by which time the
            // rest of this method has run.
            MainThread.postDelayed2(() -> {
                etFileName.requestFocus();
                // 显示键盘
                InputMethodManager inputManager = (InputMethodManager) etFileName.getContext().getSystemService(INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(etFileName, 0);

            },500L);
        }catch (Exception e){

        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.theme(nightMode ? Theme.DARK : Theme.LIGHT);
        builder.Oooo00o(R.string.add);
        builder.OooO0o(false);
        builder.customView(userAgentDialog, false);
        builder.OooOo(R.string.cancel);
        builder.OooOooO(R.string.confirm);
        builder.OooO0O0(false);
        // Both buttons route to saveNewAgent, which returns without dismissing when validation
        // fails, so the error stays visible in the open dialog.
        builder.OooOoo0((dialog, which) -> saveNewAgent(etFileName, etSavePath, dialog, which));
        builder.Oooo000();
    }

    /**
     * Same dialog as add, but prefilled with the agent's title and value; a null agent shows
     * nothing.
     */
    public final void showEditDialog(UserAgent agent) {
        if (agent == null) {
            return;
        }

        LayoutInflater li = LayoutInflater.from(this);
        View userAgentDialog = li.inflate(R.layout.view_add_useragent, null);
        final EditText etFileName = userAgentDialog.findViewById(R.id.et_filename);
        final EditText etSavePath = userAgentDialog.findViewById(R.id.et_savepath);
        int et_bg_drawable = nightMode? R.drawable.bg_editbox_shape_night : R.drawable.bg_editbox_shape;
        etFileName.setBackgroundResource(et_bg_drawable);
        etSavePath.setBackgroundResource(et_bg_drawable);
        etFileName.setText(agent.getTitle());
        etSavePath.setText(agent.getValue());
        // 弹出键盘
        try {
            MainThread.postDelayed2(() -> {
                etFileName.requestFocus();
                // 显示键盘
                InputMethodManager inputManager = (InputMethodManager) etFileName.getContext().getSystemService(INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(etFileName, 0);
            },500L);
        }catch (Exception e){

        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.theme(nightMode ? Theme.DARK : Theme.LIGHT);
        builder.Oooo00o(R.string.add);
        builder.OooO0o(false);
        builder.customView(userAgentDialog, false);
        builder.OooOo(R.string.cancel);
        builder.OooOooO(R.string.confirm);
        builder.OooO0O0(false);
        // The captured agent object itself is changed on confirm, not a copy made here.
        builder.OooOoo0((dialog, which) -> saveEditedAgent(etFileName, etSavePath, agent, dialog, which));
        builder.Oooo000();
    }

    /**
     * The name is checked before the value, so when both boxes are empty only the name error
     * shows. Any action other than positive just dismisses.
     */
    private void saveNewAgent(EditText nameText, EditText valueText, com.afollestad.materialdialogs.MaterialDialog materialDialog, com.afollestad.materialdialogs.DialogAction which) {
        if (which == com.afollestad.materialdialogs.DialogAction.POSITIVE) {
            String name = nameText.getText().toString();
            String value = valueText.getText().toString();
            if (TextUtils.isEmpty(name)) {
                nameText.setError(appContext.getString(R.string.hint_bookmark_title_empty));
                return;
            }
            if (TextUtils.isEmpty(value)) {
                valueText.setError(appContext.getString(R.string.setting_ua_value_empty));
                return;
            }
            // The list is reloaded after the add, so the new entry appears wherever the repository
            // orders it.
            UserAgentRepository.getInstance().add(name, value);
            refreshData();
        }
        materialDialog.dismiss();
    }

    private void saveEditedAgent(EditText nameText, EditText valueText, UserAgent agent, com.afollestad.materialdialogs.MaterialDialog materialDialog, com.afollestad.materialdialogs.DialogAction which) {
        if (which == com.afollestad.materialdialogs.DialogAction.POSITIVE) {
            String name = nameText.getText().toString();
            String value = valueText.getText().toString();
            if (TextUtils.isEmpty(name)) {
                nameText.setError(appContext.getString(R.string.hint_bookmark_title_empty));
                return;
            }
            if (TextUtils.isEmpty(value)) {
                valueText.setError(appContext.getString(R.string.setting_ua_value_empty));
                return;
            }
            agent.setTitle(name);
            agent.setValue(value);
            // The edit also stamps the current time on the entry before the update is written.
            agent.setTime(System.currentTimeMillis());
            UserAgentRepository.getInstance().update(agent);
            refreshData();
        }
        materialDialog.dismiss();
    }

    /**
     * Replaces the adapter data with newly loaded objects, so selectedAgent may still point at an
     * object from the earlier list.
     */
    public final void refreshData() {
        List<UserAgent> agents = loadAgents();
        adapter.setNewData(agents);
    }

    /**
     * Sets the result only while the stored agent is still flagged as selected; otherwise any
     * earlier result is left as it was.
     */
    public final void returnSelectedAgent() {
        if (selectedAgent != null && selectedAgent.getSelected()) {
            Intent data = new Intent();
            data.putExtra("id", selectedAgent.getId());
            data.putExtra("title", selectedAgent.getTitle());
            data.putExtra("value", selectedAgent.getValue());
            setResult(Activity.RESULT_OK, data);
        }
    }

    /**
     * Uses one of three looks: night mode; a light look with stock resources when there is no
     * theme, the default theme or a user-added theme; or the current theme's colours and drawable.
     * In the stock light look the text colours are left as the layout sets them.
     */
    public final void applyTheme(boolean nightMode) {
        titleView.setActivated(nightMode);
        if (nightMode) {
            StatusBarHelper.setNightStatusBar(this, true);
            toolbar.setBackgroundResource(R.drawable.toolbar_bg_night);
            rootLayout.setBackgroundResource(R.color.content_bg_night);
            titleView.setTextColor(primaryTextColorNight);
            doneView.setTextColor(primaryTextColorNight);
            adapter.setTextColor(primaryTextColorNight);
        } else {
            ThemeInfo themeInfo = AppServices.getInstance().getThemeManager().getCurrentTheme();
            if (themeInfo == null || themeInfo.isDefault() || themeInfo.getUserAdd()) {
                StatusBarHelper.setNightStatusBar(this, false);
                toolbar.setBackgroundResource(R.drawable.toolbar_bg);
                rootLayout.setBackgroundResource(R.color.content_bg);
            } else {
                StatusBarHelper.setStatusBarColor(this, false, themeInfo.getStatusBarColor());
                toolbar.setBackgroundColor(themeInfo.getToolbarColor());
                rootLayout.setBackground(themeInfo.getThemeDrawable(appContext));
                int defaultTextColor = themeInfo.getDefaultTextColor();
                // A text colour of zero means the theme gives none, so the layout colours are
                // kept.
                if (defaultTextColor != 0) {
                    titleView.setTextColor(defaultTextColor);
                    doneView.setTextColor(defaultTextColor);
                    adapter.setTextColor(defaultTextColor);
                }
            }
        }
    }

    /**
     * Caches the title, value and selected-icon views of one row for the adapter.
     */
    public static class UserAgentViewHolder extends BaseViewHolder {
        public TextView titleView;
        public TextView valueView;
        public ImageView selectedIcon;

        public UserAgentViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
            valueView = (TextView) itemView.findViewById(R.id.value);
            selectedIcon = (ImageView) itemView.findViewById(R.id.selected);
            ImageButton deleteButton = (ImageButton) itemView.findViewById(R.id.delete);
        }
    }

    public static class UserAgentAdapter extends BaseQuickAdapter<UserAgent, UserAgentViewHolder> {

        /**
         * Zero means the layout's own title colour is kept; only a non-zero value is applied in
         * convert.
         */
        public int textColor;

        public void setTextColor(int textColor) {
            this.textColor = textColor;
            // All rows are rebound so that rows already shown pick up the new colour.
            notifyDataSetChanged();
        }

        public UserAgentAdapter(Context context, int layoutId) {
            super(layoutId);
        }

        @Override
        public void convert(UserAgentViewHolder holder, UserAgent entity) {
            if (textColor != 0) {
                holder.titleView.setTextColor(textColor);
            }
            holder.titleView.setText(entity.getTitle());
            holder.valueView.setText(entity.getValue());
            // INVISIBLE rather than GONE keeps the icon's space, so rows keep the same layout
            // whether or not they are selected.
            holder.selectedIcon.setVisibility(entity.getSelected() ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
