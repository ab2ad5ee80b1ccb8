package com.calnevia.browser.ui.findinpage;

import compat.ColorResolver;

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

import com.calnevia.browser.core.impl.tabmodel.TabModelObserverAdapter;
import com.calnevia.browser.core.impl.tabmodel.DownloadFinisher;
import com.calnevia.browser.core.impl.tabmodel.TabModel2;
import com.calnevia.browser.core.impl.tabmodel.TabModel;
import com.calnevia.browser.plus.R;
import com.calnevia.commonview.tintview.TintedImageButton;

import java.util.List;

import app.webview.listener.FindResultListener;

import app.browser.tabs.TabObserver;
import app.browser.tabs.Tab2;
import app.browser.tabs.TabObserverAdapter;

import selector.TabModelSelectorObserver;
import selector.EmptyTabModelSelectorObserver;

import findinpage.FindObserver;

import app.util.KeyboardUtils;

/**
 * A toolbar for letting users search in page.
 */
public class FindToolbar extends LinearLayout implements View.OnClickListener {

    public FindQuery findQuery;

    // Contains the number of matches found and any error messages.
    public TextView statusView;

    // The button advancing to the next search result in the page.
    public TintedImageButton nextButton;

    // The button advancing to the previous search result in the page.
    public TintedImageButton prevButton;

    // The button used for closing the toolbar.
    public TintedImageButton closeButton;

    // Whether the toolbar is currently searching in the page.
    public boolean searching = false;

    // The model containing the current tab which the find toolbar is searching in.
    public TabModel2 tabModelSelector;

    // The Tab the find toolbar is currently searching in.
    public Tab2 currentTab;

    // A handler responsible for queuing up tasks on the UI thread.
    public Handler handler = new Handler();

    // Whether showing the keyboard waits until the window gains focus.
    public boolean pendingFocus = false;

    public Resources resources;

    public FindObserver observer;

    public final TabObserver tabObserver;
    public final TabModelSelectorObserver tabModelObserver;
    public final DownloadFinisher tabSelectionObserver;
    public final FindResultListener findResultListener;

    /**
     * Constructor for inflating from XML.
     */
    public FindToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        resources = context.getResources();

        // A page change, pinning or a load start in the searched tab ends the search.
        tabObserver = new TabObserverAdapter() {


            @Override
            public void onPageChanged(Tab2 tab) {
                close();
            }

            @Override
            public void onTabPinnedChanged(Tab2 tab, boolean pinned) {
                if(pinned) {
                    close();
                }
            }

            @Override
            public void onLoadStarted(Tab2 tab, String url) {
                close();
            }
        };

        // Switching between the normal and incognito models ends the search and re-tints the
        // toolbar for the new model.
        tabModelObserver =  new EmptyTabModelSelectorObserver(){
            @Override
            public void onTabModelChanged(TabModel newModel, TabModel oldModel) {
                close();
                applyTint(newModel.isIncognito());
            }
        };

        // Selecting another tab in any model ends the search.
        tabSelectionObserver = new TabModelObserverAdapter(){
            @Override
            public void onTabSelected(Tab2 tab, TabModel.TabSelectionType selectionType, int type) {
                close();
            }
        };

        findResultListener = new FindResultListener(){

            @Override
            public void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isOngoingUpdate) {
                // The ordinal arrives zero-based and is shown one-based when there are matches.
                // For example, ordinal 0 of 5 displays as 1 of 5. With no matches, Math.max clamps
                // a negative ordinal to 0 and the status is marked as an error.
                if (numberOfMatches > 0) {
                    activeMatchOrdinal++;
                }
                // Any incoming result re-enables prev/next, even when the count is zero.
                setPrevNextEnabled(true);
                String resultStatus = resourcesOf(FindToolbar.this).getString(
                        R.string.find_in_page_count, Math.max(activeMatchOrdinal, 0),
                        numberOfMatches);
                setFindStatus(FindToolbar.this, resultStatus, numberOfMatches == 0);

                String contentDescription = getAccessibleCountText(FindToolbar.this, Math.max(activeMatchOrdinal, 0), numberOfMatches);
                // This must run after setFindStatus, because setStatusText clears the content
                // description.
                statusView.setContentDescription(contentDescription);
            }
        };
    }


    public static Tab2 getCurrentTab(FindToolbar toolbar) {
        return toolbar.currentTab;
    }

    public static Resources resourcesOf(FindToolbar toolbar) {
        return toolbar.resources;
    }

    public static String getAccessibleCountText(FindToolbar toolbar, int position, int totalMatches) {
        return toolbar.getResultDescription(position, totalMatches);
    }

    public static void setFindStatus(FindToolbar toolbar, String format, boolean error) {
        toolbar.setStatusText(format, error);
    }

    public static void focusQuery(FindToolbar toolbar) {
        toolbar.requestQueryFocus();
    }

    /**
     * Gets the accessible description for the number and position of matches found in page.
     * @param position The position of the currently selected match.
     * @param totalMatches The total number of matches in the page.
     * @return A string describing the current result.
     */
     public final String getResultDescription(int position, int totalMatches) {
        // With zero matches, a separate no-results string is used instead of a count.
        if (totalMatches > 0) {
            return resources.getString(R.string.accessible_find_in_page_count, position,
                    totalMatches);
        }
        return resources.getString(R.string.accessible_find_in_page_no_results);
    }

    /**
     * Show the toolbar and focus the queryView so the input method is revealed.
     */
    public void show() {
        setVisibility(VISIBLE);

        // The toolbar becomes visible even without a usable tab, but no search starts and no
        // observers are attached.
        if (!hasReadyTab()) {
            return;
        }

        // When a search is already running, only focus is restored. Registering the observers
        // again would add duplicates.
        if (searching) {
            findQuery.requestFocus();
            requestQueryFocus();
            return;
        }


        // Observers are attached to the models present now, and deactivate detaches from the
        // models listed at that time.
        tabModelSelector.addObserver(tabModelObserver);
        List<TabModel> list = tabModelSelector.getModels();
        for(TabModel model:list){
            model.addObserver(tabSelectionObserver);
        }

        // hasReadyTab above ensures the current tab is non-null here.
        currentTab = tabModelSelector.getCurrentTab();
        currentTab.addObserver(tabObserver);
        currentTab.setFindListener(findResultListener);
        setStatusText("", false);
        findQuery.requestFocus();

        requestQueryFocus();

        // This is set only after all observers are attached. It is the flag that lets deactivate
        // detach them exactly once.
        searching = true;

        applyTint(tabModelSelector.isIncognitoSelected());

        if (observer != null) {
            observer.onShow();
        }
    }

    /**
     * Stop searching and hide the find toolbar.
     */
    public void close() {
        deactivate(true);
        setVisibility(GONE);
    }

    /**
     * Stop searching, detach the observers and clear the query.
     */
    public void deactivate(boolean clearText) {
        // Calling deactivate again does nothing, so close on an idle toolbar only hides it.
        if (!searching) return;

        if (observer != null) {
            observer.onHide();
        }

        tabModelSelector.removeObserver(tabModelObserver);
        List<TabModel> list = tabModelSelector.getModels();
        for(TabModel model:list){
            model.removeObserver(tabSelectionObserver);
        }

        currentTab.removeObserver(tabObserver);
        currentTab.setFindListener(null);

        KeyboardUtils.hideKeyboard(findQuery);

        // For a non-empty query, the tab is reloaded to drop match highlights and the field is
        // then emptied.
        if (findQuery.getText().length() > 0) { //清空搜索内容
            currentTab.clearMatches();  //清空文本高亮
            findQuery.setText("");
        }

        currentTab = null;
        searching = false;

    }

    /**
     * Returns the status text color for a failed or a successful search.
     * @param isFailed Whether no result was found.
     *
     * @return The color to use.
     */
     public int getStatusColor(boolean isFailed, boolean isIncognito) {
        int colorId;
        if (isFailed) {
            colorId = R.color.find_in_page_failed_results_status_color;
        } else {
            colorId = R.color.find_in_page_results_status_color;
        }
        return ColorResolver.getColor(getContext(), colorId);
    }


    /**
     * Start a find in page for the term in the query and jump to the next (non-first) result.
     * @param forward True to find forward, false to search backwards.
     */
    public void findMatch(boolean forward) {
        // Does nothing for an empty query or before a tab is being searched.
        if (findQuery.getText().toString().length() > 0 && currentTab != null) {
            KeyboardUtils.hideKeyboard(findQuery);
            currentTab.findNext(forward);
        }
    }


    public final void bindViews(){
        statusView = (TextView) findViewById(R.id.find_status);
        findQuery = (FindQuery) findViewById(R.id.find_query);
        prevButton = (TintedImageButton) findViewById(R.id.find_prev_button);
        nextButton = (TintedImageButton) findViewById(R.id.find_next_button);
        closeButton = (TintedImageButton) findViewById(R.id.close_find_button);

    }


    /**
     * Set the find in page status text and optionally indicate errors via color.
     * @param text The query result to display.
     * @param isError True if the text indicates a failure to find a result or an invalid regex.
     */
     public final void setStatusText(String text, boolean isError) {
        statusView.setText(text);
        statusView.setContentDescription(null);

        // A null selector counts as not incognito.
        boolean isIncognito = tabModelSelector != null && tabModelSelector.isIncognitoSelected();

        statusView.setTextColor(getStatusColor(isError, isIncognito));
    }

    /**
     * @return whether there is current a visible tab that will receive "find in page" queries.
     */
    public boolean hasReadyTab() {
        Tab2 tab = tabModelSelector.getCurrentTab();
        return tab != null && !tab.isNewTabPage();
    }


    public final void requestQueryFocus() {
        // The keyboard cannot be shown without window focus, so the request is deferred to
        // onWindowFocusChanged.
        if (!findQuery.hasWindowFocus()) {
            pendingFocus = true;
        } else {
            KeyboardUtils.showKeyboard(findQuery);
        }
    }


    /**
     * Apply the incognito or the normal colors to the toolbar.
     */
     public void applyTint(boolean isIncognito) {
        ColorStateList tintList;
        int textColor;
        if (isIncognito) {
            setBackgroundResource(R.color.incognito_primary_color);
            tintList = ColorResolver.getColorStateList(getContext(), R.color.light_mode_tint);

            nextButton.setTint(tintList);
            prevButton.setTint(tintList);
            closeButton.setTint(tintList);

            textColor = R.color.find_in_page_query_white_color;
        } else {
            setBackgroundColor(Color.WHITE);
            tintList = ColorResolver.getColorStateList(getContext(), R.color.dark_mode_tint);

            nextButton.setTint(tintList);
            prevButton.setTint(tintList);
            closeButton.setTint(tintList);

            textColor = R.color.find_in_page_query_color;
        }

        findQuery.setTextColor(ColorResolver.getColorStateList(getContext(), textColor));
    }

    /**
     * Enable or disable the next/prev buttons.
     * @param enabled true if the buttons should be enabled.
     */
     public void setPrevNextEnabled(boolean enabled) {
        prevButton.setEnabled(enabled);
        nextButton.setEnabled(enabled);
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {

        if (v == closeButton) {
            close();
        } else if (v == nextButton) {
            findMatch(true);
        } else if (v == prevButton) {
            findMatch(false);
        }

    }

    /**
     * Called after the view has been inflated from XML.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        bindViews();

        // Enable/Disable prev/next buttons until there is some input.
        setPrevNextEnabled(false);

        closeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);

        findQuery.setFindToolbar(this);
        findQuery.setInputType(InputType.TYPE_TEXT_VARIATION_FILTER);
        findQuery.setSelectAllOnFocus(true);
        findQuery.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    findQuery.getText().length();
                    KeyboardUtils.hideKeyboard(findQuery);
                }
            }

        });
        findQuery.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Enable the previous/next buttons only if there is a query.
                setPrevNextEnabled(s.length() > 0);

                // currentTab is null while no search runs, so then only the button state changes.
                if (getCurrentTab(FindToolbar.this) == null) {
                    return;
                }

                if (s.length() > 0) {
                    getCurrentTab(FindToolbar.this).findAllAsync(s.toString());
                } else {
                    // Clearing the query resets the status and reloads the tab to remove
                    // highlights.
                    setFindStatus(FindToolbar.this, "", false);
                    getCurrentTab(FindToolbar.this).clearMatches();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void afterTextChanged(Editable s) { }
        });
        findQuery.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView tv, int actionId, KeyEvent ev) {
                // Returning false leaves editor actions to default handling. Enter is handled in
                // FindQuery.onKeyDown.
                return false;
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Only a deferred focus request acts here. The flag is cleared first so the request runs
        // once.
        if (!pendingFocus) {
            return;
        }
        pendingFocus = false;

        // Posting runs the focus request after the current focus dispatch finishes. The
        // accessibility events move a screen reader onto the query.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                focusQuery(FindToolbar.this);
                findQuery.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                findQuery.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
            }
        }, 0);
    }

    /**
     * Sets an {@link android.view.ActionMode.Callback} for editing query text.
     * @param callback the actionmode callback for the query text.
     */
    public void setActionModeCallbackForTextEdit(ActionMode.Callback callback) {
        findQuery.setCustomSelectionActionModeCallback(callback);
    }

    /**
     * Sets the observer notified when the toolbar is shown or hidden.
     */
    public void setObserver(FindObserver obs) {
        observer = obs;
    }

    public void setTabModelSelector(TabModel2 model) {
        tabModelSelector = model;
        // A null selector gets the normal, non-incognito tint.
        applyTint(model != null && model.isIncognitoSelected());

    }

}
