package com.ixrafen.fitasa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.navigation.Navigation;

import com.ixrafen.fitasa.ui.activity.ActionsBankActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** Daily workout plans, a plan's moves, the started workout, and a move's video. */
@RunWith(RobolectricTestRunner.class)
public class WorkoutTest {
    private final AppRunner runner = new AppRunner();
    private Activity main;

    /** Logged in: the start ends on the daily workout list. */
    @Before
    public void logIn() {
        String token = StubServer.addUser("09121112233", "pass1234", "Sara", "Karimi");
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE)
                .edit().putString("Api-Token", token).commit();
        main = runner.launch();
    }

    @Test
    public void pickAPlanSeeItsMovesStartItAndGoBack() {
        ExpandableListView plans = main.findViewById(R.id.expandableListView);
        assertEquals(3, plans.getExpandableListAdapter().getGroupCount());
        for (int group = 0; group < 3; group++)
            assertEquals(3, plans.getExpandableListAdapter().getChildrenCount(group));

        // The moderate group's first plan: moves 5,1,2,4,3, details "1$45$3$...".
        openPlan(plans, 1, 0);
        assertEquals("fragment_workout_details", label());
        assertEquals("تمرین کل بدن", text(R.id.tvWorkoutTitle));
        assertEquals("1 دقیقه - 45 ثانیه استراحت - 3 دور", text(R.id.tvWorkoutTime));
        ListView moves = main.findViewById(R.id.lvMoves);
        String[] names = {"جامپینگ جک", "اسکات", "شنا سوئدی", "لانج", "پلانک"};
        assertEquals(names.length, moves.getCount());
        for (int i = 0; i < names.length; i++)
            assertEquals(names[i], ((TextView) moves.getAdapter().getView(i, null, moves).findViewById(R.id.WDI_txtMoveName)).getText().toString());

        main.findViewById(R.id.btnStartWorkout).performClick();
        runner.settle();
        assertEquals("fragment_start_workout", label());
        assertEquals("جامپینگ جک", text(R.id.tvMoveName));
        assertEquals("دور 1 از 3", text(R.id.tvMoveReps));
        assertEquals("01:00", text(R.id.tvMoveTimer));

        main.onBackPressed();
        runner.settle();
        assertEquals("fragment_workout_details", label());
        main.onBackPressed();
        runner.settle();
        assertEquals("fragment_daily_workout", label());
        assertTrue(main.findViewById(R.id.expandableListView).isShown());
    }

    /** The started workout runs each move's time, then its rest, move by move and round by round. */
    @Test
    public void theStartedWorkoutCountsMovesRestsAndRounds() {
        // The hard group's last plan: moves 2,1,7,3, 2 minutes each, 20 s rest, 5 rounds.
        openPlan(main.findViewById(R.id.expandableListView), 2, 2);
        main.findViewById(R.id.btnStartWorkout).performClick();
        runner.settle();
        assertEquals("شنا سوئدی", text(R.id.tvMoveName));

        // Checked mid-stage: a timer may end a tick late.
        idle(Duration.ofSeconds(130));
        assertEquals("استراحت", text(R.id.tvMoveName));
        idle(Duration.ofSeconds(20));
        assertEquals("اسکات", text(R.id.tvMoveName));
        assertEquals("دور 1 از 5", text(R.id.tvMoveReps));
        // A round is four moves and four rests (560 s): at 600 s the second round has begun.
        idle(Duration.ofSeconds(450));
        assertEquals("شنا سوئدی", text(R.id.tvMoveName));
        assertEquals("دور 2 از 5", text(R.id.tvMoveReps));
        // Five rounds end after 5 * 560 - 20 s, with no rest after the last move.
        idle(Duration.ofSeconds(2300));
        assertEquals("پایان تمرین", text(R.id.tvMoveName));
        assertEquals("00:00", text(R.id.tvMoveTimer));
    }

    @Test
    public void aMoveOfTheWorkoutPlaysItsVideo() throws IOException, InterruptedException {
        openPlan(main.findViewById(R.id.expandableListView), 0, 0);
        ListView moves = main.findViewById(R.id.lvMoves);
        moves.performItemClick(moves.getChildAt(0), 0, moves.getItemIdAtPosition(0));
        Activity bank = runner.settle();
        assertEquals(ActionsBankActivity.class, bank.getClass());

        VideoView video = bank.findViewById(R.id.showMovesVideo);
        ShadowVideoView shadowVideo = shadowOf(video);
        assertEquals("android.resource://com.ixrafen.fitasa/" + R.raw.move2, shadowVideo.getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowVideo.getCurrentVideoState());
        // Tapped before the video is ready, the pause button does nothing.
        bank.findViewById(R.id.btn_pause_video).performClick();

        // The video gets ready and plays to its end: the bar follows it to 100.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("move2"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource("move2");
        player.prepare();
        player.start();
        shadowVideo.setDuration(1000);
        shadowVideo.getOnPreparedListener().onPrepared(player);
        video.seekTo(1000);
        runner.settle();
        assertEquals(View.GONE, bank.findViewById(R.id.textScreen).getVisibility());
        assertEquals(100, ((ProgressBar) bank.findViewById(R.id.videoMoveProgress)).getProgress());

        ImageView pause = bank.findViewById(R.id.btn_pause_video);
        pause.performClick();
        assertEquals(R.drawable.ic_play_arrow_black_24dp, shadowOf(pause.getDrawable()).getCreatedFromResId());
        assertTrue(!player.isPlaying());
        pause.performClick();
        assertEquals(R.drawable.ic_pause_black_24dp, shadowOf(pause.getDrawable()).getCreatedFromResId());
        assertTrue(player.isPlaying());

        bank.findViewById(R.id.imgPlayMusic).performClick();
        Intent music = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("android.intent.action.MUSIC_PLAYER", music.getAction());
        // With no music player on the device, the tap opens nothing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        bank.findViewById(R.id.imgPlayMusic).performClick();

        // Left before its video plays, the screen's task ends: the app's next background task runs.
        bank.finish();
        runner.settle();
        moves.performItemClick(moves.getChildAt(0), 0, moves.getItemIdAtPosition(0));
        runner.settle().finish();
        runner.settle();
        CountDownLatch ran = new CountDownLatch(1);
        AsyncTask.execute(ran::countDown);
        assertTrue(ran.await(5, TimeUnit.SECONDS));
    }

    /** Expands the group and taps the plan, as the user does; ends on the plan's details. */
    private void openPlan(ExpandableListView plans, int group, int child) {
        plans.expandGroup(group);
        runner.settle();
        int position = plans.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        plans.performItemClick(plans.getChildAt(position - plans.getFirstVisiblePosition()), position, plans.getItemIdAtPosition(position));
        runner.settle();
        // A frame passes, which lays out the list of moves.
        idle(Duration.ofMillis(100));
    }

    private void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private String label() {
        return Navigation.findNavController(main, R.id.sub_navh_host_fragment).getCurrentDestination().getLabel().toString();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
