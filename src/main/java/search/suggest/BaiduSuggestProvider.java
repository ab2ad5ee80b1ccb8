/*
 * Fetches search suggestions for a keyword from the Baidu suggestion endpoint and hands them to a
 * SuggestionCallback. query stores the callback, URL-encodes the keyword as UTF-8 and enqueues an
 * OkHttp call. The response body is a JSON object wrapped in a function call, so onResponse
 * unwraps it before reading its s array. Results are posted through BackgroundExecutor and
 * delivered only if a callback is still set, so cancel() also suppresses results already in
 * flight. Network failures and parse errors end with no callback.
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
import org.json.JSONObject;

public class BaiduSuggestProvider implements SuggestionProvider {

  /**
   * Holds the latest enqueued call so that cancel() can stop it.
   */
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
      // The callback is stored on the provider rather than captured, so a later query or cancel
      // changes where pending results go.
      this.callback = callback;
      // For example, the keyword "a b" is encoded as wd=a+b.
      String queryUrl = String.format("https://suggestion.baidu.com/su?wd=%s", URLEncoder.encode(keyword, "utf-8"));
      Request request = new Request.Builder().url(queryUrl).build();
      call = HttpClientHolder.getInstance().getClient().newCall(request);
      call.enqueue(new Callback() {

        public final void deliver(String keyword, ArrayList<SuggestionItem> suggestions) {
          // This check runs when the posted task executes, not when the response arrives.
          if (BaiduSuggestProvider.this.callback != null) {
            BaiduSuggestProvider.this.callback.onSuggestionsReady(keyword, suggestions);
          }
        }

        @Override
        public void onFailure(Call call, IOException e) {
        }

        @Override
        public void onResponse(Call call, Response response) {
          // A call cancelled before its response is handled is dropped here, and the response is
          // still closed below.
          if (!call.isCanceled()) {
            try {
              if (response.isSuccessful()) {
                String result = response.body().string();
                if (result != null && result.length() > 0) {
                  // The response wraps a JSON object in a function call; take the part between the parentheses.
                  int startIndex = result.indexOf("(");
                  // For example, cb({s:["x"]}) yields {s:["x"]}. The last ")" in the body ends
                  // the slice.
                  int endIndex = result.lastIndexOf(")");
                  // Both parentheses must be present, with ")" after "("; otherwise nothing is
                  // delivered.
                  if (startIndex >= 0 && endIndex >= 0 && endIndex > startIndex) {
                    JSONArray jsonArray = new JSONObject(result.substring(startIndex + 1, endIndex)).getJSONArray("s");
                    int count = jsonArray.length();
                    // An empty s array produces no callback at all, rather than an empty list.
                    if (count > 0) {
                      ArrayList<SuggestionItem> suggestions = new ArrayList<SuggestionItem>(count);
                      for (int i = 0; i < count; i++) {
                        suggestions.add(new SuggestionItem(jsonArray.getString(i), null, 3));
                      }
                      // The lambda captures the query's own keyword, so the callback can match
                      // results to the text that produced them.
                      BackgroundExecutor.post(() -> deliver(keyword, suggestions));

                    }
                  }
                }
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
          // The response is closed on every path that reaches here, including cancelled and
          // unsuccessful responses.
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
