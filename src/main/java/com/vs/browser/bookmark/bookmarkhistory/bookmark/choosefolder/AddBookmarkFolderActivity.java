/*
 * Lets the user create a bookmark folder inside a chosen parent folder. onCreate reads the night
 * flag, finds the views, wires clicks, sets texts, reads the starting parent from the intent and
 * applies the theme. It keeps that order because the later steps use the views found first.
 * Tapping the location row opens ChooseBookmarkFolderActivity with request code 2, and its result
 * replaces folderId and folderTitle. The done button then validates the name, inserts the folder
 * under that parent through BookmarkManager and returns RESULT_OK to the caller.
 */
package com.vs.browser.bookmark.bookmarkhistory.bookmark.choosefolder;

import app.browser.common.util.StatusBarUtils;
import app.image.ToastUtils;
import app.browser.core.data.bookmark.BookmarkManager;
import app.browser.core.service.AppServices;
import app.browser.core.ui.color;
import app.browser.core.ui.drawable;
import app.browser.core.ui.id;
import app.browser.core.ui.layout;
import app.browser.core.ui.string;

import lib.support.content.ResourceUtils;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.vs.browser.core.db.Bookmark;
import com.vs.browser.database.ThemeInfo;
import com.vs.commonview.base.BaseSwipeBackActivity;

public class AddBookmarkFolderActivity extends BaseSwipeBackActivity
        implements View.OnClickListener {

    public View rootLayout;
    public View toolbar;
    public TextView titleView;
    public TextView doneButton;
    public AppCompatEditText nameEditText;
    public RelativeLayout newFolderLayout;
    public TextView locationInfoView;

    /**
     * 当前的所属文件夹Id
     */
    public long folderId;

    /**
     * 当前的所属文件夹名称
     */
    public String folderTitle;
    /**
     * Read once from the intent and forwarded to the folder picker so it opens in the same mode.
     */
    public boolean nightMode;

    @Override
    public int getLayoutId() {
        return layout.activity_add_bookmark_folder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        nightMode = intent.getBooleanExtra("nightMode", false);
        findViews();
        bindClicks();
        initTexts();
        loadFolderArgs();
        applyTheme(nightMode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void bindClicks() {
        titleView.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        newFolderLayout.setOnClickListener(this);
    }

    /**
     * Stops with an inline error on an empty name, and with a toast when the current parent
     * already has a folder of that name. A record is inserted only after both checks pass.
     */
    public void saveFolder() {
        String name = nameEditText.getText().toString();
        if (TextUtils.isEmpty(name)) {
            nameEditText.setError(getString(string.hint_bookmark_folder_empty));
            return;
        }

        BookmarkManager bookmarkManager = BookmarkManager.getInstance();

        // 当前的parentId是否已存在相同文件夹名了
        boolean exists = bookmarkManager.isFolderExists(folderId, name);
        if (exists) {
            ToastUtils.show(appContext, string.hint_bookmark_folder_exist, Toast.LENGTH_SHORT);
            return;
        }

        // Both time arguments get the same instant, so a new folder's two timestamps are equal.
        // The record carries the current folderId, the same parent the duplicate check used.
        long currentTime = System.currentTimeMillis();
        Bookmark bookmark = new Bookmark(null, name, "", 1,
                currentTime, currentTime, true, null, folderId,
                null, 1, 0,
                "", "",0);
        bookmarkManager.insert(bookmark);

        // 设置成功标识
        setResult(RESULT_OK);

        finish();
    }

    public void initTexts() {
        titleView.setText(string.bookmark_add_folder);
        doneButton.setVisibility(View.VISIBLE);
        doneButton.setText(string.confirm);
    }


    public void findViews() {
        rootLayout = findViewById(id.root_layout);
        toolbar = findViewById(id.toolbar);
        titleView = findViewById(id.title);
        doneButton = findViewById(id.done);
        nameEditText = findViewById(id.edittext_name);
        newFolderLayout = findViewById(id.new_folder_layout);
        locationInfoView = findViewById(id.bookmark_location_info);
    }

    /**
     * The intent uses the keys "folderId" and "folderTitle", unlike the "foldId" and "foldName"
     * keys exchanged with the picker. A missing id arrives as -1 and is mapped to the root. For
     * example, no extras gives folderId 0 and the root folder's name, so the label reads the
     * location prefix followed by that name.
     */
    public void loadFolderArgs() {
        Intent intent = getIntent();
        folderId = intent.getLongExtra("folderId", -1);
        folderTitle = intent.getStringExtra("folderTitle");

        if (folderId == -1) {
            folderId = 0;
            folderTitle = getString(string.bookmark_root_folder);
        }
        String location = getText(string.bookmark_folder_location) + folderTitle;
        locationInfoView.setText(location);
    }

    /**
     * Night mode uses fixed night resources. In day mode, no theme, the default theme or a
     * user-added theme all fall back to the stock day resources. Any other theme supplies its own
     * status bar color, toolbar color and background drawable.
     */
    public void applyTheme(boolean nightMode) {
        titleView.setActivated(nightMode);

        if (nightMode) {
            StatusBarUtils.setStatusBar(this, true);
            toolbar.setBackgroundResource(drawable.toolbar_bg_night);
            rootLayout.setBackgroundResource(color.content_bg_night);

            nameEditText.setBackgroundResource(drawable.bg_editbox_shape_night);
            newFolderLayout.setBackgroundResource(drawable.bg_editbox_shape_night);

            int nightColor = ResourceUtils.getColorById(appContext, color.default_text_color_night);
            titleView.setTextColor(nightColor);
            doneButton.setTextColor(nightColor);
            nameEditText.setTextColor(nightColor);
            locationInfoView.setTextColor(nightColor);
        } else {
            ThemeInfo themeInfo = AppServices.getInstance().getThemeProvider().getCurrentTheme();
            if (themeInfo == null || themeInfo.isDefault() || themeInfo.getUserAdd()) {
                StatusBarUtils.setStatusBar(this, false);
                toolbar.setBackgroundResource(drawable.toolbar_bg);
                rootLayout.setBackgroundResource(color.content_bg);

                nameEditText.setBackgroundResource(drawable.bg_editbox_shape);
                newFolderLayout.setBackgroundResource(drawable.bg_editbox_shape);
            } else {
                nameEditText.setBackgroundResource(drawable.bg_editbox_shape_theme);
                newFolderLayout.setBackgroundResource(drawable.bg_editbox_shape_theme);
                StatusBarUtils.setStatusBarColor(this, false, themeInfo.getStatusBarColor());
                toolbar.setBackgroundColor(themeInfo.getToolbarColor());
                rootLayout.setBackground(themeInfo.getThemeDrawable(appContext));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker leaves the current parent unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 2:
                // Each returned value is applied only if present: an id of -1 or a null name keeps
                // the old value. The label is rewritten only for a non-empty name.
                long selectFolderId = data.getLongExtra("foldId", -1);
                String selectFolderName = data.getStringExtra("foldName");
                if (selectFolderId != -1) {
                    folderId = selectFolderId;
                }
                if (selectFolderName != null) {
                    folderTitle = selectFolderName;
                }
                if (!TextUtils.isEmpty(selectFolderName)) {
                    String location = getText(string.bookmark_folder_location) + selectFolderName;
                    locationInfoView.setText(location);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == titleView) {

            finish();

        } else if (v == newFolderLayout) {

            // Sends the current parent so the picker can mark it as selected. Request code 2 is
            // the one onActivityResult handles.
            Intent intent = new Intent(this, ChooseBookmarkFolderActivity.class);
            intent.putExtra("nightMode", nightMode);
            intent.putExtra("foldId", folderId);
            intent.putExtra("foldName", folderTitle);
            startActivityForResult(intent, 2);

        } else if (v == doneButton) {

            saveFolder();
        }
    }
}
