/*
 * Implements HLS playlist handling over OkHttp: fetching and parsing a playlist, fetching its
 * AES-128 key, and merging downloaded segment files. parsePlaylist fills an M3u8Playlist with a
 * base URL, key attributes, media sequence and segments. It follows a master playlist's first
 * variant by calling itself. downloadKey then fetches the key into the playlist. Once segments are
 * saved under names from M3u8Segment.getFileName, mergeSegments joins them in playlist order.
 * resolveUrl is shared with M3u8Playlist and M3u8Segment to turn relative references into absolute
 * URLs.
 */
package download.m3u8;

import android.text.TextUtils;

import com.calnevia.tools.downloader.task.StopRequestException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import app.download3.HttpClientHolder;

import logging.Logger;

import app.util.IoUtils;

import okhttp3.Request;
import okhttp3.Response;

public abstract class M3u8Helper {
    /**
     * Does nothing unless the playlist is valid and declares AES-128 with a key URL. Failures are
     * logged and swallowed, so the caller must check hasKey afterwards.
     */
    public static void downloadKey(HttpClientHolder clientHolder, M3u8Playlist m3u8Playlist, String userAgent, String referer, String cookie) {
        if (m3u8Playlist != null && m3u8Playlist.isValid() && m3u8Playlist.isAes128()) {
            InputStream inputStream = null;
            try {
                Request.Builder builder = (new Request.Builder()).url(m3u8Playlist.getKeyUrl());
                if (!TextUtils.isEmpty(userAgent)) {
                    builder.addHeader("User-Agent", userAgent);
                }

                if (!TextUtils.isEmpty(referer)) {
                    builder.addHeader("Referer", referer);
                }

                if (!TextUtils.isEmpty(cookie)) {
                    builder.addHeader("cookie", cookie);
                }

                // An unsuccessful response only has its body closed, and no key is set.
                Response response = clientHolder.getClient().newCall(builder.build()).execute();
                if (!response.isSuccessful() && response.body() != null) {
                    response.body().close();
                }
                if (response.isSuccessful() && response.body() != null) {
                    inputStream = response.body().byteStream();
                    byte[] bytes = new byte[128];
                    // The key comes from one read of at most 128 bytes, and setKey keeps it only
                    // if exactly 16 bytes arrived.
                    int size = inputStream.read(bytes);
                    if (size > 0) {
                        m3u8Playlist.setKey(Arrays.copyOf(bytes, size));
                    }
                }
            } catch (Exception e) {
                Logger.info("checkM3u8Key error=" + e.toString());
            } finally {
                IoUtils.closeQuietly(inputStream);
            }
        }
    }

    /**
     * Open and read errors are rethrown as unchecked exceptions, so a missing segment file makes
     * the merge report failure.
     */
    public static void appendFile(BufferedOutputStream bos, String filePath, byte[] buffer) {
        FileInputStream fis = null;
        BufferedInputStream bis = null;
        try {
            fis = new FileInputStream(filePath);
            bis = new BufferedInputStream(fis);
            int i;
            while ((i = bis.read(buffer)) != -1) {
                bos.write(buffer, 0, i);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            IoUtils.closeQuietly(fis);
            IoUtils.closeQuietly(bis);
        }
    }

    public static String resolveUrl(String basePath, String url) {
        String[] paths = basePath.split("/");
        String[] files = url.split("/");
        boolean isSlash = url.startsWith("/");
        if (isSlash && !url.startsWith("//")) {
            // Finds the first slash after the scheme's "//", which is where the path starts. With
            // no such slash the whole base is treated as the host.
            int hostEnd = basePath.indexOf("/", basePath.indexOf("//") + 2);
            return (hostEnd > 0 ? basePath.substring(0, hostEnd) : basePath) + url;
        }
        String first = isSlash ? files[1] : files[0];
        for (String subUrl : paths) {
            if (subUrl.equals(first)) {
                basePath = basePath.substring(0, basePath.indexOf(subUrl));
                break;
            }
        }
        // Makes sure exactly one slash joins base and reference, whichever side supplies it.
        boolean isSuffer = basePath.endsWith("/");
        if (isSlash && isSuffer) {
            basePath = basePath.substring(0, basePath.length() - 1) + url;
        } else {
            basePath = !isSlash && !isSuffer ? basePath.concat("/").concat(url) : basePath.concat(url);
        }
        return basePath;
    }

    /**
     * Returns false for an invalid playlist or on any failure. The RuntimeException from
     * appendFile lands in the catch below, so a missing segment yields false, possibly after a
     * partial target file has been written.
     */
    public static boolean mergeSegments(M3u8Playlist m3u8Playlist, String segmentFolder, String targetFile) {
        if (m3u8Playlist == null || !m3u8Playlist.isValid()) {
            return false;
        }

        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(targetFile);
            bos = new BufferedOutputStream(fos);
            // One 16 KiB buffer is reused for every segment to avoid reallocating per file.
            byte[] buffer = new byte[16384];
            ArrayList<M3u8Segment> segments = m3u8Playlist.getSegments();
            int size = segments.size();
            for (int i = 0; i < size; i++) {
                M3u8Segment m3u8Segment = segments.get(i);
                // The folder is concatenated directly with the file name, so it must already end
                // with a separator.
                appendFile(bos, segmentFolder + m3u8Segment.getFileName(), buffer);
            }
            bos.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(fos);
            IoUtils.closeQuietly(bos);
        }
        return false;
    }

    /**
     * Fetches and parses a playlist, throwing StopRequestException with the HTTP status for an
     * unsuccessful response and status 495 for I/O errors. For a master playlist, the result is
     * the parsed first variant and nothing from the master is kept.
     */
    public static M3u8Playlist parsePlaylist(HttpClientHolder clientHolder, String url, String userAgent, String referer, String cookie) throws StopRequestException {
        BufferedReader bufferedReader = null;
        try {
            M3u8Playlist m3u8Playlist;
            Request.Builder builder = (new Request.Builder()).url(url);
            if (!TextUtils.isEmpty(userAgent)) {
                builder.addHeader("User-Agent", userAgent);
            }

            if (!TextUtils.isEmpty(referer)) {
                builder.addHeader("Referer", referer);
            }

            if (!TextUtils.isEmpty(cookie)) {
                builder.addHeader("Cookie", cookie);
            }

            Response response = clientHolder.getClient().newCall(builder.build()).execute();
            if (!response.isSuccessful() || response.body() == null) {
                if (response.body() != null) {
                    response.body().close();
                }
                throw new StopRequestException(response.code(), response.message());
            }
            String basePath = getBasePath(url);
            m3u8Playlist = new M3u8Playlist();
            // The base URL must be set before any key tag is read, because setKeyUrl resolves
            // relative key URIs against it.
            m3u8Playlist.setBaseUrl(basePath);
            boolean nestedPlaylist = false;
            bufferedReader = new BufferedReader(response.body().charStream());
            // An #EXTINF duration is held here until the next URI line consumes it. A segment
            // without a preceding #EXTINF gets 0.
            float duration = 0f;
            String text;
            while ((text = bufferedReader.readLine()) != null) {
                if (text.length() <= 0) {
                    continue;
                }

                if (text.startsWith("#EXT")) {
                    if (text.startsWith("#EXTINF:")) {
                        try {
                            // For "#EXTINF:9.5,title" the text before the first comma, 9.5,
                            // becomes the duration. An unparsable value leaves the previous
                            // pending duration in place.
                            duration = Float.parseFloat(text.substring("#EXTINF:".length()).split(",")[0]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (text.startsWith("#EXT-X-MEDIA-SEQUENCE:")) {
                        try {
                            m3u8Playlist.setMediaSequence(Long.parseLong(text.substring("#EXT-X-MEDIA-SEQUENCE:".length())));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (text.startsWith("#EXT-X-KEY:")) {
                        // For METHOD=AES-128,URI="k.key",IV=0x0A... this yields method "AES-128",
                        // uri "k.key" and the IV text up to the next comma or line end. METHOD is
                        // only read when a comma follows it, so a tag whose only attribute is
                        // METHOD=NONE leaves method null.
                        int index = text.indexOf("METHOD=");
                        int end = -1;
                        String method = null;
                        if (index >= 0) {
                            end = text.indexOf(",", index);
                            if (end > index) {
                                method = text.substring(index + "METHOD=".length(), end);
                            }
                        }
                        String uri = null;
                        index = text.indexOf("URI=\"");
                        if (index > 0) {
                            end = text.indexOf("\"", index + "URI=\"".length());
                            if (end > index) {
                                uri = text.substring(index + "URI=\"".length(), end);
                            }
                        }
                        String iv = null;
                        index = text.indexOf("IV=");
                        if (index > 0) {
                            end = text.indexOf(",", index);
                            if (end > index) {
                                iv = text.substring(index + "IV=".length(), end);
                            } else {
                                iv = text.substring(index + "IV=".length());
                            }
                        }
                        // Key information is recorded only when both a method and a URI were
                        // found. The IV is lowercased so setIv's "0x" prefix check also matches
                        // "0X".
                        if (!TextUtils.isEmpty(uri) && !TextUtils.isEmpty(method)) {
                            m3u8Playlist.setMethod(method);
                            m3u8Playlist.setKeyUrl(uri);
                            if (!TextUtils.isEmpty(iv)) {
                                m3u8Playlist.setIv(iv.toLowerCase());
                            }
                        }
                    } else if (text.startsWith("#EXT-X-STREAM-INF")) {
                        // Marks a master playlist, so the next non-tag line is taken as a variant
                        // playlist even without ".m3u8" in it.
                        nestedPlaylist = true;
                    }
                } else if (text.contains(".m3u8") || nestedPlaylist) {
                    // master playlist: follow the first referenced playlist
                    if (text.startsWith("http")) {
                        m3u8Playlist = parsePlaylist(clientHolder, text, userAgent, referer, cookie);
                        return m3u8Playlist;
                    }
                    // Relative variant references are resolved against this playlist's directory
                    // before recursing.
                    String absPath = resolveUrl(basePath, text);
                    m3u8Playlist = parsePlaylist(clientHolder, absPath, userAgent, referer, cookie);
                    return m3u8Playlist;
                } else {
                    // Any other non-empty, non-#EXT line is a media segment, resolved against the
                    // base path. The duration is then reset so it is not reused.
                    m3u8Playlist.addSegment(new M3u8Segment(basePath, text, duration));
                    duration = 0f;
                }
            }
            return m3u8Playlist;
        } catch (IOException e) {
            throw new StopRequestException(495, e.getMessage());
        } finally {
            IoUtils.closeQuietly(bufferedReader);
        }
    }

    public static String getBasePath(String url) {
        int i = url.indexOf(".m3u8?");
        if (i > 0) {
            url = url.substring(0, i);
        }
        return url.substring(0, url.lastIndexOf("/") + 1);
    }
}
