/*
 * Handles WebView file-upload requests by launching camera, recorder, document-picker or chooser
 * intents and passing the picked Uri back to the page. Requests arrive through showFileChooser,
 * which takes FileChooserParams and answers with a Uri array, or through onOpenFileChooser, which
 * parses an accept-type string and answers with a single Uri. Both entry points clear
 * cameraFilePath, pick an intent from the MIME type and capture hint, and start it through
 * startActivitySafely with request code 11. createImageCaptureIntent stores the capture target in
 * cameraFilePath and cameraUri as a side effect. onActivityResult later reads that state to
 * resolve the result and hand it to whichever callback is set.
 */
package app.browser.media;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import androidx.core.content.FileProvider;

import java.io.File;

import app.component.StringRes;

import util.FileNameSanitizer;
import app.util.FileProviderAuthority;

public class FileChooserHandler {

    public final Activity activity;
    /**
     * Path of the capture file under getExternalFilesDir("camera")/browser-photos/, set each time
     * createImageCaptureIntent runs; onActivityResult reads a non-null value as a sign that a
     * capture target was prepared.
     */
    public String cameraFilePath;
    /**
     * Single-Uri callback from onOpenFileChooser; when it is set, onActivityResult delivers to it
     * and filePathCallback is not called.
     */
    public ValueCallback uploadMessage;
    /**
     * Uri-array callback from showFileChooser; it receives either one element or an empty array.
     */
    public ValueCallback filePathCallback;
    public boolean resultReceived;
    /**
     * Set just before the content-picker fallback is launched; cleared on a cancel and after each
     * handled result.
     */
    public boolean fallbackLaunched;
    /**
     * Capture target passed as EXTRA_OUTPUT: a MediaStore row from API 30, else a FileProvider
     * URI; reset to null at the end of each handled result.
     */
    public Uri cameraUri = null;

    public FileChooserHandler(Activity activity) {
        this.activity = activity;
    }

    public void showFileChooser(ValueCallback callback, WebChromeClient.FileChooserParams fileChooserParams) {
        // While a filePathCallback is held, a new request returns here and its callback is never
        // invoked.
        if (filePathCallback != null) {
            return;
        }
        if (fileChooserParams == null) {
            return;
        }

        filePathCallback = callback;
        String type = fileChooserParams.getAcceptTypes()[0];
        String capture = "";

        // capture stays the empty string unless there are exactly two accept types and the first
        // is "capture"; with an empty capture, each media case below takes its chooser branch.
        if (fileChooserParams.getAcceptTypes().length == 2) {
            if ("capture".equals(fileChooserParams.getAcceptTypes()[0])) {
                capture = fileChooserParams.getAcceptTypes()[1];
            }
        }
        // Cleared so a path from an earlier request cannot be taken as this request's capture
        // file; only createImageCaptureIntent sets it again.
        cameraFilePath = null;

        // Matches exact strings only, so a type such as "image/png" or an empty type goes to the
        // default picker.
        switch (type) {
            case "image/*":
                if (capture.equals("camera")) {
                    startActivitySafely(createImageCaptureIntent());
                } else if (capture.equals("filesystem")) {
                    startActivitySafely(createGetContentIntent("image/*"));
                } else {
                    // The capture intent is offered as an extra choice, while the EXTRA_INTENT
                    // GET_CONTENT picker is the chooser's main target.
                    Intent chooser = createChooserIntent(createImageCaptureIntent());
                    chooser.putExtra(Intent.EXTRA_INTENT, createGetContentIntent("image/*"));
                    startActivitySafely(chooser);
                }
                break;
            case "video/*":
                if (capture.equals("camcorder")) {
                    startActivitySafely(createVideoCaptureIntent());
                } else if (capture.equals("filesystem")) {
                    startActivitySafely(createGetContentIntent("video/*"));
                } else {
                    Intent chooser = createChooserIntent(createVideoCaptureIntent());
                    chooser.putExtra(Intent.EXTRA_INTENT, createGetContentIntent("video/*"));
                    startActivitySafely(chooser);
                }
                break;
            case "audio/*":
                if (capture.equals("microphone")) {
                    startActivitySafely(createAudioCaptureIntent());
                } else if (capture.equals("filesystem")) {
                    startActivitySafely(createGetContentIntent("audio/*"));
                } else {
                    Intent chooser = createChooserIntent(createAudioCaptureIntent());
                    chooser.putExtra(Intent.EXTRA_INTENT, createGetContentIntent("audio/*"));
                    startActivitySafely(chooser);
                }
                break;                
            default:
                // The fallback content picker accepts any type and also offers photo and video
                // capture.
                startActivitySafely(createContentPickerIntent());
                break;
        }
    }

    public final Intent createVideoCaptureIntent() {
        return new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
    }

    /**
     * Besides returning the intent, this sets cameraFilePath and cameraUri, which onActivityResult
     * depends on.
     */
    public final Intent createImageCaptureIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            String basePath = activity.getExternalFilesDir("camera") + "/browser-photos/";
            FileNameSanitizer.ensureDirectory(basePath);
            // The file name is the current time in milliseconds plus ".jpg".
            cameraFilePath = basePath + System.currentTimeMillis() + ".jpg";

            // From API 30 the camera writes into a new MediaStore row under
            // Pictures/browser-photos. Earlier versions get a FileProvider URI for a file in the
            // app's external files directory. cameraFilePath is set on both paths.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                ContentValues cv = new ContentValues();
                // currentTimeMillis is read a second time, so the display name can differ from the
                // name in cameraFilePath.
                String fileName = System.currentTimeMillis() + ".jpg";
                cv.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "browser-photos");
                cv.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                cv.put(MediaStore.MediaColumns.MIME_TYPE, "image/*");
                cv.put(MediaStore.MediaColumns.TITLE, fileName);
                // The inserted row exists before the camera runs; onActivityResult deletes it on
                // API 30+ unless it becomes the delivered result.
                cameraUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);
            } else {
                 File file = new File(cameraFilePath);
                 cameraUri = FileProvider.getUriForFile(activity, FileProviderAuthority.getFileProviderAuthority(activity), file);
            }

        } catch (Exception e) {
            // Any failure is only printed; the intent is still returned, with whatever cameraUri
            // holds at that point as EXTRA_OUTPUT.
            e.printStackTrace();
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        return intent;
    }

    /**
     * Each given intent becomes an initial option; callers add the main target under EXTRA_INTENT.
     */
    public final Intent createChooserIntent(Intent... intents) {
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
        chooser.putExtra(Intent.EXTRA_TITLE, activity.getResources().getString(StringRes.choose_upload));
        return chooser;
    }

    public final Intent createContentPickerIntent() {
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("*/*");
        // Building the image capture intent here sets cameraFilePath and cameraUri even if the
        // user then picks a plain file.
        Intent intent = createChooserIntent(createImageCaptureIntent(), createVideoCaptureIntent());
        intent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        return intent;
    }

    public final Intent createAudioCaptureIntent() {
        return  new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
    }
    
    public final Intent createGetContentIntent(String mime) {
        Intent cintent = new Intent(Intent.ACTION_GET_CONTENT);
        cintent.addCategory(Intent.CATEGORY_OPENABLE);
        cintent.setType(mime);
        return cintent;
    }

    public boolean getResultReceived() {
        return resultReceived;
    }

    /**
     * The request code is not checked here, so the caller must pass only results of request 11.
     */
    public void onActivityResult(int resultCode, Intent intent) {
        // A cancel from the fallback picker clears the flag and is delivered like any other result
        if (resultCode == Activity.RESULT_CANCELED && fallbackLaunched) {
            fallbackLaunched = false;
        }
        try {
            // The result is resolved in order: the data URI of an OK result, then the capture URI
            // (cameraUri from API 30, else a FileProvider URI for cameraFilePath) when an OK intent
            // carried no data, then cameraUri when OK came back with no intent at all.
            Uri result = null;
            if (intent != null && resultCode == Activity.RESULT_OK) {
                result = intent.getData();
            }
            // The FileProvider URI is built whenever a capture path exists, but it is used only
            // below API 30.
            if (result == null && cameraFilePath != null) {
                File cameraFile = new File(cameraFilePath);
                Uri uri = FileProvider.getUriForFile(activity, FileProviderAuthority.getFileProviderAuthority(activity), cameraFile);
                if (intent != null) {
                    if (resultCode == Activity.RESULT_OK) {
                        result = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? cameraUri : uri;
                    }
                }
            }

            // An OK result with no intent at all is taken as a capture that wrote to EXTRA_OUTPUT,
            // and the media scanner is told about cameraUri.
            if (result == null && intent == null && resultCode == Activity.RESULT_OK) {
                try {
                    result = cameraUri;
                    Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result);
                    activity.sendBroadcast(scanIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // On API 30+ the pre-inserted MediaStore row is removed unless it is the result; for
            // example, a gallery pick returns a different data URI, so the empty capture row is
            // deleted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && cameraUri != null && !cameraUri.equals(result)) {
                activity.getContentResolver().delete(cameraUri, null, null);
            }
            cameraUri = null;

            // On a cancel, uploadMessage receives null while filePathCallback receives an empty
            // array.
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
            } else if (filePathCallback != null) {
                if (result != null) {
                    filePathCallback.onReceiveValue(new Uri[]{result});
                } else {
                    filePathCallback.onReceiveValue(new Uri[0]);
                }
            }
            // Both flags are updated only on a successful delivery; an exception above skips them.
            resultReceived = true;
            fallbackLaunched = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onOpenFileChooser(ValueCallback callback, String acceptType) {
        if (uploadMessage != null) {
            return;
        }
        uploadMessage = callback;

        String[] params = acceptType.split(";");
        String type = params[0];
        String capture = "";
        for (String p : params) {
            String[] values = p.split("=");
            if (values.length == 2) {
                if ("capture".equals(values[0])) {
                capture = values[1];
                }
            }
        }
        cameraFilePath = null;

        switch (type) {
            case "image/*":
                if (capture.equals("camera")) {
                    startActivitySafely(createImageCaptureIntent());
                } else if (capture.equals("filesystem")) {
                    startActivitySafely(createGetContentIntent("image/*"));
                } else {
                    Intent chooser = createChooserIntent(createImageCaptureIntent());
                    chooser.putExtra(Intent.EXTRA_INTENT, createGetContentIntent("image/*"));
                    startActivitySafely(chooser);
                }
                break;
            case "video/*":
                if (capture.equals("camcorder")) {
                    startActivitySafely(createVideoCaptureIntent());
                } else if (capture.equals("filesystem")) {
                    startActivitySafely(createGetContentIntent("video/*"));
                } else {
                    Intent chooser = createChooserIntent(createVideoCaptureIntent());
                    chooser.putExtra(Intent.EXTRA_INTENT, createGetContentIntent("video/*"));
                    startActivitySafely(chooser);
                }
                break;
            case "audio/*":
                if (capture.equals("microphone")) {
                    startActivitySafely(createAudioCaptureIntent());
                } else if (capture.equals("filesystem")) {
                    startActivitySafely(createGetContentIntent("audio/*"));
                } else {
                    Intent chooser = createChooserIntent(createAudioCaptureIntent());
                    chooser.putExtra(Intent.EXTRA_INTENT, createGetContentIntent("audio/*"));
                    startActivitySafely(chooser);
                }
                break;
            default:
                startActivitySafely(createContentPickerIntent());
                break;
        }
    }

    /**
     * Both launches use request code 11. If the fallback picker is also missing, nothing starts
     * and neither callback is invoked from here.
     */
    public final void startActivitySafely(Intent intent) {
        try {
            activity.startActivityForResult(intent, 11);
        } catch (ActivityNotFoundException ex) {
            try {
                Intent fallbackIntent = createContentPickerIntent();
                fallbackLaunched = true;
                activity.startActivityForResult(fallbackIntent, 11);
            } catch (ActivityNotFoundException e) {
        }
    }
    }
}
