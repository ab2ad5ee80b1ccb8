/*
 * Converts detection results into VideoData and ImageData. Two methods parse JSON strings sent by
 * page scripts, one builds VideoData from a list of MediaVariant objects, and one turns a
 * resolution into a quality label. Each builder catches any exception, prints it and returns null,
 * so callers have to null-check; both bridges do.
 */
package browser.media;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.media.MediaVariant;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class VideoParser{


    /**
     * Requires a top-level object with a "video_url_list" array. A missing array, or an element
     * that is not an object, throws, and the method returns null. Each element's fields are
     * optional: a missing string becomes "", except format, which defaults to "MP4". Top-level
     * metadata is optional in the same way.
     */
    public static VideoData parseVideoData(String jsonString){
        try {
            VideoData videoData = new VideoData();
            JSONObject jsonObject = new JSONObject(jsonString);
            JSONArray array = jsonObject.getJSONArray("video_url_list");
            int count = array.length();
            List<VideoData.VideoEntry> videoList = new ArrayList<VideoData.VideoEntry>();
            for (int i=0;i<count;i++){
                VideoData.VideoEntry videoEntry = new VideoData.VideoEntry();
                JSONObject entry = array.getJSONObject(i);
                videoEntry.setUrl(entry.optString("video_url"));
                videoEntry.setM3u8Url(entry.optString("m3u8_url"));
                videoEntry.setSize(entry.optString("size"));
                videoEntry.setFormat(entry.optString("format","MP4"));
                // A missing quality becomes "", which compareQuality treats as equal to every
                // other entry.
                videoEntry.setQuality(entry.optString("quality"));
                videoList.add(videoEntry);
            }
            videoData.setGroupId(jsonObject.optString("group_id"));
            videoData.setName(jsonObject.optString("name"));
            videoData.setThumbnailUrl(jsonObject.optString("thumbnail_url"));
            videoData.setDuration(jsonObject.optString("video_duration"));
            videoData.setWebUrl(jsonObject.optString("web_url"));
            videoData.setVideoList(videoList);
            return videoData;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    // Turns a "WIDTHxHEIGHT" resolution into a label like "720P"
    public static String toQualityLabel(String resolution, String label){
        // Keeps the smaller dimension, so "1920x1080" gives "1080P" and a portrait "720x1280"
        // gives "720P". A null or empty resolution returns label unchanged. A malformed value such
        // as "1080" (no second part) or "axb" returns "MP4" instead of label.
        if (TextUtils.isEmpty(resolution)){
            return label;
        }
        try {
            String[] arr = resolution.split("x");
            return Math.min(Integer.parseInt(arr[0]),Integer.parseInt(arr[1])) + "P";
        }catch (Exception e){
            e.printStackTrace();
            return "MP4";
        }
    }

  /**
   * Copies each MediaVariant into a VideoEntry in list order, and takes name, duration and
   * thumbnail from the first variant only. An element that is not a MediaVariant makes the cast
   * throw, so the method returns null, and a null list also returns null. An empty list gives a
   * VideoData with an empty video list.
   */
  public static VideoData buildVideoData(String webUrl, List mediaList){
        try {
            VideoData videoData = new VideoData();
            videoData.setWebUrl(webUrl);
            List<VideoData.VideoEntry> videoList = new ArrayList<VideoData.VideoEntry>();
            videoData.setVideoList(videoList);
            int count = mediaList.size();
            for (int i=0;i<count;i++){
                MediaVariant variant = (MediaVariant)mediaList.get(i);
                if (i==0){
                    videoData.setName(variant.getTitle());
                    videoData.setDuration(variant.getDuration());
                    videoData.setThumbnailUrl(variant.getImageUrl());
                }
                // m3u8Url stays null here, whereas parseVideoData sets it to at least an empty
                // string.
                VideoData.VideoEntry videoEntry = new VideoData.VideoEntry();
                videoEntry.setUrl(variant.getUrl());
                videoEntry.setSize(variant.getSize());
                videoEntry.setQuality(variant.getResolution());
                videoEntry.setFormat(variant.getType());
                videoList.add(videoEntry);
            }
            return videoData;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Requires "image_url_list". Each element is stored by its toString(), so a number or a nested
     * object is kept as its text form. The list is stored as given, without the sorting and
     * deduping that ImageData.addImages applies on later merges.
     */
    public static ImageData parseImageData(String jsonString){
        try {
            ImageData imageData = new ImageData();
            JSONObject json = new JSONObject(jsonString);
            JSONArray array = json.getJSONArray("image_url_list");
            int count = array.length();
            List<String> imageList = new ArrayList<String>();
            for (int i=0;i<count;i++){
                imageList.add(array.get(i).toString());
            }
            imageData.setWebUrl(json.optString("web_url"));
            imageData.setName(json.optString("name"));
            imageData.setImages(imageList);
            return imageData;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

}
