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
                                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 4);
                                    }
                                    // The WebView grant is issued right after the runtime request
                                    // is sent, without waiting for its outcome. It covers video
                                    // capture only, even if audio was also requested.
                                    request.grant(new String[]{PermissionRequest.RESOURCE_VIDEO_CAPTURE});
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
