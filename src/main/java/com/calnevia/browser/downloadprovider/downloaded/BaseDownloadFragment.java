/*
 * Shared base for download list fragments, holding the bottom bar with its normal and edit
 * layouts, the night flag and the DownloadManager singleton. onCreate reads the "night" argument
 * and fetches the downloader. initViews binds the buttons from the root view, and applyTheme and
 * updateSelectionButtons then work on those bound views, so initViews must run before either.
 * Subclasses supply getTotalCount, which decides whether select-all or clear-selection is offered.
 */
package com.calnevia.browser.downloadprovider.downloaded;

import compat.ColorResolver;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.calnevia.browser.database.ThemeInfo;
import com.calnevia.commonview.popupmenu.ListPopupMenu;
import com.calnevia.tools.downloader.DownloadManager;

import app.analytics.AppInitializer;

import app.container.AppContainer;

import app.resource.BarDrawableIds;
import app.resource.ContentDrawableIds;
import com.calnevia.browser.plus.R;
import app.resource.IdRes;

public abstract class BaseDownloadFragment extends base.BaseFragment {
    public View bottomBar;
    public Button cancelButton;
    public Button clearSelectAllButton;
    public Button deleteButton;
    public Button editButton;
    public RelativeLayout editLayout;
    public DownloadManager downloader;
    public RelativeLayout normalLayout;
    public boolean nightMode;
    public ListPopupMenu popupMenu;
    public Button selectAllButton;

    public abstract int getTotalCount();

    public void initViews() {
        // Uses noVideoDialog as the root view. The edit buttons are looked up inside editLayout
        // and the edit button inside normalLayout, so both layouts must be present in that view.
        View view = noVideoDialog;
        bottomBar = view.findViewById(IdRes.bottombar);
        editLayout = view.findViewById(IdRes.download_edit_layout);
        selectAllButton = editLayout.findViewById(IdRes.select_all);
        clearSelectAllButton = editLayout.findViewById(IdRes.clear_select_all);
        deleteButton = editLayout.findViewById(IdRes.delete);
        cancelButton = editLayout.findViewById(IdRes.cancel);
        normalLayout = view.findViewById(IdRes.download_normal_layout);
        editButton = normalLayout.findViewById(IdRes.edit);
    }
    /**
     * Returns early when the fragment is detached or has no view, since getContext may then be
     * null. The delete label has the count formatted in, and delete is enabled only for a count
     * above zero. Once the count reaches getTotalCount, clear-selection replaces select-all; with
     * 0 items and 0 selected, clear-selection is the one shown. Any exception is logged rather
     * than thrown.
     */
    public void updateSelectionButtons(int selectedCount) {
        try {
            if (!isAdded() || getView() == null) {
                return;
            }

            deleteButton.setText(String.format(getContext().getString(R.string.bookmark_delete), selectedCount));
            deleteButton.setEnabled(selectedCount > 0);

            if (selectedCount >= getTotalCount()) {
                selectAllButton.setVisibility(View.GONE);
                clearSelectAllButton.setVisibility(View.VISIBLE);
            } else {
                selectAllButton.setVisibility(View.VISIBLE);
                clearSelectAllButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            AppInitializer.logError(e);
        }
    }
    public void applyTheme(boolean nightMode) {
        if (nightMode) {
            bottomBar.setBackgroundResource(BarDrawableIds.bottombar_bg_night);
            // drawerListener serves as the context for resolving the night text selector, which is
            // then applied to all five buttons.
            ColorStateList colors = ColorResolver.getColorStateList(drawerListener,
                    ContentDrawableIds.selector_color_text_default_night);
            cancelButton.setTextColor(colors);
            deleteButton.setTextColor(colors);
            selectAllButton.setTextColor(colors);
            clearSelectAllButton.setTextColor(colors);
            editButton.setTextColor(colors);
        } else {
            // The day branch changes only the bottom bar, not the button text colors.
            ThemeInfo themeInfo = AppContainer.getInstance().getTheme().getCurrentTheme();
            if (themeInfo == null || themeInfo.isDefault() || themeInfo.getUserAdd()) {
                bottomBar.setBackgroundResource(BarDrawableIds.bottombar_bg);
            } else {
                bottomBar.setBackgroundColor(themeInfo.getBottomlbarColor());
            }
        }
    }


    /**
     * A non-default, non-user-added theme with a nonzero text color wins even in night mode;
     * otherwise the color comes from the night or day resource chosen by nightMode.
     */
    public int getThemeTextColor() {
        ThemeInfo themeInfo = AppContainer.getInstance().getTheme().getCurrentTheme();
        if (themeInfo != null && !themeInfo.isDefault() && !themeInfo.getUserAdd()) {
            int textColor = themeInfo.getDefaultTextColor();
            if (textColor != 0) {
                return textColor;
            }
        }
        return nightMode ? ColorResolver.getColor(drawerListener, ContentDrawableIds.default_text_color_night) : ColorResolver.getColor(drawerListener, ContentDrawableIds.default_text_color);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Missing arguments or a missing key leave nightMode false.
            nightMode = getArguments().getBoolean("night", false);
        }
        this.downloader = DownloadManager.getInstance();
    }
}
