/*
 * Plays the video at the "url" intent extra in a full-screen, title-less window with a
 * MediaController attached. Once the player is prepared, the view is resized to the video's aspect
 * ratio. If a saved position exists, playback seeks there and starts when the seek completes;
 * otherwise it starts at once. onPause records the current position and onSaveInstanceState stores
 * it under "position", so a recreated activity resumes from it. Starting always hides the progress
 * bar.
 */
package com.ixrafen.farzanlibrary.roadmap;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.ixrafen.farzanlibrary.R;

public class VideoViewActivity extends AppCompatActivity {

    VideoView videoView;
    /**
     * The playback position in milliseconds captured at the last onPause, or restored from the
     * saved state. It stays 0 otherwise.
     */
    int position;
    Bundle state;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams
                .FLAG_FULLSCREEN);
        state = savedInstanceState;
        if (savedInstanceState != null) position = savedInstanceState.getInt("position");
        setContentView(R.layout.activity_video_view);
        videoView = findViewById(R.id.video_view);
        progressBar = findViewById(R.id.video_view_progress);
        String url = getIntent().getStringExtra("url");
        Uri videoUri = Uri.parse(url);
        videoView.setVideoURI(videoUri);
        MediaController controller = new MediaController(this);
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                adjustSize(mediaPlayer);
                // Resume from the saved position; playback starts once the seek completes
                if (position > 0 || (savedInstanceState != null && savedInstanceState.keySet().contains("position"))) {
                    // The listener removes itself after the first seek completes, so later seeks
                    // leave the play state alone.
                    mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                        @Override
                        public void onSeekComplete(MediaPlayer mediaPlayer) {
                            mediaPlayer.setOnSeekCompleteListener(null);
                            start(mediaPlayer);
                        }
                    });
                    // SEEK_CLOSEST and the two-argument seekTo exist only from Android O, so older
                    // devices use the single-argument seek.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        mediaPlayer.seekTo(position, MediaPlayer.SEEK_CLOSEST);
                    } else {
                        mediaPlayer.seekTo(position);
                    }
                } else {
                    start(mediaPlayer);
                }
            }
        });
    }

    /**
     * Fits the video to the screen while keeping its ratio. For example, a 1920x1080 video (ratio
     * 1.78) on a 1080x2340 screen (ratio 0.46) is wider, so it gets width 1080 and height
     * 1080/1.78 ≈ 607. A video whose ratio equals the screen's takes the else branch and fills
     * both sides. If the height is 0, the ratio becomes Infinity, giving the full width and a
     * height of 0. If both sides are 0, the ratio is NaN, giving a width of 0 and the full height.
     */
    private void adjustSize(MediaPlayer mediaPlayer) {
        float videoWidth = mediaPlayer.getVideoWidth();
        float videoHeight = mediaPlayer.getVideoHeight();
        float videoProportion = videoWidth / videoHeight;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        float screenProportion = (float) screenWidth / (float) screenHeight;
        ViewGroup.LayoutParams lp = videoView.getLayoutParams();
        if (videoProportion > screenProportion) {
            lp.width = screenWidth;
            lp.height = (int) ((float) screenWidth / videoProportion);
        } else {
            lp.width = (int) (videoProportion * (float) screenHeight);
            lp.height = screenHeight;
        }
        videoView.setLayoutParams(lp);
    }

    private void start(MediaPlayer mediaPlayer) {
        // Null-checked because findViewById returns null when the layout has no view with that id.
        if (progressBar != null) progressBar.setVisibility(View.GONE);
        mediaPlayer.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Read before pausing so onSaveInstanceState can store where playback stood.
        position = videoView.getCurrentPosition();
        videoView.pause();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("position", position);
        Log.e("position", position + "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.resume();

    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        // Stops the player before the superclass teardown releases the activity.
        videoView.stopPlayback();
        super.onDestroy();
    }
}
