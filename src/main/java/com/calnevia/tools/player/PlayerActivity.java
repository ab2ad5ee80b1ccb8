package com.calnevia.tools.player;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays one video full screen. Extras: "url" (a file path or URL; the intent data is used without
 * it) and "title" (shown as the window title).
 */
public class PlayerActivity extends AppCompatActivity {

    public VideoView videoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        Uri uri = TextUtils.isEmpty(url) ? getIntent().getData() : Uri.parse(url);
        setTitle(getIntent().getStringExtra("title"));
        FrameLayout root = new FrameLayout(this);
        videoView = new VideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, android.view.Gravity.CENTER));
        setContentView(root);
        if (uri == null) {
            finish();
            return;
        }
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(uri);
        videoView.setOnPreparedListener(mp -> videoView.start());
    }

    @Override
    public void onPause() {
        super.onPause();
        videoView.pause();
    }
}
