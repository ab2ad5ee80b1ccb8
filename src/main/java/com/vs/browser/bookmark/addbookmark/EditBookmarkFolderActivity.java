package com.vs.browser.bookmark.addbookmark;

import app.core.browser.bookmark.Colors;
import app.core.browser.bookmark.Drawables;
import app.core.browser.bookmark.Ids;
import app.core.browser.bookmark.Layouts;
import app.core.browser.bookmark.Strings;
import app.core.browser.data.manager.BookmarkManager;
import app.core.browser.service.AppServices;
import app.core.common.utils.StatusBarUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.vs.browser.database.ThemeInfo;
import com.vs.commonview.base.BaseSwipeBackActivity;

/**
 * Screen for renaming one bookmark folder. It reads the folder id, current title and night mode
 * from the launching Intent, and returns RESULT_OK only after a non-blank title has been saved.
 */
public class EditBookmarkFolderActivity extends BaseSwipeBackActivity implements View.OnClickListener {

    public boolean nightMode;
    public long folderId;
    public String folderTitle;

    public View rootLayout;
    public View toolbar;
    public TextView titleView;
    public TextView doneView;
    public AppCompatEditText nameEdit;

    @Override
    public int getLayoutId() {
        return Layouts.activity_edit_bookmark_folder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be looked up before readIntentExtras writes into nameEdit, and before
        // applyNightMode styles them.
        initViews();
        bindListeners();
        readIntentExtras(getIntent());
        // Runs after readIntentExtras, because that call is what sets the nightMode field.
        applyNightMode(nightMode);
    }

    public final void readIntentExtras(Intent intent) {
        nightMode = intent.getBooleanExtra("nightMode", false);

        // Without an "id" extra, folderId stays -1 and is passed as-is to updateFolderTitle.
        folderId = intent.getLongExtra("id", -1L);
        folderTitle = intent.getStringExtra("title");
        if (!TextUtils.isEmpty(folderTitle)) {
            nameEdit.setText(folderTitle);
            // Places the cursor after the prefilled title, e.g. at index 4 for "Work".
            nameEdit.setSelection(folderTitle.length());
        }
    }

    public final void applyNightMode(boolean nightMode) {
        StatusBarUtils.setStatusBar(this, nightMode);
        titleView.setActivated(nightMode);
        if (nightMode) {
            StatusBarUtils.setStatusBar(this, true);
            rootLayout.setBackgroundResource(Colors.content_bg_night);
            toolbar.setBackgroundResource(Drawables.toolbar_bg_night);

            nameEdit.setBackgroundResource(Drawables.bg_editbox_shape_night);

            titleView.setTextColor(primaryTextColorNight);

            nameEdit.setTextColor(primaryTextColorNight);
        } else {
            ThemeInfo info = AppServices.getInstance().getThemeManager().getCurrentTheme();
            // A custom theme applies only when it is neither the default nor user-added. Otherwise
            // the plain day resources are used.
            if (info != null && !info.isDefault() && !info.getUserAdd()) {
                //Theme setting
                StatusBarUtils.setStatusBarColor(
                        this, false,
                        info.getStatusBarColor());
                toolbar.setBackgroundColor(info.getToolbarColor());
                rootLayout.setBackground(info.getThemeDrawable(appContext));
                nameEdit.setBackgroundResource(Drawables.bg_editbox_shape_theme);
            } else {
                StatusBarUtils.setStatusBar(
                        this, false);
                rootLayout.setBackgroundResource(Colors.content_bg);
                toolbar.setBackgroundResource(Drawables.toolbar_bg);
                nameEdit.setBackgroundResource(Drawables.bg_editbox_shape);
            }
        }
    }

    public final void initViews() {
        rootLayout = findViewById(Ids.root_layout);
        toolbar = findViewById(Ids.toolbar);
        titleView = findViewById(Ids.title);
        doneView = findViewById(Ids.done);
        doneView.setVisibility(View.VISIBLE);
        titleView.setText(Strings.edit);
        doneView.setText(Strings.confirm);

        nameEdit = findViewById(Ids.edittext_name);
    }

    public final void bindListeners() {
        titleView.setOnClickListener(this);
        doneView.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // The title view doubles as a back control and closes without saving.
        if (view == titleView) {
            finish();
        } else if (view == doneView) {
            String newTitle = nameEdit.getEditableText().toString().trim();
            // A title of only spaces trims to empty. The screen shows an error and stays open
            // without saving.
            if (TextUtils.isEmpty(newTitle)) {
                nameEdit.setError(appContext.getString(Strings.hint_bookmark_folder_empty));
                return;
            }

            BookmarkManager.getInstance().updateFolderTitle(folderId, newTitle);

            setResult(Activity.RESULT_OK);
            finish();
        }
    }

}
