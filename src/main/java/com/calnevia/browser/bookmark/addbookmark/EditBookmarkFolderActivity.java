/*
 * Lets the user rename a bookmark folder whose id and current title come in as intent extras.
 * onCreate looks up the views and wires the clicks, then reads the extras, which prefills the name
 * field, and then styles the screen from the night flag read there. On confirm, the trimmed name
 * is written to BrowserDatabase under the folder id and the activity finishes with RESULT_OK.
 * Tapping the title closes it without saving.
 */
package com.calnevia.browser.bookmark.addbookmark;

import app.container.AppContainer;
import app.util.StatusBarUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.calnevia.browser.core.db.BrowserDatabase;
import com.calnevia.browser.database.ThemeInfo;
import com.calnevia.browser.plus.R;
import com.calnevia.commonview.base.BaseSwipeBackActivity;

public class EditBookmarkFolderActivity extends BaseSwipeBackActivity implements View.OnClickListener {

    public boolean nightMode;
    /**
     * Stays -1 when the intent has no "id" extra; onClick passes it to renameBookmark unchanged.
     */
    public long folderId;
    public String folderTitle;

    public View rootLayout;
    public View toolbar;
    public TextView titleView;
    public TextView doneView;
    public AppCompatEditText nameEdit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_bookmark_folder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before readIntentExtras, which writes into nameEdit, and
        // readIntentExtras before applyNightMode, which needs the nightMode flag it sets.
        initViews();
        bindListeners();
        readIntentExtras(getIntent());
        applyNightMode(nightMode);
    }

    public final void readIntentExtras(Intent intent) {
        nightMode = intent.getBooleanExtra("nightMode", false);

        folderId = intent.getLongExtra("id", -1L);
        folderTitle = intent.getStringExtra("title");
        // A null or empty title leaves the field blank; otherwise the cursor goes after the last
        // character, so "Work" puts it at index 4.
        if (!TextUtils.isEmpty(folderTitle)) {
            nameEdit.setText(folderTitle);
            nameEdit.setSelection(folderTitle.length());
        }
    }

    /**
     * One of three looks is chosen: night resources when the flag is set; else the current theme's
     * colours and drawable when a theme exists that is neither default nor user-added; else the
     * plain day resources.
     */
    public final void applyNightMode(boolean nightMode) {
        StatusBarUtils.setStatusBarDark(this, nightMode);
        titleView.setActivated(nightMode);
        if (nightMode) {
            StatusBarUtils.setStatusBarDark(this, true);
            rootLayout.setBackgroundResource(R.color.content_bg_night);
            toolbar.setBackgroundResource(R.drawable.toolbar_bg_night);

            nameEdit.setBackgroundResource(R.drawable.bg_editbox_shape_night);

            titleView.setTextColor(primaryTextColorNight);

            nameEdit.setTextColor(primaryTextColorNight);
        } else {
            ThemeInfo info = AppContainer.getInstance().getTheme().getCurrentTheme();
            if (info != null && !info.isDefault() && !info.getUserAdd()) {
                //Theme setting
                StatusBarUtils.setStatusBarWithColor(
                        this, false,
                        info.getStatusBarColor());
                toolbar.setBackgroundColor(info.getToolbarColor());
                rootLayout.setBackground(info.getThemeDrawable(appContext));
                nameEdit.setBackgroundResource(R.drawable.bg_editbox_shape_theme);
            } else {
                StatusBarUtils.setStatusBarDark(
                        this, false);
                rootLayout.setBackgroundResource(R.color.content_bg);
                toolbar.setBackgroundResource(R.drawable.toolbar_bg);
                nameEdit.setBackgroundResource(R.drawable.bg_editbox_shape);
            }
        }
    }

    public final void initViews() {
        rootLayout = findViewById(R.id.root_layout);
        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.title);
        doneView = findViewById(R.id.done);
        // The done button is made visible, and both it and the title get this screen's text.
        doneView.setVisibility(View.VISIBLE);
        titleView.setText(R.string.edit);
        doneView.setText(R.string.confirm);

        nameEdit = findViewById(R.id.edittext_name);
    }

    public final void bindListeners() {
        // The title view also works as the back control (see onClick).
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
        if (view == titleView) {
            finish();
        } else if (view == doneView) {
            // Trimming saves "  Work  " as "Work" and makes input of only spaces count as empty.
            String newTitle = nameEdit.getEditableText().toString().trim();
            if (TextUtils.isEmpty(newTitle)) {
                // Shows the error on the field and keeps the screen open, so nothing is written.
                nameEdit.setError(appContext.getString(R.string.hint_bookmark_folder_empty));
                return;
            }

            BrowserDatabase.getInstance().renameBookmark(folderId, newTitle);

            // Set before finish so the starting activity receives RESULT_OK with no data.
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

}
