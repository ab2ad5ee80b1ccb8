/*
 * Fetches search suggestions for a keyword from Google's completion endpoint with client=android
 * and passes them to a SuggestionCallback. The response body is parsed as a JSON array whose
 * second element lists the suggestion strings. cancel() stops the stored call and clears the
 * stored callback. deliver checks the callback only when the task posted through
 * BackgroundExecutor runs, so results that arrive after a cancel are discarded.
 */
package search.suggest;

import com.calnevia.browser.ui.searchinput.SuggestionItem;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import app.network.HttpClientHolder;

import app.util.BackgroundExecutor;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;

public class GoogleSuggestProvider implements SuggestionProvider {

  public Call call;
  public SuggestionCallback callback;

  @Override
  public void cancel() {
    if (call != null) {
      call.cancel();
      call = null;
    }
    callback = null;
  }

  @Override
  public void query(String keyword, SuggestionCallback callback) {
    try {
      this.callback = callback;
      // The keyword is URL-encoded as UTF-8, so for example "a b" becomes q=a+b.
      String queryUrl = String.format("https://www.google.com/complete/search?client=android&q=%s", URLEncoder.encode(keyword, "utf-8"));
      Request request = new Request.Builder().url(queryUrl).build();
      call = HttpClientHolder.getInstance().getClient().newCall(request);
      call.enqueue(new Callback() {

        private void deliver(String keyword, ArrayList<SuggestionItem> suggestions) {
          // This check runs when the posted task executes, so a cancel() in between discards the
          // results.
          if (GoogleSuggestProvider.this.callback != null) {
            GoogleSuggestProvider.this.callback.onSuggestionsReady(keyword, suggestions);
          }
        }

        @Override
        public void onFailure(Call call, IOException e) {
        }

        @Override
        public void onResponse(Call call, Response response) {
          // A cancelled call is skipped, but its response is still closed below.
          if (!call.isCanceled()) {
            try {
              if (response.isSuccessful()) {
                String result = response.body().string();
                if (result != null && result.length() > 0) {
                  // A body that is not a JSON array, or that has no array at index 1, throws, and
                  // the error is only logged.
                  JSONArray jsonArray = new JSONArray(result);
                  // An empty suggestion array still posts, delivering an empty list.
                  ArrayList<SuggestionItem> suggestions = new ArrayList<>();
                  // The suggestions are the second element of the response array.
                  jsonArray = jsonArray.getJSONArray(1);
                  int count = jsonArray.length();
                  for (int i = 0; i < count; i++) {
                    suggestions.add(new SuggestionItem(jsonArray.getString(i), null, 4));
                  }
                  BackgroundExecutor.post(() -> deliver(keyword, suggestions));
                }
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
          // The response is closed for cancelled, unsuccessful and parsed responses alike.
          response.close();
        }
      });
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
