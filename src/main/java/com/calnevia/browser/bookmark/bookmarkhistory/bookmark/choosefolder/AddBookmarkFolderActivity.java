/*
 * Lets the user name a new bookmark folder and pick the folder it goes into, then stores it
 * through BrowserDatabase. onCreate reads night mode, binds the views, sets the title and location
 * line from the launching intent, then applies the theme. Tapping the location row opens
 * ChooseBookmarkFolderActivity with request code 2, and onActivityResult copies the returned id
 * and name into folderId and folderTitle. The confirm button runs saveFolder, which checks the
 * name, rejects duplicates, inserts the folder and finishes with RESULT_OK.
 */
package com.calnevia.browser.bookmark.bookmarkhistory.bookmark.choosefolder;

import compat.ColorResolver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.calnevia.browser.core.db.Bookmark;
import com.calnevia.browser.core.db.BrowserDatabase;
import com.calnevia.browser.database.ThemeInfo;
import com.calnevia.commonview.base.BaseSwipeBackActivity;

import app.res.ColorRes;
import res.DrawableRes;
import app.res.IdRes;
import res.LayoutRes;
import app.res.StringResources;

import app.container.AppContainer;

import app.util.StatusBarUtils;
import app.util.ToastCompat;

public class AddBookmarkFolderActivity extends BaseSwipeBackActivity implements View.OnClickListener {

    public View rootLayout;
    public View toolbar;
    public TextView titleView;
    public TextView doneButton;
    public AppCompatEditText nameEditText;
    public RelativeLayout newFolderLayout;
    public TextView locationInfoView;

    /**
     * Id of the folder the new folder is placed in. It is 0 for the root entry when the intent
     * carries no folder, and the chooser's result replaces it.
     */
    public long folderId;
    public String folderTitle;
    /**
     * Read once in onCreate, used by applyTheme and passed on to the chooser.
     */
    public boolean nightMode;

    @Override
    public int getLayoutId() {
        return LayoutRes.activity_add_bookmark_folder;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 2 is the one used when the chooser is started in onClick, so any other
        // result is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 2) {
            long id = data.getLongExtra("foldId", -1);
            String title = data.getStringExtra("foldName");
            // -1 is the default meaning the extra is absent, so the previous selection is kept.
            if (id != -1) {
                folderId = id;
            }
            if (title != null) {
                folderTitle = title;
            }
            // A non-null but empty title still replaces folderTitle, yet the location line is
            // refreshed only for a non-empty title.
            if (!TextUtils.isEmpty(title)) {
                String locationInfo = getText(StringResources.bookmark_folder_location) + title;
                locationInfoView.setText(locationInfo);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The title view works as a back control and closes the screen without saving.
        if (view == titleView) {
            finish();
            return;
        }

        if (view == newFolderLayout) {
            Intent intent = new Intent(this, ChooseBookmarkFolderActivity.class);
            intent.putExtra("nightMode", nightMode);
            intent.putExtra("foldId", folderId);
            intent.putExtra("foldName", folderTitle);
            startActivityForResult(intent, 2);
            return;
        }

        if (view == doneButton) {
            saveFolder();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        nightMode = intent.getBooleanExtra("nightMode", false);

        // Views must be bound first, because setListeners, initTitle, loadFolderInfo and
        // applyTheme all dereference them.
        bindViews();
        setListeners();
        initTitle();
        loadFolderInfo();
        applyTheme(nightMode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void bindViews() {
        rootLayout = findViewById(IdRes.root_layout);
        toolbar = findViewById(IdRes.toolbar);
        titleView = findViewById(IdRes.title);
        doneButton = findViewById(IdRes.done);
        nameEditText = findViewById(IdRes.edittext_name);
        newFolderLayout = findViewById(IdRes.new_folder_layout);
        locationInfoView = findViewById(IdRes.bookmark_location_info);
    }

    private void setListeners() {
        titleView.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        newFolderLayout.setOnClickListener(this);
    }

    private void initTitle() {
        titleView.setText(StringResources.bookmark_add_folder);
        doneButton.setVisibility(View.VISIBLE);
        doneButton.setText(StringResources.confirm);
    }

    private void loadFolderInfo() {
        Intent intent = getIntent();
        // The launching intent uses the keys "folderId" and "folderTitle", while the exchange with
        // the chooser uses "foldId" and "foldName"; -1 marks a missing id.
        folderId = intent.getLongExtra("folderId", -1);
        folderTitle = intent.getStringExtra("folderTitle");

        // With no id passed, the folder becomes id 0 with the localized root name, and the line
        // reads as the location prefix followed by that root name.
        if (folderId == -1) {
            folderId = 0;
            folderTitle = getString(StringResources.bookmark_root_folder);
        }

        String locationInfo = getText(StringResources.bookmark_folder_location) + folderTitle;
        locationInfoView.setText(locationInfo);
    }

    /**
     * There are three styles: night resources, the built-in light resources, or the colors and
     * drawable of the current custom theme. Only night mode recolors the text.
     */
    private void applyTheme(boolean isNightMode) {
        titleView.setActivated(isNightMode);

        if (isNightMode) {
            StatusBarUtils.setStatusBarDark(this, true);
            toolbar.setBackgroundResource(DrawableRes.toolbar_bg_night);
            rootLayout.setBackgroundResource(ColorRes.content_bg_night);

            nameEditText.setBackgroundResource(DrawableRes.bg_editbox_shape_night);
            newFolderLayout.setBackgroundResource(DrawableRes.bg_editbox_shape_night);

            int textColor = ColorResolver.getColor(appContext, ColorRes.default_text_color_night);
            titleView.setTextColor(textColor);
            doneButton.setTextColor(textColor);
            nameEditText.setTextColor(textColor);
            locationInfoView.setTextColor(textColor);
        } else {
            ThemeInfo currentTheme = AppContainer.getInstance().getTheme().getCurrentTheme();
            // A null theme, the default theme or a user-added theme all fall back to the built-in
            // light resources.
            if (currentTheme == null || currentTheme.isDefault() || currentTheme.getUserAdd()) {
                StatusBarUtils.setStatusBarDark(this, false);
                toolbar.setBackgroundResource(DrawableRes.toolbar_bg);
                rootLayout.setBackgroundResource(ColorRes.content_bg);
                nameEditText.setBackgroundResource(DrawableRes.bg_editbox_shape);
                newFolderLayout.setBackgroundResource(DrawableRes.bg_editbox_shape);
            } else {
                StatusBarUtils.setStatusBarWithColor(this, false, currentTheme.getStatusBarColor());
                toolbar.setBackgroundColor(currentTheme.getToolbarColor());
                rootLayout.setBackground(currentTheme.getThemeDrawable(appContext));
                nameEditText.setBackgroundResource(DrawableRes.bg_editbox_shape_theme);
                newFolderLayout.setBackgroundResource(DrawableRes.bg_editbox_shape_theme);
            }
        }
    }

    /**
     * Nothing is written unless the name is non-empty and not already present in the chosen
     * folder.
     */
    public final void saveFolder() {
        String folderName = nameEditText.getText().toString();
        // An empty name puts an error on the field and keeps the screen open.
        if (TextUtils.isEmpty(folderName)) {
            nameEditText.setError(getString(StringResources.hint_bookmark_folder_empty));
            return;
        }

        BrowserDatabase database = BrowserDatabase.getInstance();
        // Uniqueness is checked against the selected folderId. On a match a short toast is shown
        // and the activity stays open.
        if (database.hasFolder(folderId, folderName)) {
            ToastCompat.showToastRes(appContext, StringResources.hint_bookmark_folder_exist, Toast.LENGTH_SHORT);
            return;
        }

        // The same timestamp fills both time arguments, so the new folder starts with equal times.
        long timestamp = System.currentTimeMillis();
        Bookmark newFolder = new Bookmark(null, folderName, "", 1, timestamp, timestamp, true, null, folderId, null, 1, 0, "", "", 0);
        database.insertBookmark(newFolder);

        // No result data is attached, so the caller only learns that a folder was added.
        setResult(Activity.RESULT_OK);
        finish();
    }
}
