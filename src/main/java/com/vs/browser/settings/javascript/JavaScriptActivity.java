/*
 * Shows the user scripts stored in BrowserDatabase as a list and lets the user add, edit, enable,
 * disable and delete them. onCreate reads the night-mode extra, binds the views, fills the
 * RecyclerView from getAllScripts and then applies the theme, which writes the adapter's text
 * color. Each change goes through a dialog or a popup menu that updates the JavaScript object or
 * table row and then calls loadScripts on the shared ScriptManager, so it reloads from stored
 * state. Adding reloads the whole list from the database, while editing and toggling only redraw
 * the changed row.
 */
package com.vs.browser.settings.javascript;

import support.compat.widget.AnchoredPopupMenu;
import support.content.res.ColorUtils;

import app.browser.common.util.StatusBarUtils;
import app.browser.common.util.TextColorUtils;
import app.browser.common.util.ThreadUtils;
import app.browser.database.BrowserDatabase;
import app.browser.script.domain.ScriptManager;
import app.browser.core.theme.ThemeManager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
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
import com.vs.browser.core.db.JavaScript;
import com.vs.browser.database.ThemeInfo;
import com.vs.commonview.base.BaseSwipeBackActivity;
import com.vs.commonview.popupmenu.ListPopupMenu;

import java.util.List;

import me.zhanghai.android.materialprogressbar.R;

/**
 * Screen controller. A click on the title view closes the screen and a click on the add button
 * opens the add dialog, both through the single onClick below.
 */
public class JavaScriptActivity extends BaseSwipeBackActivity implements View.OnClickListener {
    public View toolbar;
    public View container;
    public TextView titleView;
    public TextView addButton;

    /**
     * Shared ScriptManager singleton. Every database write in this class is followed by
     * loadScripts on it.
     */
    public ScriptManager refresher;

    public ScriptAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Holds the popup opened most recently. Its item listener reads this field to dismiss itself,
     * so it always refers to the last shown menu.
     */
    public ListPopupMenu popupMenu;
    /**
     * Comes from the launching intent. It selects the dialog theme, the edit-field backgrounds,
     * the popup theme and the branch taken in applyTheme.
     */
    public boolean nightMode;

    /**
     * The flag travels as the "nightMode" extra that onCreate reads, so the two key strings must
     * stay equal.
     */
    public static void start(Context context, boolean nightMode) {
        Intent intent = new Intent(context, JavaScriptActivity.class);
        intent.putExtra("nightMode", nightMode);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_javascript_manager;
    }

    public static class ScriptAdapter extends BaseQuickAdapter<JavaScript, ScriptViewHolder> {
        /**
         * Zero means unset: convert then leaves the row layout's own color. applyTheme assigns it
         * after the adapter is created.
         */
        public int textColor;

        public ScriptAdapter(Context context, int listItemResourceId) {
            super(listItemResourceId);
        }

        @Override
        public void convert(ScriptViewHolder helper, JavaScript item) {
            // Because zero is the unset marker, a fully transparent black color can never be
            // applied here.
            if (textColor != 0) {
                helper.titleView.setTextColor(textColor);
            }
            helper.titleView.setText(item.getTitle());
            helper.domainView.setText(item.getDomain());
            // Only the strike-through bit is changed, so the other paint flags stay set. Rows are
            // recycled, so the enabled branch has to clear the bit explicitly, or a reused row
            // would keep an earlier strike-through.
            boolean enable = item.getEnable();
            // disabled scripts are shown struck through
            int paintFlags = helper.titleView.getPaintFlags();
            helper.titleView.setPaintFlags(enable ? (paintFlags & ~Paint.STRIKE_THRU_TEXT_FLAG)
                    : (paintFlags | Paint.STRIKE_THRU_TEXT_FLAG));
        }
    }

    /**
     * Looks up the title and content views once per row, so convert does not search the view tree
     * on each bind.
     */
    public static class ScriptViewHolder extends BaseViewHolder {
        public TextView titleView;
        public TextView domainView;

        public ScriptViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.title);
            domainView = view.findViewById(R.id.content);
            ImageView locked = view.findViewById(R.id.locked);
            ImageButton more = view.findViewById(R.id.more);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extra defaults to the day theme.
        nightMode = getIntent().getBooleanExtra("nightMode", false);
        refresher = ScriptManager.getInstance();

        // Order matters. findViews must run first because the later steps use its fields.
        // setupRecyclerView must come before applyTheme, which writes adapter.textColor and would
        // throw a NullPointerException while adapter is still null.
        findViews();
        updateEmptyState();
        setListeners();
        setupRecyclerView();
        applyTheme(nightMode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The title view also acts as the back control.
        if (v == titleView) {
            finish();
        } else if (v == addButton) {
            showAddDialog();
        }
    }

    /**
     * Opens an empty script editor. On OK with all three fields filled it inserts a row, reloads
     * the list and refreshes the manager. An empty field gets an error and the callback returns
     * before dialog.dismiss(), so that call is skipped.
     */
    public final void showAddDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_script_edit, null);
        EditText titleEdit = view.findViewById(R.id.edit_title);
        EditText domainEdit = view.findViewById(R.id.edit_domain);
        EditText valueEdit = view.findViewById(R.id.edit_value);
        // The same background resource is set on all three fields so they match the night or day
        // theme.
        int resId = nightMode ? R.drawable.edit_text_bg_night : R.drawable.edit_text_bg;
        titleEdit.setBackgroundResource(resId);
        domainEdit.setBackgroundResource(resId);
        valueEdit.setBackgroundResource(resId);

        try {
            // The 500 ms delay gives the dialog, shown at the end of this method, time to appear
            // before the title field takes focus and the keyboard is asked for. A failure to post
            // is ignored, and the dialog still opens.
            ThreadUtils.runOnMainThreadDelayed(() -> {
                titleEdit.requestFocus();
                InputMethodManager manager = (InputMethodManager) titleEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.showSoftInput(titleEdit, 0);
            }, 500);
        } catch (Exception ignored) {
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.theme(nightMode ? Theme.DARK : Theme.LIGHT);
        builder.O00000oo(R.string.action_add);
        builder.O00000o0(false);
        builder.customView(view, false);
        builder.O00000o0(R.string.dialog_ok);
        builder.O00000oO(R.string.dialog_cancel);
        builder.O000000o(false);
        // Only the positive action saves. Any other action goes straight to dismiss.
        builder.O000000o((dialog, which) -> {
            if (which == DialogAction.POSITIVE) {
                String title = titleEdit.getText().toString();
                String domain = domainEdit.getText().toString();
                String value = valueEdit.getText().toString();
                // Checks run in order title, domain, value, and only the first empty field gets an
                // error. For example, title "a" with an empty domain marks the domain field and
                // never checks the value.
                if (TextUtils.isEmpty(title)) {
                    titleEdit.setError(appContext.getString(R.string.action_title));
                    return;
                }
                if (TextUtils.isEmpty(domain)) {
                    domainEdit.setError(appContext.getString(R.string.action_title));
                    return;
                }
                if (TextUtils.isEmpty(value)) {
                    valueEdit.setError(appContext.getString(R.string.action_value));
                    return;
                }
                // After the insert the adapter list is rebuilt from the database, so the new row
                // appears in the order the database returns.
                BrowserDatabase.getInstance().insertScript(
                        title, domain, value);
                reloadScripts();
                refresher.loadScripts();
            }
            dialog.dismiss();
        });
        builder.O00000o();
    }

    public final void setListeners() {
        titleView.setOnClickListener(this);
        addButton.setOnClickListener(this);
    }

    public final void findViews() {
        container = findViewById(R.id.container);
        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.title);
        addButton = findViewById(R.id.action_add);
        // The list is looked up inside the container rather than the whole window.
        recyclerView = container.findViewById(android.R.id.list);
    }

    public final void updateEmptyState() {
        titleView.setText(R.string.settings_javascript_category_title);
        addButton.setVisibility(View.VISIBLE);
        addButton.setText(R.string.action_add);
    }

    public final void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(appContext);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ScriptAdapter(appContext, R.layout.item_script);
        recyclerView.setAdapter(adapter);
        // Binding after setAdapter lets the quick adapter reach its RecyclerView for its own
        // helpers.
        adapter.bindToRecyclerView(recyclerView);
        // Initial rows are read synchronously on the calling thread from the database.
        adapter.setNewData(loadScripts());
        // Short taps only read the data size and have no visible effect.
        adapter.setOnItemClickListener((baseAdapter, view, position) -> {
            try {
                adapter.getData().size();
            } catch (Exception ignored) {
            }
        });
        // A long press opens the item menu. The position is checked against the current data size
        // first, any exception is swallowed, and false is returned in every case.
        adapter.setOnItemLongClickListener((baseAdapter, view, position) -> {
            try {
                List<JavaScript> data = adapter.getData();
                if (position < data.size()) {
                    JavaScript script = data.get(position);
                    showScriptMenu(view, script, position);
                }
            } catch (Exception ignored) {
            }
            return false;
        });
    }

    public final List<JavaScript> loadScripts() {
        return BrowserDatabase.getInstance().getAllScripts();
    }

    /**
     * Picks one of three looks: night, a custom theme, or the plain day colors. In each branch it
     * sets the adapter's textColor, which convert applies to every row title.
     */
    public final void applyTheme(boolean nightMode) {
        if (nightMode) {
            StatusBarUtils.applyStatusBar(this, true);
            toolbar.setBackgroundResource(R.drawable.bg_top_toolbar_night);
            container.setBackgroundResource(R.color.content_bg_night);
            adapter.textColor = ColorUtils.getColor(appContext, R.color.textColorBlack);
        } else {
            ThemeInfo theme = ThemeManager.getInstance().getThemeProvider().getCurrentTheme();
            // A custom theme must be non-null, not the default and not user-added; anything else
            // falls through to the plain day branch.
            if (theme != null && !theme.isDefault() && !theme.getUserAdd()) {
                StatusBarUtils.applyStatusBar(this, false, theme.getStatusBarColor());
                toolbar.setBackgroundColor(theme.getToolbarColor());
                container.setBackground(theme.getThemeDrawable(appContext));
                adapter.textColor = ColorUtils.getColor(appContext, R.color.textColorWhite);
                int defaultTextColor = theme.getDefaultTextColor();
                // Zero is treated as "no color", so container text keeps its layout colors.
                if (defaultTextColor != 0) {
                    TextColorUtils.applyTextColor(container, defaultTextColor);
                }
            } else {
                container.setBackgroundResource(R.color.content_bg);
                StatusBarUtils.applyStatusBar(this, false);
                adapter.textColor = ColorUtils.getColor(appContext, R.color.textColorWhiteLight);
            }
        }
    }

    /**
     * Builds the row's action menu from menu_script_item, showing only the enable or disable entry
     * that matches the script's current state, and displays it as a ListPopupMenu anchored to the
     * row.
     */
    public final void showScriptMenu(View anchor, JavaScript script, int position) {
        AnchoredPopupMenu popup = new AnchoredPopupMenu(appContext, anchor);
        popup.inflate(R.menu.menu_script_item);
        Menu menu = popup.getMenu();
        if (script.getEnable()) {
            menu.findItem(R.id.action_enable).setVisible(false);
            menu.findItem(R.id.action_disable).setVisible(true);
        } else {
            menu.findItem(R.id.action_enable).setVisible(true);
            menu.findItem(R.id.action_disable).setVisible(false);
        }
        popupMenu = new ListPopupMenu(this, anchor, menu);
        popupMenu.setAnimateOnShow(false);
        popupMenu.setTheme(nightMode ? ListPopupMenu.Theme.DARK : ListPopupMenu.Theme.LIGHT);
        // The script and position are captured when the menu opens. Enable and disable change the
        // in-memory object, redraw that row, write it to the database and reload the manager. Any
        // exception is printed, and the popup is dismissed afterwards in every case.
        popupMenu.setItemClickListener((view, pos, id) -> {
            try {
                if (id == R.id.action_edit) {
                    showEditDialog(script, position);
                } else if (id == R.id.action_enable) {
                    script.setEnable(true);
                    adapter.notifyItemChanged(position);
                    BrowserDatabase.getInstance().updateScript(script);
                    refresher.loadScripts();
                } else if (id == R.id.action_disable) {
                    script.setEnable(false);
                    adapter.notifyItemChanged(position);
                    BrowserDatabase.getInstance().updateScript(script);
                    refresher.loadScripts();
                } else if (id == R.id.action_delete) {
                    // The row leaves the adapter before the database delete, and rows below move
                    // up one position.
                    adapter.remove(position);
                    BrowserDatabase.getInstance().deleteScript(script);
                    refresher.loadScripts();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            popupMenu.dismiss();
        });
        popupMenu.show();
    }

    /**
     * Edits an existing script in place. A null script is ignored. The fields are prefilled and
     * then checked exactly as in showAddDialog. On success the object already held in the adapter
     * list is changed, so notifyItemChanged redraws the row without reloading the list.
     */
    public final void showEditDialog(JavaScript script, int position) {
        if (script == null) {
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_script_edit, null);
        EditText titleEdit = view.findViewById(R.id.edit_title);
        EditText domainEdit = view.findViewById(R.id.edit_domain);
        EditText valueEdit = view.findViewById(R.id.edit_value);
        int resId = nightMode ? R.drawable.edit_text_bg_night : R.drawable.edit_text_bg;
        titleEdit.setBackgroundResource(resId);
        domainEdit.setBackgroundResource(resId);
        valueEdit.setBackgroundResource(resId);
        titleEdit.setText(script.getTitle());
        domainEdit.setText(script.getDomain());
        valueEdit.setText(script.getValue());

        try {
            ThreadUtils.runOnMainThreadDelayed(() -> {
                titleEdit.requestFocus();
                InputMethodManager manager = (InputMethodManager) titleEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.showSoftInput(titleEdit, 0);
            }, 500);
        } catch (Exception ignored) {
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.theme(nightMode ? Theme.DARK : Theme.LIGHT);
        // The same title resource as the add dialog is used here.
        builder.O00000oo(R.string.action_add);
        builder.O00000o0(false);
        builder.customView(view, false);
        builder.O00000o0(R.string.dialog_ok);
        builder.O00000oO(R.string.dialog_cancel);
        builder.O000000o(false);
        builder.O000000o((dialog, which) -> {
            if (which == DialogAction.POSITIVE) {
                String title = titleEdit.getText().toString();
                String domain = domainEdit.getText().toString();
                String value = valueEdit.getText().toString();
                if (TextUtils.isEmpty(title)) {
                    titleEdit.setError(appContext.getString(R.string.action_title));
                    return;
                }
                if (TextUtils.isEmpty(domain)) {
                    domainEdit.setError(appContext.getString(R.string.action_title));
                    return;
                }
                if (TextUtils.isEmpty(value)) {
                    valueEdit.setError(appContext.getString(R.string.action_value));
                    return;
                }
                script.setTitle(title);
                script.setDomain(domain);
                script.setValue(value);
                // The adapter is refreshed before the database update, so the row shows the new
                // text even if the write fails.
                adapter.notifyItemChanged(position);
                BrowserDatabase.getInstance().updateScript(script);
                refresher.loadScripts();
            }
            dialog.dismiss();
        });
        builder.O00000o();
    }

    /**
     * Replaces all adapter data with a fresh database read. It is used after an insert, where the
     * new row has no position in the current list.
     */
    public final void reloadScripts() {
        adapter.setNewData(loadScripts());
    }
}
