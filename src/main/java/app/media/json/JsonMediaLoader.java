/*
 * Fetches a JSON list of video sources for a page in the background and caches the parsed result
 * under the page URL. fetchMediaAsync returns early when the page already has a cached result,
 * when jsonUrl lacks the registry's media prefix, or when the same URL is already being fetched.
 * Otherwise it marks the URL as in flight, downloads it on the shared executor, parses it with
 * parseJsonMedia and stores only results that contain videos. Nothing is returned to the caller,
 * so results are only visible by reading the SiteRegistry cache.
 */
package app.media.json;

import java.util.ArrayList;
import java.util.List;

import browser.media.VideoData;

import app.media.SiteRegistry;

import app.executor.ExecutorHolder;

import app.network.HttpClientHolder;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class JsonMediaLoader {

    /**
     * Returns at once and never reports the result. A null jsonUrl throws at the prefix check, and
     * the outer catch only prints it.
     */
    public static void fetchMediaAsync(String title, String pageUrl, String jsonUrl) {
        VideoData cached = (VideoData) SiteRegistry.getCachedResult(pageUrl);
        if (cached != null) {
            return;
        }
        try {
            if (!jsonUrl.contains(SiteRegistry.yepornMediaPrefix)) {
                return;
            }
            if (SiteRegistry.isRecentUrl(jsonUrl)) {
                return;
            }
            // The URL is marked before the task is queued, so a second call for it during the
            // fetch stops at the isRecentUrl check. The finally block clears the mark whether the
            // request succeeds, fails or throws, so a later call can try again.
            SiteRegistry.addRecentUrl(jsonUrl);
            ExecutorHolder.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Request request = new Request.Builder()
                                .url(jsonUrl)
                                .get()
                                .build();
                        HttpClientHolder httpClientHolder = HttpClientHolder.getInstance();
                        OkHttpClient client = httpClientHolder.getClient();
                        Response response = client.newCall(request).execute();
                        // A non-2xx status or a missing body leaves the cache untouched.
                        if (response.isSuccessful() && response.body() != null) {
                            VideoData videoData = parseJsonMedia(title, pageUrl, response.body().string());
                            if (videoData != null && videoData.hasVideos()) {
                                SiteRegistry.putCachedResult(pageUrl, videoData);
                            }
                        }
                        response.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        SiteRegistry.removeRecentUrl(jsonUrl);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false for null and otherwise tests only for the host substring.
     */
    public static boolean isJsonUrl(String url) {
        return url != null && url.contains(SiteRegistry.yepornHost);
    }

    /**
     * The body must be a top-level JSON array of objects. Each object needs "videoUrl"; getString
     * throws when it is absent, which makes the whole call return null and drops every entry.
     * "format" and "quality" fall back to "" through optString. For example,
     * [{"videoUrl":"a.mp4","quality":"720p"}] gives one entry with format "". An empty array "[]"
     * gives a VideoData with an empty list.
     */
    public static VideoData parseJsonMedia(String title, String pageUrl, String jsonBody) {
        try {
            JSONArray jsonArray = new JSONArray(jsonBody);
            VideoData videoData = new VideoData();
            videoData.setWebUrl(pageUrl);
            videoData.setName(title);
            List<VideoData.VideoEntry> videoList = new ArrayList<>();
            videoData.setVideoList(videoList);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                VideoData.VideoEntry entry = new VideoData.VideoEntry();
                entry.setFormat(jsonObject.optString("format"));
                entry.setUrl(jsonObject.getString("videoUrl"));
                entry.setQuality(jsonObject.optString("quality"));
                videoList.add(entry);
            }

            videoData.sortVideos();
            return videoData;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
