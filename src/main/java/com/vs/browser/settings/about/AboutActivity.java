/*
 * About screen with six tappable rows: website, contact email, a row whose texts are stored
 * encoded, chat group, privacy policy and app rating. onCreate looks up and labels the views,
 * makes the title close the screen, runs setupExtras and applies the theme from the "nightMode"
 * extra. Every row and the title share one onClick, which tells them apart by object identity. The
 * chat and email launches catch their exceptions, so when no app can handle the intent the stack
 * trace is printed and the screen stays open.
 */
package com.vs.browser.settings.about;

import compat.core.content.ColorUtils;
import app.common.util.AppRateHelper;
import app.common.util.AppUtils;
import app.common.util.BrowserNavigator;
import app.common.util.StatusBarHelper;
import app.common.util.ThemeUtils;
import app.browser.core.data.ThemeManager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vs.browser.database.ThemeInfo;
import com.vs.commonview.base.BaseSwipeBackActivity;

import me.zhanghai.android.materialprogressbar.R;

public class AboutActivity extends BaseSwipeBackActivity implements View.OnClickListener {

    public View contentLayout;
    public View toolbar;
    public TextView titleView;

    public LinearLayout themedContainer;
    public View titleRowOne;
    public TextView titleRowOneText;
    public TextView summaryRowOne;
    public View rowOne;
    public TextView titleRowTwo;
    public TextView summaryRowTwo;
    public View rowThree;
    public TextView titleRowThree;
    public TextView summaryRowThree;
    public View rowFour;
    public TextView titleRowFour;
    public TextView summaryRowFour;
    public View rowFive;
    public TextView titleRowFive;
    public View rowSix;
    public TextView titleRowSix;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    /**
     * The boolean is passed as the "nightMode" extra that onCreate reads in applyTheme's call.
     */
    public static void start(Context ctx, boolean nightmode) {
        Intent intent = new Intent(ctx, AboutActivity.class);
        intent.putExtra("nightMode", nightmode);
        ctx.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initTitle();
        setupExtras();
        applyTheme(getIntent().getBooleanExtra("nightMode", false));
    }

    /**
     * Night mode overrides the current theme. A missing, default or user-added theme gets the day
     * colours, and the toolbar keeps its layout background in that branch. Any other theme sets
     * its own status bar, toolbar and content colours, and every branch also paints
     * themedContainer.
     */
    public final void applyTheme(boolean isNightMode) {
        if (isNightMode) {
            StatusBarHelper.setStatusBar(this, true);
            toolbar.setBackgroundResource(R.drawable.layer_default_title_night_bg);
            contentLayout.setBackgroundResource(R.color.amountes_color_night);
            int bgColor = ColorUtils.getColor(appContext, R.color.night_goto_bg_color);
            themedContainer.setBackgroundColor(bgColor);
        } else {
            ThemeInfo info = ThemeManager.getInstance().getThemeStore().getCurrentTheme();
            if (info == null || info.isDefault() || info.getUserAdd()) {
                contentLayout.setBackgroundResource(R.color.amountes_color);
                StatusBarHelper.setStatusBar(this, false);
                int bgColor = ColorUtils.getColor(appContext, R.color.goto_bg_color);
                themedContainer.setBackgroundColor(bgColor);
            } else {
                StatusBarHelper.setStatusBar(this, false, info.getStatusBarColor());
                toolbar.setBackgroundColor(info.getToolbarColor());
                contentLayout.setBackground(info.getThemeDrawable(appContext));
                int bgColor = ColorUtils.getColor(appContext, R.color.theme_goto_bg_color);
                themedContainer.setBackgroundColor(bgColor);
                int defaultTextColor = info.getDefaultTextColor();
                // A text colour of zero means no override. So a theme whose colour is exactly
                // 0x00000000 leaves the text colours as the layout set them.
                if (defaultTextColor != 0) {
                    ThemeUtils.applyTextColor(contentLayout, defaultTextColor);
                }
            }
        }
    }

    public final void setupExtras() {

    }

    public final void initTitle() {
        titleView.setText(R.string.action_about);
        // The activity is the listener, so a tap on the title reaches onClick's first branch and
        // closes the screen.
        titleView.setOnClickListener(this);
    }

    /**
     * Fires a VIEW intent with a custom-scheme URI. If no installed app handles it, startActivity
     * throws ActivityNotFoundException, which is caught here, so the tap just does nothing
     * visible.
     */
    public final void openChatGroup() {
        try {
            startActivity(new Intent("android.intent.action.VIEW",
                    Uri.parse("mqqwpa://im/chat?chat_type=group&uin=123456789&version=1")
            ));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts with the default privacy page and swaps in the other one only when
     * AppUtils.isChinaLocale is true for the app context.
     */
    public final void openPrivacyPolicy() {
        String url = "http://api.site-cn.example/privacy.html";
        if (AppUtils.isChinaLocale(appContext)) {
            url = "https://site.example/privacy/privacy.html";
        }
        BrowserNavigator.openUrl(appContext, url, true);
    }

    public final void rateApp() {
        AppRateHelper.openRating(this);
    }

    /**
     * ACTION_SENDTO with a mailto URI limits the handlers to mail apps. The chooser gets an empty
     * title, and a failure to launch is caught and printed.
     */
    public final void sendEmail() {
        try {
            String address = "feedback@mail.example";
            Uri uri = Uri.parse("mailto:" + address);
            Intent it = new Intent(Intent.ACTION_SENDTO, uri);
            startActivity(Intent.createChooser(it, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each row is a layout that reuses the child ids title and summary. So each row's texts are
     * looked up inside the row view, because an activity-wide lookup would return the first match
     * every time.
     */
    public final void initViews() {
        contentLayout = findViewById(R.id.content_layout);
        toolbar = findViewById(R.id.search_input_bar);
        titleView = findViewById(R.id.title);
        TextView helpView = (TextView) contentLayout.findViewById(R.id.help_view);

        themedContainer = (LinearLayout) findViewById(R.id.view_store_container);

        titleRowOne = findViewById(R.id.title_row_one);
        titleRowOneText = titleRowOne.findViewById(R.id.title);
        summaryRowOne = titleRowOne.findViewById(R.id.summary);
        titleRowOneText.setText(2131820900);
        summaryRowOne.setText("https://site.example");

        rowOne = findViewById(2131296888);
        titleRowTwo = rowOne.findViewById(R.id.title);
        summaryRowTwo = rowOne.findViewById(R.id.summary);
        titleRowTwo.setText(R.string.about_contact_title);
        summaryRowTwo.setText("feedback@mail.example");

        rowThree = findViewById(2131296920);
        titleRowThree = rowThree.findViewById(R.id.title);
        summaryRowThree = rowThree.findViewById(R.id.summary);
        // Both texts of this row are kept Base64-encoded
        byte[] str = Base64.decode("U3Ry0LBubmlr", Base64.DEFAULT);
        // new String with no charset decodes the bytes using the platform default charset.
        String title = new String(str);
        titleRowThree.setText(title);
        byte[] summaryBytes = Base64.decode("0JzQvmRk0LVkIHdpdGgg4p2k77iP", Base64.DEFAULT);
        summaryRowThree.setText(new String(summaryBytes));
        rowFour = findViewById(2131296908);
        titleRowFour = rowFour.findViewById(R.id.title);
        summaryRowFour = rowFour.findViewById(R.id.summary);
        titleRowFour.setText(R.string.action_chat_group);
        summaryRowFour.setText("123456789");
        rowFive = findViewById(2131296905);
        titleRowFive = rowFive.findViewById(R.id.title);
        titleRowFive.setText(R.string.action_privacy_policy);
        rowSix = findViewById(R.id.row_six);
        titleRowSix = rowSix.findViewById(R.id.title);
        titleRowSix.setText(R.string.rate_the_app);
        // Row five and row six have only a title. All six rows are routed to onClick along with
        // the title set in initTitle.
        titleRowOne.setOnClickListener(this);
        rowOne.setOnClickListener(this);
        rowThree.setOnClickListener(this);
        rowFour.setOnClickListener(this);
        rowFive.setOnClickListener(this);
        rowSix.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Matching is by reference against the fields set in initViews. A view that matches no
        // branch is ignored.
        if (v == titleView) {
            finish();
        } else if (v == titleRowOne) {
            // Opens the website and then closes this screen
            BrowserNavigator.openUrl(this, "https://site.example", true);
            finish();
        } else if (v == rowOne) {
            sendEmail();
        } else if (v == rowThree) {
            // The target address is decoded from Base64 only when the row is tapped, then opened
            // with a generic VIEW intent. Unlike the chat and email rows, this launch is not
            // wrapped in a try/catch.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK starts the target app in a separate task instead of stacking it on this
            // one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String encodedUrl = "aHR0cHM6Ly90Lm1lL2FsZXhzdHJhbm5pa2xpdGU=";
            byte[] decoded = Base64.decode(encodedUrl, Base64.DEFAULT);
            String url = new String(decoded);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } else if (v == rowFour) {
            openChatGroup();
        } else if (v == rowSix) {
            rateApp();
        } else if (v == rowFive) {
            openPrivacyPolicy();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
