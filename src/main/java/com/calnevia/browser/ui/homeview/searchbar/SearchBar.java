/*
 * Builds the home-page search bar: it inflates its layout, shows the logo of the search engine
 * currently named in the settings, and routes taps on its three clickable parts. A tap on the bar
 * goes to the delegate as a query request, a tap on the QR button starts the scanner, and a tap on
 * the logo opens a dialog for picking an engine. Settings and the engine list both come from the
 * shared AppContainer instance, so the logo reflects whatever those hold when loadEngineLogo runs.
 * The nightMode value stored by applyTheme is later read by the chooser to pick the dialog theme.
 */
package com.calnevia.browser.ui.homeview.searchbar;

import com.calnevia.browser.plus.R;
import app.analytics.AppInitializer;
import app.container.AppContainer;
import app.event.MainThreadDispatcher;
import app.event.TaggedMessage;
import app.qrcode.QrScanLauncher;
import app.util.AssetUtils;
import compat.ColorResolver;
import search.SearchEngineSource;
import website.BrowserDelegate;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.calnevia.browser.dataprovider.searchengine.SearchEngine;

public class SearchBar extends RelativeLayout implements View.OnClickListener {
    public Context context;

    public View urlBarLayout;
    public TextView urlBar;
    public ImageButton qrCodeButton;
    public ImageView engineLogo;
    public View engineLogoLayout;

    /**
     * Holds the chooser dialog from the latest showEngineChooser call, so the choice callback can
     * dismiss it.
     */
    public MaterialDialog engineDialog;

    /**
     * May be null, and is set back to null by clearDelegate; taps on the bar are then ignored.
     */
    public BrowserDelegate delegate;

    /**
     * Defaults to false, so until applyTheme is called the engine chooser opens with the light
     * dialog theme.
     */
    public boolean nightMode;

    public SearchBar(Context context) {
        this(context, null);
    }

    public SearchBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflating with this view as parent attaches the children, so the findViewById calls
        // below can find them.
        LayoutInflater.from(context).inflate(R.layout.home_searchbar_layout, this);
        urlBarLayout = findViewById(R.id.url_search_bar_layout);
        engineLogoLayout = findViewById(R.id.home_search_engine_logo_layout);
        engineLogo = findViewById(R.id.search_engine_logo);
        qrCodeButton = findViewById(R.id.qrcode);
        urlBar = findViewById(R.id.url_bar);

        // Logo image and visibility follow the settings at construction time; later changes need
        // notifyEngineChanged or updateLogoVisibility to show.
        loadEngineLogo();
        updateLogoVisibility();

        engineLogoLayout.setOnClickListener(this);
        urlBarLayout.setOnClickListener(this);
        qrCodeButton.setOnClickListener(this);
    }

    public void updateLogoVisibility() {
        boolean enabled = AppContainer.getInstance().getSettings().isHomePageLogo();
        // INVISIBLE keeps the logo's space in the layout, so the bar does not shift when the
        // setting is toggled.
        engineLogoLayout.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
    }

    public void setDelegate(BrowserDelegate delegate) {
        this.delegate = delegate;
    }

    public void clearDelegate() {
        this.delegate = null;
    }

    /**
     * Shows the logo of the engine now chosen in the settings.
     */
    public void notifyEngineChanged() {
        loadEngineLogo();
    }

    public void setTextColor(int color) {
        urlBar.setTextColor(color);
    }

    //初始化搜索栏logo
    public final void loadEngineLogo() {
        String defaultName = AppContainer.getInstance().getSettings().getSearchEngine();
        // If no engine matches the stored name, the previous image stays in place.
        SearchEngine engine = AppContainer.getInstance().getSearch().findEngine(defaultName);
        if (engine != null) {
            String logo = engine.getSearchLogo();
            if (logo.startsWith("assets://")) {
                engineLogo.setImageBitmap(AssetUtils.loadBitmapFromAssets(context,
                        logo.substring(9)));
            }
        }
    }

    public void applyTheme(boolean nightMode, boolean colorfulMode, boolean isThemeDark) {
        this.nightMode = nightMode;
        // Night mode takes precedence; colorfulMode and isThemeDark matter only when nightMode is
        // false.
        if (nightMode) {
            urlBarLayout.setBackgroundResource(R.drawable.bg_home_searchbar_shape_night);
            qrCodeButton.setImageResource(R.drawable.qrcode_selector_night);
            urlBar.setTextColor(ColorResolver.getColor(context, R.color.default_text_color));
        } else {
            if (colorfulMode) {
                urlBarLayout.setBackgroundResource(R.drawable.bg_home_searchbar_shape_theme);
                // A dark theme colour gets the white QR icon so it stays visible on the themed
                // background.
                qrCodeButton.setImageResource(isThemeDark ? R.drawable.qrcode_selector_white : R.drawable.qrcode_selector_normal);
                urlBar.setTextColor(ColorResolver.getColor(context, R.color.black26));
            } else {
                urlBarLayout.setBackgroundResource(R.drawable.bg_home_searchbar_shape);
                qrCodeButton.setImageResource(R.drawable.qrcode_selector_normal);
                urlBar.setTextColor(ColorResolver.getColor(context, R.color.gray_B9B9B9));
            }
        }
    }

    public final void showEngineChooser() {
        // The dialog is shown only while the context is a running Activity; otherwise the call
        // does nothing.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            try {
                SearchEngineSource store = AppContainer.getInstance().getSearch();
                SearchEngineChooseView view = new SearchEngineChooseView(context);
                view.setSearchEngineData(store.getEngines());
                view.setOnChooseListener(new SearchEngineChooseView.OnEngineChooseListener() {
                    @Override
                    public void onEngineChosen(String engineName) {
                        // The setting is written first, so loadEngineLogo on the next line reads
                        // the new name and shows its logo.
                        AppContainer.getInstance().getSettings().setSearchEngine(engineName);
                        loadEngineLogo();
                        // Posts tagged message 260 through the main-thread dispatcher after the
                        // change, before closing the dialog.
                        MainThreadDispatcher.getInstance().post(new TaggedMessage(260));
                        if (engineDialog != null) {
                            engineDialog.dismiss();
                        }
                    }
                });
                MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
                builder.theme(nightMode ? Theme.DARK : Theme.LIGHT);
                // Passing false means the chooser view is not wrapped in a scroll view by the
                // dialog.
                builder.customView(view, false);
                builder.cancelable(true);
                // The builder's show() returns the dialog it creates, and that instance is kept
                // for dismissal.
                engineDialog = builder.show();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by comparing view identity against the three views that had this listener set
        // in the constructor.
        if (v == urlBarLayout) {
            if (delegate != null) {
                // A null query is passed, so the delegate gets the search request with no text.
                delegate.onSearchQuery(null);
            }
        } else if (v == qrCodeButton) {
            QrScanLauncher.launchScanner((Activity) context);
            AppInitializer.logEvent("qrcode_click");
        } else if (v == engineLogoLayout) {
            showEngineChooser();
        }
    }
}
