/*
 * Turns media metadata into download work and display values. prepareDownload sends a GET for a
 * MediaItem's URL with the shared web settings' user agent, the item's referer and any stored
 * cookie. Its callback reads the response headers into the item, builds a file name, posts the
 * item to the main-thread dispatcher and adds it to DownloadQueue. probeSize makes the same kind
 * of request, but only passes a small content length to a callback. formatDuration renders seconds
 * as clock text, and parseItems maps a JSON array to MediaVariant objects.
 */
package app.media;

import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.component.WebSettingsManager;

import app.download2.DownloadFiles;

import app.event.TaggedMessage;
import app.event.MainThreadDispatcher;

import app.network.HttpClientHolder;

import app.util.MediaTypes;
import app.util.FileUtils;
import app.util.BackgroundExecutor;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class MediaUtils {

    /**
     * Receives a content length from probeSize, always greater than 0 and under 524288 bytes,
     * delivered through BackgroundExecutor rather than on the HTTP callback thread.
     */
    public interface SizeCallback {
        void onSize(long size);
    }

    /**
     * Pads only 0 through 9 with a leading zero: 7 gives "07", 12 gives "12", and -3 stays "-3".
     */
    public static String twoDigits(int number) {
        return number >= 0 && number < 10 ? "0" + number : "" + number;
    }

    /**
     * Accepts a count of seconds, optionally fractional, and returns "MM:SS" under an hour or
     * "HH:MM:SS" otherwise; empty input returns an empty string.
     */
    public static String formatDuration(String duration) {
        if (TextUtils.isEmpty(duration)) {
            return "";
        }
        try {
            // A colon after the first character means the value is already formatted, so "1:30"
            // passes through, while ":30" reaches parseInt, fails and yields "".
            if (duration.indexOf(":") > 0) {
                return duration;
            }
            // Character code 46 is '.', so fractional seconds are cut off: "95.7" becomes "95",
            // which renders as "01:35".
            int dotIndex = duration.indexOf(46);
            if (dotIndex > 0) {
                duration = duration.substring(0, dotIndex);
            }
            int lengthInSeconds = Integer.parseInt(duration);
            // Zero or negative counts collapse to "00:00" instead of producing negative fields.
            if (lengthInSeconds <= 0) {
                return "00:00";
            }
            int totalMinutes = lengthInSeconds / 60;
            if (totalMinutes < 60) {
                return twoDigits(totalMinutes) + ":" + twoDigits(lengthInSeconds % 60);
            }
            // Example: 3725 seconds is 62 minutes, so hours = 1 and minutes = 2, and the seconds
            // field is 3725 - 3600 - 120 = 5, giving "01:02:05".
            int hours = totalMinutes / 60;
            int minutes = totalMinutes % 60;
            return twoDigits(hours) + ":" + twoDigits(minutes) + ":" + twoDigits(lengthInSeconds - ((hours * 60) * 60) - (minutes * 60));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Runs asynchronously and returns at once; the item changes only later, inside the OkHttp
     * callback, and only for a successful response.
     */
    public static void prepareDownload(MediaItem mediaItem) {
        String ua = WebSettingsManager.getInstance().getWebSettings().getUserAgentString2();
        String url = mediaItem.getReferer();
        Request.Builder request = new Request.Builder().url(mediaItem.getUrl()).get();
        request.addHeader("User-Agent", ua);
        request.addHeader("Referer", url);
        String cookie = WebSettingsManager.getInstance().getCookieStore().call(mediaItem.getUrl());
        if (cookie != null) {
            request.addHeader("cookie", cookie);
        }
        HttpClientHolder.getInstance().getClient().newCall(request.build()).enqueue(new Callback() {
            // Network failures are dropped silently: the item is neither updated nor enqueued.
            @Override
            public void onFailure(Call call, IOException iOException) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closed here explicitly because this early return skips the try/finally below.
                if (call.isCanceled() || !response.isSuccessful()) {
                    response.close();
                    return;
                }
                try {
                    Headers headers = response.headers();
                    String lengthStr = headers.get("content-length");
                    String disposition = headers.get("content-disposition");
                    String contentType = headers.get("content-type");
                    // Stays 0 when the header is missing or unparseable, and 0 fails the size
                    // check unless the extension is m3u8.
                    long len = 0;
                    if(!TextUtils.isEmpty(lengthStr)) {
                        try {
                            len = Long.parseLong(lengthStr);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // responses under 512 KiB are skipped unless the media type is accepted anyway
                    boolean isValidSize = len < 0 || len >= 512 * 1024;
                    if (MediaTypes.isM3u8(mediaItem.getExtension())) {
                        isValidSize = true;
                    }
                    if (isValidSize) {
                        mediaItem.setContentLength(len);
                        if(!TextUtils.isEmpty(disposition)) mediaItem.setContentDisposition(disposition);
                        if(!TextUtils.isEmpty(contentType)) mediaItem.setContentType(contentType);

                        // The base name comes from the URL, the disposition header and the item's
                        // MIME type; the title below may replace the part before the extension.
                        String fileName = DownloadFiles.guessFileName(mediaItem.getUrl(), disposition, mediaItem.getMimeType());
                        String referrer = mediaItem.getTitle();
                        // Titles that look like URLs are ignored. Other titles are sanitized and
                        // every "m3u8" substring is removed.
                        if (!TextUtils.isEmpty(referrer) && !referrer.startsWith("http")) {
                            String namePart = FileUtils.sanitizeFileName(referrer).replace("m3u8", "");
                            // Keeps the last 64 characters, so a 100-character title keeps
                            // characters 36 through 99.
                            if (namePart.length() > 64) {
                                namePart = namePart.substring(namePart.length() - 64);
                            }
                            String extension = DownloadFiles.getExtension(fileName);
                            // The guessed name is kept when it has no extension or when the title
                            // reduces to nothing.
                            if (extension != null && !namePart.isEmpty()) {
                                fileName = namePart + "." + extension;
                            }
                        }
                        mediaItem.setFileName(fileName);
                        // The item is announced on the main-thread dispatcher before it is handed
                        // to DownloadQueue.
                        MainThreadDispatcher.getInstance().dispatch(new TaggedMessage(1281, mediaItem));
                        DownloadQueue.enqueue(mediaItem);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * Skips empty URLs, URLs not starting with "http" and anything containing "m3u8". Headers are
     * added only when their arguments are non-null.
     */
    public static void probeSize(String url, String userAgent, String referer, String cookie, SizeCallback callback) {
        if (TextUtils.isEmpty(url) || !url.startsWith("http") || url.contains("m3u8")) {
            return;
        }
        try {
            Request.Builder requestBuilder = new Request.Builder().url(url).get();
            if (userAgent != null) {
                requestBuilder.addHeader("User-Agent", userAgent);
            }
            if (referer != null) {
                requestBuilder.addHeader("Referer", referer);
            }
            if (cookie != null) {
                requestBuilder.addHeader("cookie", cookie);
            }
            HttpClientHolder.getInstance().getClient().newCall(requestBuilder.build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException iOException) {
                }

                @Override
                public void onResponse(Call call, Response response) {
                    if (call.isCanceled() || !response.isSuccessful()) {
                        response.close();
                        return;
                    }
                    try {
                        String lengthStr = response.headers().get("content-length");
                        if (!TextUtils.isEmpty(lengthStr)) {
                            try {
                                long len = Long.parseLong(lengthStr);
                                // Reports only lengths from 1 to 524287, the range below
                                // prepareDownload's 512 KiB threshold; a missing or malformed
                                // header means no callback.
                                if (len > 0 && len < 524288 && callback != null) {
                                    BackgroundExecutor.execute(() -> callback.onSize(len));
                                }
                            } catch (NumberFormatException nfe) {
                            }
                        }
                    } catch (Exception e) {
                    } finally {
                        response.close();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each array element must be an object. optString turns missing keys into empty strings, "id"
     * fills the container and "quality" fills the resolution.
     */
    public static List parseItems(String json) {
        try {
            JSONArray jsonArray = new JSONArray(json);
            int len = jsonArray.length();
            List results = new ArrayList();
            for (int i = 0; i < len; i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                MediaVariant result = new MediaVariant();
                result.setContainer(item.optString("id"));
                result.setTitle(item.optString("title"));
                result.setType(item.optString("type"));
                result.setUrl(item.optString("url"));
                result.setImageUrl(item.optString("imageUrl"));
                result.setDuration(item.optString("duration"));
                result.setSize(item.optString("size"));
                result.setResolution(item.optString("quality"));
                results.add(result);
            }
            return results;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
