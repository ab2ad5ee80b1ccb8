package com.calnevia.browser.ui.searchinput;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.speech.RecognizerIntent;

/**
 * Voice search through the system speech recognizer. Its result returns to the activity with
 * request code 16, where ActivityResultHandler reads it.
 */
public class VoiceUtils {

    public static final int REQUEST_CODE_VOICE = 16;

    public static Intent createIntent() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
        return intent;
    }

    /**
     * True when an installed app handles speech recognition.
     */
    public static boolean isAvailable(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            return !pm.queryIntentActivities(createIntent(), 0).isEmpty();
        } catch (Exception e) {
            return false;
        }
    }

    public static void startVoice(Activity activity) {
        try {
            activity.startActivityForResult(createIntent(), REQUEST_CODE_VOICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
