/*
 * Lists the per-website configurations stored in BrowserDatabase and lets the user add, edit or
 * delete them. onCreate reads the night-mode extra, then finds the views, sets up the toolbar and
 * list, and applies the theme. Tapping the title closes the screen. The add button opens a URL
 * dialog, and a valid URL launches CustomWebsiteConfigActivity to create a new config. Tapping a
 * row launches that activity to edit the row's config. Both launches use request code 1, and an OK
 * result reloads the whole list. A long press opens a popup menu whose delete item removes the
 * config from the list and from the database.
 */
package com.calnevia.browser.settings.websiteconfig;

import app.util.DensityUtils;
import app.util.StatusBarUtils;
import app.util.UrlUtils;
import app.util.ViewTextColorUtils;
import app.container.AppContainer;
import com.calnevia.browser.core.db.BrowserDatabase;
import compat.ColorResolver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calnevia.browser.plus.R;
import com.calnevia.browser.core.db.WebsiteConfig;
import com.calnevia.browser.database.ThemeInfo;
import com.calnevia.commonview.base.BaseSwipeBackActivity;
import com.calnevia.commonview.popupmenu.ListPopupMenu;
import com.calnevia.commonview.recyclerview.FixedLinearLayoutManager;

import java.util.List;

public class WebsiteSettingsActivity extends BaseSwipeBackActivity {

    /****************************************** Public Methods **********************/
    public static void start(Context context, boolean isNightMode) {
        // The extra is read back in onCreate and decides the dialog, menu, icon and theme styling.
        Intent intent = new Intent(context, WebsiteSettingsActivity.class);
        intent.putExtra("nightMode", isNightMode);
        context.startActivity(intent);
    }
    /****************************************** Override Methods **********************/
    @Override
    public int getLayoutId() {
        return R.layout.activity_website_settings;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before the setup calls, because setupToolbar, setupRecyclerView and applyTheme all
        // choose colors and resources from it.
        nightMode = this.getIntent().getBooleanExtra("nightMode", false);

        // Must come first: every later setup step dereferences the view fields assigned here.
        this.findViews();

        this.setupToolbar();

        this.setupRecyclerView();

        this.initExtras();

        // Runs last so it can restyle views that are already configured, including recoloring all
        // text under the root layout.
        applyTheme(nightMode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is passed by both the add path and the edit path, so either completion
        // reloads the list from the database.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            this.adapter.setNewData(loadWebsiteConfigs());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();


    }
    /****************************************** Private Methods **********************/
    private void onClick(View v) {
        // Compares by identity against the two toolbar views; clicks from any other view do
        // nothing.
        if (v == titleView) {
            this.finish();
        } else if (v == doneView) {
            this.showAddDialog();
        }
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        try {
            List<WebsiteConfig> items = this.adapter.getData();
            if (position >= items.size()) return;

            WebsiteConfig item = items.get(position);
            // Passing no URL together with an existing config opens that config for editing; the 1
            // comes back in onActivityResult.
            CustomWebsiteConfigActivity.start(this, nightMode, null, item, 1);
        } catch (Exception e) {

        }
    }

    private boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

        try {
            // Returns false for a stale position so the long press is left unhandled; otherwise
            // true marks it consumed.
            if (position >= this.adapter.getData().size()) return false;

            this.showItemMenu(view, position);
        } catch (Exception e) {
        }
        return true;
    }

    private void onUrlDialogAction(MaterialDialog d, DialogAction which) {
        if (which == DialogAction.POSITIVE) {
            try {
                String url = d.getInputEditText().getText().toString();
                // An invalid URL leaves the dialog open with an error on the field, which works
                // only because autoDismiss is off.
                if (!UrlUtils.isValidUrl(url)) {
                    d.getInputEditText().setError(getString(R.string.hint_invalid_url));
                    return;
                }

                // A URL without a config starts a new configuration for that address.
                CustomWebsiteConfigActivity.start(this, nightMode, url, null, 1);

                d.dismiss();

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            d.dismiss();
        }
    }

    private void onPopupMenuItemClick(int position, ListPopupMenu menu, View view, int itemIndex, long itemId) {
        // Only the delete entry acts, but the menu is dismissed for any choice.
        if (itemId == R.id.delete) {
            try {
                List<WebsiteConfig> items = this.adapter.getData();
                if (position < items.size()) {
                    WebsiteConfig item = items.get(position);

                    // position was captured when the menu opened; the bounds check above skips
                    // deletion if the list has since shrunk.
                    this.adapter.remove(position);
                    BrowserDatabase.getInstance().deleteWebsiteConfig(item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        menu.dismiss();
    }
    /****************************************** Fields ********************************/
    public boolean nightMode;

    public View rootLayout;
    public View toolbar;
    public TextView titleView;
    public TextView doneView;

    public RecyclerView recyclerView;
    public WebsiteConfigAdapter adapter;

    /**************************************** Methods ********************************/
    public final void showAddDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.theme(nightMode ? Theme.DARK : Theme.LIGHT);
        builder.title(R.string.add);
        // With auto-dismiss off, onUrlDialogAction decides when the dialog closes; the input
        // callback stays empty because the text is read there.
        builder.autoDismiss(false);
        builder.input(this.getString(R.string.bookmark_hint_url), null, (dialog, input) -> {
        });
        builder.negativeText(R.string.cancel);
        builder.positiveText(R.string.confirm);
        // Back presses and outside touches cannot close it, so only the two buttons end the
        // dialog.
        builder.cancelable(false);
        builder.onAny((dialog, which) -> onUrlDialogAction(dialog, which));
        builder.show();
    }

    public final void showItemMenu(View anchorView, int position) {
        try {
            ListPopupMenu menu = new ListPopupMenu(this, anchorView, R.menu.websettings_edit_menu);
            menu.setAnimEnabled(false);
            menu.setTheme(nightMode ? ListPopupMenu.Theme.DARK : ListPopupMenu.Theme.LIGHT);
            // The lambda captures the row position, which onPopupMenuItemClick uses to find the
            // config to delete.
            menu.setOnItemClickListener((v, itemIndex, itemId) -> onPopupMenuItemClick(position, menu, v, itemIndex, itemId));
            menu.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**************************************** Setup Methods ********************************/
    public final void findViews() {
        this.rootLayout = this.findViewById(R.id.root_layout);
        this.toolbar = this.findViewById(R.id.toolbar);

        this.titleView = this.findViewById(R.id.title);
        this.doneView = this.findViewById(R.id.done);
        // The list is looked up by the platform's list id, which the layout must use.
        this.recyclerView = this.findViewById(android.R.id.list);
    }

    public final void setupToolbar() {
        View.OnClickListener onClickListener = (View v) -> this.onClick(v);

        titleView.setText(R.string.setting_webpage_settings);
        titleView.setOnClickListener(onClickListener);

        doneView.setVisibility(View.VISIBLE);
        // The add icon is sized to a 24dp square; setCompoundDrawables draws nothing sensible
        // without bounds, so setBounds must come first.
        Drawable drawable = ColorResolver.getDrawable(this.appContext, nightMode ? R.mipmap.ic_add_night : R.mipmap.ic_add_normal);
        int width = DensityUtils.dp2px(this.appContext, 24.0F);
        drawable.setBounds(0, 0, width, width);
        doneView.setCompoundDrawables(null, null, drawable, null);
        doneView.setOnClickListener(onClickListener);
    }

    public final void setupRecyclerView() {
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setLayoutManager(new FixedLinearLayoutManager(this.appContext));

        this.adapter = new WebsiteConfigAdapter(this.appContext, R.layout.item_custom_websettings);
        // The color is picked by night mode; the adapter applies it only when it is non-zero.
        this.adapter.setTextColor(nightMode ? primaryTextColorNight : primaryTextColor);
        this.recyclerView.setAdapter(adapter);
        this.adapter.bindToRecyclerView(this.recyclerView);
        // Filled once here; after that the list is refreshed only by onActivityResult and shrunk
        // by deletes.
        this.adapter.setNewData(loadWebsiteConfigs());

        this.adapter.setOnItemClickListener((adapter, view, position) -> this.onItemClick(adapter, view, position));
        this.adapter.setOnItemLongClickListener((adapter, view, position) -> this.onItemLongClick(adapter, view, position));
    }

    public final void initExtras() {

    }

    public final List<WebsiteConfig> loadWebsiteConfigs() {
        // Every call returns a fresh database read, and callers replace the adapter data with it.
        return BrowserDatabase.getInstance().getWebsiteConfigs();
    }

    public final void applyTheme(boolean nightMode) {
        // The activated state lets the title's drawables or colors switch for night mode.
        titleView.setActivated(nightMode);

        if (nightMode) {
            StatusBarUtils.setStatusBarDark(this, true);
            toolbar.setBackgroundResource(R.drawable.toolbar_bg_night);
            rootLayout.setBackgroundResource(R.color.content_bg_night);

            titleView.setTextColor(primaryTextColorNight);
            doneView.setTextColor(primaryTextColorNight);

        } else {
            ThemeInfo themeInfo = AppContainer.getInstance().getTheme().getCurrentTheme();
            // No theme, the default theme or a user-added theme all use the stock light resources;
            // any other theme supplies its own colors and background.
            if (themeInfo == null || themeInfo.isDefault() || themeInfo.getUserAdd()) {
                StatusBarUtils.setStatusBarDark(this, false);
                toolbar.setBackgroundResource(R.drawable.toolbar_bg);
                rootLayout.setBackgroundResource(R.color.content_bg_gray);
            } else {
                StatusBarUtils.setStatusBarWithColor(this, false, themeInfo.getStatusBarColor());
                toolbar.setBackgroundColor(themeInfo.getToolbarColor());
                rootLayout.setBackground(themeInfo.getThemeDrawable(appContext));
                int textColor = themeInfo.getDefaultTextColor();
                // A text color of 0 means the theme sets none, so existing text colors are kept.
                if (textColor != 0) {
                    ViewTextColorUtils.setTextColorRecursive(rootLayout, textColor);
                }
            }
        }
    }
    /********************************************* Adapter *********************************/
    public static class WebsiteViewHolder extends BaseViewHolder {
        public TextView titleView;

        public WebsiteViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.title);
        }
    }

    public static class WebsiteConfigAdapter extends BaseQuickAdapter<WebsiteConfig, WebsiteViewHolder> {
        public int textColor;

        public WebsiteConfigAdapter(Context context, int layoutResId) {
            super(layoutResId);
        }

        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }

        @Override
        public void convert(WebsiteViewHolder helper, WebsiteConfig item) {
            // A color of 0 counts as unset and keeps the layout's own text color.
            if (this.textColor != 0) {
                helper.titleView.setTextColor(this.textColor);
            }

            String host = item.getHost();
            // Falls back to the full URL when the host is null or empty, so every row shows some
            // label.
            host = TextUtils.isEmpty(host) ? item.getUrl() : host;
            helper.titleView.setText(host);
        }
    }
}
