package app.browser.media;

import android.Manifest;
import android.app.Activity;
import android.webkit.PermissionRequest;

import java.util.Arrays;

import androidx.core.app.ActivityCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import app.component.StringRes;

import app.permission.PermissionHelper;

/**
 * Helper class for handling WebView media permission requests.
 * Shows a confirmation dialog before granting camera capture.
 */
public abstract class MediaPermissionHandler {

    /** The page's camera request that waits for the runtime result of request 4. */
    private static PermissionRequest pendingCameraRequest;

    /**
     * Answers the camera request that waits for request 4, if any: video capture only when the
     * camera permission was granted, a denial otherwise.
     */
    public static void answerCameraRequest(boolean granted) {
        PermissionRequest request = pendingCameraRequest;
        pendingCameraRequest = null;
        if (request == null) {
            return;
        }
        if (granted) {
            request.grant(new String[]{PermissionRequest.RESOURCE_VIDEO_CAPTURE});
        } else {
            request.deny();
        }
    }

    /**
     * Only video-capture entries open a dialog. A request for audio capture without video capture
     * is denied; other resources are neither granted nor denied here.
     */
    public static void handlePermissionRequest(Activity activity, PermissionRequest request) {
        try {
            String[] resources = request.getResources();
            for (String resource : resources) {
                if (PermissionRequest.RESOURCE_VIDEO_CAPTURE.equals(resource)) {
                    // The message shows only the origin's host.
                    String origin = request.getOrigin().getHost();
                    String msg = String.format(activity.getString(StringRes.permission_camera), origin);
                    new MaterialDialog.Builder(activity)
                            .title(StringRes.permission_attention)
                            .content(msg)
                            .canceledOnTouchOutside(false)
                            .positiveText(StringRes.allow)
                            .negativeText(StringRes.deny)
                            .onAny((dialog, action) -> {
                                if (action == DialogAction.POSITIVE) {
                                    // Request code 4 identifies the CAMERA request in the
                                    // activity's permission result.
                                    boolean needsRequest = PermissionHelper.isAnyPermissionDenied(activity.getApplicationContext(), Manifest.permission.CAMERA);
                                    if (needsRequest) {
                                        // The request waits for the runtime result, which the
                                        // activity passes to answerCameraRequest.
                                        pendingCameraRequest = request;
                                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 4);
                                    } else {
                                        // The grant covers video capture only, even if audio was
                                        // also requested.
                                        request.grant(new String[]{PermissionRequest.RESOURCE_VIDEO_CAPTURE});
                                    }
                                } else if (action == DialogAction.NEGATIVE) {
                                    request.deny();
                                }
                            })
                            .show();
                } else if (PermissionRequest.RESOURCE_AUDIO_CAPTURE.equals(resource)) {
                    if (!Arrays.asList(resources).contains(PermissionRequest.RESOURCE_VIDEO_CAPTURE)) {
                        request.deny();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
