/*
 * onCreate builds a full-screen VideoView in code, resolves the URI and opens the PLAY_INFO table.
 * It then seeks to any saved position and starts playback once the video is prepared. onPause
 * writes the position, duration and time back under the same URL, and onDestroy closes the
 * database. playInfoDao stays null when there is no URI. Both lifecycle methods check for that, so
 * an activity finished early never touches the database.
 */
package com.calnevia.tools.player;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.calnevia.tools.player.database.PlayInfo;
import com.calnevia.tools.player.database.PlayInfoDao;

import java.util.List;

import app.database.PlayInfoDaoMaster;
import app.database.VideoInfoDatabaseHelper;

/**
 * Plays one video full screen. Extras: "url" (a file path or URL; the intent data is used without
 * it) and "title" (shown as the window title). The position is kept per URL in the video_info
 * database (PLAY_INFO) when playback pauses, and playback resumes there when the URL is opened
 * again.
 */
public class PlayerActivity extends AppCompatActivity {

    public VideoView videoView;
    public PlayInfoDao playInfoDao;
    public String videoUrl;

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
        // With neither a url extra nor intent data there is nothing to play.
        if (uri == null) {
            finish();
            return;
        }
        videoUrl = uri.toString();
        playInfoDao = new PlayInfoDaoMaster(new VideoInfoDatabaseHelper(this).getWritableDb()).newSession().getPlayInfoDao();
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(uri);
        PlayInfo info = findPlayInfo();
        // A saved position of 0 means start from the beginning, so no seek is made.
        if (info != null && info.getPosition() > 0) {
            videoView.seekTo((int) info.getPosition());
        }
        // Playback starts only once the video is prepared. The seek above was requested before
        // that point.
        videoView.setOnPreparedListener(mp -> videoView.start());
    }

    public final PlayInfo findPlayInfo() {
        // Matches the URL string exactly. If several rows match, the first one returned is used.
        List<PlayInfo> infos = playInfoDao.queryBuilder().where(PlayInfoDao.Properties.Url.eq(videoUrl)).list();
        return infos.isEmpty() ? null : infos.get(0);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (playInfoDao == null) {
            return;
        }
        videoView.pause();
        PlayInfo info = findPlayInfo();
        if (info == null) {
            // On the first pause for this URL a new row is created and filled in below.
            info = new PlayInfo(null, videoUrl, 0, 0, 0);
        }
        // VideoView reports position and duration in milliseconds.
        info.setPosition(videoView.getCurrentPosition());
        info.setDuration(videoView.getDuration());
        info.setTime(System.currentTimeMillis());
        // Replaces the row when it already exists and inserts it otherwise, so later opens of this
        // URL find the updated position.
        playInfoDao.insertOrReplace(info);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (playInfoDao != null) {
            // Closes the database that the DAO session was opened on in onCreate.
            playInfoDao.getDatabase().close();
        }
    }
}
