/*
 * Plays a bundled move video with a progress bar that follows playback, a pause/resume button and
 * a button that opens a music player. onCreate binds the views, points the VideoView at a raw
 * resource and starts a background task. The task has the UI thread start playback and keep the
 * MediaPlayer once the video is prepared, and keeps publishing the position as a percentage, which
 * is applied to the bar on the UI thread. The pause button and the task share mMediaPlayer,
 * currentPosition and isPause.
 */
package com.ixrafen.fitasa.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixrafen.fitasa.R;

public class ActionsBankActivity extends AppCompatActivity {
    TextView textScreen;
    ImageView btnPauseVideo;
    ProgressBar videoMoveProgress;
    VideoView showMovesVideo;
    ImageView imgPlayMusic;

    int i = 2;

    /**
     * Assigned only inside the prepared callback, so it stays null until the video has been
     * prepared.
     */
    private MediaPlayer mMediaPlayer;
    boolean isPause = false;
    /**
     * Playback position in milliseconds, written both by the polling loop and by the pause branch,
     * which saves it so that resuming can seek back to it.
     */
    int currentPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actions_bank);

        textScreen = findViewById(R.id.textScreen);
        btnPauseVideo = findViewById(R.id.btn_pause_video);
        videoMoveProgress = findViewById(R.id.videoMoveProgress);
        showMovesVideo = findViewById(R.id.showMovesVideo);
        imgPlayMusic = findViewById(R.id.imgPlayMusic);

        imgPlayMusic.setOnClickListener(v -> {
            Intent i = new Intent("android.intent.action.MUSIC_PLAYER");
            // A device with no music player has nothing to open, and the tap does nothing.
            try {
                startActivity(i);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        });

        showMovesVideo.setMediaController(new MediaController(this));
        // android.resource URIs take the package name followed by a resource id, so this resolves
        // to the raw move2 file packed in the app.
        String uriPath = "android.resource://" + getPackageName() + "/" + R.raw.move2;
        showMovesVideo.setVideoURI(Uri.parse(uriPath));

        MyAsync myAsync = new MyAsync();
        myAsync.execute();

        btnPauseVideo.setOnClickListener(v -> {
            // Until the video is prepared there is no player to pause or resume.
            if (mMediaPlayer == null)
                return;
            // isPause true means playback is paused: this branch shows the pause icon and
            // restarts, while the else branch saves the position, pauses and shows the play icon.
            if (isPause) {
                btnPauseVideo.setImageResource(R.drawable.ic_pause_black_24dp);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // The seekTo overload with SEEK_CLOSEST exists only from API 26 (O).
                    mMediaPlayer.seekTo(currentPosition, MediaPlayer.SEEK_CLOSEST);
                } else {
                    mMediaPlayer.seekTo(currentPosition);
                }
                mMediaPlayer.start();
                isPause = false;
            } else {
                btnPauseVideo.setImageResource(R.drawable.ic_play_arrow_black_24dp);
                currentPosition = mMediaPlayer.getCurrentPosition();
                mMediaPlayer.pause();
                isPause = true;
            }
        });
    }

    private class MyAsync extends AsyncTask<Void, Integer, Void> {
        /**
         * Video length in milliseconds; it is 0 until the prepared listener sets it.
         */
        volatile int duration = 0;

        @Override
        protected Void doInBackground(Void... voids) {
            // The video view is started and given its listener on the UI thread.
            runOnUiThread(() -> {
                showMovesVideo.start();

                // On prepare, hides the placeholder text, hands the MediaPlayer to the pause button
                // and records the duration the percentage needs.
                showMovesVideo.setOnPreparedListener(mp -> {
                    textScreen.setVisibility(View.GONE);
                    mMediaPlayer = mp;
                    duration = showMovesVideo.getDuration();
                });
            });

            // Poll the playback position until the progress bar is full or the screen is gone;
            // division fails until the video is prepared and duration is known
            do {
                currentPosition = showMovesVideo.getCurrentPosition();
                try {
                    // Integer math truncates, for example 4500 ms of 18000 ms gives 4500*100/18000
                    // = 25 percent.
                    publishProgress(currentPosition * 100 / duration);
                    if (videoMoveProgress.getProgress() >= 100) {
                        break;
                    }
                } catch (Exception e) {
                }
            } while (videoMoveProgress.getProgress() <= 100 && !isDestroyed());
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Runs on the UI thread, and values[0] is the percentage computed in doInBackground.
            videoMoveProgress.setProgress(values[0]);
        }
    }
}
