/*
 * Fetches a tweet's JSON from the status API and fills the given MediaVariant with its image,
 * title and duration. It then builds one MediaVariant per bitrate variant. The resulting list is
 * cached in SiteRegistry under the container key and posted as TaggedMessage 1283 on
 * MainThreadDispatcher. A cached list skips the network and is posted directly. Failures are only
 * printed, so nothing is posted in that case.
 */
package app.video.twitter;

import android.text.TextUtils;

import com.calnevia.browser.core.impl.settings.AppSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.media.MediaVariant;
import app.media.SiteRegistry;

import app.download2.DownloadFiles;

import app.event.TaggedMessage;
import app.event.MainThreadDispatcher;

import app.network.HttpClientHolder;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class TwitterVideoParser {
    public static void loadVideo(MediaVariant video) {
        // A cache hit is posted as-is and returns before any request.
        Object cachedList = SiteRegistry.getCachedResult(video.getContainer());
        if (cachedList != null) {
            MainThreadDispatcher.getInstance().post(new TaggedMessage(1283, cachedList));
            return;
        }
        try {
            // The container value is appended directly to the API URL.
            String url = SiteRegistry.twitterStatusApiUrl + video.getContainer();
            Request request = new Request.Builder().url(url).get().addHeader("authorization", SiteRegistry.twitterBearerToken).addHeader("User-Agent", AppSettings.getInstance().getUserAgentString2()).build();
            // OkHttp's execute() blocks the calling thread until the response arrives.
            Response response = HttpClientHolder.getInstance().getClient().newCall(request).execute();
            if (response.isSuccessful()) {
                // string() reads the whole body and closes it, so only the failure branch closes
                // the response explicitly.
                String videoInfoJson = response.body().string();
                JSONObject videoInfoObj = new JSONObject(videoInfoJson);
                JSONObject extendedEntities;
                try {
                    // getJSONObject throws when the key is absent, which triggers the
                    // quoted-status fallback. If that is also absent, the outer catch ends the
                    // load.
                    extendedEntities = videoInfoObj.getJSONObject("extended_entities");
                } catch (Exception e) {
                    // Quoted tweets carry the media on the quoted status.
                    extendedEntities = videoInfoObj.getJSONObject("quoted_status").getJSONObject("extended_entities");
                }
                JSONArray mediaArray = extendedEntities.getJSONArray("media");
                // Only the first media item is used.
                if (mediaArray.length() > 0) {
                    JSONObject media = mediaArray.getJSONObject(0);
                    // getString throws on a missing key. An empty value falls back to the plain
                    // media_url.
                    String imageUrl = media.getString("media_url_https");
                    if (TextUtils.isEmpty(imageUrl)) {
                        imageUrl = media.getString("media_url");
                    }
                    if (!TextUtils.isEmpty(imageUrl)) {
                        video.setImageUrl(imageUrl);
                    }
                    video.setTitle(extractTitle(videoInfoObj));
                    JSONObject info = media.getJSONObject("video_info");
                    // optLong gives 0 when absent, which leaves the duration unset. For example,
                    // 30500 ms becomes "30" seconds by integer division.
                    long durationMillis = info.optLong("duration_millis");
                    if (durationMillis > 0) {
                        video.setDuration("" + (durationMillis / 1000));
                    }
                    applyVariants(video, parseVariants(info.getJSONArray("variants")));
                }
            } else {
                response.close();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public static List parseVariants(JSONArray array) {
        List result = new ArrayList();
        try {
            for (int i = 0; i < array.length(); i++) {
                // Entries that are not objects throw, and the list stops there with what was
                // parsed so far.
                JSONObject variantObj = (JSONObject) array.get(i);
                VideoVariant variant = new VideoVariant();
                // A missing bitrate becomes 0, which applyVariants later skips. setBitrate also
                // derives the quality label.
                variant.setBitrate(variantObj.optInt("bitrate"));
                variant.setContentType(variantObj.optString("content_type"));
                variant.setUrl(variantObj.optString("url"));
                result.add(variant);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    // Uses the tweet text up to the first link, at most 50 characters, else the user's name.
    public static String extractTitle(JSONObject statusObj) {
        try {
            // optString returns an empty string when the text is missing, which sends control to
            // the user-name fallback.
            String title = statusObj.optString("full_text");
            if (!TextUtils.isEmpty(title)) {
                int index = title.indexOf("http");
                if (index >= 0) {
                    title = title.substring(0, index);
                }
                if (title.length() > 50) {
                    return title.substring(0, 50);
                }
                return title;
            }
            JSONObject user = statusObj.optJSONObject("user");
            if (user != null) {
                return user.optString("name");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void applyVariants(MediaVariant video, List variants) {
        if (variants != null) {
            // Sorts by bitrate through VideoVariant.compareTo, so items are added from lowest to
            // highest bitrate.
            Collections.sort(variants);
            int count = variants.size();
            ArrayList result = new ArrayList(count);
            for (int i = 0; i < count; i++) {
                VideoVariant variant = (VideoVariant) variants.get(i);
                MediaVariant item = new MediaVariant(video);
                // Variants without a bitrate (playlists) are skipped.
                if (variant.getBitrate() > 0) {
                    item.setUrl(variant.getUrl());
                    item.setResolution(variant.getQuality());
                    result.add(item);
                    // Without a title, one is derived from the guessed download file name cut at
                    // its first dot, so "clip.mp4" gives "clip".
                    if (TextUtils.isEmpty(item.getTitle())) {
                        String fileName = DownloadFiles.guessFileName(item.getUrl(), "", variant.getContentType());
                        int dotPos = fileName.indexOf('.');
                        if (dotPos >= 0) {
                            fileName = fileName.substring(0, dotPos);
                        }
                        item.setTitle(fileName);
                    }
                }
            }
            // When every variant lacked a bitrate, nothing is cached or posted.
            if (result.size() > 0) {
                SiteRegistry.putCachedList(video.getContainer(), result);
                MainThreadDispatcher.getInstance().post(new TaggedMessage(1283, result));
            }
        }
    }
}
