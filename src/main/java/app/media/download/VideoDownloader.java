/*
 * Fetches a player configuration JSON on a background executor, finds its HLS master playlist,
 * downloads that playlist and turns each variant stream into a VideoData entry. requestVideoInfo
 * is the entry point. It answers from SiteRegistry's per-page cache when it can; otherwise it
 * marks the config URL as in flight so repeated requests do not start parallel fetches. Successful
 * results are cached under the page URL and posted through MainThreadDispatcher with tag 1282, the
 * same tag used for cached answers.
 */
package app.media.download;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.util.ArrayList;

import browser.media.VideoData;
import browser.media.VideoParser;

import app.media.SiteRegistry;

import app.event.TaggedMessage;
import app.event.MainThreadDispatcher;

import app.executor.ExecutorHolder;

import app.network.HttpClientHolder;

import app.util.IoUtils;

import download.m3u8.M3u8Helper;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public abstract class VideoDownloader {

    public static void parseVideoJson(String name, String pageUrl, String configUrl, String body) {
        JSONObject hlsJson;
        JSONObject videoJson;
        String duration = "";
        try {
            JSONObject root = new JSONObject(body);
            // The request.files.hls path is required: a missing level makes getJSONObject throw,
            // and the catch below prints it, so nothing is cached or posted. The video object is
            // optional.
            hlsJson = root.getJSONObject("request").getJSONObject("files").getJSONObject("hls");
            videoJson = root.optJSONObject("video");
            String thumbnailUrl = extractThumbnail(videoJson);
            long durationValue = videoJson != null ? videoJson.optLong("duration", 0) : 0;
            String videoUrl = getVideoUrl(hlsJson);
            if (!TextUtils.isEmpty(videoUrl)) {
                VideoData videoData = parseHlsPlaylist(name, pageUrl, videoUrl);
                if (videoData != null && videoData.hasVideos()) {
                    // Concatenation with the empty string turns the numeric duration into text, so
                    // 125 becomes "125" and an absent duration becomes "0".
                    duration = duration + durationValue;
                    videoData.setDuration(duration);
                    videoData.setThumbnailUrl(thumbnailUrl);
                    // Only a playlist with at least one variant is cached and posted. An empty or
                    // failed result leaves the cache untouched, so a later request tries again.
                    SiteRegistry.putCachedResult(pageUrl, videoData);
                    MainThreadDispatcher.getInstance().post(new TaggedMessage(1282, videoData));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void requestVideoInfo(String name, String pageUrl, String configUrl) {
        Object cached = SiteRegistry.getCachedResult(pageUrl);
        if (cached != null) {
            MainThreadDispatcher.getInstance().post(new TaggedMessage(1282, cached));
        } else if (!SiteRegistry.isRecentUrl(configUrl)) {
            SiteRegistry.addRecentUrl(configUrl);
            ExecutorHolder.getInstance().execute(() -> {
                try {
                    // Runs synchronously on the executor thread, and parseVideoJson then downloads
                    // the playlist on this same thread.
                    Response response = HttpClientHolder.getInstance().getClient().newCall(new Request.Builder().url(configUrl).get().build()).execute();
                    if (response.isSuccessful() && response.body() != null) {
                        parseVideoJson(name, pageUrl, configUrl, response.body().string());
                    }
                    response.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Always cleared, even after a failed fetch, so the same config URL can be
                    // requested again.
                    SiteRegistry.removeRecentUrl(configUrl);
                }
            });
        }
    }

    public static boolean isConfigUrl(String url) {
        return url != null && url.contains(SiteRegistry.configPlayerPath) && url.contains("/config?");
    }

    public static boolean isConfigSiteUrl(String url) {
        return url != null && url.contains(SiteRegistry.configSiteHost);
    }

    public static String getVideoUrl(JSONObject hlsJson) {
        if (hlsJson != null) {
            try {
                String captions = hlsJson.optString("captions");
                // A non-empty captions value is returned before any CDN lookup.
                if (!TextUtils.isEmpty(captions)) {
                    return captions;
                }
                String defaultCdn = hlsJson.optString("default_cdn");
                if (!TextUtils.isEmpty(defaultCdn)) {
                    // The default_cdn name selects an entry under cdns. If that entry is absent,
                    // getJSONObject throws, the exception is printed, and the result is empty.
                    // avc_url is preferred, with url as the fallback.
                    JSONObject cdnJson = hlsJson.getJSONObject("cdns").getJSONObject(defaultCdn);
                    String avcUrl = cdnJson.optString("avc_url");
                    return TextUtils.isEmpty(avcUrl) ? cdnJson.optString("url") : avcUrl;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    // Returns the text after the key up to the next comma, without surrounding quotes
    public static String extractJsonValue(String key, String text) {
        String substring;
        if (key != null & text != null) {
            try {
                int index = text.indexOf(key);
                // A key that is not found, or is found at position 0, yields the empty string.
                if (index <= 0) {
                    return "";
                }
                text = text.substring(key.length() + index);
                // 44 is the comma character, so a quoted value that itself contains a comma is cut
                // at that comma.
                int indexOf = text.indexOf(44);
                if (indexOf >= 0) {
                    text = text.substring(0, indexOf);
                }
                // Example: in #EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=1280x720,NAME="720p"
                // the key NAME= leaves "720p" in quotes, and stripping one quote from each end
                // gives 720p.
                substring = text.startsWith("\"") ? text.substring(1) : text;
                if (substring.endsWith("\"")) {
                    substring = substring.substring(0, substring.length() - 1);
                }
                return substring;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public static VideoData parseHlsPlaylist(String name, String pageUrl, String playlistUrl) {
        String line;
        BufferedReader bufferedReader = null;
        try {
            Response response = HttpClientHolder.getInstance().getClient().newCall(new Request.Builder().url(playlistUrl).get().build()).execute();
            if (!response.isSuccessful() || response.body() == null) {
                response.close();
                IoUtils.closeQuietly(null);
                return null;
            }
            // Relative variant lines are resolved against this base path by M3u8Helper.resolveUrl.
            String basePath = M3u8Helper.getBasePath(playlistUrl);
            VideoData videoData = new VideoData();
            videoData.setName(name);
            videoData.setWebUrl(pageUrl);
            ArrayList videoList = new ArrayList();
            videoData.setVideoList(videoList);
            bufferedReader = new BufferedReader(response.body().charStream());
            String title = "";
            boolean afterStreamInfo = false;
            while (true) {
                line = bufferedReader.readLine();
                if (line == null) {
                    break;
                } else if (line.startsWith("#EXT")) {
                    // a stream info tag names the variant on the following line
                    if (line.startsWith("#EXT-X-STREAM-INF")) {
                        afterStreamInfo = true;
                        title = extractJsonValue("NAME=", line);
                        if (TextUtils.isEmpty(title)) {
                            // RESOLUTION is the fallback label, for example 1280x720, when the tag
                            // has no NAME.
                            title = extractJsonValue("RESOLUTION=", line);
                        }
                    }
                } else if (afterStreamInfo || line.contains("m3u8")) {
                    String resolveUrl = M3u8Helper.resolveUrl(basePath, line);
                    VideoData.VideoEntry videoEntry = new VideoData.VideoEntry();
                    videoEntry.setUrl(resolveUrl);
                    videoEntry.setTitle(title);
                    videoEntry.setQuality(VideoParser.toQualityLabel(videoEntry.getTitle(), "MP4"));
                    videoList.add(videoEntry);
                    // Title and flag are reset so each stream info tag labels exactly one URI
                    // line.
                    title = "";
                    afterStreamInfo = false;
                }
            }
            videoData.sortVideos();
            IoUtils.closeQuietly(bufferedReader);
            return videoData;
        } catch (Exception e) {
            e.printStackTrace();
            IoUtils.closeQuietly(bufferedReader);
            // Any failure, network or parse, returns null after closing the reader. parseVideoJson
            // treats null as no result.
            return null;
        } catch (Throwable t) {
            IoUtils.closeQuietly(bufferedReader);
            // Errors and other non-Exception throwables still close the reader and then propagate.
            throw t;
        }
    }

    public static String extractThumbnail(JSONObject videoJson) {
        if (videoJson == null) {
            return "";
        }
        try {
            // A missing thumbnail_url gives the empty string, as does a null videoJson above.
            return videoJson.optString("thumbnail_url", "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
