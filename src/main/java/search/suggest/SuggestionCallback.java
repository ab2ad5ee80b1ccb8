/*
 * Receives the suggestion list for a keyword once a provider's request completes.
 */
package search.suggest;

import com.calnevia.browser.ui.searchinput.SuggestionItem;

import java.util.ArrayList;

public interface SuggestionCallback {
  void onSuggestionsReady(String keyword, ArrayList<SuggestionItem> suggestions);
}
