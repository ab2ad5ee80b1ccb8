/*
 * Computes the width and height a video view should take from the measure specs it is given, plus
 * the video size, rotation and scale type stored by its setters. Callers set those values first
 * and then call doMeasure, which returns a two-element array.
 */
package app.video.render;

import android.view.View;

public class MeasureHelper {

    public int videoWidth;
    public int videoHeight;

    public int scaleType;

    public int rotation;

    public void setScreenScale(int screenScale) {
        this.scaleType = screenScale;
    }

    public void setVideoRotation(int videoRotation) {
        this.rotation = videoRotation;
    }

    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    public int[] doMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A video turned 90 or 270 degrees lies on its side, so the width and height specs trade
        // places before any sizing.
        if (rotation == 90 || rotation == 270) {
            int temp = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = temp;
        }
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        // Until a video size is known, the spec sizes are returned unchanged.
        if (videoWidth == 0 || videoHeight == 0) {
            return new int[]{width, height};
        } else {
            switch (scaleType) {
                case 1://16:9
                    // Integer division truncates: a 1080-wide view gives 1080/16 = 67, times 9 =
                    // 603 rather than 607.
                    if (height > width / 16 * 9) {
                        height = width / 16 * 9;
                    } else {
                        width = height / 9 * 16;
                    }
                    break;
                case 2://4:3
                    if (height > width / 4 * 3) {
                        height = width / 4 * 3;
                    } else {
                        width = height / 3 * 4;
                    }
                    break;
                case 3://match parent: the measure specs are returned as given
                    return new int[]{widthMeasureSpec, heightMeasureSpec};
                case 4://original video size
                    width = videoWidth;
                    height = videoHeight;
                    break;
                case 5://center crop
                    // Example: a 1000x1000 view with a 1920x1080 video gives 1,080,000 against
                    // 1,920,000, which is not greater, so width becomes 1000*1920/1080 = 1777 and
                    // the view runs past its sides.
                    if (width * videoHeight > height * videoWidth) {
                        height = width * videoHeight / videoWidth;
                    } else {
                        width = height * videoWidth / videoHeight;
                    }
                    break;
                default://fit inside, keeping the video's aspect ratio
                    // Example: a 1920x1080 video in a 1080x1920 view gives 3,686,400 against
                    // 1,166,400, so height becomes 1080*1080/1920 = 607.
                    if (videoWidth * height < width * videoHeight) {
                        width = height * videoWidth / videoHeight;
                    } else if (videoWidth * height > width * videoHeight) {
                        height = width * videoHeight / videoWidth;
                    }
                    break;
            }
            return new int[]{width, height};
        }
    }
}
