/*
 * Runs the find-in-page toolbar: show binds to the current tab of the TabManager, registers
 * observers on the tab, the tab models and tab selection, and installs a find listener. Typing in
 * the query starts a search on the bound tab, and results come back through findResultListener to
 * set the status text and its accessibility description. Navigation, tab destruction, tab
 * switching or a model change all call hide, which runs deactivate to undo every registration in
 * reverse. setTabModelSelector must be called before show, and isActive keeps repeated show calls
 * from registering observers twice.
 */
package com.vs.browser.ui.findinpage;

import androidx.core.content.ContextCompat;
import app.browser.common.util.TranslateHelper;
import app.webview.core.FindListener;
import app.tabs.util.TabManager;
import app.browser.core.engine.tabs.model.TabModelListener;
import app.browser.core.engine.tabs.model.TabModelObserver;
import app.browser.core.engine.tabs.model.TabSelectionListener;
import app.browser.core.engine.tabs.model.TabSelectionObserver;
import app.tabs.page.BrowserTab;
import app.browser.core.engine.tabs.tab.BrowserTabListener;
import app.browser.core.engine.tabs.tab.BrowserTabObserver;
import app.browser.core.ui.findinpage.FindObserver;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnevia.browser.plus.R;
import com.vs.browser.core.impl.tabmodel.TabModel;
import com.vs.commonview.tintview.TintedImageButton;

public class FindToolbar extends LinearLayout implements View.OnClickListener {

    /**
     * Listens on the bound tab; navigation, destruction or the tab becoming visible closes the
     * bar.
     */
    public final BrowserTabObserver findControllerListener;
    public final TabModelObserver tabModelObserver;
    public final TabSelectionObserver tabSelectionObserver;
    public final FindListener findResultListener;
    /**
     * Must be set before show or hasFindController; neither checks it for null.
     */
    public TabManager tabModelSelector;
    /**
     * The tab bound by show; null whenever the bar is inactive, which the text watcher and
     * findInDirection rely on.
     */
    public BrowserTab findController;
    /**
     * True from the end of show until deactivate; deactivate returns early when false, so
     * unbinding happens at most once.
     */
    public boolean isActive = false;
    public FindQuery findQuery;
    public TextView statusView;
    public TintedImageButton closeButton;
    public TintedImageButton nextButton;
    public TintedImageButton prevButton;
    public FindObserver observer;
    public Resources resources;
    public Handler handler = new Handler();
    /**
     * Set when the keyboard is asked for while the window lacks focus; consumed by
     * onWindowFocusChanged.
     */
    public boolean pendingFocusRequest = false;

    public FindToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);

        resources = context.getResources();

        findControllerListener = new BrowserTabListener() {
            @Override
            public void onTabNavigated(BrowserTab browserTab, String url) {
                hide();
            }

            @Override
            public void onTabDestroyed(BrowserTab browserTab) {
                hide();
            }

            @Override
            public void onTabVisibilityChanged(BrowserTab browserTab, boolean isVisible) {
                // Only gaining visibility hides the bar; losing visibility leaves it open.
                if (isVisible) {
                    hide();
                }
            }
        };

        tabModelObserver = new TabModelListener() {
            @Override
            public void onTabModelChanged(TabModel newModel,TabModel oldModel) {
                hide();
                // The new model may differ in incognito state, so colors are reapplied.
                applyTheme(newModel.isIncognito());
            }
        };

        tabSelectionObserver = new TabSelectionListener() {
            @Override
            public void onTabSelected(BrowserTab tab, TabModel.TabSelectionType type, int lastId) {
                hide();
            }
        };

        findResultListener = new FindListener() {
            @Override
            public void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isRegexValid) {
                // Show the active match ordinal one-based when there are matches.
                if (numberOfMatches > 0) activeMatchOrdinal += 1;

                // Any result enables prev/next, even a zero-match one.
                setPrevNextEnabled(true);

                // Math.max keeps a negative ordinal out of the text; e.g. ordinal 2 of 5 matches
                // shows 3 of 5, and no matches with ordinal 0 shows 0 of 0.
                String result = resources.getString(
                        R.string.find_in_page_count,
                        Math.max(activeMatchOrdinal, 0), numberOfMatches);

                // Zero matches picks the failure status color.
                setStatusText(result, numberOfMatches == 0);
                String accessibilityText = describeFindCount(Math.max(activeMatchOrdinal, 0),
                        numberOfMatches);
                // Must follow setStatusText, which clears the content description.
                statusView.setContentDescription(accessibilityText);
            }
        };
    }

    public final String describeFindCount(int selectedIndex, int totalMatches) {
        boolean hasStringQuery = totalMatches > 0;
        if (hasStringQuery) {
            return resources.getString(R.string.accessible_find_in_page_count,
                    selectedIndex,
                    totalMatches);
        }
        return resources.getString(R.string.accessible_find_in_page_no_results);
    }

    public void show() {
        setVisibility(VISIBLE);

        // The bar is made visible even when no live tab exists, but nothing is bound in that case.
        if (!hasFindController()) {
            return;
        }

        // Already bound, so only focus and keyboard are renewed.
        if (isActive) {
            findQuery.requestFocus();
            showKeyboardForQuery();
            return;
        }

        tabModelSelector.addTabModelObserver(tabModelObserver);

        for (TabModel tabModel : tabModelSelector.getTabModels()) {
            tabModel.addObserver(tabSelectionObserver);
        }

        // Binds to the tab current at this moment; switching tabs later fires tabSelectionObserver
        // and hides the bar.
        findController = tabModelSelector.getCurrentTab();
        findController.addListener(findControllerListener);
        findController.setFindListener(findResultListener);

        // Clears status left from an earlier session.
        setStatusText("", false);

        findQuery.requestFocus();
        showKeyboardForQuery();

        isActive = true;
        applyTheme(tabModelSelector.isIncognito());
        if (observer != null) observer.onFindShown();
    }

    public void hide() {
        deactivate(true);
        setVisibility(GONE);
    }

    public void deactivate(boolean hardDeactivate) {
        // Guards against unbinding when show never completed, where findController would be null.
        if (!isActive) return;

        if (observer != null) {
            observer.onFindHidden();
        }

        tabModelSelector.removeTabModelObserver(tabModelObserver);

        for (TabModel tabModel : tabModelSelector.getTabModels()) {
            tabModel.removeObserver(tabSelectionObserver);
        }

        findController.removeListener(findControllerListener);
        findController.setFindListener(null);

        TranslateHelper.hideKeyboard(findQuery);

        // Clearing the text fires the text watcher while findController is still set, which also
        // resets status and disables prev/next.
        if (findQuery.getText().length() > 0) {
            findController.clearMatches();
            findQuery.setText("");
        }

        // Nulling the tab before isActive goes false stops later text changes from reaching it.
        findController = null;
        isActive = false;
    }

    public int getStatusColor(boolean errors, boolean onIncognito) {
        // The color depends only on errors: failed-results color when true, normal results color
        // otherwise.
        int resId = errors ? R.color.find_in_page_failed_results_status_color
                : R.color.find_in_page_results_status_color;
        return ContextCompat.getColor(getContext(), resId);
    }

    /**
     * Does nothing when the query is empty or no tab is bound.
     */
    public void findInDirection(boolean forward) {
        // Hiding the keyboard before stepping keeps the highlighted match visible.
        if (findQuery.getText().toString().length() > 0 && findController != null) {
            TranslateHelper.hideKeyboard(findQuery);
            findController.find(forward);
        }
    }

    public final void bindViews() {
        statusView = (TextView) findViewById(R.id.find_status);
        findQuery = (FindQuery) findViewById(R.id.find_query);
        prevButton = (TintedImageButton) findViewById(R.id.find_prev_button);
        nextButton = (TintedImageButton) findViewById(R.id.find_next_button);
        closeButton = (TintedImageButton) findViewById(R.id.close_find_button);
    }

    public final void setStatusText(String status, boolean errors) {
        statusView.setText(status);
        statusView.setContentDescription(null);

        TabManager selector = tabModelSelector;
        // A null selector counts as not incognito, so this works before setTabModelSelector.
        boolean isInIncognito = selector != null && selector.isIncognito();

        statusView.setTextColor(getStatusColor(errors, isInIncognito));
    }

    public boolean hasFindController() {
        BrowserTab tab = tabModelSelector.getCurrentTab();
        // A destroyed tab counts as no controller, so show leaves the bar unbound.
        return tab != null && !tab.isDestroyed();
    }

    public final void showKeyboardForQuery() {
        // The keyboard is only shown with window focus; otherwise the request waits for
        // onWindowFocusChanged.
        if (!findQuery.hasWindowFocus()) {
            // Try to show the keyboard when the window gets focus
            pendingFocusRequest = true;
        } else {
            TranslateHelper.showKeyboard(findQuery);
        }
    }

    public void applyTheme(boolean isInIncognito) {
        int fontColorResId = 0;
        // Incognito uses the incognito background with the light tint; otherwise a white
        // background with the dark tint, plus the matching query text color.
        if (isInIncognito) {
            setBackgroundResource(R.color.incognito_primary_color);
            ColorStateList iconColor =
                    ContextCompat.getColorStateList(getContext(), R.color.light_mode_tint);
            nextButton.setTint(iconColor);
            prevButton.setTint(iconColor);
            closeButton.setTint(iconColor);
            fontColorResId = R.color.find_in_page_query_white_color;
        } else {
            setBackgroundColor(Color.WHITE);
            ColorStateList iconColor =
                    ContextCompat.getColorStateList(getContext(), R.color.dark_mode_tint);
            nextButton.setTint(iconColor);
            prevButton.setTint(iconColor);
            closeButton.setTint(iconColor);
            fontColorResId = R.color.find_in_page_query_color;
        }
        findQuery.setTextColor(ContextCompat.getColorStateList(getContext(), fontColorResId));
    }

    @Override
    public void onClick(View view) {
        if (view == closeButton) {
            hide();
        } else if (view == nextButton) {
            findInDirection(true /* forward */);
        } else if (view == prevButton) {
            findInDirection(false /* backward */);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        bindViews();

        // Prev/next start disabled until the query holds text.
        setPrevNextEnabled(false);
        closeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);

        findQuery.setFindToolbar(this);
        // Filter input variation for the search field.
        findQuery.setInputType(InputType.TYPE_TEXT_VARIATION_FILTER);
        // Refocusing selects the old query so typing replaces it.
        findQuery.setSelectAllOnFocus(true);

        findQuery.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    findQuery.getText().length();
                    TranslateHelper.hideKeyboard(findQuery);
                }
            }
        });

        findQuery.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Buttons follow whether the query is empty.
                setPrevNextEnabled(s.length() > 0);
                // With no bound tab, edits only toggle the buttons.
                if (findController != null) {
                    if (s.length() > 0) {
                        findController.startFind(s.toString());
                    } else {
                        // An emptied query resets status and removes highlights instead of
                        // searching for "".
                        setStatusText("", false);
                        findController.clearMatches();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        findQuery.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves editor actions to default handling.
                return false;
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs the deferred keyboard request once, on the next focus change.
        if (pendingFocusRequest) {
            pendingFocusRequest = false;
            // Posting with zero delay runs after the current focus dispatch finishes.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showKeyboardForQuery();
                    // Hover-enter then accessibility-focused events move accessibility focus onto
                    // the query.
                    findQuery.sendAccessibilityEvent(
                            AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                    findQuery.sendAccessibilityEvent(
                            AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                }
            }, 0);
        }
    }

    /**
     * Passes the action mode callback that is used to handle events on the search query input.
     *
     * @param callback The action mode callback for the input.
     */
    public void setActionModeCallbackForTextEdit(ActionMode.Callback callback) {
        findQuery.setCustomSelectionActionModeCallback(callback);
    }

    /**
     * Set the {@link FindObserver} that will be notified of the user's interactions on
     * this view.
     *
     * @param obs An object implementing the FindObserver interface.
     */
    public void setObserver(FindObserver obs) {
        observer = obs;
    }

    public void setPrevNextEnabled(boolean enabled) {
        prevButton.setEnabled(enabled);
        nextButton.setEnabled(enabled);
    }

    public void setTabModelSelector(TabManager selector) {
        tabModelSelector = selector;
        // Recolors at once from the new selector's incognito state; null gives the non-incognito
        // theme.
        applyTheme(selector != null && selector.isIncognito());
    }
}
