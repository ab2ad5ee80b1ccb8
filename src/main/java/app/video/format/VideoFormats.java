/*
 * Turns video entries into SelectableFormat wrappers, flagging labels of 720 or above as high
 * quality, and provides helpers that clear flags and wrap strings as disabled LabeledItems.
 */
package app.video.format;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import browser.media.VideoData;

public abstract class VideoFormats {
    public static List buildFormats(VideoData videoData, boolean isAudioOnly) {
        List result;
        result = new ArrayList();
        // Any exception ends the loop, and the entries already collected are returned.
        try {
            Iterator iterator = videoData.getVideoList().iterator();
            while (iterator.hasNext()) {
                VideoData.VideoEntry videoEntry = (VideoData.VideoEntry) iterator.next();
                SelectableFormat selectableFormat = new SelectableFormat(videoEntry);
                // Audio-only lists never get a high-quality flag.
                selectableFormat.highQuality = !isAudioOnly && isHighQuality(videoEntry.getQuality());
                // Changes the source entry itself. It runs after highQuality is computed, so the
                // "MP4" label never counts toward it.
                if (TextUtils.isEmpty(videoEntry.getQuality()) && TextUtils.isEmpty(videoEntry.getFormat())) {
                    videoEntry.setQuality("MP4");
                }
                result.add(selectableFormat);
            }
        } catch (Exception e) {
        }
        return result;
    }

    // True for labels such as "720P" or "1080p".
    public static boolean isHighQuality(String quality) {
        if (!TextUtils.isEmpty(quality)) {
            try {
                quality = quality.replace("P", "");
                // For example, "1080p" becomes 1080, which is at least 720, so the result is true.
                // "720p60" fails to parse and gives false.
                if (Integer.parseInt(quality.replace("p", "")) >= 720) {
                    return true;
                }
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * Leaves highQuality untouched. Only preferred and visible are cleared.
     */
    public static void resetFlags(List formats) {
        for (SelectableFormat selectableFormat : (List<SelectableFormat>) formats) {
            selectableFormat.preferred = false;
            selectableFormat.visible = false;
        }
    }

    /**
     * Each string becomes a disabled LabeledItem, in list order.
     */
    public static List toTextItems(List strings) {
        List result = new ArrayList();
        for (String text : (List<String>) strings) {
            result.add(new LabeledItem(text, false));
        }
        return result;
    }
}
