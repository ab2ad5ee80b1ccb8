/*
 * Source of search suggestions: query starts a lookup and cancel abandons it.
 */
package search.suggest;

public interface SuggestionProvider {
  void query(String keyword, SuggestionCallback callback);

  void cancel();
}
