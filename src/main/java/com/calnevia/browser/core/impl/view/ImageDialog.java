/*
 * Shows a dialog with one text row per image address from imageData, and tapping a row starts a
 * download of that address. The constructor only stores its two arguments, and showDialog rebuilds
 * the address list from imageData each time it is called.
 */
package com.calnevia.browser.core.impl.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import com.calnevia.browser.plus.R;

import browser.media.ImageData;

import app.download.DownloadHelper;

/**
 * Lists the images found on a page; choosing one downloads it.
 */
public class ImageDialog {
    public final Activity activity;
    public final ImageData imageData;

    public ImageDialog(Activity activity, ImageData imageData) {
        this.activity = activity;
        this.imageData = imageData;
    }

    public void showDialog() {
        // getImages may return null, and then the dialog opens with no rows.
        List images = imageData.getImages();
        final List<String> urls = new ArrayList<>();
        if (images != null) {
            for (Object image : images) {
                // Each entry is stored in its string form, so a null entry becomes the text
                // "null".
                urls.add(String.valueOf(image));
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, urls);
        // The click handler looks up urls by the tapped position, so urls must keep the same order
        // as the adapter rows. The MIME type sent is the fixed string image/jpeg.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.web_image_dialog_title)
                .setAdapter(adapter, (dialog, which) -> DownloadHelper.startDownload(activity, urls.get(which),
                        "", "", "image/jpeg", 0L, imageData.webUrl, null))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
