/*
 * Shows a web page's custom view full screen on top of the activity and later restores the window.
 * enterFullscreen wraps the view in a GestureOverlay, adds that overlay to a container found by
 * tag in the decor view, switches the window to immersive landscape, and keeps the callback.
 * exitFullscreen undoes these steps and calls the callback's onCustomViewHidden. While the overlay
 * is shown, vertical swipes change screen brightness on the left half and music volume on the
 * right half, with a single circular indicator. When the custom view's focused child is a
 * VideoView, finishing playback leaves full screen on its own.
 */
package app.browser.media;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient.CustomViewCallback;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.calnevia.browser.core.impl.settings.AppSettings;
import com.calnevia.commonview.progressbar.CircleProgressBar;

import app.component.DrawableIds;

import app.util.DensityUtils;

public class FullscreenVideoHelper {

    // immersive full screen: content behind the bars, bars hidden until swiped in
    private static final int IMMERSIVE_UI_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    public final Activity activity;
    /**
     * Looked up once in the constructor. Both enter and exit add the overlay to this container and
     * remove it from it.
     */
    public FrameLayout container;
    /**
     * One MATCH_PARENT params object is shared: it sizes the custom view inside the overlay and
     * the overlay inside the container.
     */
    public FrameLayout.LayoutParams layoutParams;
    public Bitmap poster = null;
    /**
     * Non-null only while a custom view is shown. enterFullscreen uses it to turn away a second
     * view, and exitFullscreen uses it to tell whether there is anything to undo.
     */
    public View fullscreenView = null;
    public CustomViewCallback viewCallback = null;
    public GestureOverlay overlay = null;
    public boolean fullscreen = false;
    /**
     * Set when landscape is forced, so that leaving full screen knows to give orientation back to
     * the user.
     */
    public boolean orientationChanged = false;
    public VideoView videoView;
    /**
     * The decor view's system UI flags from before entering, written back unchanged on exit.
     */
    public int savedUiVisibility;

    public FullscreenVideoHelper(Activity activity) {
        this.activity = activity;

        // Looked up by tag in the decor view: the main screen's root layout carries it.
        container = (FrameLayout) activity.getWindow()
                .getDecorView()
                .findViewWithTag("full_video_screen_container");

        layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
    }

    public Bitmap getPoster() {
        // The poster is decoded once and then cached. If decoding runs out of memory, it stays
        // null and the next call tries again, so callers may receive null.
        if (poster == null) {
            try {
                poster = BitmapFactory.decodeResource(activity.getResources(), DrawableIds.ic_default_video_poster);
            } catch (OutOfMemoryError e) {
                // no HQ poster
            }
        }
        return poster;
    }

    public View getPlaceholderView() {
        return null;
    }

    public void exitFullscreen() {
        try {
            // Runs only when a view is shown and the flags are on; otherwise the call does
            // nothing.
            if (fullscreenView != null && fullscreen) {
                try {
                    fullscreenView.setKeepScreenOn(false);
                } catch (SecurityException e) {
                    // ignore
                }
                // This runs while fullscreenView is still set, so setFullscreenFlags can also
                // reset that view's own system UI flags before the reference is cleared below.
                setFullscreenFlags(false);
                container.removeView(overlay);
                viewCallback.onCustomViewHidden();
                overlay.removeView(fullscreenView);
                overlay.setVisibility(View.GONE);
                // Removes any brightness override made by a swipe, so the screen follows the
                // system setting again.
                overlay.resetBrightness();
                // Clearing this lets the next enterFullscreen call accept a new view.
                fullscreenView = null;

                if (videoView != null) {
                    // detach the playback listeners
                    videoView.setOnErrorListener(null);
                    // The listeners are removed so that a later completion on this player cannot
                    // call exitFullscreen again.
                    videoView.setOnCompletionListener(null);
                    videoView = null;
                }
            }
        }catch (Exception e){
            // Any exception is only printed, and the steps after the failing one are skipped.
            e.printStackTrace();
        }

    }

    /**
     * @param view     view to be shown in fullscreen mode
     * @param callback callback to handle this view
     */
    public void enterFullscreen(View view, final CustomViewCallback callback) {
        try {
            // A second view that arrives while one is already shown is refused at once by
            // reporting it hidden through its own callback.
            if (fullscreenView != null && callback != null) {
                // already entered in fullscreen mode
                callback.onCustomViewHidden();
                return;
            }
            try {
                view.setKeepScreenOn(true);
            } catch (SecurityException e) {
                // ignore
            }

            // The overlay is built once and reused for every full-screen session. The gesture
            // setting below is read again on each entry.
            if (overlay == null) {
                overlay = new GestureOverlay(activity);
            }
            overlay.setTouchEnabled(AppSettings.getInstance().isVideoGesture());
            overlay.setVisibility(View.VISIBLE);
            overlay.bringToFront();
            // Index 0 places the custom view beneath the indicator bar the overlay already holds,
            // so the indicator draws on top of the video.
            overlay.addView(view, 0, layoutParams);
            container.addView(overlay, layoutParams);
            setFullscreenFlags(true);
            fullscreenView = view;
            viewCallback = callback;

            // Listeners are attached only when the custom view is a FrameLayout whose focused
            // child is a VideoView. In every other case no playback hooks are set.
            if (view instanceof FrameLayout) {
                View focusedChild = ((FrameLayout) view).getFocusedChild();
                if (focusedChild instanceof VideoView) {
                    videoView = (VideoView) focusedChild;
                    // Two separate listener instances are created. Completion ends full screen;
                    // errors are reported as not handled.
                    videoView.setOnErrorListener(new PlaybackListener());
                    videoView.setOnCompletionListener(new PlaybackListener());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Records the requested state in fullscreen, then applies it. Entering adds FLAG_FULLSCREEN
     * and the immersive flags and forces landscape; leaving clears them and restores the saved
     * decor flags. The window attributes only take effect when written back at the end.
     */
    public final void setFullscreenFlags(boolean enabled) {
        fullscreen = enabled;
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        WindowManager.LayoutParams attributes = window.getAttributes();

        if (enabled) {
            // The decor flags are saved only when entering, so leaving restores the exact earlier
            // state instead of just clearing bits.
            savedUiVisibility = decorView.getSystemUiVisibility();
            int newVisibility = savedUiVisibility;
            attributes.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            // The immersive flags are set both on the window attributes and on the decor view.
            attributes.systemUiVisibility |= IMMERSIVE_UI_FLAGS;
            newVisibility |= IMMERSIVE_UI_FLAGS;
            decorView.setSystemUiVisibility(newVisibility);

            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            orientationChanged = true;
        } else {
            attributes.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            attributes.systemUiVisibility &= ~IMMERSIVE_UI_FLAGS;
            decorView.setSystemUiVisibility(savedUiVisibility);

            if (orientationChanged) {
                // SCREEN_ORIENTATION_USER lets the user's rotation preference decide again after
                // the forced landscape.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            }
            if (fullscreenView != null) {
                // The custom view may carry flags of its own, so they are cleared to the visible
                // state as well.
                fullscreenView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }

        window.setAttributes(attributes);
    }

    /**
     * A black frame that holds the custom view and one indicator bar. It reads touches to turn
     * vertical swipes into brightness or volume changes.
     */
    public static class GestureOverlay extends FrameLayout {

        public CircleProgressBar brightnessBar;
        public CircleProgressBar volumeBar;
        /**
         * A value of -1 means no swipe is in progress. The first adjust call of a gesture captures
         * the real starting level, and hideIndicators puts the value back to -1.
         */
        public float gestureStartVolume = -1, lastVolume = -1;
        public float lastBrightness = -1, gestureStartBrightness = -1;
        public GestureDetector gestureDetector;
        public AudioManager audioManager;
        /**
         * The maximum volume of STREAM_MUSIC. Swipe fractions are scaled by this value.
         */
        public int maxVolume;
        public Window window;
        /**
         * Half of this width splits the screen into the brightness side and the volume side.
         */
        public int screenWidth;
        public boolean touchEnabled;

        public GestureOverlay(Context context) {
            super(context);
            setBackgroundColor(Color.BLACK);
            createIndicatorBar();
            try {
                screenWidth = DensityUtils.getScreenWidth(context);
                gestureDetector = new GestureDetector(context, new SwipeListener());

                // The context must be an Activity. Otherwise the exception is only printed, and
                // window, audioManager and maxVolume keep their defaults.
                window = ((Activity) context).getWindow();
                audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);//for vol
                maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        public void setTouchEnabled(boolean enabled) {
            this.touchEnabled = enabled;
        }

        /**
         * Called when a touch ends. It hides the indicator and resets the start values, so the
         * next swipe reads the current level again.
         */
        public final void hideIndicators() {
            // Once a brightness gesture has started, its start value is clamped to at least .01,
            // so this test holds for any started gesture and fails for -1.
            if (gestureStartBrightness >= .01f) {
                gestureStartBrightness = lastBrightness = -1;
                brightnessBar.setVisibility(View.GONE);
            }
            if (gestureStartVolume >= .0f) {
                gestureStartVolume = lastVolume = -1;
                volumeBar.setVisibility(View.GONE);
            }
        }

        /**
         * deltaY is the fraction of the overlay height swiped upward since the touch went down.
         * For example, starting at 0.5 and swiping up 0.3 gives 0.8; swiping up 0.7 gives 1.2,
         * which is clamped to 1.
         */
        public final void adjustBrightness(float deltaY) {
            try {
                if (gestureStartBrightness < .0f) {
                    // A negative window brightness means the window follows the system. In that
                    // case the system value (0–255) is divided by 255 to get the 0–1 scale.
                    gestureStartBrightness = window.getAttributes().screenBrightness;
                    if (gestureStartBrightness < 0) {
                        gestureStartBrightness = DensityUtils.getSystemBrightness(getContext()) / 255.0f;
                    }
                    gestureStartBrightness = Math.min(Math.max(gestureStartBrightness, .01f), 1);
                    brightnessBar.setVisibility(View.VISIBLE);
                    brightnessBar.setBackground(DrawableIds.ic_brightness);
                    brightnessBar.setProgress(gestureStartBrightness);
                    lastBrightness = gestureStartBrightness;
                }
                float delta = deltaY + gestureStartBrightness;
                delta = Math.min(Math.max(delta, 0.01f), 1);
                // Nothing is written when the clamped value has not changed, which avoids
                // redundant window updates while the finger moves.
                if (delta != lastBrightness) {
                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.screenBrightness = lastBrightness = delta;
                    window.setAttributes(lp);
                    brightnessBar.setProgress(lastBrightness);
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        /**
         * steps is the upward swipe as a fraction of the height, multiplied by maxVolume. For
         * example, with a maximum of 15 and a start of 6, swiping up 0.2 gives 9; swiping down 0.5
         * gives -1.5, which is clamped to 0 (mute).
         */
        public final void adjustVolume(float steps) {
            try {
                if (gestureStartVolume < .0f) {
                    gestureStartVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    lastVolume = gestureStartVolume;
                    volumeBar.setVisibility(View.VISIBLE);
                    // The old value passed here is 0, so a nonzero starting volume resets the
                    // shared bar's icon from the brightness icon to the volume icon.
                    updateVolumeDisplay(.0f, gestureStartVolume);
                }
                float newVolume = steps * maxVolume + gestureStartVolume;
                newVolume = Math.min(Math.max(newVolume, .0f), maxVolume);
                if (newVolume != lastVolume) {
                    // The cast drops the fraction, so 8.7 becomes 8. The flags value of 0 asks for
                    // no system volume UI.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) newVolume, 0);
                    updateVolumeDisplay(lastVolume, newVolume);
                    lastVolume = newVolume;
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        /**
         * Setting -1 removes the override, so the screen follows the system brightness again.
         */
        public void resetBrightness() {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.screenBrightness = -1;
                window.setAttributes(lp);
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        /**
         * Progress is the new volume over maxVolume. The icon switches to mute at 0 and back to
         * the normal icon only when the volume moves away from 0.
         */
        public final void updateVolumeDisplay(float olVolume, float newVolume) {
            volumeBar.setProgress(newVolume / maxVolume);
            if (newVolume == .0f) {// mute
                volumeBar.setBackground(DrawableIds.ic_volume_mute);
            } else if (olVolume == .0f) {
                volumeBar.setBackground(DrawableIds.ic_volume);
            }
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // Events are only observed here. Deciding whether to intercept is left to the
            // FrameLayout default.
            if (touchEnabled) {
                gestureDetector.onTouchEvent(ev);
            }
            // The indicator is hidden when a touch ends even if gestures are turned off, which
            // resets any gesture state.
            if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                hideIndicators();
            }
            return super.onInterceptTouchEvent(ev);
        }

        /**
         * A single bar is built and serves as both the volume and the brightness indicator. Its
         * oval is inset 6.5 dp within a 75 dp box, converted to pixels using the screen density.
         */
        public final void createIndicatorBar() {
            CircleProgressBar bar = new CircleProgressBar(getContext());
            bar.setBackground(DrawableIds.ic_volume);
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            bar.setOvalBound(new RectF(6.5f * metrics.density, 6.5f * metrics.density,
                    75 * metrics.density, 75 * metrics.density));
            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            addView(bar, layoutParams);
            bar.setVisibility(GONE);
            this.volumeBar = this.brightnessBar = bar;
        }

        public class SwipeListener extends GestureDetector.SimpleOnGestureListener {

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                    float distanceY) {
                // The total movement from the first down event (e1) to the current event (e2) is
                // used, not the per-callback distances.
                float mOldX = e1.getX(), mOldY = e1.getY();
                float x = e2.getX();
                float y = e2.getY();
                float currentY = e2.getY();
                if (Math.abs(x - mOldX) < Math.abs(y - mOldY)) { //解决斜方向滑动
                    // A swipe that starts on the right half changes the volume; any other swipe
                    // changes the brightness. Upward movement is positive: with a height of 1000,
                    // moving from y 800 to y 500 gives 0.3.
                    if (mOldX > screenWidth / 2)
                        GestureOverlay.this.adjustVolume((mOldY - currentY) / getHeight());
                    else
                        GestureOverlay.this.adjustBrightness((mOldY - currentY) / getHeight());
                }
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
        }

    }

    public class PlaybackListener implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            exitFullscreen();
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            return false;
        }
    }
}
