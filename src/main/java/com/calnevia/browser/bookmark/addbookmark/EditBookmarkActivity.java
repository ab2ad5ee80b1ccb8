/*
 * Screen that edits a bookmark's name and URL and saves it to any mix of three targets: a bookmark
 * folder, speed dial and a home-screen shortcut. onCreate finds the views, reads intent extras
 * that preselect one target, resolves the folder, styles the screen and prefills the fields. Each
 * target row toggles a marker view, and that marker's visibility is the only record of the choice.
 * The done button validates the input, runs every selected action and closes the screen. The
 * folder row opens ChooseBookmarkFolderActivity with request code 2, and its result updates
 * folderId and folderTitle.
 */
package com.calnevia.browser.bookmark.addbookmark;

import app.bookmark.BookmarkActions;
import app.container.AppContainer;
import app.util.StatusBarUtils;
import app.util.ToastCompat;
import app.util.UrlUtils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.calnevia.browser.bookmark.bookmarkhistory.bookmark.choosefolder.ChooseBookmarkFolderActivity;
import com.calnevia.browser.core.db.BrowserDatabase;
import com.calnevia.browser.plus.R;
import com.calnevia.browser.database.ThemeInfo;
import com.calnevia.commonview.base.BaseSwipeBackActivity;

public class EditBookmarkActivity extends BaseSwipeBackActivity implements View.OnClickListener {
    public AppCompatEditText nameEditText;
    public AppCompatEditText urlEditText;
    public View addToBookmarkLayout;
    public View addToBookmarkSelected;
    public View addToSpeedDialLayout;
    public View addToSpeedDialSelected;
    public View addToHomeLayout;
    public View addToHomeSelected;
    public RelativeLayout newFolderLayout;
    public TextView bookmarkLocationInfo;
    public View toolbar;
    public TextView titleView;
    public TextView doneButton;
    public View rootLayout;
    /**
     * Stays -1 when the intent has no "id" extra, which marks a new bookmark and turns on the
     * duplicate-URL check on save.
     */
    public long bookmarkId;
    public String title;
    public String url;
    public Bitmap favicon;
    public boolean nightMode;
    /**
     * Folder that a saved bookmark goes into; 0 is the root folder, chosen when no folder was
     * passed in.
     */
    public long folderId;
    public String folderTitle;

    /**
     * Must run first in onCreate, because readIntentExtras, setClickListeners and
     * loadBookmarkFolder all use the fields set here.
     */
    public final void initViews() {
        this.rootLayout = this.findViewById(R.id.root_layout);
        this.toolbar = this.findViewById(R.id.toolbar);
        this.titleView = (TextView)this.findViewById(R.id.title);
        (this.doneButton = (TextView)this.findViewById(R.id.done)).setVisibility(View.VISIBLE);
        this.titleView.setText(R.string.edit);
        this.doneButton.setText(R.string.confirm);
        this.nameEditText = (AppCompatEditText)this.findViewById(R.id.edittext_name);
        this.urlEditText = (AppCompatEditText)this.findViewById(R.id.edittext_url);
        this.addToBookmarkLayout = this.findViewById(R.id.bookmark_addto_bookmark_layout);
        this.addToBookmarkSelected = this.findViewById(R.id.bookmark_addto_bookmark_selected);
        this.addToSpeedDialLayout = this.findViewById(R.id.bookmark_addto_speeddial_layout);
        this.addToSpeedDialSelected = this.findViewById(R.id.bookmark_addto_speeddial_selected);
        this.addToHomeLayout = this.findViewById(R.id.bookmark_addto_home_layout);
        this.addToHomeSelected = this.findViewById(R.id.bookmark_addto_home_selected);
        this.newFolderLayout = (RelativeLayout)this.findViewById(R.id.new_folder_layout);
        this.bookmarkLocationInfo = (TextView)this.findViewById(R.id.bookmark_location_info);
    }

    /**
     * An absent "folderId" extra reads as -1 and falls back to the root. For example, with no
     * extras folderId becomes 0 and the label shows the location prefix followed by the
     * root-folder name.
     */
    public final void loadBookmarkFolder() {
        final Intent intent = this.getIntent();
        this.folderId = intent.getLongExtra("folderId", -1L);
        this.folderTitle = intent.getStringExtra("folderTitle");
        if (this.folderId == -1L) {
            this.folderId = 0L;
            this.folderTitle = this.getString(R.string.bookmark_root_folder);
        }
        this.bookmarkLocationInfo.setText(this.getText(R.string.bookmark_folder_location) + this.folderTitle);
    }

    public final void setClickListeners() {
        // The title also gets a click listener; in onClick it skips every branch and goes straight
        // to finish, so it acts as a back control.
        this.titleView.setOnClickListener(this);
        this.doneButton.setOnClickListener(this);
        this.addToBookmarkLayout.setOnClickListener(this);
        this.addToSpeedDialLayout.setOnClickListener(this);
        this.addToHomeLayout.setOnClickListener(this);
        this.newFolderLayout.setOnClickListener(this);
    }

    /**
     * Styling follows one of three paths. Night mode uses the night resources. A current theme
     * that is neither the default nor user-added supplies its own colors and drawable. Any other
     * case uses the plain day resources.
     */
    public final void applyTheme(final boolean b) {
        StatusBarUtils.setStatusBarDark(this, b);
        this.titleView.setActivated(b);
        if (b) {
            StatusBarUtils.setStatusBarDark(this, true);
            this.rootLayout.setBackgroundResource(R.color.content_bg_night);
            this.toolbar.setBackgroundResource(R.drawable.toolbar_bg_night);
            this.nameEditText.setBackgroundResource(R.drawable.bg_editbox_shape_night);
            this.urlEditText.setBackgroundResource(R.drawable.bg_editbox_shape_night);
            this.newFolderLayout.setBackgroundResource(R.drawable.bg_editbox_shape_night);
            this.titleView.setTextColor(this.primaryTextColorNight);
            this.doneButton.setTextColor(this.primaryTextColorNight);
            this.nameEditText.setTextColor(this.primaryTextColorNight);
            this.urlEditText.setTextColor(this.primaryTextColorNight);
            this.bookmarkLocationInfo.setTextColor(this.primaryTextColorNight);
        }
        else {
            final ThemeInfo currentTheme = AppContainer.getInstance().getTheme().getCurrentTheme();
            if (currentTheme != null && !currentTheme.isDefault() && !currentTheme.getUserAdd()) {
                StatusBarUtils.setStatusBarWithColor(this, false, currentTheme.getStatusBarColor());
                this.toolbar.setBackgroundColor(currentTheme.getToolbarColor());
                this.rootLayout.setBackground(currentTheme.getThemeDrawable(this.appContext));
                this.nameEditText.setBackgroundResource(R.drawable.bg_editbox_shape_theme);
                this.urlEditText.setBackgroundResource(R.drawable.bg_editbox_shape_theme);
                this.newFolderLayout.setBackgroundResource(R.drawable.bg_editbox_shape_theme);
            }
            else {
                StatusBarUtils.setStatusBarDark(this, false);
                this.rootLayout.setBackgroundResource(R.color.content_bg);
                this.toolbar.setBackgroundResource(R.drawable.toolbar_bg);
                this.nameEditText.setBackgroundResource(R.drawable.bg_editbox_shape);
                this.urlEditText.setBackgroundResource(R.drawable.bg_editbox_shape);
                this.newFolderLayout.setBackgroundResource(R.drawable.bg_editbox_shape);
            }
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Result code -1 is RESULT_OK, and request code 2 matches the folder-picker launch in
        // onClick.
        if (resultCode == -1 && requestCode == 2) {
            final long longExtra = intent.getLongExtra("foldId", -1L);
            final String stringExtra = intent.getStringExtra("foldName");
            // Each value is updated only if the picker returned it. For example, foldId 5 with no
            // foldName changes folderId but leaves the old title and label.
            if (longExtra != -1L) {
                this.folderId = longExtra;
            }
            if (stringExtra != null) {
                this.folderTitle = stringExtra;
            }
            // The label is rewritten only for a non-empty name, so an empty name updates
            // folderTitle but not the text shown.
            if (!TextUtils.isEmpty(stringExtra)) {
                this.bookmarkLocationInfo.setText(this.getText(R.string.bookmark_folder_location) + stringExtra);
            }
        }
    }

    @Override
    public void onClick(final View view) {
        if (view != this.titleView) {
            if (view == this.addToBookmarkLayout) {
                final View addToBookmarkSelected = this.addToBookmarkSelected;
                // isShown is true only if the view and all its ancestors are visible, so tapping a
                // row flips its marker between shown and gone.
                addToBookmarkSelected.setVisibility(addToBookmarkSelected.isShown() ? View.GONE : View.VISIBLE);
                // The folder chooser is enabled only while the bookmark target is selected.
                this.newFolderLayout.setEnabled(this.addToBookmarkSelected.isShown());
                return;
            }
            else if (view == this.addToSpeedDialLayout) {
                final View addToSpeedDialSelected = this.addToSpeedDialSelected;
                addToSpeedDialSelected.setVisibility(addToSpeedDialSelected.isShown() ? View.GONE : View.VISIBLE);
                return;
            }
            else if (view == this.addToHomeLayout) {
                final View addToHomeSelected = this.addToHomeSelected;
                addToHomeSelected.setVisibility(addToHomeSelected.isShown() ? View.GONE : View.VISIBLE);
                return;
            }
            else if (view == this.newFolderLayout) {
                final Intent intent = new Intent(this, ChooseBookmarkFolderActivity.class);
                intent.putExtra("nightMode", this.nightMode);
                intent.putExtra("foldId", this.folderId);
                intent.putExtra("foldName", this.folderTitle);
                this.startActivityForResult(intent, 2);
                return;
            }
            else if (view != this.doneButton) {
                return;
            }
            // Both inputs are trimmed first, so whitespace-only text counts as empty.
            this.title = this.nameEditText.getEditableText().toString().trim();
            this.url = this.urlEditText.getEditableText().toString().trim();
            // Checks run in this order: empty title, empty URL, invalid URL. The first failure
            // puts an error on its field and returns, leaving the screen open.
            if (TextUtils.isEmpty(this.title)) {
                this.nameEditText.setError(this.appContext.getString(R.string.hint_bookmark_title_empty));
                return;
            }
            if (TextUtils.isEmpty(this.url)) {
                this.urlEditText.setError(this.appContext.getString(R.string.hint_bookmark_url_empty));
                return;
            }
            if (!UrlUtils.isValidUrl(this.url)) {
                this.urlEditText.setError(this.appContext.getString(R.string.hint_invalid_url));
                return;
            }
            final boolean shown = this.addToBookmarkSelected.isShown();
            final boolean shown2 = this.addToSpeedDialSelected.isShown();
            final boolean shown3 = this.addToHomeSelected.isShown();
            // Becomes true once any target has been handled; with no target selected, done does
            // nothing and the screen stays open.
            boolean b = false;
            if (shown) {
                // The duplicate check runs only for a new bookmark (bookmarkId -1). If the URL
                // already exists in the chosen folder, a toast is shown and nothing is saved, but
                // the target still counts as handled.
                if (this.bookmarkId == -1L && BrowserDatabase.getInstance().hasBookmarkInFolder(this.url, this.folderId)) {
                    ToastCompat.showToastRes(this.appContext, R.string.hint_bookmark_url_exist, Toast.LENGTH_SHORT);
                }
                else {
                    // An existing bookmark skips the duplicate check and is saved under its own id
                    // into the current folder.
                    BookmarkActions.saveBookmarkInFolder(this.appContext, this.bookmarkId, this.title, this.url, this.favicon, this.folderId);
                }
                b = true;
            }
            if (shown2) {
                BookmarkActions.addSpeedDial(this.appContext, this.title, this.url, this.favicon);
                b = true;
            }
            if (shown3) {
                BookmarkActions.addHomeShortcut(this.appContext, this.title, this.url);
                b = true;
            }
            if (!b) {
                return;
            }
        }
        // Reached either from a title tap or after at least one target has been handled.
        this.finish();
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.initViews();
        this.setClickListeners();
        // The extras must be read after initViews, because they set the visibility of the marker
        // views.
        this.readIntentExtras(this.getIntent());
        this.loadBookmarkFolder();
        this.nightMode = AppContainer.getInstance().getSettings().isNightMode();
        this.applyTheme(this.nightMode);
        if (!TextUtils.isEmpty(this.title)) {
            this.nameEditText.setText(this.title);
            // Puts the cursor at the end of the prefilled title.
            this.nameEditText.setSelection(this.title.length());
        }
        if (!TextUtils.isEmpty(this.url)) {
            this.urlEditText.setText(this.url);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * A missing favicon extra leaves favicon null. The "addto" value picks the preselected target:
     * 0 (the default) picks the bookmark and enables the folder row; 1 picks speed dial and shows
     * the folder row disabled; 2 picks the home shortcut and hides the folder row. Any other value
     * leaves the layout's initial state.
     */
    public final void readIntentExtras(final Intent intent) {
        this.bookmarkId = intent.getLongExtra("id", -1L);
        this.title = intent.getStringExtra("title");
        this.url = intent.getStringExtra("url");
        this.favicon = (Bitmap)intent.getParcelableExtra("favicon");
        final int intExtra = intent.getIntExtra("addto", 0);
        if (intExtra == 0) {
            this.addToBookmarkSelected.setVisibility(View.VISIBLE);
            this.addToSpeedDialSelected.setVisibility(View.GONE);
            this.addToHomeSelected.setVisibility(View.GONE);
            this.newFolderLayout.setEnabled(true);
        }
        else if (intExtra == 1) {
            this.addToBookmarkSelected.setVisibility(View.GONE);
            this.addToSpeedDialSelected.setVisibility(View.VISIBLE);
            this.addToHomeSelected.setVisibility(View.GONE);
            this.newFolderLayout.setVisibility(View.VISIBLE);
            this.newFolderLayout.setEnabled(false);
        }
        else if (intExtra == 2) {
            this.addToBookmarkSelected.setVisibility(View.GONE);
            this.addToSpeedDialSelected.setVisibility(View.GONE);
            this.addToHomeSelected.setVisibility(View.VISIBLE);
            this.newFolderLayout.setVisibility(View.GONE);
            this.newFolderLayout.setEnabled(false);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_bookmark;
    }
}
