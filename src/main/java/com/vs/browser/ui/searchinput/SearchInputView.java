/*
 * Implements a search and address entry panel: a text field with go, cancel, clear and voice
 * buttons, a suggestion list, a paste popup and a search-engine chooser. When the trimmed text is
 * empty the list shows saved search history. While typing, the TextWatcher posts a delayed message
 * to SuggestionHandler, which calls requestSuggestions, and the provider answers through
 * onSuggestionsLoaded into the adapter. Queries leave through performSearch to the SearchCallback.
 * The urlJustSet flag links setSearchUrl to the watcher, and pasteSuppressed links the paste popup
 * to the long-click handler.
 */
package com.vs.browser.ui.searchinput;

import app.core.browser.data.AppServices;
import app.core.browser.data.config.AppPreferences;
import app.core.browser.data.engine.SearchEngineManager;
import app.core.browser.history.url.HistoryManager;
import app.core.browser.search.ui.SuggestionItem;
import app.core.browser.search.ui.TranslateHelper;
import app.core.browser.search.ui.VoiceInputHelper;
import app.core.browser.search.ui.suggest.BaiduSuggestionProvider;
import app.core.browser.search.ui.suggest.DefaultSuggestionProvider;
import app.core.browser.search.ui.suggest.SuggestionListener;
import app.core.browser.search.ui.suggest.SuggestionProvider;
import app.core.common.event.BrowserEvent;
import app.core.common.event.EventCenter;
import app.core.common.util.BitmapUtils;
import app.core.common.util.ClipboardHelper;
import app.image.MainThread;
import app.core.common.util.ScreenUtils;
import app.core.common.util.WeakReferenceHandler;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calnevia.browser.plus.R;
import com.vs.browser.database.SearchHistory;
import com.vs.browser.database.ThemeInfo;
import com.vs.browser.dataprovider.searchengine.SearchEngine;
import com.vs.browser.ui.homeview.searchbar.SearchEngineSimpleChooseView;
import com.vs.commonview.popupmenu.ListPopupMenu;
import com.vs.commonview.recyclerview.FixedLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for its own buttons and as the SuggestionListener that the active
 * provider reports results to.
 */
public class SearchInputView extends RelativeLayout implements View.OnClickListener, SuggestionListener {

    /**
     * Debounces lookups with what-code 0 messages whose obj is the trimmed query. It reaches this
     * view through a reference that handleMessage checks for null.
     */
    public final SuggestionHandler handler = new SuggestionHandler(this);
    public final Context context;
    public final AppPreferences searchConfig;
    /**
     * Read once at construction. The voice button gets a click listener, and is made visible, only
     * when this is true.
     */
    public final boolean voiceSupported;
    public final int lightTextColor;
    public final int nightTextColor;
    public final int nightHintColor;
    /**
     * Fallback suggestion color, used in every theme branch and whenever a custom theme reports a
     * text color of 0.
     */
    public final int suggestionTextColor;
    public boolean nightMode;
    public SearchCallback callback;
    public View topBarLayout;
    public View inputLayout;
    public UrlInputHelperView inputHelper;
    public EditText editText;
    public View clearButton;
    public View voiceButton;
    public TextView goButton;
    public TextView cancelButton;
    public ImageView searchIcon;
    public RecyclerView recyclerView;
    public View clearHistoryFooter;
    public UrlSuggestionAdapter suggestionAdapter;
    public SuggestionProvider suggestionProvider;
    /**
     * Set by setSearchUrl just before setText, then reset by the next afterTextChanged that sees
     * non-empty text, so one programmatic text change skips the lookup.
     */
    public boolean urlJustSet = false;
    public PopupWindow pastePopup;
    /**
     * One-shot flag set by the paste popup's Select action. The long click that action fires then
     * returns false from tryShowPasteMenu, so the EditText's default long-click handling runs
     * instead of reopening the popup.
     */
    public boolean pasteSuppressed;
    public PopupWindow enginePopup;
    public ListPopupMenu deleteMenu;
    /**
     * Name of the engine whose icon is shown; refreshEngineIcon reloads the icon only when the
     * configured name differs from this.
     */
    public String currentEngineName;

    public SearchInputView(Context context) {
        this(context, null);
    }

    public SearchInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: the layout must be inflated and context stored before findViews, which uses
     * context to inflate the footer. initRecyclerView must create the adapter before
     * loadSearchHistory fills it. The watcher registered in bindListeners only fires on later text
     * changes, after the adapter exists.
     */
    public SearchInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_searchinput, this);
        this.context = context;
        this.searchConfig = AppServices.getInstance().getSearchPreferences();
        this.voiceSupported = VoiceInputHelper.isSupported(context);
        this.lightTextColor = ContextCompat.getColor(context, R.color.default_text_color);
        this.nightTextColor = ContextCompat.getColor(context, R.color.default_text_color_night);
        this.nightHintColor = ContextCompat.getColor(context, R.color.default_text_color_night);
        this.suggestionTextColor = ContextCompat.getColor(context, R.color.black_626768);
        this.findViews();
        this.bindListeners();
        this.initRecyclerView();
        this.loadSearchHistory();
        this.initSearchProvider();
    }

    /**
     * Builds the adapter and routes item clicks, item long clicks and the clear-history footer's
     * clicks to this view's private handlers.
     */
    public final void initRecyclerView() {
        this.suggestionAdapter = new UrlSuggestionAdapter(this.context, R.layout.item_urlsuggestion);
        this.recyclerView.setLayoutManager(new FixedLinearLayoutManager(this.context));
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setAdapter(this.suggestionAdapter);
        this.suggestionAdapter.setOnItemClickListener((adapter, view, position) -> this.onSuggestionItemClick(adapter, view, position));
        this.suggestionAdapter.setOnItemLongClickListener((adapter, view, position) -> this.onSuggestionItemLongClick(adapter, view, position));
        this.clearHistoryFooter.setOnClickListener(view -> this.onClearHistoryClick(view));
    }

    public void initSearchProvider() {
        // The provider is chosen from the configured engine name, at construction and when an
        // engine is chosen here. Only an exact "Baidu" match gets the Baidu provider.
        this.suggestionProvider = "Baidu".equals(this.searchConfig.getSearchEngineName()) ? new BaiduSuggestionProvider() : new DefaultSuggestionProvider();
    }

    /**
     * Wires the buttons, the input-helper strip, the text watcher, the keyboard action and long
     * press on the text field.
     */
    public final void bindListeners() {
        this.clearButton.setOnClickListener(this);
        // Without voice support the button gets no listener, and the watcher keeps it GONE.
        if (this.voiceSupported) {
            this.voiceButton.setOnClickListener(this);
        }
        this.goButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
        this.searchIcon.setOnClickListener(this);
        this.inputHelper.setOnClickListener(view -> this.onInsertSuggestionClick(view));
        this.editText.addTextChangedListener(new TextWatcher(){

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming makes whitespace-only input count as empty, so "   " shows history and
                // the cancel button rather than suggestions.
                String text = s.toString().trim();
                int length = text.length();
                // 0 and 8 are View.VISIBLE and View.GONE. Empty input shows cancel, hides go and
                // clear, cancels any pending lookup and puts the history list back.
                if (length == 0) {
                    SearchInputView.this.goButton.setVisibility(8);
                    SearchInputView.this.cancelButton.setVisibility(0);
                    SearchInputView.this.clearButton.setVisibility(8);
                    SearchInputView.this.voiceButton.setVisibility(SearchInputView.this.voiceSupported ? 0 : 8);
                    // Drops the queued debounced message and cancels the provider's request before
                    // history replaces the list contents.
                    SearchInputView.this.cancelSuggestions();
                    SearchInputView.this.loadSearchHistory();
                } else {
                    SearchInputView.this.goButton.setVisibility(0);
                    SearchInputView.this.cancelButton.setVisibility(8);
                    SearchInputView.this.clearButton.setVisibility(0);
                    SearchInputView.this.voiceButton.setVisibility(8);
                    // Text set through setSearchUrl does not trigger a suggestion lookup
                    if (SearchInputView.this.urlJustSet) {
                        SearchInputView.this.urlJustSet = false;
                    } else {
                        // Debounce suggestion requests while typing
                        Message msg = SearchInputView.this.handler.obtainMessage(0, text);
                        // The new message is obtained before removeMessages, so only older queued
                        // ones are dropped. Typing "a", "ab", "abc" less than 500 ms apart leaves
                        // only "abc", sent 500 ms after the last keystroke.
                        SearchInputView.this.handler.removeMessages(0);
                        SearchInputView.this.handler.sendMessageDelayed(msg, 500L);
                    }
                }
            }
        });
        // Any editor action, whatever its id, submits the trimmed field text.
        this.editText.setOnEditorActionListener((v, actionId, event) -> this.onEditorAction(v, actionId, event));
        // The long-press result comes from tryShowPasteMenu, so it is consumed only when the paste
        // popup opens.
        this.editText.setOnLongClickListener(v -> this.onEditLongClick(v));
    }

    /**
     * Turns each stored keyword into a type-3 item with a null URL. The clear-history footer is
     * added only when history exists; a null or empty result empties the list and removes the
     * footer.
     */
    public final void loadSearchHistory() {
        ArrayList<SearchHistory> histories = AppServices.getInstance().getSearchHistoryManager().getAll();
        if (histories != null && !histories.isEmpty()) {
            ArrayList<SuggestionItem> items = new ArrayList<SuggestionItem>(histories.size());
            for (SearchHistory history : histories) {
                items.add(new SuggestionItem(history.getKeyword(), null, 3));
            }
            // Clears any keyword left by onSuggestionsLoaded before history rows are shown.
            this.suggestionAdapter.setKeyword(null);
            this.suggestionAdapter.setNewData(items);
            this.suggestionAdapter.setFooterView(this.clearHistoryFooter);
        } else {
            this.suggestionAdapter.setNewData(null);
            this.suggestionAdapter.removeAllFooterView();
        }
    }

    public final void findViews() {
        this.topBarLayout = this.findViewById(R.id.url_topbar_layout);
        this.inputLayout = this.findViewById(R.id.url_input_layout);
        this.inputHelper = (UrlInputHelperView)this.findViewById(R.id.url_input_helper);
        this.editText = (EditText)this.findViewById(R.id.edittext);
        this.clearButton = this.findViewById(R.id.url_input_clear);
        this.voiceButton = this.findViewById(R.id.url_input_voice);
        this.goButton = (TextView)this.findViewById(R.id.btn_search_go);
        this.cancelButton = (TextView)this.findViewById(R.id.btn_search_cancel);
        this.searchIcon = (ImageView)this.findViewById(R.id.search_icon);
        this.recyclerView = (RecyclerView)this.findViewById(R.id.recycler_view);
        // Inflated with no parent, so the footer is attached only when the adapter adds it in
        // loadSearchHistory.
        this.clearHistoryFooter = LayoutInflater.from(this.context).inflate(R.layout.view_clearsearchhistory, null);
    }

    /**
     * Chooses one of three styles. Night mode uses night resources. A missing, default or
     * user-added theme uses the light resources. Any other theme uses its own toolbar color,
     * drawable and text color. The adapter night flag, input-helper colors and voice button state
     * are updated after every branch.
     */
    public void applyTheme(boolean nightMode, ThemeInfo themeInfo) {
        this.nightMode = nightMode;
        if (this.nightMode) {
            this.topBarLayout.setBackgroundResource(R.drawable.toolbar_bg_night);
            this.inputLayout.setBackgroundResource(R.drawable.bg_urlbar_shape_night);
            this.setBackgroundResource(R.color.content_bg_night);
            this.goButton.setTextColor(this.nightTextColor);
            this.cancelButton.setTextColor(this.nightTextColor);
            this.editText.setTextColor(this.nightTextColor);
            this.editText.setHintTextColor(this.nightHintColor);
            this.suggestionAdapter.setTextColor(this.suggestionTextColor);
        } else if (themeInfo == null || themeInfo.isDefault() || themeInfo.getUserAdd()) {
            this.topBarLayout.setBackgroundResource(R.drawable.toolbar_bg);
            this.inputLayout.setBackgroundResource(R.drawable.bg_urlbar_shape);
            this.setBackgroundResource(R.color.content_bg);
            this.goButton.setTextColor(this.lightTextColor);
            this.cancelButton.setTextColor(this.lightTextColor);
            this.editText.setTextColor(this.lightTextColor);
            this.editText.setHintTextColor(this.nightHintColor);
            this.suggestionAdapter.setTextColor(this.suggestionTextColor);
        } else {
            this.topBarLayout.setBackgroundColor(themeInfo.getToolbarColor());
            this.inputLayout.setBackgroundResource(R.drawable.bg_urlbar_shape_theme);
            this.setBackground(themeInfo.getThemeDrawable(this.context));
            // A theme text color of 0 counts as unset. For example, 0 gives the go button
            // lightTextColor, while 0xFF112233 is used as given for the buttons, hint and
            // suggestions.
            int color = themeInfo.getDefaultTextColor();
            this.goButton.setTextColor(color == 0 ? this.lightTextColor : color);
            this.cancelButton.setTextColor(color == 0 ? this.lightTextColor : color);
            this.editText.setHintTextColor(color == 0 ? this.nightHintColor : color);
            this.suggestionAdapter.setTextColor(color == 0 ? this.suggestionTextColor : color);
        }
        this.suggestionAdapter.setNightMode(this.nightMode);
        // The helper strip follows only night mode, not the custom theme color.
        this.inputHelper.applyTheme(this.nightMode, this.nightMode ? this.nightTextColor : this.lightTextColor);
        this.voiceButton.setActivated(this.nightMode);
    }

    /**
     * Its return value is the long-click result. It is true only when the clipboard has text and
     * the popup opens. The first call after a Select action clears pasteSuppressed and returns
     * false, whatever the clipboard holds.
     */
    public final boolean tryShowPasteMenu() {
        if (this.pasteSuppressed) {
            this.pasteSuppressed = false;
            return false;
        }
        String clipboardText = ClipboardHelper.getText(this.context);
        if (!TextUtils.isEmpty(clipboardText)) {
            this.showPasteMenu(clipboardText);
            return true;
        }
        return false;
    }

    /**
     * The popup offers Paste and Paste-and-go, plus Select and Copy-all when the field has trimmed
     * text. The field text is taken now, so Copy-all copies what was shown when the menu opened,
     * not later edits.
     */
    public final void showPasteMenu(final String clipboardText) {
        try {
            View popupView = LayoutInflater.from(this.context).inflate(R.layout.view_searchinput_edit_popup_layout, null);
            final View pasteBtn = popupView.findViewById(R.id.paste);
            final View pasteAndGoBtn = popupView.findViewById(R.id.paste_and_go);
            final View selectBtn = popupView.findViewById(R.id.select);
            final View copyAllBtn = popupView.findViewById(R.id.copy_all);
            String editText = this.editText.getEditableText().toString().trim();
            if (TextUtils.isEmpty(editText)) {
                selectBtn.setVisibility(8);
                copyAllBtn.setVisibility(8);
            }
            // One shared listener tells the buttons apart by identity in onPasteMenuClick.
            View.OnClickListener clickListener = v -> this.onPasteMenuClick(pasteBtn, clipboardText, pasteAndGoBtn, selectBtn, copyAllBtn, editText, v);
            pasteBtn.setOnClickListener(clickListener);
            pasteAndGoBtn.setOnClickListener(clickListener);
            selectBtn.setOnClickListener(clickListener);
            copyAllBtn.setOnClickListener(clickListener);
            // If a paste popup is already showing, it is kept and the view just inflated is
            // dropped. -2 is WRAP_CONTENT for both dimensions.
            if (this.pastePopup == null || !this.pastePopup.isShowing()) {
                this.pastePopup = new PopupWindow(popupView, -2, -2);
                this.pastePopup.setBackgroundDrawable(ContextCompat.getDrawable(this.context, R.mipmap.menu_bg));
                this.pastePopup.setOutsideTouchable(true);
                // Focusable and outside-touchable together let a tap outside the popup dismiss it.
                this.pastePopup.setFocusable(true);
                this.pastePopup.showAsDropDown(this.editText);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the text field's window token; flag 2 is InputMethodManager.HIDE_NOT_ALWAYS. A missing
     * input service is ignored.
     */
    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)this.context.getSystemService("input_method");
        if (imm != null) {
            imm.hideSoftInputFromWindow(this.editText.getWindowToken(), 2);
        }
    }

    public final void showKeyboard() {
        InputMethodManager imm = (InputMethodManager)this.context.getSystemService("input_method");
        if (imm != null) {
            imm.showSoftInput(this.editText, 0);
        }
    }

    /**
     * With no callback the query is dropped, but the keyboard is still hidden and any suggestion
     * menu is dismissed. An empty query is passed on unchanged.
     */
    public final void performSearch(String query) {
        if (this.callback != null) {
            this.callback.onSearch(query);
        }
        this.hideKeyboard();
        this.dismissDeleteMenu();
    }

    /**
     * A null configured name, or one equal to the cached name, skips the lookup. The cache is
     * updated only when the engine is found, so an unknown name is looked up again on the next
     * call.
     */
    public final void refreshEngineIcon() {
        String currentSearchEngineName = this.searchConfig.getSearchEngineName();
        if (currentSearchEngineName != null && !currentSearchEngineName.equals(this.currentEngineName)) {
            SearchEngine engine = AppServices.getInstance().getSearchEngineManager().getSearchEngine(currentSearchEngineName);
            if (engine != null) {
                this.setSearchEngineIcon(engine.getSearchIcon());
                this.currentEngineName = engine.getName();
            }
        }
    }

    /**
     * Unlike setSearchUrl, it does not set urlJustSet, so a non-empty initial URL also schedules a
     * suggestion lookup 500 ms later.
     */
    public void bindInput(SearchCallback callback, String initialUrl) {
        this.callback = callback;
        if (TextUtils.isEmpty(initialUrl)) {
            this.clearButton.setVisibility(8);
            this.voiceButton.setVisibility(this.voiceSupported ? 0 : 8);
        } else {
            this.voiceButton.setVisibility(8);
            this.editText.setText(initialUrl);
            this.editText.selectAll();
        }
    }

    /**
     * Changes only backgrounds and the voice button state. Text colors stay as the last applyTheme
     * call left them.
     */
    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        if (this.nightMode) {
            this.topBarLayout.setBackgroundResource(R.drawable.toolbar_bg_night);
            this.inputLayout.setBackgroundResource(R.drawable.bg_urlbar_shape_night);
            this.setBackgroundResource(R.color.content_bg_night);
        } else {
            this.topBarLayout.setBackgroundResource(R.drawable.toolbar_bg);
            this.inputLayout.setBackgroundResource(R.drawable.bg_urlbar_shape);
            this.setBackgroundResource(R.color.content_bg);
        }
        this.voiceButton.setActivated(this.nightMode);
    }

    public void setCallback(SearchCallback callback) {
        this.callback = callback;
    }

    public void setInputHelperVisible(boolean visible) {
        this.inputHelper.setVisibility(visible ? 0 : 8);
    }

    /**
     * An empty URL clears the field, and the watcher then shows history. A non-empty URL is
     * converted by TranslateHelper.toDisplayText and set with urlJustSet raised, so no lookup is
     * queued. Both paths focus the field, show the keyboard and refresh the engine icon.
     */
    public void setSearchUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            this.editText.setText(null);
            this.clearButton.setVisibility(8);
            this.voiceButton.setVisibility(this.voiceSupported ? 0 : 8);
        } else {
            this.voiceButton.setVisibility(8);
            url = TranslateHelper.toDisplayText(url);
            this.urlJustSet = true;
            this.editText.setText(url);
            this.editText.selectAll();
        }
        this.editText.requestFocus();
        this.showKeyboard();
        this.refreshEngineIcon();
    }

    /**
     * Clears the callback and stops pending and in-flight suggestion work, so later search and
     * cancel actions reach no callback.
     */
    public void detachCallback() {
        this.callback = null;
        this.cancelSuggestions();
    }

    /**
     * The dialog is built only for an Activity context that is neither finishing nor destroyed;
     * otherwise nothing happens. Any exception during building is swallowed. The positive-button
     * handler is onClearHistoryConfirm.
     */
    public final void showClearHistoryDialog() {
        try {
            if (this.context instanceof Activity && !((Activity)this.context).isFinishing() && !((Activity)this.context).isDestroyed()) {
                MaterialDialog.Builder builder = new MaterialDialog.Builder(this.context);
                builder.theme(this.nightMode ? Theme.DARK : Theme.LIGHT);
                builder.OooOOoo();
                builder.Oooo00o(R.string.clear_search_history);
                builder.OooOO0(R.string.clear_search_history);
                builder.OooOo(R.string.cancel);
                builder.OooOooO(R.string.confirm);
                builder.OooOoo0((dialog, which) -> this.onClearHistoryConfirm(dialog, which));
                builder.Oooo000();
            }
        }
        catch (Exception exception) {
        }
    }

    /**
     * Only the positive action clears stored history. The list and footer are then emptied
     * directly rather than reloaded.
     */
    private void onClearHistoryConfirm(MaterialDialog dialog, DialogAction which) {
        if (which == DialogAction.POSITIVE) {
            AppServices.getInstance().getSearchHistoryManager().clearAll();
            this.suggestionAdapter.setNewData(null);
            this.suggestionAdapter.removeAllFooterView();
        }
    }

    private void setSearchEngineIcon(String searchEngineIconUrl) {
        if (searchEngineIconUrl != null && searchEngineIconUrl.startsWith("assets://")) {
            this.searchIcon.setImageBitmap(BitmapUtils.decodeAsset(this.context, searchEngineIconUrl.substring(9)));
        }
    }

    /**
     * Appends rather than replaces; requestSuggestions has already emptied the list. Removing the
     * footer keeps the clear-history row off the suggestion results.
     */
    @Override
    public void onSuggestionsLoaded(String originalKeyword, ArrayList<SuggestionItem> suggestions) {
        this.suggestionAdapter.removeAllFooterView();
        this.suggestionAdapter.setKeyword(originalKeyword);
        this.suggestionAdapter.addData(suggestions);
    }

    /**
     * Runs when a debounced message fires: cancels older work, empties the list, then asks the
     * current provider, which replies through onSuggestionsLoaded.
     */
    public void requestSuggestions(String keyword) {
        this.cancelSuggestions();
        this.suggestionAdapter.setNewData(null);
        this.suggestionProvider.requestSuggestions(keyword, this);
    }

    /**
     * Removes queued what-0 messages from the debounce handler and cancels the provider's request.
     */
    public void cancelSuggestions() {
        this.handler.removeMessages(0);
        this.suggestionProvider.cancel();
    }

    private void onClearHistoryClick(View v) {
        this.showClearHistoryDialog();
    }

    /**
     * Out-of-range positions are ignored and exceptions are swallowed. URL items search by their
     * URL; others search by their text.
     */
    private void onSuggestionItemClick(BaseQuickAdapter adapter, View v, int position) {
        try {
            List<SuggestionItem> data = this.suggestionAdapter.getData();
            if (position < data.size()) {
                SuggestionItem item = data.get(position);
                this.performSearch(item.isUrl() ? item.getUrl() : item.getText());
            }
        }
        catch (Exception exception) {
        }
    }

    /**
     * Always returns true, consuming the long click even when the position is out of range.
     */
    private boolean onSuggestionItemLongClick(BaseQuickAdapter adapter, View v, int position) {
        try {
            List<SuggestionItem> data = this.suggestionAdapter.getData();
            if (position < data.size()) {
                this.showSuggestionMenu(data.get(position), v, position);
            }
        }
        catch (Exception exception) {
        }
        return true;
    }

    /**
     * Casts the context to Activity. A failure there, or while showing, is printed and no menu
     * appears. Each call replaces deleteMenu, so dismissDeleteMenu reaches only the latest menu.
     */
    public final void showSuggestionMenu(final SuggestionItem item, View anchor, final int position) {
        try {
            this.deleteMenu = new ListPopupMenu((Activity)this.context, anchor, R.menu.search_input_view_delete_menu);
            this.deleteMenu.setAnimEnabled(false);
            this.deleteMenu.setTheme(this.nightMode ? ListPopupMenu.Theme.DARK : ListPopupMenu.Theme.LIGHT);
            this.deleteMenu.setOnItemClickListener((view, pos, id) -> this.onDeleteMenuItemClick(position, item, view, pos, id));
            this.deleteMenu.show();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void dismissDeleteMenu() {
        if (this.deleteMenu != null) {
            this.deleteMenu.dismiss();
        }
    }

    /**
     * Inserts the tapped helper text. With no selection it goes in at the cursor. A partial
     * selection is replaced. A selection covering the whole text replaces everything.
     */
    private void onInsertSuggestionClick(View v) {
        TextView tv = (TextView)v;
        CharSequence text = tv.getText();
        Editable edit = this.editText.getEditableText();
        int start = this.editText.getSelectionStart();
        int end = this.editText.getSelectionEnd();
        int selectionLen = end - start;
        if (selectionLen <= 0) {
            edit.insert(start, text);
        } else if (selectionLen < edit.length()) {
            // Inserting at end before deleting keeps start and end valid. For "abcdef" with "bc"
            // (1..3) selected and helper ".com": insert at 3 gives "abc.comdef", then delete 1..3
            // gives "a.comdef".
            edit.insert(end, text);
            edit.delete(start, end);
        } else {
            edit.clear();
            edit.append(text);
        }
    }

    /**
     * Reads the field rather than v, and always returns true, so the action is consumed.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        String query = this.editText.getEditableText().toString().trim();
        this.performSearch(query);
        return true;
    }

    private boolean onEditLongClick(View v) {
        return this.tryShowPasteMenu();
    }

    /**
     * Only the menu item whose id equals the constant acts. It removes the row at the position
     * captured when the menu opened, then deletes from browsing history by URL for URL items, or
     * from search history by text otherwise. Exceptions are swallowed.
     */
    private void onDeleteMenuItemClick(int position, SuggestionItem item, View view, int pos, long id) {
        if (id == 2131296952L) {
            try {
                this.suggestionAdapter.remove(position);
                if (item.isUrl()) {
                    HistoryManager.getInstance().deleteByUrl(item.getUrl());
                } else {
                    AppServices.getInstance().getSearchHistoryManager().delete(item.getText());
                }
                this.deleteMenu.dismiss();
            }
            catch (Exception exception) {
            }
        }
    }

    /**
     * Handles the four paste-popup buttons, then dismisses the popup and clears the field so the
     * next long press builds a new one.
     */
    private void onPasteMenuClick(View pasteBtn, String clipboardText, View pasteAndGoBtn, View selectBtn, View copyAllBtn, String editText, View v) {
        try {
            if (v == pasteBtn) {
                // Paste sets the text without urlJustSet, so the watcher queues a suggestion
                // lookup.
                this.editText.setText(clipboardText);
                this.editText.selectAll();
            } else if (v == pasteAndGoBtn) {
                this.editText.setText(clipboardText);
                this.performSearch(clipboardText);
                // performSearch has already hidden the keyboard; it is hidden again 100 ms later,
                // after setText and the search have run.
                MainThread.postDelayed(() -> this.hideKeyboard(), 100L);
            } else if (v == selectBtn) {
                // Raising the flag before performLongClick makes the re-entered tryShowPasteMenu
                // return false, so the field's default long-click handling runs.
                this.pasteSuppressed = true;
                this.editText.performLongClick();
            } else if (v == copyAllBtn) {
                ClipboardHelper.copyText(this.context, editText, false);
            }
            this.pastePopup.dismiss();
            this.pastePopup = null;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * showEngineChooser hides the keyboard when the popup opens; it comes back 100 ms after any
     * dismissal.
     */
    private void onEnginePopupDismiss() {
        MainThread.postDelayed(() -> this.showKeyboard(), 100L);
    }

    /**
     * The name is saved first because initSearchProvider reads it back from the config. The old
     * provider is cancelled before it is replaced. currentEngineName is not updated here, so the
     * next refreshEngineIcon still compares against the older cached name.
     */
    private void onEngineChosen(SearchEngineManager currentGroup, String engineName) {
        this.searchConfig.setSearchEngineName(engineName);
        this.suggestionProvider.cancel();
        this.initSearchProvider();
        SearchEngine currentSearchEngine = currentGroup.getSearchEngine(engineName);
        if (currentSearchEngine != null) {
            this.setSearchEngineIcon(currentSearchEngine.getSearchIcon());
        }
        EventCenter.getInstance().post(new BrowserEvent(260));
        if (this.enginePopup != null) {
            // Dismissing the popup also fires onEnginePopupDismiss, which reshows the keyboard.
            this.enginePopup.dismiss();
        }
    }

    /**
     * Shows nothing when no engines are configured. A popup that is already showing is dismissed
     * and replaced by a new one anchored under the search icon, with the current engine passed in
     * as selected.
     */
    public final void showEngineChooser() {
        Context context = this.context;
        SearchEngineManager currentGroup = AppServices.getInstance().getSearchEngineManager();
        List<SearchEngine> engines = currentGroup.getSearchEngines();
        if (engines == null || engines.isEmpty()) {
            return;
        }
        String currentEngineName = this.searchConfig.getSearchEngineName();
        SearchEngineSimpleChooseView chooseView = new SearchEngineSimpleChooseView(context);
        chooseView.applyTheme(this.nightMode, this.nightMode ? this.nightTextColor : this.lightTextColor);
        chooseView.setEngines(engines, currentEngineName);
        chooseView.setOnChooseListener(engineName -> this.onEngineChosen(currentGroup, engineName));
        try {
            if (this.enginePopup != null && this.enginePopup.isShowing()) {
                this.enginePopup.dismiss();
                this.enginePopup = null;
            }
            if (this.enginePopup == null || !this.enginePopup.isShowing()) {
                int width = ScreenUtils.getScreenWidth(context) / 2;
                int maxHeight = ScreenUtils.getScreenHeight(context);
                // Height is item height times engine count plus 20 dp, capped at screen height.
                // For example, 48 px items, 5 engines and 20 dp = 40 px give 280 px. Width is
                // always half the screen width.
                int height = Math.min((int)this.context.getResources().getDimension(R.dimen.simple_search_engine_item_height) * engines.size() + ScreenUtils.dpToPx(context, 20.0f), maxHeight);
                this.enginePopup = new PopupWindow(chooseView, width, height);
                this.enginePopup.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.edge_menu_bg));
                this.enginePopup.setAnimationStyle(R.style.search_engin_animation_sytle);
                this.enginePopup.setOutsideTouchable(true);
                this.enginePopup.setFocusable(true);
                this.enginePopup.setOnDismissListener(() -> this.onEnginePopupDismiss());
                this.enginePopup.showAsDropDown(this.searchIcon);
                this.hideKeyboard();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches by view identity. Clearing the text makes the watcher show history, and the voice
     * action casts the context to Activity.
     */
    @Override
    public void onClick(View v) {
        if (v == this.goButton) {
            this.performSearch(this.editText.getEditableText().toString().trim());
        } else if (v == this.cancelButton) {
            this.hideKeyboard();
            if (this.callback != null) {
                this.callback.onCancel();
            }
        } else if (v == this.clearButton) {
            this.editText.getEditableText().clear();
        } else if (v == this.searchIcon) {
            this.showEngineChooser();
        } else if (v == this.voiceButton) {
            VoiceInputHelper.startVoiceInput((Activity)this.context);
        }
    }

    /**
     * Receives submitted queries, and notice of the cancel button, from the host of this view.
     */
    public interface SearchCallback {
        void onSearch(String query);

        void onCancel();
    }

    public static class SuggestionHandler
    extends WeakReferenceHandler<SearchInputView> {
        public SuggestionHandler(SearchInputView c) {
            super(c);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Null when the referenced view is gone; the message is then dropped.
            SearchInputView c = (SearchInputView)this.getReference().get();
            if (c != null) {
                c.requestSuggestions((String)msg.obj);
            }
        }
    }
}
