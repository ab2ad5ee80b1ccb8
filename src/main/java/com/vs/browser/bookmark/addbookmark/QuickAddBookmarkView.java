package com.vs.browser.bookmark.addbookmark;

import app.core.browser.bookmark.Colors;
import app.core.browser.bookmark.Drawables;
import app.core.browser.bookmark.Icons;
import app.core.browser.bookmark.Ids;
import app.core.browser.bookmark.Layouts;
import app.core.browser.bookmark.Strings;
import app.core.browser.bookmark.helper.BookmarkHelper;
import app.core.browser.data.manager.BookmarkManager;
import app.image.ToastUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

/**
 * Bottom-sheet content offering edit, bookmark, speed dial and home-screen actions for one page.
 */
public class QuickAddBookmarkView extends LinearLayout implements View.OnClickListener {
    public TextView titleView;
    public ImageButton editButton;
    public View divider;
    public View addToBookmarkLayout, addToSpeedDialLayout, addToHomeLayout;
    public TextView addBookmarkText, addSpeedDialText, addHomeText;

    public Context context;
    public String title;
    public String url;
    public Bitmap icon;

    public DismissListener clickListener;

    public QuickAddBookmarkView(Context context) {
        this(context, null);
    }

    public QuickAddBookmarkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickAddBookmarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(LinearLayout.VERTICAL);
        // Inflates the layout straight into this vertical LinearLayout, so every findViewById
        // below searches that inflated content.
        LayoutInflater.from(context).inflate(Layouts.view_quick_add_bookmark, this);
        this.context = context;

        titleView = findViewById(Ids.title);
        editButton = (ImageButton) findViewById(Ids.edit_bookmark);
        divider = findViewById(Ids.divider);

        addToBookmarkLayout = findViewById(Ids.bookmark_addto_bookmark_layout);
        findViewById(Ids.bookmark_addto_bookmark_selected);
        addToSpeedDialLayout = findViewById(Ids.bookmark_addto_speeddial_layout);
        findViewById(Ids.bookmark_addto_speeddial_selected);
        addToHomeLayout = findViewById(Ids.bookmark_addto_home_layout);

        addBookmarkText = findViewById(Ids.add_bookmark_text);
        addSpeedDialText = findViewById(Ids.add_speeddial_text);
        addHomeText = findViewById(Ids.add_home_text);

        editButton.setOnClickListener(this);
        addToBookmarkLayout.setOnClickListener(this);
        addToSpeedDialLayout.setOnClickListener(this);
        addToHomeLayout.setOnClickListener(this);
    }

    /**
     * Until this is called, title, url and icon are null, and onClick passes them on unchanged.
     */
    public void setBookmarkData(String title, String url, Bitmap icon) {
        this.title = title;
        this.url = url;
        this.icon = icon;

        titleView.setText(title);
    }

    @Override
    public void onClick(View v) {
        if (v == editButton) {
            BookmarkHelper.editBookmark(context, -1L, title, url, icon);
        } else if (v == addToBookmarkLayout) {
            // Adding a bookmark is refused when the URL is already bookmarked; a toast is shown
            // instead. The speed dial and home actions make no such check.
            if (BookmarkManager.getInstance().containsUrl(url)) {
                ToastUtils.show(context, Strings.hint_bookmark_url_exist, Toast.LENGTH_SHORT);
            } else {
                BookmarkHelper.addBookmark(context, -1L, title, url, icon);
            }
        } else if (v == addToSpeedDialLayout) {
            BookmarkHelper.addSpeedDial(context, title, url, icon);
        }  else if (v == addToHomeLayout) {
            BookmarkHelper.addToHome(context, title, url);
        }

        // Any click, including the duplicate-URL toast path, asks the listener to dismiss. Without
        // a listener set, the view stays shown.
        if (clickListener != null) {
            clickListener.dismiss();
        }
    }

    public void setClickListener(DismissListener listener) {
        this.clickListener = listener;
    }

    /**
     * Night mode also recolors all four texts and swaps the edit icon. Day mode changes only the
     * two backgrounds.
     */
    public void setNightMode(boolean flag) {
        if (flag) {
            setBackgroundResource(Drawables.bg_bottom_dialog_shape_night);
            divider.setBackgroundResource(Colors.black_262a2e);
            editButton.setImageResource(Icons.ic_bookmark_edit_night);

            int textColor = ContextCompat.getColor(context, Colors.default_text_color_night);
            titleView.setTextColor(textColor);
            addBookmarkText.setTextColor(textColor);
            addSpeedDialText.setTextColor(textColor);
            addHomeText.setTextColor(textColor);
        } else {
            setBackgroundResource(Drawables.bg_bottom_dialog_shape);
            divider.setBackgroundResource(Colors.white_efefef);
        }
    }

    public interface DismissListener {
        void dismiss();
    }
}
