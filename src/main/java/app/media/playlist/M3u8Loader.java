/*
 * Loads an HLS playlist for a page in the background and caches the parsed stream list under the
 * page URL. It follows the same flow as the JSON loader but has no URL prefix check. fetchPlaylist
 * returns early for a cached page or a URL already in flight, then downloads on the shared
 * executor. parseM3u8 reads the body line by line, pairing each #EXT-X-STREAM-INF tag with the URI
 * line that follows it, and produces sorted entries. extractAttribute pulls NAME or RESOLUTION
 * values out of tag lines, while matchesPlaylist and isPlaylistUrl are plain substring tests
 * against registry constants.
 */
package app.media.playlist;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.List;

import browser.media.VideoData;
import browser.media.VideoParser;

import app.media.SiteRegistry;

import app.executor.ExecutorHolder;

import app.network.HttpClientHolder;

import app.util.IoUtils;

import download.m3u8.M3u8Helper;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class M3u8Loader {

    /**
     * Fire-and-forget, like the JSON loader. The outcome is only observable through
     * SiteRegistry.putCachedResult.
     */
    public static void fetchPlaylist(String title, String pageUrl, String playlistUrl) {
        VideoData cached = (VideoData) SiteRegistry.getCachedResult(pageUrl);
        if (cached != null) {
            return;
        }
        try {
            if (SiteRegistry.isRecentUrl(playlistUrl)) {
                return;
            }
            // The mark is set before submission and cleared in the task's finally block, so
            // concurrent calls for the same playlist URL collapse into one download.
            SiteRegistry.addRecentUrl(playlistUrl);
            ExecutorHolder.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Request request = new Request.Builder()
                                .url(playlistUrl)
                                .get()
                                .build();
                        HttpClientHolder httpClientHolder = HttpClientHolder.getInstance();
                        OkHttpClient client = httpClientHolder.getClient();
                        Response response = client.newCall(request).execute();
                        if (response.isSuccessful() && response.body() != null) {
                            // The whole response is passed so parseM3u8 can stream the body
                            // through a reader instead of loading it as one string. The response
                            // is closed afterwards on the success path.
                            VideoData videoData = M3u8Loader.parseM3u8(title, pageUrl, playlistUrl, response);
                            if (videoData != null && videoData.hasVideos()) {
                                SiteRegistry.putCachedResult(pageUrl, videoData);
                            }
                        }
                        response.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        SiteRegistry.removeRecentUrl(playlistUrl);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both arguments are dereferenced, so a null pageUrl or playlistUrl throws, unlike
     * isPlaylistUrl, which returns false for null.
     */
    public static boolean matchesPlaylist(String pageUrl, String playlistUrl) {
        return pageUrl.contains(SiteRegistry.missavHost) && playlistUrl.contains(SiteRegistry.playlistSuffix);
    }

    public static boolean isPlaylistUrl(String url) {
        return url != null && url.contains(SiteRegistry.missavHost);
    }

    /**
     * Returns null on any exception; otherwise it returns a VideoData whose list may be empty.
     * basePath from M3u8Helper is used to resolve relative URI lines against the playlist
     * location.
     */
    public static VideoData parseM3u8(String title, String pageUrl, String playlistUrl, Response response) {
        BufferedReader reader = null;
        try {
            String basePath = M3u8Helper.getBasePath(playlistUrl);
            VideoData videoData = new VideoData();
            videoData.setName(title);
            videoData.setWebUrl(pageUrl);
            List<VideoData.VideoEntry> videoList = new ArrayList<>();
            videoData.setVideoList(videoList);

            // These two values carry the stream name from a tag line to the next URI line. They
            // are reset after each entry.
            String streamName = "";
            boolean hasStreamInf = false;
            reader = new BufferedReader(response.body().charStream());

            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                // Only #EXT-X-STREAM-INF among the #EXT tags changes state; all other lines,
                // including blank lines and other "#" lines, reach the else branch.
                if (line.startsWith("#EXT")) {
                    if (line.startsWith("#EXT-X-STREAM-INF")) {
                        // NAME is preferred and RESOLUTION is the fallback. If both are missing,
                        // the name is "".
                        String tempName = extractAttribute("NAME=", line);
                        if (TextUtils.isEmpty(tempName)) {
                            tempName = extractAttribute("RESOLUTION=", line);
                        }
                        hasStreamInf = true;
                        streamName = tempName;
                    }
                } else {
                    // A non-tag line becomes an entry when a stream tag preceded it or it contains
                    // "m3u8". For example,
                    // "#EXT-X-STREAM-INF:BANDWIDTH=1280000,RESOLUTION=1280x720" followed by
                    // "720/index.m3u8" gives an entry titled "1280x720", resolved against
                    // basePath. A lone "seg0.ts" line with no tag before it is skipped.
                    if (hasStreamInf || line.contains("m3u8")) {
                        String fullUrl = M3u8Helper.resolveUrl(basePath, line);
                        VideoData.VideoEntry entry = new VideoData.VideoEntry();
                        entry.setUrl(fullUrl);
                        entry.setTitle(streamName);
                        // The quality label is derived from the stream name through VideoParser. A
                        // bare m3u8 line with no tag gets an empty name here.
                        entry.setQuality(VideoParser.toQualityLabel(entry.getTitle(), "MP4"));
                        videoList.add(entry);
                        // Resetting both values keeps a later untagged line from reusing the
                        // previous stream's name.
                        streamName = "";
                        hasStreamInf = false;
                    }
                }
            }

            videoData.sortVideos();
            return videoData;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            IoUtils.close(reader);
        }
    }

    /**
     * Returns the value after prefix up to the first comma, with one leading and one trailing
     * double quote removed, or "" when not found. For example, prefix NAME= in
     * "#EXT-X-STREAM-INF:BANDWIDTH=800000,NAME=\"720p\"" gives 720p.
     */
    public static String extractAttribute(String prefix, String line) {
        if (prefix != null & line != null) {
            try {
                int startIndex = line.indexOf(prefix);
                // A match at index 0 also counts as not found and yields "". In tag lines the
                // prefix always follows the tag name, so it is never at index 0 there.
                if (startIndex > 0) {
                    String remaining = line.substring(startIndex + prefix.length());
                    // The cut ignores quoting, so CODECS="avc1,mp4a" yields "avc1 before the quote
                    // strip, and avc1 after it.
                    int commaIndex = remaining.indexOf(',');
                    if (commaIndex >= 0) {
                        remaining = remaining.substring(0, commaIndex);
                    }
                    if (remaining.startsWith("\"")) {
                        remaining = remaining.substring(1);
                    }
                    return remaining.endsWith("\"") ? remaining.substring(0, remaining.length() - 1) : remaining;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }
}
