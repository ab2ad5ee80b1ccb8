/*
 * Shows the ad-block whitelist as a list and lets the user add or remove entries, with
 * AdblockManager holding the stored entries. onCreate reads the night-mode flag from the launching
 * intent before building the list and applying the theme, because the adapter's text color and
 * applyTheme both depend on it. Adding goes through a dialog that validates the URL, calls
 * AdblockManager.add and then reloads the whole list. Removing calls AdblockManager.remove and
 * drops only that row from the adapter. The inner adapter rereads the activity's flag on every
 * bind to pick the delete icon.
 */
package com.calnevia.browser.settings.adblock;

import app.adblock.AdblockManager;
import app.container.AppContainer;
import app.util.StatusBarUtils;
import app.util.UrlUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calnevia.browser.plus.R;
import com.calnevia.browser.core.db.AdblockWhitelist;
import com.calnevia.browser.database.ThemeInfo;
import com.calnevia.commonview.base.BaseSwipeBackActivity;

import java.util.List;

public class AdblockWhiteListActivity extends BaseSwipeBackActivity {

    public View rootLayout;
    public View toolbar;
    public TextView titleView;
    public TextView doneView;
    public RecyclerView recyclerView;
    public AdblockWhiteListAdapter adapter;
    /**
     * Set once in onCreate from the "nightMode" extra and false when the extra is absent; it is
     * not changed later.
     */
    public boolean nightMode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_adblock_white_list;
    }

    /**
     * The extra key must match the one onCreate reads, or the screen always opens in day mode.
     */
    public static void start(Context context, boolean nightMode){
        Intent intent = new Intent(context, AdblockWhiteListActivity.class);
        intent.putExtra("nightMode", nightMode);
        context.startActivity(intent);
    }

    public final void initTitleBar(){
        titleView.setText(R.string.setting_adblock_white_list);
        doneView.setVisibility(View.VISIBLE);
        doneView.setText(R.string.add);
        // The title and the add button share one listener; handleClick tells them apart by view
        // identity, so the title works as back and the button opens the add dialog.
        View.OnClickListener onClickListener = AdblockWhiteListActivity.this::handleClick;
        titleView.setOnClickListener(onClickListener);
        doneView.setOnClickListener(onClickListener);
    }

    public final void initRecyclerView(){
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(appContext));
        // The text color is fixed when the adapter is built, so it follows the night flag as it
        // was at creation time, while the delete icon is rechosen on each bind.
        adapter = new AdblockWhiteListAdapter(appContext,  R.layout.item_adblock_white_list,
                nightMode ? primaryTextColorNight : primaryTextColor);
        recyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setNewData(loadWhitelist());
        // Child clicks come only from the delete button, which convert registers with
        // addOnClickListener.
        adapter.setOnItemChildClickListener((adapter, view, position)->{
            removeItem(adapter, view, position);
        });
    }

    public final void initViews(){
        rootLayout = findViewById(R.id.root_layout);
        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.title);
        doneView = findViewById(R.id.done);
        recyclerView = rootLayout.findViewById(android.R.id.list);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initRecyclerView and applyTheme, since both use the flag.
        nightMode = getIntent().getBooleanExtra("nightMode", false);
        initViews();
        initTitleBar();
        initRecyclerView();
        applyTheme(nightMode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public final List<AdblockWhitelist> loadWhitelist(){
        return AdblockManager.getInstance().getWhitelist();
    }

    /**
     * The position is checked against the current data, so a stale index is ignored: with three
     * entries, position 3 does nothing. The stored entry is removed before the row, and any
     * exception is printed and swallowed, so if the manager throws, the row stays on screen.
     */
    private void removeItem(BaseQuickAdapter adapter, View view, int position){
        List<AdblockWhitelist> datas = this.adapter.getData();
        try {
            if(position < datas.size()){
                AdblockWhitelist item = datas.get(position);
                AdblockManager.getInstance().remove(item.getUrl());
                this.adapter.remove(position);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    private void handleClick(View v) {
        if (v == doneView) {
            showAddDialog();
        } else if (v == titleView) {
            finish();
        }
    }

    /**
     * Runs for every dialog button through onAny. Because auto-dismiss is off, the dialog closes
     * only when this method reaches dismiss. Cancel, a missing input field, a valid URL or an
     * exception all end in dismiss. An invalid URL returns early with an error on the field.
     */
    private void onAddDialogAction(MaterialDialog dlg, DialogAction action) {
        EditText editView;
        if (action == DialogAction.POSITIVE) {
            if ((editView = dlg.getInputEditText()) != null) {
                try {
                    String url = editView.getText().toString();
                    if(UrlUtils.isValidUrl(url)){
                        AdblockManager.getInstance().add(url);
                        reloadData();
                    }
                    else{
                        editView.setError(getString(R.string.hint_invalid_url));
                        // keep the dialog open so the input can be corrected
                        return;
                    }
                }
                catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        }
        dlg.dismiss();
    }

    public final void showAddDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.theme(nightMode ? Theme.DARK : Theme.LIGHT);
        builder.title(R.string.add);
        // Passing false for empty input makes the library refuse a blank entry. The callback is
        // empty because onAddDialogAction reads the text from the dialog itself.
        builder.input(getString(R.string.setting_adblock_add_white_domain), null,
                false, (dlg, input) -> {
                });
        builder.canceledOnTouchOutside(false);
        builder.negativeText(R.string.cancel);
        builder.positiveText(R.string.confirm);
        // Needed for the early return on an invalid URL; with auto-dismiss on, the dialog would
        // close before the error could be fixed.
        builder.autoDismiss(false);
        builder.onAny((dlg, action) -> onAddDialogAction(dlg, action));
        builder.show();
    }

    /**
     * Replaces all adapter rows with a fresh copy from the manager rather than inserting one row,
     * so the list order matches the manager's.
     */
    public final void reloadData(){
        adapter.setNewData(loadWhitelist());
    }

    /**
     * Picks one of three looks: night, a non-default theme the user did not add (its colors and
     * drawable), or the default light resources.
     */
    public final void applyTheme(boolean nightMode) {
        titleView.setActivated(nightMode);
        if(nightMode){
            StatusBarUtils.setStatusBarDark(this, true);
            toolbar.setBackgroundResource(R.drawable.toolbar_bg_night);
            rootLayout.setBackgroundResource(R.color.content_bg_night);
            titleView.setTextColor(primaryTextColorNight);
        }
        else{
            ThemeInfo themeInfo = AppContainer.getInstance().getTheme().getCurrentTheme();
            if (null != themeInfo && !themeInfo.isDefault() && !themeInfo.getUserAdd()) {
                StatusBarUtils.setStatusBarWithColor(this, false, themeInfo.getStatusBarColor());
                toolbar.setBackgroundColor(themeInfo.getToolbarColor());
                rootLayout.setBackground(themeInfo.getThemeDrawable(appContext));
            }
            else{
                StatusBarUtils.setStatusBarDark(this, false);
                toolbar.setBackgroundResource(R.drawable.toolbar_bg);
                rootLayout.setBackgroundResource(R.color.content_bg);
            }
        }
    }

    public static boolean isNightMode(AdblockWhiteListActivity activity){
        return activity.nightMode;
    }

    /**
     * An inner class rather than static, so convert can reach the activity's night flag through
     * isNightMode.
     */
    public class AdblockWhiteListAdapter extends BaseQuickAdapter<AdblockWhitelist, AdblockWhiteListViewHolder> {
        public final int textColor;

        public AdblockWhiteListAdapter(Context context, int layoutResId, int textColor){
            super(layoutResId);
            this.textColor = textColor;
        }

        @Override
        public void convert(AdblockWhiteListViewHolder helper, AdblockWhitelist item) {
            // A bind that throws is silently skipped, which can leave a recycled row showing the
            // previous entry's text.
            try {
                helper.deleteButton.setImageResource(isNightMode(AdblockWhiteListActivity.this) ?
                        R.mipmap.ic_close_all_night : R.mipmap.ic_close_all);
                helper.titleView.setTextColor(textColor);
                helper.titleView.setText(item.getUrl());
                helper.addOnClickListener(R.id.delete);
            }
            catch (Exception ignored){
            }
        }
    }

    /**
     * Looks up the title and delete button once per created row view so binds do not search the
     * view tree again.
     */
    public static class AdblockWhiteListViewHolder extends BaseViewHolder {
        public TextView titleView;
        public ImageButton deleteButton;

        public AdblockWhiteListViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.title);
            deleteButton = view.findViewById(R.id.delete);
        }
    }
}
