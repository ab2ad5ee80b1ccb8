/*
 * Shows quick actions for one page. After setData has stored the page's url, title and icon, the
 * edit button and the bookmark, speed-dial and home-shortcut rows each pass those values to
 * BookmarkActions. Adding a bookmark first checks BrowserDatabase and only shows a toast when the
 * url is already saved. After any of these clicks the optional DismissListener is told to close
 * the host. setNightMode switches the panel between its day and night looks.
 */
package com.calnevia.browser.bookmark.addbookmark;

import app.bookmark.BookmarkActions;
import app.util.ToastCompat;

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

import com.calnevia.browser.core.db.BrowserDatabase;
import com.calnevia.browser.plus.R;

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

    /**
     * Optional; when it is null, clicks still run their action but nothing is dismissed.
     */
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
        // The layout is inflated with this view as its parent, so its children stack in the
        // vertical orientation set above.
        LayoutInflater.from(context).inflate(R.layout.view_quick_add_bookmark, this);
        this.context = context;

        titleView = findViewById(R.id.title);
        editButton = (ImageButton) findViewById(R.id.edit_bookmark);
        divider = findViewById(R.id.divider);

        addToBookmarkLayout = findViewById(R.id.bookmark_addto_bookmark_layout);
        findViewById(R.id.bookmark_addto_bookmark_selected);
        addToSpeedDialLayout = findViewById(R.id.bookmark_addto_speeddial_layout);
        findViewById(R.id.bookmark_addto_speeddial_selected);
        addToHomeLayout = findViewById(R.id.bookmark_addto_home_layout);

        addBookmarkText = findViewById(R.id.add_bookmark_text);
        addSpeedDialText = findViewById(R.id.add_speeddial_text);
        addHomeText = findViewById(R.id.add_home_text);

        // The title and divider get no listener; only these four views reach onClick.
        editButton.setOnClickListener(this);
        addToBookmarkLayout.setOnClickListener(this);
        addToSpeedDialLayout.setOnClickListener(this);
        addToHomeLayout.setOnClickListener(this);
    }

    /**
     * Must run before any click, because onClick reads title, url and icon from these fields; the
     * icon is only stored, not shown.
     */
    public void setData(String url, String title, Bitmap icon) {
        this.title = title;
        this.url = url;
        this.icon = icon;

        titleView.setText(title);
    }

    @Override
    public void onClick(View v) {
        if (v == editButton) {
            // -1L is passed as the bookmark id here and in saveBookmark below.
            BookmarkActions.openEditBookmark(context, -1L, title, url, icon);
        } else if (v == addToBookmarkLayout) {
            // A url that is already bookmarked gets a toast instead of being saved a second time.
            if (BrowserDatabase.getInstance().isBookmarked(url)) {
                ToastCompat.showToastRes(context, R.string.hint_bookmark_url_exist, Toast.LENGTH_SHORT);
            } else {
                BookmarkActions.saveBookmark(context, -1L, title, url, icon);
            }
        } else if (v == addToSpeedDialLayout) {
            BookmarkActions.addSpeedDial(context, title, url, icon);
        }  else if (v == addToHomeLayout) {
            BookmarkActions.addHomeShortcut(context, title, url);
        }

        // Runs after every branch, including the duplicate-url toast, so all four actions close
        // the panel.
        if (clickListener != null) {
            clickListener.dismiss();
        }
    }

    public void setClickListener(DismissListener listener) {
        this.clickListener = listener;
    }

    public void setNightMode(boolean flag) {
        if (flag) {
            setBackgroundResource(R.drawable.bg_bottom_dialog_shape_night);
            divider.setBackgroundResource(R.color.black_262a2e);
            editButton.setImageResource(R.mipmap.ic_bookmark_edit_night);

            int textColor = ContextCompat.getColor(context, R.color.default_text_color_night);
            titleView.setTextColor(textColor);
            addBookmarkText.setTextColor(textColor);
            addSpeedDialText.setTextColor(textColor);
            addHomeText.setTextColor(textColor);
        } else {
            setBackgroundResource(R.drawable.bg_bottom_dialog_shape);
            divider.setBackgroundResource(R.color.white_efefef);
        }
    }

    /**
     * Implemented by the host to close the panel after an action.
     */
    public interface DismissListener {
        void dismiss();
    }
}
