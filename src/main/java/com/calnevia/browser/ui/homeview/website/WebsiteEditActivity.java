/*
 * Screen for editing one home website entry. start packs the id, title, URL, background color and
 * icon URL into an Intent. onCreate then finds the views, attaches listeners, prefills the fields
 * from the Intent and applies either night mode or the current theme. The color field is filled
 * through a picker dialog that writes the color as "#AARRGGBB". Pressing done checks the title,
 * the URL and the color in that order, updates the database row by id, posts a TaggedMessage and
 * closes the screen.
 */
package com.calnevia.browser.ui.homeview.website;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import app.container.AppContainer;
import app.event.MainThreadDispatcher;
import app.event.TaggedMessage;
import app.util.StatusBarUtils;
import app.util.UrlUtils;
import app.website.ColorUtils;
import app.colorpicker.widget.dialog.ColorPickDialog;
import app.colorpicker.widget.dialog.ColorPickListener;
import com.calnevia.browser.plus.R;

import com.calnevia.browser.database.ThemeInfo;
import com.calnevia.commonview.base.BaseSwipeBackActivity;

public class WebsiteEditActivity extends BaseSwipeBackActivity implements View.OnClickListener {
    /**
     * Any exception from building or starting the Intent is printed and swallowed, so the caller
     * gets no sign that the screen failed to open.
     */
    public static void start(Context context, long id, String title, String url, String bgColor, String iconUrl) {
        try {
            Intent intent = new Intent(context, WebsiteEditActivity.class);
            intent.putExtra("id", id);
            intent.putExtra("title", title);
            intent.putExtra("url", url);
            intent.putExtra("bgColor", bgColor);
            intent.putExtra("iconUrl", iconUrl);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onColorClicked(View view) {
        showColorPicker();
    }

    public AppCompatEditText nameEdit;
    public AppCompatEditText urlEdit;
    public View toolbar;
    public View rootLayout;
    public TextView titleView;
    public TextView doneView;
    public TextView colorHintView;
    public TextView colorView;

    /**
     * -1 when the Intent carries no "id" extra.
     */
    public long bookmarkId;
    public String initialTitle, url, bgColor;
    public boolean nightMode;

    @Override
    public int getLayoutId() { return R.layout.activity_edit_website; }

    /**
     * Must run before setListeners, readIntent and applyTheme, because all three use the view
     * fields set here. The title view also serves as the back button in onClick.
     */
    public final void initViews() {
        rootLayout = findViewById(R.id.root_layout);
        toolbar = findViewById(R.id.toolbar);
        titleView = (TextView) findViewById(R.id.title);
        doneView = (TextView) findViewById(R.id.done);
        doneView.setVisibility(View.VISIBLE);
        titleView.setText(R.string.edit);
        doneView.setText(R.string.confirm);
        nameEdit = (AppCompatEditText) findViewById(R.id.edittext_name);
        urlEdit = (AppCompatEditText) findViewById(R.id.edittext_url);
        colorHintView = (TextView)  findViewById(R.id.edit_color_hint);
        colorHintView.setText(getString(R.string.bookmark_hint_color) + ":");
        colorView = (TextView) findViewById(R.id.edittext_color);
    }

    /**
     * Fills the fields from the extras. It runs after initViews because it writes into the edit
     * fields.
     */
    public final void readIntent(Intent intent) {
        bookmarkId = intent.getLongExtra("id", -1);
        initialTitle = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
        bgColor = intent.getStringExtra("bgColor");
        intent.getStringExtra("iconUrl");

        nameEdit.setText(initialTitle);
        urlEdit.setText(url);
        colorView.setText(bgColor);
    }

    /**
     * The dialog starts from the color now in the field. For example "#FF0000" opens on opaque
     * red, while an empty or unparsable field falls back to white, because the parse exception is
     * ignored.
     */
    public final void showColorPicker() {
        int color = Color.WHITE;
        try{
            color = Color.parseColor(colorView.getText().toString().trim());
        }catch(Exception e) {

        }
        try {
            ColorPickDialog.Builder builder = ColorPickDialog.newBuilder();
            // 设置dialog的初始颜色
            builder.setColor(color);
            // 设置dialog的标题
            builder.setDialogTitle(R.string.bookmark_hint_color);
            // 设置dialog中的内容
            builder.setDialogContent(0);
            // 设置dialog的颜色选择模式
            builder.setColorSelectMode(true);
            // 设置dialog的requstId
            builder.setDialogId(123);
            // 设置dialog属性是否支持透明度设置
            builder.setShowAlphaSlider(true);

            ColorPickDialog picker = builder.create();
            // Dismissing the dialog changes nothing; only a selection rewrites the color field.
            picker.setColorPickListener(new ColorPickListener() {
                @Override
                public void onDialogDismissed(int dialogId) {
                }

                @Override
                public void onColorSelected(int dialogId, int color) {
                    try {
                        // %08X prints all eight hex digits, so alpha is always kept.
                        // Opaque red 0xFFFF0000 gives "#FFFF0000"; 0x00112233 gives "#00112233".
                        // This form is accepted by Color.parseColor above.
                        colorView.setText(String.format("#%08X", color));
                    }catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            picker.show(getSupportFragmentManager(), "color-picker-dialog");
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Chooses one of three looks. Night mode uses the night resources and sets explicit text
     * colors. A missing theme, the default theme or a user-added theme uses the stock day
     * resources. Any other theme takes its status bar color, toolbar color and background drawable
     * from ThemeInfo.
     */
    public final void applyTheme(boolean nightMode) {
        StatusBarUtils.setStatusBarDark(this, nightMode);
        titleView.setActivated(nightMode);
        if(nightMode) {
            StatusBarUtils.setStatusBarDark(this, true);
            rootLayout.setBackgroundResource(R.color.content_bg_night);
            toolbar.setBackgroundResource(R.drawable.toolbar_bg_night);
            nameEdit.setBackgroundResource(R.drawable.bg_editbox_shape_night);
            urlEdit.setBackgroundResource(R.drawable.bg_editbox_shape_night);
            colorView.setBackgroundResource(R.drawable.bg_editbox_shape_night);

            titleView.setTextColor(primaryTextColorNight);
            doneView.setTextColor(primaryTextColorNight);
            nameEdit.setTextColor(primaryTextColorNight);
            urlEdit.setTextColor(primaryTextColorNight);
            colorView.setTextColor(primaryTextColorNight);
        } else {
            ThemeInfo theme = AppContainer.getInstance().getTheme().getCurrentTheme();
            // theme is checked for null first, so a missing theme takes the stock day look instead
            // of failing on isDefault.
            if(theme==null || theme.isDefault() || theme.getUserAdd()) {
                StatusBarUtils.setStatusBarDark(this, false);
                rootLayout.setBackgroundResource(R.color.content_bg);
                toolbar.setBackgroundResource(R.drawable.toolbar_bg);
                nameEdit.setBackgroundResource(R.drawable.bg_editbox_shape);
                urlEdit.setBackgroundResource(R.drawable.bg_editbox_shape);
                colorView.setBackgroundResource(R.drawable.bg_editbox_shape);
            } else {
                StatusBarUtils.setStatusBarWithColor(this, false, theme.getStatusBarColor());
                toolbar.setBackgroundColor(theme.getToolbarColor());
                rootLayout.setBackground(theme.getThemeDrawable(appContext));
                nameEdit.setBackgroundResource(R.drawable.bg_editbox_shape_theme);
                urlEdit.setBackgroundResource(R.drawable.bg_editbox_shape_theme);
                colorView.setBackgroundResource(R.drawable.bg_editbox_shape_theme);
            }

        }
    }

    public final void setListeners(){
        titleView.setOnClickListener(this);
        doneView.setOnClickListener(this);
        // The color field opens the picker when tapped instead of being typed into.
        colorView.setOnClickListener(view -> onColorClicked(view));
    }

    @Override
    public void onClick(View view) {
        if (view == titleView) {
            finish();
        } else if (view == doneView) {
            String title = nameEdit.getEditableText().toString().trim();
            if (TextUtils.isEmpty(title)) {
                nameEdit.setError(appContext.getString(R.string.hint_bookmark_title_empty));
                return;
            }

            String url = urlEdit.getEditableText().toString().trim();
            if (TextUtils.isEmpty(url)) {
                urlEdit.setError(appContext.getString(R.string.hint_bookmark_url_empty));
                return;
            }

            // Non-empty text that UrlUtils.isUrl rejects is refused here instead of being saved.
            if (!UrlUtils.isUrl(url)) {
                urlEdit.setError(appContext.getString(R.string.hint_invalid_url));
                return;
            }

            // isShown is false when the color field or any ancestor is not visible. In that case
            // the color is not checked and an empty string is saved.
            String bgColor = "";
            if (colorView.isShown()) {
                bgColor = colorView.getText().toString().trim();
                if (!ColorUtils.isValidColor(bgColor)) {
                    colorView.setError(appContext.getString(R.string.hint_invalid_color));
                    return;
                }
            }

            // Updates the row whose id came from the Intent; -1 is passed unchanged when the extra
            // was missing.
            AppContainer.getInstance().getDatabase().updateWebsite(bookmarkId, title, url, bgColor);
            // Posts a TaggedMessage with tag 514 and no payload on the main-thread dispatcher
            // before closing.
            MainThreadDispatcher.getInstance().post(new TaggedMessage(514, null));
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
        setListeners();
        // readIntent comes after initViews because it writes into the views that initViews found.
        readIntent(getIntent());

        nightMode = AppContainer.getInstance().getSettings().isNightMode();
        applyTheme(nightMode);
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
    public void onResume() {
        super.onResume();
    }

    /**
     * Static accessor that returns the activity's color field.
     */
    public static TextView getColorView(WebsiteEditActivity activity) {
        return activity.colorView;
    }
}
