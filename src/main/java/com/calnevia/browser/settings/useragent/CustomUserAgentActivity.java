/*
 * Lists the custom user-agent entries stored in BrowserDatabase and lets the user pick, add, edit
 * or delete them. onCreate binds the views, sets up the header and the list, then applies the
 * theme. The list must be built before theming because the theme passes a text color into the
 * adapter. Tapping a row makes it the only selected entry, saves every row back to the database
 * and sets its id, title and value as the RESULT_OK result for the caller. The header's add button
 * and a long-press menu open dialogs whose confirm handlers write to the database and then reload
 * the whole list from it.
 */
package com.calnevia.browser.settings.useragent;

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

import androidx.annotation.Keep;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calnevia.browser.core.db.BrowserDatabase;
import com.calnevia.browser.core.db.UserAgent;
import com.calnevia.browser.database.ThemeInfo;
import com.calnevia.browser.plus.R;
import com.calnevia.commonview.base.BaseSwipeBackActivity;
import com.calnevia.commonview.popupmenu.ListPopupMenu;

import java.util.List;

import app.container.AppContainer;

import app.util.BackgroundExecutor;
import app.util.StatusBarUtils;

/**
 * Manage custom user agent strings.
 * 自定义UA界面
 */
public class CustomUserAgentActivity extends BaseSwipeBackActivity {

    /**
     * Read from the launching intent's "nightMode" extra, defaulting to false; it picks dark or
     * light styling for the screen, both dialogs and the popup menu.
     */
    public boolean nightMode;

    public View rootLayout;
    public View toolbar;
    public TextView titleView;
    public TextView doneView;
    public RecyclerView recyclerView;

    public CustomUserAgentAdapter adapter;

    //被选中的UA
    public UserAgent selectedUserAgent;

    /**
     * Holds the menu opened by the latest long-press so onMenuItemClick can dismiss it; each
     * long-press replaces it.
     */
    public ListPopupMenu popupMenu;

    /**
     * Returns a raw List; the adapter and the click handlers treat every element as a UserAgent.
     */
    private List loadUserAgents() {
        return BrowserDatabase.getInstance().getAllUserAgents();
    }

    private void initRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(appContext));
        adapter = new CustomUserAgentAdapter(appContext, R.layout.item_custom_user_agent);
        recyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(recyclerView);
        // Rows are loaded here once; after any add or edit, refreshData reloads them so the screen
        // matches the database.
        adapter.setNewData(loadUserAgents());
        adapter.setOnItemClickListener((adapter, view, position) -> {
            onItemClick(adapter, view, position);
        });
        adapter.setOnItemLongClickListener((adapter, view, position) -> {
            return onItemLongClick(adapter, view, position);
        });
    }

    /**
     * The title and the add button share one listener, and onButtonClick tells them apart by view
     * identity: the title closes the screen, the add button opens the add dialog.
     */
    private void initHeader() {
        //custom User-Agent
        String title = getString(R.string.setting_ua_title_custom) + " " + getString(R.string.setting_user_agent);
        titleView.setText(title);
        doneView.setVisibility(View.VISIBLE);
        doneView.setText(R.string.add);
        View.OnClickListener clickListener = view -> onButtonClick(view);
        titleView.setOnClickListener(clickListener);
        doneView.setOnClickListener(clickListener);
    }

    /**
     * Makes the tapped row the only selected entry. Example: tapping position 2 of 4 rows clears
     * all four flags, sets row 2, sets the result, redraws rows 0 to 3 and writes all four back. A
     * position past the end of the list does nothing.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        try {
            List<UserAgent> saves = this.adapter.getData();
            if (position < saves.size()) {
                // Clearing every flag first keeps at most one entry marked selected, both on
                // screen and in the saved rows.
                for (UserAgent save : saves) {
                    //先全部恢复成未选中状态
                    save.setSelected(false);
                }
                UserAgent userAgent = saves.get(position);
                userAgent.setSelected(true);
                selectedUserAgent = userAgent;
                // The result is set but the screen stays open; the caller receives it only after
                // the user leaves.
                returnSelection();
                // The whole range is redrawn because the row that was selected before also has to
                // lose its check icon, wherever it sits.
                this.adapter.notifyItemRangeChanged(0, saves.size());
                // The full list is written so the cleared flag of the old selection is saved
                // together with the new one.
                BrowserDatabase.getInstance().updateUserAgents(saves);
            }
        } catch (Exception e) {

        }
    }

    private void refreshData() {
        adapter.setNewData(loadUserAgents());
    }

    /**
     * Started for a result: the caller gets "id", "title" and "value" extras with RESULT_OK once a
     * row has been tapped.
     */
    public static void start(Activity activity, boolean nightMode, int requestCode) {
        Intent intent = new Intent(activity, CustomUserAgentActivity.class);
        intent.putExtra("nightMode", nightMode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_custom_useragent;
    }

    /**
     * bindViews must run before anything that touches the views. initRecyclerView must run before
     * applyTheme, because applyTheme may call adapter.setTextColor.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nightMode = getIntent().getBooleanExtra("nightMode", false);
        bindViews();
        initHeader();
        initRecyclerView();
        applyTheme(nightMode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Finds a row's title, value, check icon and delete button by their ids when it is built.
     */
    public static class CustomUserAgenViewHolder extends BaseViewHolder {

        public TextView titleView;
        public TextView valueView;
        public ImageView selectedIcon;
        public ImageButton deleteButton;

        public CustomUserAgenViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            valueView = itemView.findViewById(R.id.value);
            selectedIcon = itemView.findViewById(R.id.selected);
            deleteButton = itemView.findViewById(R.id.delete);
        }
    }

    /**
     * Binds each UserAgent to a row that shows its title and value, with the check icon visible
     * only for the selected entry.
     */
    @Keep
    public static class CustomUserAgentAdapter extends BaseQuickAdapter<UserAgent, BaseViewHolder> {

        /**
         * Zero means no override, so the rows keep the layout's own title color.
         */
        private int textColor;

        public CustomUserAgentAdapter(Context context, int layoutResId) {
            super(layoutResId);
        }

        @Override
        public void convert(BaseViewHolder holder, UserAgent item) {
            TextView title = holder.itemView.findViewById(R.id.title);
            TextView value = holder.itemView.findViewById(R.id.value);
            ImageView selected = holder.itemView.findViewById(R.id.selected);
            if (textColor != 0) {
                title.setTextColor(textColor);
            }
            title.setText(item.getTitle());
            value.setText(item.getValue());
            // INVISIBLE rather than GONE keeps the icon's space reserved, so rows do not shift
            // when the selection moves.
            selected.setVisibility(item.getSelected() ? View.VISIBLE : View.INVISIBLE);
        }

        /**
         * Stores the color and redraws every row, so rows that are already bound take the new
         * color.
         */
        public void setTextColor(int color) {
            this.textColor = color;
            notifyDataSetChanged();
        }
    }

    private void bindViews() {
        rootLayout = findViewById(R.id.root_layout);
        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.title);
        doneView = findViewById(R.id.done);
        // The list is looked up inside rootLayout under the platform's list id.
        recyclerView = rootLayout.findViewById(android.R.id.list);
    }

    /**
     * Night mode uses fixed night resources. A missing, default or user-added theme uses the stock
     * light resources. Any other theme supplies the status-bar color, the toolbar color, the
     * background drawable and, if it is not zero, a text color.
     */
    private void applyTheme(boolean nightMode) {
        titleView.setActivated(nightMode);
        if (nightMode) {
            StatusBarUtils.setStatusBarDark(this, true);
            toolbar.setBackgroundResource(R.drawable.toolbar_bg_night);
            rootLayout.setBackgroundResource(R.color.content_bg_night);
            titleView.setTextColor(primaryTextColorNight);
            doneView.setTextColor(primaryTextColorNight);
            adapter.setTextColor(primaryTextColorNight);
        } else {
            ThemeInfo currentTheme = AppContainer.getInstance().getTheme().getCurrentTheme();
            if (currentTheme == null || currentTheme.isDefault() || currentTheme.getUserAdd()) {
                StatusBarUtils.setStatusBarDark(this, false);
                toolbar.setBackgroundResource(R.drawable.toolbar_bg);
                rootLayout.setBackgroundResource(R.color.content_bg);
            } else {
                StatusBarUtils.setStatusBarWithColor(this, false, currentTheme.getStatusBarColor());
                //以主题颜色为准
                toolbar.setBackgroundColor(currentTheme.getToolbarColor());
                rootLayout.setBackground(currentTheme.getThemeDrawable(appContext));
                // A zero text color means the theme sets none, so the layout's colors stay.
                int textColor = currentTheme.getDefaultTextColor();
                //使用主题的默认字体颜色
                if (textColor != 0) {
                    titleView.setTextColor(textColor);
                    doneView.setTextColor(textColor);
                    adapter.setTextColor(textColor);
                }
            }
        }
    }

    public final void onButtonClick(View v) {
        if (v == doneView) {
            showAddDialog();
        } else if (v == titleView) {
            finish();
        }
    }

    /**
     * The selected row gets no menu, so the active entry cannot be deleted or edited from here.
     * Returns true only when a menu opened, so that press is not also taken as a click.
     */
    public final boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        try {
            List<UserAgent> saves = this.adapter.getData();
            if (position < saves.size()) {
                UserAgent userAgent = saves.get(position);
                if (!userAgent.getSelected()) {
                    showItemMenu(view, position);
                    return true;
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Inflates the same layout as the edit dialog: et_filename holds the title and et_savepath
     * holds the value.
     */
    public final void showAddDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.view_add_useragent, null);
        EditText newTitle = view.findViewById(R.id.et_filename);
        EditText newValue = view.findViewById(R.id.et_savepath);
        if (nightMode) {
            newTitle.setBackgroundResource(R.drawable.bg_editbox_shape_night);
            newValue.setBackgroundResource(R.drawable.bg_editbox_shape_night);
        } else {
            newTitle.setBackgroundResource(R.drawable.bg_editbox_shape);
            newValue.setBackgroundResource(R.drawable.bg_editbox_shape);
        }

        //延迟打开软键盘
        try {
            // Focus and the keyboard are requested after 500 ms, giving the dialog time to appear
            // before the field is focused.
            BackgroundExecutor.runDelayed(() -> {
                    newTitle.requestFocus();
                    InputMethodManager imm = (InputMethodManager) newTitle.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(newTitle, 0);
            }, 500L);
        } catch (Exception e) {

        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        // autoDismiss(false) keeps the dialog open after either button, so onAddConfirm can leave
        // it showing with a field error; onAny sends both buttons there, and that method dismisses
        // the dialog itself.
        builder.theme(nightMode ? Theme.DARK : Theme.LIGHT)
                .title(R.string.add).canceledOnTouchOutside(false).customView(view, false)
                .negativeText(R.string.cancel)
                .positiveText(R.string.confirm).autoDismiss(false)
                .onAny((dialog, which) -> {
                    onAddConfirm(newTitle, newValue, dialog, which);
                }).show();
    }

    /**
     * The title is checked before the value, so when both are empty only the title field shows an
     * error and the dialog stays open. On success the entry is inserted, the list is reloaded and
     * the dialog closes; any other button just closes it.
     */
    public final void onAddConfirm(EditText newTitle, EditText newValue, MaterialDialog dialog, DialogAction which) {
        if (which == DialogAction.POSITIVE) {
            String title = newTitle.getText().toString();
            String value = newValue.getText().toString();
            if (TextUtils.isEmpty(title)) {
                newTitle.setError(appContext.getString(R.string.hint_bookmark_title_empty));
                return;
            }
            if (TextUtils.isEmpty(value)) {
                newValue.setError(appContext.getString(R.string.setting_ua_value_empty));
                return;
            }
            BrowserDatabase.getInstance().insertUserAgent(title, value);
            refreshData();
            dialog.dismiss();
        } else {
            dialog.dismiss();
        }
    }

    /**
     * Only sets RESULT_OK when the held entry is still flagged selected; otherwise any result
     * already set is left as it was.
     */
    public final void returnSelection() {
        if (selectedUserAgent != null && selectedUserAgent.getSelected()) {
            Intent intent = new Intent();
            intent.putExtra("id", selectedUserAgent.getId());
            intent.putExtra("title", selectedUserAgent.getTitle());
            intent.putExtra("value", selectedUserAgent.getValue());
            setResult(Activity.RESULT_OK, intent);
        }
    }

    /**
     * The row position is captured in the listener, so the menu's actions apply to the row that
     * was long-pressed.
     */
    public final void showItemMenu(View view, int position) {
        popupMenu = new ListPopupMenu(this, view, R.menu.useragent_edit_menu);
        popupMenu.setTheme(nightMode ? ListPopupMenu.Theme.DARK : ListPopupMenu.Theme.LIGHT);
        popupMenu.setOnItemClickListener((pop, viewPos, itemId) -> {
            onMenuItemClick(position, pop, viewPos, itemId);
        });
        popupMenu.show();
    }

    /**
     * A null entry returns without opening a dialog. The fields are filled with the current title
     * and value, and the same object is passed on to onEditConfirm.
     */
    public final void showEditDialog(UserAgent userAgent) {
        if (userAgent == null) {
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.view_add_useragent, null);
        EditText newTitle = view.findViewById(R.id.et_filename);
        EditText newValue = view.findViewById(R.id.et_savepath);
        if (nightMode) {
            newTitle.setBackgroundResource(R.drawable.bg_editbox_shape_night);
            newValue.setBackgroundResource(R.drawable.bg_editbox_shape_night);
        } else {
            newTitle.setBackgroundResource(R.drawable.bg_editbox_shape);
            newValue.setBackgroundResource(R.drawable.bg_editbox_shape);
        }
        newTitle.setText(userAgent.getTitle());
        newValue.setText(userAgent.getValue());

        //延迟打开软键盘
        try {
            BackgroundExecutor.runDelayed(() -> {
                    newTitle.requestFocus();
                    InputMethodManager imm = (InputMethodManager) newTitle.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(newTitle, 0);
            }, 500L);
        } catch (Exception e) {

        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.theme(nightMode ? Theme.DARK : Theme.LIGHT)
                .title(R.string.add).canceledOnTouchOutside(false).customView(view, false)
                .negativeText(R.string.cancel)
                .positiveText(R.string.confirm).autoDismiss(false)
                .onAny((dialog, which) -> {
                    onEditConfirm(newTitle, newValue, userAgent, dialog, which);
                }).show();
    }

    /**
     * The menu item id arrives as viewId. Delete drops the row from the adapter and then from the
     * database; setting opens the edit dialog. A position past the end is ignored, and the menu is
     * dismissed in every case.
     */
    public final void onMenuItemClick(int position, View anchor, int orientation, long viewId) {
        if (viewId == R.id.action_delete) {
            try {
                List<UserAgent> saves = adapter.getData();
                if (position < saves.size()) {
                    UserAgent userAgent = saves.get(position);
                    // The entry is taken out before the adapter removes the row, so the database
                    // delete still has the object.
                    adapter.remove(position);
                    BrowserDatabase.getInstance().deleteUserAgent(userAgent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (viewId == R.id.action_setting) {
            try {
                List<UserAgent> saves = adapter.getData();
                if (position < saves.size()) {
                    UserAgent userAgent = saves.get(position);
                    showEditDialog(userAgent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        popupMenu.dismiss();
    }

    /**
     * Uses the same checks as the add dialog. On success it changes the given object in place,
     * stamps the current time in milliseconds, saves it, then reloads the list from the database.
     */
    public final void onEditConfirm(EditText newTitle, EditText newValue, UserAgent userAgent, MaterialDialog dialog, DialogAction which) {
        if (which == DialogAction.POSITIVE) {
            String title = newTitle.getText().toString();
            String value = newValue.getText().toString();
            if (TextUtils.isEmpty(title)) {
                newTitle.setError(appContext.getString(R.string.hint_bookmark_title_empty));
                return;
            }
            if (TextUtils.isEmpty(value)) {
                newValue.setError(appContext.getString(R.string.setting_ua_value_empty));
                return;
            }
            userAgent.setTitle(title);
            userAgent.setValue(value);
            userAgent.setTime(System.currentTimeMillis());
            BrowserDatabase.getInstance().updateUserAgent(userAgent);
            refreshData();
            dialog.dismiss();
        } else {
            dialog.dismiss();
        }
    }

}
