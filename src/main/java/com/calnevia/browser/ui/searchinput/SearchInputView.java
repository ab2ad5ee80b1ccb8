/*
 * Implements the search input screen: an EditText with go, cancel, clear and voice buttons, a list
 * that shows saved search history when the field is empty and engine suggestions while typing, and
 * popups for choosing the engine, deleting list entries and pasting. Every text change switches
 * the buttons. Non-empty text that setSearchUrl did not set posts a message, SuggestionHandler
 * passes it to performSuggestionSearch 500 ms later, and the provider answers through
 * onSuggestionsReady. The keyboard action, the go button, a list item and paste-and-go all go
 * through submitSearch to the Callback2; the container constructor's callback opens the URL or
 * search page in openSearch. The engine name kept in settings picks both the suggestion provider
 * and the engine icon.
 */
package com.calnevia.browser.ui.searchinput;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calnevia.browser.core.db.BrowserDatabase;
import com.calnevia.browser.database.SearchHistory;
import com.calnevia.browser.database.ThemeInfo;
import com.calnevia.browser.dataprovider.searchengine.SearchEngine;
import com.calnevia.browser.plus.R;
import com.calnevia.browser.ui.homeview.searchbar.SearchEngineSimpleChooseView;
import com.calnevia.commonview.popupmenu.ListPopupMenu;
import com.calnevia.commonview.recyclerview.FixedLinearLayoutManager;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import app.analytics.AppInitializer;
import app.component.WebSettingsManager;

import app.container.AppContainer;

import app.theme.SettingsSource;

import search.SearchEngineSource;

import compat.ColorResolver;

import search.suggest.BaiduSuggestProvider;
import search.suggest.GoogleSuggestProvider;
import search.suggest.SuggestionCallback;
import search.suggest.SuggestionProvider;

import app.event.MainThreadDispatcher;
import app.event.TaggedMessage;

import app.util.AppStoreOpener;
import app.util.AssetUtils;
import app.util.BackgroundExecutor;
import app.util.ClipboardUtils;
import app.util.DensityUtils;
import app.util.IntentUtils;
import app.util.UrlUtils;
import app.util.WeakRefHandler;

import website.BrowserDelegate;

/**
 * 搜索输入视图
 */
public class SearchInputView extends RelativeLayout implements View.OnClickListener,
        SuggestionCallback {

    /**
     * The Context passed in; showItemMenu, the voice button and showClearHistoryDialog cast or
     * test it as an Activity.
     */
    private final Context context;
    /**
     * Delays suggestion queries; it holds this view weakly, and message what 0 is the only kind it
     * handles.
     */
    private final SuggestionHandler handler = new SuggestionHandler(this);
    private final SettingsSource settings;
    /**
     * Decided once in the constructor; when false the voice button is never shown and gets no
     * click listener.
     */
    private final boolean showVoice;
    private final int defaultTextColor;
    private final int nightTextColor;
    private final int nightHintColor;
    private final int hintColor;

    private View topbarLayout;
    private View inputLayout;
    private UrlInputHelperView inputHelper;
    private EditText editText;
    private View clearButton;
    private View voiceButton;
    private TextView goButton;
    private TextView cancelButton;
    private ImageView searchIcon;
    private RecyclerView recyclerView;
    private View clearHistoryFooter;

    /**
     * Holds either history rows (from loadHistory) or suggestion rows (from onSuggestionsReady);
     * long-click positions and delete positions index its data list.
     */
    private UrlSuggestionAdapter suggestionAdapter;
    private ListPopupMenu deleteMenu;
    private PopupWindow enginePopup;
    private PopupWindow editPopup;
    private SuggestionProvider searchProvider;

    private Callback2 callback;
    /**
     * One-shot flag: setSearchUrl sets it so the afterTextChanged its own setText causes skips the
     * suggestion query, and that watcher call clears it.
     */
    private boolean skipSearch = false;
    /**
     * Name whose icon is showing, so updateSearchEngineIcon reloads the bitmap only when the
     * engine in settings differs from it.
     */
    private String currentEngineName;
    private boolean nightMode;
    /**
     * Set by the popup's select action so the long click it triggers passes through instead of
     * opening the paste popup again.
     */
    private boolean ignoreLongClick;
    /**
     * Null unless the container constructor is used; isShowing checks it, but setQuery and hide
     * dereference it directly.
     */
    private ViewGroup container;

    public SearchInputView(Context context) {
        this(context, null);
    }

    public SearchInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflation must come first, since bindViews looks up the children it adds.
        LayoutInflater.from(context).inflate(R.layout.view_searchinput, this);

        this.context = context;
        this.settings = AppContainer.getInstance().getSettings();
        this.showVoice = VoiceUtils.isAvailable(context);

        this.defaultTextColor = ColorResolver.getColor(context, R.color.default_text_color);
        this.nightTextColor = ColorResolver.getColor(context, R.color.default_text_color_night);
        this.nightHintColor = ColorResolver.getColor(context, R.color.default_text_color_night);
        this.hintColor = ColorResolver.getColor(context, R.color.black_626768);

        // Order matters: bindViews creates clearHistoryFooter, which initSuggestionList wires up,
        // and loadHistory fills the adapter that initSuggestionList creates.
        bindViews();
        bindListeners();

        initSuggestionList();
        loadHistory();
        // searchProvider is set last; no text is set during construction, so the watcher cannot
        // reach cancelPendingSuggestion before it exists.
        initSearchProvider();
    }

    /**
     * The main screen's search input: it lives in container, hidden until setQuery shows it, and
     * opens what is searched itself.
     */
    public SearchInputView(Context context, ViewGroup container, BrowserDelegate delegate) {
        this(context);
        this.container = container;
        container.addView(this);
        container.setVisibility(View.GONE);
        // Cancel only hides the keyboard and the container; search hands the text to openSearch.
        setCallback(new Callback2() {
            @Override
            public void onSearch(String text) {
                openSearch(text);
            }

            @Override
            public void onCancelled() {
                close();
            }
        });
    }

    /**
     * A URL is opened as it is; other text becomes the chosen engine's search URL, unless an app
     * takes its scheme. Both are kept in the search history except in incognito mode.
     */
    private void openSearch(String text) {
        // Empty text returns before hide(), so the screen stays open.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        boolean incognito = WebSettingsManager.getInstance().webSettings.isIncognitoMode();
        // A URL is opened after normalizeUrl, while the history keeps the text as typed.
        if (UrlUtils.isUrl(text)) {
            IntentUtils.openUrl(context, UrlUtils.normalizeUrl(text), false);
            if (!incognito) {
                AppContainer.getInstance().getDatabase().addSearchHistory(text);
            }
        } else if (!AppStoreOpener.isHandledScheme(context, text)) {
            // Text whose scheme AppStoreOpener claims is neither opened nor saved here, yet the
            // screen still hides below.
            String engineName = settings.getSearchEngine();
            String query;
            // Spaces and non-ASCII are form-encoded, e.g. "a b" becomes "a+b"; if encode throws,
            // the raw text is used.
            try {
                query = URLEncoder.encode(text, "UTF-8");
            } catch (Exception e) {
                query = text;
            }
            AppInitializer.logEventParam("search_engine", engineName);
            IntentUtils.openUrl(context, AppContainer.getInstance().getSearch().buildSearchUrl(engineName, query), false);
            if (!incognito) {
                AppContainer.getInstance().getDatabase().addSearchHistory(text);
            }
        }
        // Hides the container without hiding the keyboard, unlike close().
        hide();
    }

    public boolean isShowing() {
        // isShown also requires every ancestor to be visible and attached, not just the container
        // itself.
        return container != null && container.isShown();
    }

    /** Shows the input with query (a page URL, or empty for a new search). */
    public void setQuery(String query) {
        setSearchUrl(query);
        container.setVisibility(View.VISIBLE);
    }

    /** Puts recognised speech into the input. */
    public void setText(String text) {
        editText.setText(text);
        // Moves the cursor after the inserted text rather than leaving it at the start.
        editText.setSelection(editText.length());
    }

    public void setKeyboardVisible(boolean visible) {
        setInputHelperVisible(visible);
    }

    public void hide() {
        container.setVisibility(View.GONE);
    }

    public void close() {
        hideKeyboard();
        hide();
    }

    /**
     * Drops the callback and cancels pending suggestions, so later submits and queued queries do
     * nothing.
     */
    public void dismiss() {
        clearCallback();
        dismissDeleteMenu();
    }

    /**
     * Unlike setSearchUrl, the text set here does not set skipSearch, so it triggers a suggestion
     * query 500 ms later.
     */
    public void show(Callback2 callback, String initialUrl) {
        this.callback = callback;

        if (TextUtils.isEmpty(initialUrl)) {
            clearButton.setVisibility(View.GONE);
            voiceButton.setVisibility(showVoice ? View.VISIBLE : View.GONE);
        } else {
            voiceButton.setVisibility(View.GONE);
            editText.setText(initialUrl);
            editText.selectAll();
        }
    }

    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    public void setInputHelperVisible(boolean visible) {
        inputHelper.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Changes only backgrounds and the voice icon state; text colours change only in applyTheme.
     */
    public void setNightMode(boolean night) {
        this.nightMode = night;
        if (night) {
            topbarLayout.setBackgroundResource(R.drawable.toolbar_bg_night);
            inputLayout.setBackgroundResource(R.drawable.bg_urlbar_shape_night);
            setBackgroundResource(R.color.content_bg_night);
        } else {
            topbarLayout.setBackgroundResource(R.drawable.toolbar_bg);
            inputLayout.setBackgroundResource(R.drawable.bg_urlbar_shape);
            setBackgroundResource(R.color.content_bg);
        }
        voiceButton.setActivated(night);
    }

    /**
     * Three cases: night mode, a custom non-default theme not added by the user, and everything
     * else falling back to the default day resources.
     */
    public void applyTheme(boolean nightMode, ThemeInfo themeInfo) {
        this.nightMode = nightMode;
        if (nightMode) {
            topbarLayout.setBackgroundResource(R.drawable.toolbar_bg_night);
            inputLayout.setBackgroundResource(R.drawable.bg_urlbar_shape_night);
            setBackgroundResource(R.color.content_bg_night);
            goButton.setTextColor(nightTextColor);
            cancelButton.setTextColor(nightTextColor);
            editText.setTextColor(nightTextColor);
            editText.setHintTextColor(nightHintColor);
            suggestionAdapter.setTextColor(hintColor);
        } else {
            if (themeInfo != null && !themeInfo.isDefault()&&!themeInfo.getUserAdd()) {
                topbarLayout.setBackgroundColor(themeInfo.getToolbarColor());
                inputLayout.setBackgroundResource(R.drawable.bg_urlbar_shape_theme);
                setBackground(themeInfo.getThemeDrawable(context));
                int color = themeInfo.getDefaultTextColor();
                // A theme text colour of 0 means none is set, so each view keeps its default
                // colour; a non-zero colour is used for all five views, hint and suggestions
                // included.
                goButton.setTextColor(color == 0 ? defaultTextColor : color);
                cancelButton.setTextColor(color == 0 ? defaultTextColor : color);
                editText.setTextColor(color == 0 ? defaultTextColor : color);
                editText.setHintTextColor(color == 0 ? nightHintColor : color);
                suggestionAdapter.setTextColor(color == 0 ? hintColor : color);
            } else {
                topbarLayout.setBackgroundResource(R.drawable.toolbar_bg);
                inputLayout.setBackgroundResource(R.drawable.bg_urlbar_shape);
                setBackgroundResource(R.color.content_bg);
                goButton.setTextColor(defaultTextColor);
                cancelButton.setTextColor(defaultTextColor);
                editText.setTextColor(defaultTextColor);
                editText.setHintTextColor(nightHintColor);
                suggestionAdapter.setTextColor(hintColor);
            }
        }
        suggestionAdapter.setNightMode(nightMode);
        // The helper row gets the same text colour as the night or day default, never the theme
        // colour.
        inputHelper.setNightMode(nightMode,nightMode ? nightTextColor : defaultTextColor);
        voiceButton.setActivated(nightMode);
    }


    /**
     * Empty input clears the field and shows voice; a URL is formatted, selected in full so typing
     * replaces it, and not queried for suggestions.
     */
    public void setSearchUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            editText.setText(null);
            clearButton.setVisibility(View.GONE);
            voiceButton.setVisibility(showVoice ? View.VISIBLE : View.GONE);
        } else {
            voiceButton.setVisibility(View.GONE);
            String ut = UrlFormatter.format(url);
            // Must be set before setText, because afterTextChanged runs synchronously inside it
            // and reads the flag.
            skipSearch = true;
            editText.setText(ut);
            editText.selectAll();
        }

        // Focus, keyboard and engine icon are refreshed on both paths.
        editText.requestFocus();
        showSoftKeyboard();
        updateSearchEngineIcon();
    }

    @Override
    public void onSuggestionsReady(String text, ArrayList<SuggestionItem> suggestions) {
        suggestionAdapter.removeAllFooterView();
        suggestionAdapter.setKeyword(text);
        suggestionAdapter.addData(suggestions);
    }

    /**
     * Cancels any earlier query first so an older reply cannot append to the list just cleared for
     * this text.
     */
    public void performSuggestionSearch(String text) {
        cancelPendingSuggestion();
        suggestionAdapter.setNewData(null);
        searchProvider.query(text, SearchInputView.this);
    }

    /**
     * Removes queued delayed queries and stops the one in flight; searchProvider must already be
     * set.
     */
    public void cancelPendingSuggestion() {
        handler.removeMessages(0);
        searchProvider.cancel();
    }

    public void clearCallback() {
        callback = null;
        cancelPendingSuggestion();
    }

    /**
     * Only the exact engine name "Baidu" selects BaiduSuggestProvider; any other name, null
     * included, falls back to GoogleSuggestProvider.
     */
    public void initSearchProvider() {
        String engine = settings.getSearchEngine();
        if ("Baidu".equals(engine)) {
            searchProvider = new BaiduSuggestProvider();
        } else {
            searchProvider = new GoogleSuggestProvider();
        }
    }

    private void updateSearchEngineIcon() {
        String engine = settings.getSearchEngine();
        // A null engine leaves the old icon; an unknown name is caught below when findEngine
        // returns null, and currentEngineName then stays unchanged.
        if (engine == null || engine.equals(currentEngineName)) {
            return;
        }

        SearchEngine d = AppContainer.getInstance().getSearch().findEngine(engine);
        if(d!=null) {
            setSearchEngineIcon(d.getSearchIcon());
            currentEngineName = d.getName();
        }
    }

    private void setSearchEngineIcon(String uri) {
        if (uri != null && uri.startsWith("assets://")) {
            String path = uri.substring(9);
            Bitmap bitmap = AssetUtils.loadBitmapFromAssets(context, path);
            searchIcon.setImageBitmap(bitmap);
        }
    }

    private void bindViews() {
        topbarLayout = findViewById(R.id.url_topbar_layout);
        inputLayout = findViewById(R.id.url_input_layout);
        inputHelper = findViewById(R.id.url_input_helper);
        editText = findViewById(R.id.edittext);
        clearButton = findViewById(R.id.url_input_clear);
        voiceButton = findViewById(R.id.url_input_voice);
        goButton = findViewById(R.id.btn_search_go);
        cancelButton = findViewById(R.id.btn_search_cancel);
        searchIcon = findViewById(R.id.search_icon);
        recyclerView = findViewById(R.id.recycler_view);


        // Inflated without a parent, so it can later be set as the adapter footer.
        clearHistoryFooter = LayoutInflater.from(context).inflate(R.layout.view_clearsearchhistory, null);
    }

    private void bindListeners() {
        clearButton.setOnClickListener(this);
        // Without a listener the voice button stays inert even if shown.
        if (showVoice) {
            voiceButton.setOnClickListener(this);
        }
        goButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        searchIcon.setOnClickListener(this);

        // Each helper button is a TextView whose text is inserted at the cursor by
        // insertTextFromView.
        inputHelper.setOnClickListener(this::insertTextFromView);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // NOOP
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // NOOP
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so text of only spaces counts as empty and brings back the history
                // list.
                String text = s.toString().trim();
                int length = text.length();
                if (length == 0) {
                    goButton.setVisibility(View.GONE);
                    cancelButton.setVisibility(View.VISIBLE);
                    clearButton.setVisibility(View.GONE);
                    voiceButton.setVisibility(showVoice ? View.VISIBLE : View.GONE);


                    // Cancelling first keeps a late suggestion reply from landing on the history
                    // list.
                    cancelPendingSuggestion();
                    loadHistory();

                } else {
                    goButton.setVisibility(View.VISIBLE);
                    cancelButton.setVisibility(View.GONE);
                    clearButton.setVisibility(View.VISIBLE);
                    voiceButton.setVisibility(View.GONE);

                    if (skipSearch) {
                        skipSearch = false;
                    } else {
                        // 搜索
                        handler.removeMessages(0);
                        // The previous message was removed just before, so typing within 500 ms
                        // restarts the delay: typing "a", "ab", "abc" quickly queries only "abc".
                        Message msg = handler.obtainMessage(0, text);
                        handler.sendMessageDelayed(msg, 500L);
                    }
                }
            }
        });

        editText.setOnEditorActionListener(this::onEditorAction);
        editText.setOnLongClickListener(this::onEditLongClick);
    }

    /**
     * FixedLinearLayoutManager is used instead of the stock manager; setHasFixedSize lets data
     * changes skip relayout of the RecyclerView itself.
     */
    private void initSuggestionList() {
        suggestionAdapter = new UrlSuggestionAdapter(context, R.layout.item_urlsuggestion);
        recyclerView.setLayoutManager(new FixedLinearLayoutManager(context));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(suggestionAdapter);

        suggestionAdapter.setOnItemClickListener(this::onSuggestionClick);
        suggestionAdapter.setOnItemLongClickListener(this::onSuggestionLongClick);
        clearHistoryFooter.setOnClickListener(this::onClearHistoryClick);
    }

    private void onSuggestionClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        try {
            List<SuggestionItem> datas = suggestionAdapter.getData();
            // Guards against a position past the data list, such as the footer row or a list
            // shortened since the tap.
            if (position >= datas.size()) {
                return;
            }
            SuggestionItem item = suggestionAdapter.getData().get(position);
            // Rows that report isHistory submit their URL; others submit their text.
            submitSearch(item.isHistory() ? item.getUrl() : item.getText());
        } catch (Exception e) {
        }
    }

    private boolean onSuggestionLongClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        try {
            List<SuggestionItem> datas = suggestionAdapter.getData();
            if (position >= datas.size()) {
                return false;
            }
            SuggestionItem item =datas.get(position);
            showItemMenu(item, view, position);
            return true;
        } catch (Exception e) {
        }
        // Returns false when no menu was shown, so the long click is not reported as consumed.
        return false;
    }

    private void onClearHistoryClick(View v) {
        showClearHistoryDialog();
    }

    /**
     * Any editor action, whatever actionId, submits the trimmed text and is reported as handled.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        Editable text = editText.getEditableText();
        submitSearch(text.toString().trim());
        return true;
    }

    /**
     * Returning true stops the EditText's default long-click handling; false lets it run.
     */
    private boolean onEditLongClick(View v) {
        return tryPasteAndGo();
    }

    /**
     * Example: "abcdef" with "de" selected (start 3, end 5) and ".com" inserted gives "abc.comf";
     * with nothing selected ".com" goes in at the cursor; with all selected the text becomes
     * ".com".
     */
    private void insertTextFromView(View v) {
        TextView insertText = (TextView) v;
        CharSequence text = insertText.getText();
        Editable editable = editText.getEditableText();
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        int length = end - start;
        if (length <= 0) {
            // Nothing selected
            editable.insert(start, text);
        } else if (length < editable.length()) {
            // Some text is selected, but not all
            editable.insert(end, text);
            // Inserting at end left start..end covering the old selection, so this removes exactly
            // the selected text.
            editable.delete(start, end);
        } else {
            // All text is selected
            editable.clear();
            editable.append(text);
        }
    }

    private void showItemMenu(final SuggestionItem item, View refer, final int position) {
        try {
            // Requires the context to be an Activity; the menu is anchored to the long-pressed
            // row.
            deleteMenu = new ListPopupMenu((Activity) context,
                    refer, R.menu.search_input_view_delete_menu);
            deleteMenu.setAnimEnabled(false);
            deleteMenu.setTheme(nightMode ? ListPopupMenu.Theme.DARK : ListPopupMenu.Theme.LIGHT);

            // position is the list row captured at long click; position1 and id come from the menu
            // item.
            deleteMenu.setOnItemClickListener((view, position1, id) -> onDeleteMenuItem(position, item, view, position1, id));
            deleteMenu.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onDeleteMenuItem(final int position, final SuggestionItem item, View view, int position1, long id) {
        if (id == R.id.action_delete) {
            try {
                // The row goes from the adapter before the database delete; history rows are
                // deleted by URL, others by search text.
                suggestionAdapter.remove(position);
                if (item.isHistory()) {
                    BrowserDatabase.getInstance().deleteHistoryByUrl(item.getUrl());
                } else {
                    AppContainer.getInstance().getDatabase().deleteSearchHistory(item.getText());
                }
                deleteMenu.dismiss();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Resets the keyword and shows saved searches with the clear footer; with none, the list is
     * emptied and the footer removed.
     */
    private void loadHistory() {
        List<SearchHistory> items = AppContainer.getInstance().getDatabase().getSearchHistory();
        if (items == null || items.isEmpty()) {
            suggestionAdapter.setNewData(null);
            suggestionAdapter.removeAllFooterView();
            return;
        }

        ArrayList<SuggestionItem> historyItems = new ArrayList<>(items.size());
        for (SearchHistory item : items) {
            // Each saved keyword becomes a row with no URL and type 3.
            SuggestionItem suggestionItem = new SuggestionItem(item.getKeyword(), null, 3);
            historyItems.add(suggestionItem);
        }
        suggestionAdapter.setKeyword(null);
        suggestionAdapter.setNewData(historyItems);
        suggestionAdapter.setFooterView(clearHistoryFooter);
    }

    /**
     * Any button fires this; only the positive one clears the table and empties the list.
     */
    private void onClearHistoryConfirmed(MaterialDialog dialog, DialogAction which) {
        if (which == DialogAction.POSITIVE) {
            AppContainer.getInstance().getDatabase().clearSearchHistory();
            suggestionAdapter.setNewData(null);
            suggestionAdapter.removeAllFooterView();
        }
    }

    private void showClearHistoryDialog() {
        try {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                // Skips the dialog when the Activity is finishing or destroyed.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    new MaterialDialog.Builder(context)
                            .theme(nightMode ? Theme.DARK : Theme.LIGHT)
                            .limitIconToDefaultSize()
                            .title(R.string.clear_search_history)
                            .content(R.string.clear_search_history)
                            .negativeText(R.string.cancel)
                            .positiveText(R.string.confirm)
                            .onAny(this::onClearHistoryConfirmed)
                            .show();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Runs when the engine popup closes, reopening the keyboard that showEngineChooser hid.
     */
    private void showKeyboardDelayed() {
        BackgroundExecutor.postDelayed(this::showSoftKeyboard, 100L);

    }

    /**
     * Builds the chooser each time; with no engines nothing opens.
     */
    private void showEngineChooser() {
        Context context = this.context;
        SearchEngineSource search = AppContainer.getInstance().getSearch();
        List<SearchEngine> engines = search.getEngines();
        if (engines == null || engines.isEmpty()) {
            return;
        }

        String currentEngine = settings.getSearchEngine();
        SearchEngineSimpleChooseView popupChooseView = new SearchEngineSimpleChooseView(context);
        popupChooseView.setTheme(nightMode, nightMode ? nightTextColor : defaultTextColor);
        popupChooseView.setEngines(engines, currentEngine);
        popupChooseView.setOnChooseListener((name) ->
                onSearchEngineChosen(search, name));

        try {
            // An open popup is dismissed and replaced, so the second check below always passes.
            if (enginePopup != null && enginePopup.isShowing()) {
                enginePopup.dismiss();
                enginePopup = null;
            }
            if (enginePopup == null || !enginePopup.isShowing()) {
                int width = DensityUtils.getScreenWidth(context) / 2;
                int itemHeight = (int) context.getResources().getDimension(R.dimen.simple_search_engine_item_height);
                // Example: 4 engines with 120 px items on a screen with density 2 give 4*120 + 40
                // = 520 px, capped at the screen height.
                int height = itemHeight * engines.size() + DensityUtils.dpToPx(context, 20.0F); // 是20dp;
                height = Math.min(height, DensityUtils.getScreenHeight(context));
                enginePopup = new PopupWindow(popupChooseView, width, height);
                enginePopup.setBackgroundDrawable(ColorResolver.getDrawable(context, R.mipmap.edge_menu_bg
                    ));
                enginePopup.setAnimationStyle(R.style.search_engin_animation_sytle);
                enginePopup.setOutsideTouchable(true);
                enginePopup.setFocusable(true);
                enginePopup.setOnDismissListener(this::showKeyboardDelayed);
                enginePopup.showAsDropDown(searchIcon);

                // Hidden after showing; the dismiss listener shows it again.
                hideKeyboard();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the choice, then replaces the provider so later queries use the new engine; the old
     * one is cancelled first.
     */
    private void onSearchEngineChosen(SearchEngineSource search, String name) {
        settings.setSearchEngine(name);
        searchProvider.cancel();
        initSearchProvider();
        SearchEngine engine = search.findEngine(name);
        if (engine != null) {
            setSearchEngineIcon(engine.getSearchIcon());
            currentEngineName = engine.getName();
        }
        // Posts TaggedMessage 260 through MainThreadDispatcher once the new engine is stored.
        MainThreadDispatcher.getInstance().post(new TaggedMessage(260));
        if (enginePopup != null) {
            enginePopup.dismiss();
        }
    }

    /**
     * Clearing the text triggers afterTextChanged, which switches back to the history list.
     */
    @Override
    public void onClick(View v) {
        if (v == goButton) {
            Editable text = editText.getEditableText();
            submitSearch(text.toString().trim());
        } else if (v == cancelButton) {
            hideKeyboard();
            if (callback != null) {
                callback.onCancelled();
            }
        } else if (v == clearButton) {
            Editable text = editText.getEditableText();
            text.clear();
        } else if (v == searchIcon) {
            showEngineChooser();
        } else if (v == voiceButton) {
            // Requires the context to be an Activity.
            VoiceUtils.startVoice((Activity) context);
        }
    }

    /**
     * Hides the keyboard and delete menu even when no callback is set.
     */
    private void submitSearch(String text) {
        if (callback != null) {
            callback.onSearch(text);
        }
        hideKeyboard();
        dismissDeleteMenu();
    }

    private void dismissDeleteMenu() {
        if (deleteMenu != null) {
            deleteMenu.dismiss();
        }
    }

    private boolean tryPasteAndGo() {
        // Consumes the flag set by the popup's select action, returning false once so the default
        // long click proceeds.
        if (ignoreLongClick) {
            ignoreLongClick = false;
            return false;
        }
        String text = ClipboardUtils.getClipboardText(context);
        if (!TextUtils.isEmpty(text)) {
            showEditPopup(text);
            return true;
        }
        return false;
    }

    private void showEditPopup(final String text) {
        try {
            View contentView = LayoutInflater.from(context).inflate(R.layout.view_searchinput_edit_popup_layout, null);
            View paste = contentView.findViewById(R.id.paste);
            View pasteAndGo = contentView.findViewById(R.id.paste_and_go);
            View select = contentView.findViewById(R.id.select);
            View copyAll = contentView.findViewById(R.id.copy_all);

            // Trimmed; when empty, select and copy-all are hidden since there is nothing to act
            // on.
            String editCurrent = editText.getEditableText().toString().trim();
            // hide select and copy_all when the input is empty
            if (TextUtils.isEmpty(editCurrent)) {
                select.setVisibility(View.GONE);
                copyAll.setVisibility(View.GONE);
            }
            final View finalPaste = paste;
            final View finalPasteAndGo = pasteAndGo;
            final View finalCopyAll = copyAll;
            final View finalSelect = select;
            final String finalEditCurrent = editCurrent;

            // One listener serves all four buttons and tells them apart by the clicked view.
            OnClickListener listener = view -> onEditPopupClick(finalPaste, text, finalPasteAndGo, finalSelect, finalCopyAll, finalEditCurrent, view);


            paste.setOnClickListener(listener);
            pasteAndGo.setOnClickListener(listener);
            select.setOnClickListener(listener);
            copyAll.setOnClickListener(listener);

            // When a popup is already open, no second one is created; the new listeners are bound
            // to views that are never shown.
            if (editPopup != null && editPopup.isShowing()) {
                return;
            }

            editPopup = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            editPopup.setBackgroundDrawable(ColorResolver.getDrawable(context, R.mipmap.menu_bg));
            editPopup.setOutsideTouchable(true);
            editPopup.setFocusable(true);
            editPopup.showAsDropDown(editText);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onEditPopupClick(View finalPaste, String text, View finalPasteAndGo,
                                  View finalSelect, View finalCopyAll, String finalEditCurrent, View view) {
        try {
            if (view == finalPaste) {
                editText.setText(text);
                editText.selectAll();
            } else if (view == finalPasteAndGo) {
                editText.setText(text);
                submitSearch(text);
                BackgroundExecutor.postDelayed(this::hideKeyboard, 100L);
            } else if (view == finalSelect) {
                // Sets the flag before performLongClick so tryPasteAndGo lets the EditText's own
                // selection handling run.
                ignoreLongClick = true;
                editText.performLongClick();
            } else if (view == finalCopyAll) {
                ClipboardUtils.copyText(context, finalEditCurrent, false);
            }
            // Every action closes the popup; editPopup is cleared so the next long click builds a
            // fresh one.
            editPopup.dismiss();
            editPopup = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * HIDE_NOT_ALWAYS leaves a keyboard the user opened explicitly.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void showSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, 0);
        }
    }

    /**
     * onSearch receives trimmed input, or suggestion text or URL as stored; onCancelled comes only
     * from the cancel button.
     */
    public interface Callback2 {

        void onSearch(String text);

        void onCancelled();
    }

    private static class SuggestionHandler extends WeakRefHandler<SearchInputView> {

        public SuggestionHandler(SearchInputView realObject) {
            super(realObject);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The view may already be collected when the delayed message arrives; then the query
            // is dropped.
            SearchInputView view = getReference().get();
            if (view != null) {
                view.performSuggestionSearch((String) msg.obj);
            }
        }
    }
}
