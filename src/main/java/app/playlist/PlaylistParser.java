/*
 * Resolves a video page URL into a sorted list of quality variants cached in SiteRegistry.
 * loadPlaylistAsync takes the path after the registry's video-path marker and marks the URL as
 * recent, so repeat calls skip it while a load is running. On the shared executor it fetches
 * metadata JSON, and parseInfo picks the poster, duration and title from it, plus the first "auto"
 * playlist URL. parseM3u8 then downloads that playlist on the calling thread and builds one
 * MediaVariant per stream name. The recent mark is cleared at the end whatever the outcome.
 */
package app.playlist;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import app.media.MediaVariant;
import app.media.SiteRegistry;

import app.executor.ExecutorHolder;

import app.network.HttpClientHolder;

import app.util.IoUtils;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public abstract class PlaylistParser {

    /**
     * Prefers the "360" key, then the first non-empty value in key iteration order. It returns ""
     * when the object is null, has no usable value or throws.
     */
    public static String pickPoster(JSONObject posters) {
        if (posters != null) {
            try {
                String url = posters.optString("360");
                if (TextUtils.isEmpty(url)) {
                    Iterator<String> it = posters.keys();
                    while (it.hasNext()) {
                        url = posters.optString(it.next());
                        if (!TextUtils.isEmpty(url)) {
                            return url;
                        }
                    }
                    // Reached only if every value was empty, so this returns an empty string.
                    return url;
                }
                return url;
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }

    /**
     * Reads qualities.auto[0].url. A missing array, an empty array or a non-object element throws
     * and yields "".
     */
    public static String pickAutoUrl(JSONObject qualities) {
        if (qualities != null) {
            try {
                return qualities.getJSONArray("auto").getJSONObject(0).optString("url");
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }

    /**
     * Returns the text after the marker, cut before "?playlist" when present. A marker at index 0
     * or absent gives "", which makes loadPlaylistAsync do nothing.
     */
    public static String extractBasePath(String url) {
        if (url != null) {
            int key = url.indexOf(SiteRegistry.dailymotionVideoPath);
            if (key > 0) {
                int end = url.indexOf("?playlist");
                if (end > 0) {
                    return url.substring(key + SiteRegistry.dailymotionVideoPath.length(), end);
                }
                return url.substring(key + SiteRegistry.dailymotionVideoPath.length());
            }
        }
        return "";
    }

    /**
     * The playlist is fetched only when an auto URL exists. The variants are then cached under the
     * page URL, not the playlist URL.
     */
    public static void parseInfo(String title, String url, String response) {
        try {
            JSONObject result = new JSONObject(response);
            String videoTitle = result.optString("title");
            long duration = result.optLong("duration");
            String poster = pickPoster(result.optJSONObject("posters"));
            String playlistUrl = pickAutoUrl(result.optJSONObject("qualities"));
            if (!TextUtils.isEmpty(playlistUrl)) {
                parseM3u8(videoTitle, url, poster, duration, playlistUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches on each variant's resolution rather than its URL. parseM3u8 uses it to keep one
     * variant per stream name, and every element must be a MediaVariant or the cast throws.
     */
    public static boolean containsUrl(String name, ArrayList list) {
        if (name == null || list == null) {
            return false;
        }
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (name.equals(((MediaVariant) list.get(i)).getResolution())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the value after the key up to the first comma, with one surrounding quote stripped
     * from each end. Example: NAME= on `#EXT-X-STREAM-INF:BANDWIDTH=800000,NAME="360"` gives 360.
     * A key at position 0 or absent returns "".
     */
    public static String extractAttribute(String key, String line) {
        if (key != null & line != null) {
            try {
                int indexOf = line.indexOf(key);
                if (indexOf > 0) {
                    String sub = line.substring(key.length() + indexOf);
                    if (sub.indexOf(',') >= 0) {
                        sub = sub.substring(0, sub.indexOf(','));
                    }
                    if (sub.startsWith("\"")) {
                        sub = sub.substring(1);
                    }
                    if (sub.endsWith("\"")) {
                        sub = sub.substring(0, sub.length() - 1);
                    }
                    return sub;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public static boolean isPlaylistUrl(String url) {
        return url != null && url.contains(SiteRegistry.dailymotionHost);
    }

    /**
     * Blocks on execute(), so callers must be off the main thread. The loop is a two-line state
     * machine: a stream tag sets the name and found, and the next http line completes that stream.
     */
    public static void parseM3u8(String title, String videoUrl, String posterUrl, long duration, String playlistUrl) {
        BufferedReader reader = null;
        boolean found = false;
        try {
            Request request = new Request.Builder()
                    .url(playlistUrl)
                    .get()
                    .build();
            Response response = HttpClientHolder.getInstance().getClient().newCall(request).execute();
            if (response.isSuccessful() && response.body() != null) {
                ArrayList variants = new ArrayList();
                reader = new BufferedReader(response.body().charStream());
                String actualName = "";
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    } else if (line.startsWith("#EXT")) {
                        if(line.startsWith("#EXT-X-STREAM-INF")){
                            // NAME is preferred; RESOLUTION is the fallback label and becomes the
                            // sort and dedup key.
                            String name = extractAttribute("NAME=", line);
                            if (TextUtils.isEmpty(name)) {
                                name = extractAttribute("RESOLUTION=", line);
                            }
                            actualName = name;
                            // A progressive URI adds a variant with an empty type right away. Its
                            // name then already exists, so the m3u8 line that follows is skipped
                            // for that stream.
                            String uri = extractAttribute("PROGRESSIVE-URI=", line);
                            if (!TextUtils.isEmpty(uri)) {
                                if (!containsUrl(actualName, variants)) {
                                    MediaVariant picks = new MediaVariant();
                                    picks.setUrl(uri);
                                    picks.setResolution(actualName);
                                    picks.setType("");
                                    picks.setImageUrl(posterUrl);
                                    picks.setTitle(title);
                                    picks.setDuration("" + duration);
                                    variants.add(picks);
                                }
                            }
                            found = true;
                        }else{
                            // Other #EXT tags are ignored, and so are lines starting "#EXT" that
                            // are not stream tags.
                            continue;
                        }
                    } else if (found && line.startsWith("http")) {
                        // the first http line after a stream tag is that stream's playlist
                        if (!containsUrl(actualName, variants)) {
                            MediaVariant streams = new MediaVariant();
                            streams.setUrl(line);
                            streams.setResolution(actualName);
                            streams.setType("m3u8");
                            streams.setImageUrl(posterUrl);
                            streams.setTitle(title);
                            streams.setDuration("" + duration);
                            variants.add(streams);
                        }
                        // Resetting means later http lines are ignored until another stream tag
                        // appears, and relative URI lines never match.
                        actualName = "";
                        found = false;
                    }
                }
                if (!variants.isEmpty()) {
                    // Relies on MediaVariant's natural ordering. Nothing is cached when no variant
                    // was found, so a later load can try again.
                    Collections.sort(variants);
                    SiteRegistry.putCachedList(videoUrl, variants);
                }
            } else {
                // A successful response's body is released by closing the reader in finally
                // instead.
                response.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(reader);
        }

    }

    /**
     * Does nothing when a cached result already exists for the URL, when no path can be extracted,
     * or while the same URL is still loading.
     */
    public static void loadPlaylistAsync(String title, String videoUrl) {
        if (SiteRegistry.getCachedResult(videoUrl) == null) {
            try {
                String path = extractBasePath(videoUrl);
                if (!TextUtils.isEmpty(path) && !SiteRegistry.isRecentUrl(videoUrl)) {
                    SiteRegistry.addRecentUrl(videoUrl);
                    ExecutorHolder.getInstance().execute(() -> {
                        try {
                            String url = SiteRegistry.dailymotionMetadataUrl + path;
                            Request request = new Request.Builder().url(url).get().build();
                            Response response = HttpClientHolder.getInstance().getClient().newCall(request).execute();
                            if (response.isSuccessful() && response.body() != null) {
                                parseInfo(title, videoUrl, response.body().string());
                            } else {
                                response.close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Cleared in finally so that a failed fetch does not block later
                            // attempts for this URL.
                            SiteRegistry.removeRecentUrl(videoUrl);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
