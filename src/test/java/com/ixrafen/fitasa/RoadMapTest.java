/*
 * Robolectric tests that walk the road map, opened from drawer item 3, by tapping its answer
 * button and by choosing, typing, picking or editing answers. After each step they check the
 * message list the road map's adapter holds. open sets runner and main, which every helper reads,
 * so each test calls it first. After each action, advance runs the main looper ahead so queued and
 * delayed messages appear, while layout only binds rows so helpers can reach views by adapter
 * position.
 */
package com.ixrafen.fitasa;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrafen.farzanlibrary.roadmap.RoadMap;
import com.ixrafen.farzanlibrary.roadmap.VideoViewActivity;
import com.ixrafen.farzanlibrary.roadmap.model.Message;
import com.ixrafen.fitasa.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The road map, from menu 3, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RoadMapTest {
    /**
     * Both stay null until open; a test that skips open fails on the first helper.
     */
    private AppRunner runner;
    private MainActivity main;

    @Test
    public void walkTheRoadMapFromItsStartToItsEnd() throws Exception {
        open("09125550001");
        // The button title, read from its text view, tells which step the road map is at.
        assertEquals(main.getString(R.string.SeqStarted), buttonTitle());
        tap(); // the sequence
        tap(); // its first level
        tap(); // its first station
        tap(); // the station's survey
        tap(); // the first question
        // Five taps reach the first question, which is now the last message.
        assertTrue(last().getText().startsWith("سوال: آیا به طور منظم ورزش می کنید؟"));

        choose("خیر"); // single: the option's feedback, and the question on the sport is hidden
        // The chosen option's feedback is added as a message.
        assertTrue(shown("&#128204; ورزش منظم را از همین هفته شروع کنید."));
        tap();
        choose("صبحانه"); // multiple
        choose("شام");
        // Both choices are sent by this tap and shown as one answer joined by a newline.
        tap();
        assertTrue(shown("صبحانه\nشام"));

        editAnswer("خیر", "بله"); // the later boxes go, and the survey goes on after the question
        assertFalse(shown("صبحانه\nشام"));
        assertTrue(shown("بله"));
        tap();
        choose("ناهار");
        tap();
        tap();
        assertTrue(last().getText().startsWith("سوال: چه ورزشی انجام می دهید؟"));
        type("دویدن"); // text
        tap();

        type("20"); // number, outside 4 to 12
        tap();
        // The range error comes as a custom toast, read through its toast_message view.
        assertEquals("\u0639\u062f\u062f \u0648\u0627\u0631\u062f \u0634\u062f\u0647 \u062f\u0631 \u0645\u062d\u062f\u0648\u062f\u0647 \u0645\u0646\u0627\u0633\u0628 \u0646\u0645\u06cc \u0628\u0627\u0634\u062f",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_message)).getText().toString());
        // The rejected number leaves the same question last.
        assertTrue(last().getText().startsWith("سوال: شب ها چند ساعت می خوابید؟"));
        type("8");
        tap();

        pickRow(); // date, through the date picker
        // Submitting the date dialog answers the question.
        ShadowDialog.getLatestDialog().findViewById(R.id.DD_btnSubmit).performClick();
        advance();
        tap();

        uploadFile(); // file
        tap();
        assertTrue(shown("blood-test.txt"));

        pickRow(); // state and city
        RecyclerView states = ShadowDialog.getLatestDialog().findViewById(R.id.DCS_rcvStates);
        // Row 2 picks a state; the layout pass then lets row 0 of the same list be bound before it
        // is tapped.
        states.findViewHolderForAdapterPosition(2).itemView.performClick();
        layout();
        states.findViewHolderForAdapterPosition(0).itemView.performClick();
        advance();
        tap(); // the last answer sends the survey
        // The button title shows that the survey feedback step is next.
        assertEquals(main.getString(R.string.SurveyFeedbackShown), buttonTitle());

        tap();
        assertTrue(shown("سبک زندگی شما خوب است.\nامتیاز شما: 5"));
        tap();
        assertTrue(shown("ایستگاه سبک زندگی را گذراندید.\n\nاعتبار شما: 5"));
        tap(); // the next station, which may be escaped
        assertTrue(shown("ایستگاه آب"));
        // Tapping the link button of the escape message skips the water station, with 0 credit.
        messageRow("escape").findViewById(R.id.roadmap_item_link_fab).performClick();
        advance();
        assertTrue(shown("از این ایستگاه گذشتید.\n\nاعتبار شما: 0"));
        assertEquals(main.getString(R.string.LevelFeedbackShown), buttonTitle());

        // leaving the screen and coming back shows the same history and goes on
        List<String> history = texts();
        // The texts were copied just above, so the check after returning compares against the
        // history as it was; back leaves the road map and openRoadMap taps item 3 again.
        main.onBackPressed();
        advance();
        openRoadMap();
        assertEquals(history, texts());
        tap();
        assertTrue(shown("سطح آشنایی را گذراندید.\n\nاعتبار کسب شده: 5"));
        tap(); // the second level
        tap(); // its station: a video and a link
        assertTrue(shown("ایستگاه نرمش صبحگاهی"));
        // A plain link opens as the next started activity, with the address as its data.
        messageRow("https://portal.example/exercise/stretch").findViewById(R.id.roadmap_item_link_fab).performClick();
        assertEquals("https://portal.example/exercise/stretch",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        // messageRow(null) finds the last message whose extra ends in .mp4; tapping its image
        // starts VideoViewActivity with the address as the url extra.
        messageRow(null).findViewById(R.id.imv_roadmap_item_image).performClick();
        advance();
        assertEquals(VideoViewActivity.class, runner.top().getClass());
        assertEquals("https://roadmap.wellness-map.example/media/stretch.mp4", runner.top().getIntent().getStringExtra("url"));
        // Finishing the player returns to main before the next tap.
        runner.top().finish();
        runner.settle();

        tap();
        assertTrue(shown("ایستگاه نرمش صبحگاهی را گذراندید.\n\nاعتبار شما: 5"));
        tap();
        assertTrue(shown("سطح حرکت را گذراندید.\n\nاعتبار کسب شده: 5"));
        assertTrue(shown("پایان نقشه راه"));
        tap();
        assertTrue(shown("نقشه راه سلامت را به پایان رساندید. عادت های خوب را ادامه دهید.\n\nاعتبار شما : 10"));
        // With the map finished, no step is left, so the answer button is hidden.
        assertFalse(roadMap().findViewById(R.id.but_answer).isShown());
    }

    @Test
    public void leavingDuringASurveyKeepsItsHistoryAndAsksTheQuestionOnScreenAgain() {
        open("09125550002");
        // Five taps reach the first question, as in the full walk.
        for (int i = 0; i < 5; i++) {
            tap();
        }
        choose("بله");
        assertTrue(last().getText().startsWith("سوال: کدام وعده ها را هر روز می خورید؟"));
        List<String> history = texts();

        main.onBackPressed();
        advance();
        openRoadMap();
        assertEquals(history, texts());
        // On return the button offers to resume the survey, and its tap adds no message.
        assertEquals(main.getString(R.string.ResumeSurvey), buttonTitle());
        tap();
        assertEquals(history, texts());
        choose("صبحانه");
        tap();
        tap();
        assertTrue(shown("صبحانه"));
        assertTrue(last().getText().startsWith("سوال: چه ورزشی انجام می دهید؟"));
    }

    private void open(String mobile) {
        // Each test uses its own mobile number, so the tests don't share an account.
        String token = StubServer.addUser(mobile, "pass123", "Sara", "Karimi");
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE)
                .edit().putString("Api-Token", token).commit();
        runner = new AppRunner();
        // The cast holds only if launch ends on MainActivity.
        main = (MainActivity) runner.launch();
        openRoadMap();
    }

    private void openRoadMap() {
        ListView menu = main.findViewById(R.id.MA_lstMenuList);
        menu.performItemClick(null, 3, 3);
        advance();
    }

    private RoadMap roadMap() {
        return main.findViewById(R.id.roadmap);
    }

    private String buttonTitle() {
        return ((TextView) roadMap().findViewById(R.id.txv_but_answer)).getText().toString();
    }

    private List<Message> messages() {
        // This is the adapter's own list; texts copies it so that a snapshot can be compared
        // later.
        return roadMap().getAdapter().getMessageArrayList();
    }

    private Message last() {
        // Throws on an empty list.
        return messages().get(messages().size() - 1);
    }

    private boolean shown(String text) {
        return texts().contains(text);
    }

    private List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (Message m : messages()) {
            texts.add(m.getText());
        }
        return texts;
    }

    private void tap() {
        roadMap().findViewById(R.id.but_answer).performClick();
        advance();
    }

    /** Runs the app, its queued messages (a second apart) and their delays until quiet. */
    private void advance() {
        runner.settle();
        // settle runs pending work, idleFor moves the looper clock 5 seconds to release delayed
        // messages, and the second settle handles any activity they start.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        runner.settle();
    }

    /** Lets the views lay out without running delayed work. */
    private void layout() {
        runner.settle();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The laid-out row of the last message with the given text, or of the last video for null. */
    private View messageRow(String text) {
        // Stays -1 if nothing matches, and findViewHolderForAdapterPosition then gives null, so
        // the last line throws.
        int position = -1;
        for (int i = 0; i < messages().size(); i++) {
            Message m = messages().get(i);
            // The loop keeps going, so the last match wins.
            if (text == null ? m.getExtra() != null && m.getExtra().endsWith(".mp4") : text.equals(m.getText())) {
                position = i;
            }
        }
        RecyclerView list = roadMap().findViewById(R.id.recycler_message);
        // Scrolling and a layout pass make sure the row has a bound view holder.
        list.scrollToPosition(position);
        layout();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the user's answer box, the snackbar's edit action, then the new choice in the dialog. */
    private void editAnswer(String old, String choice) {
        // Tapping the user's answer text brings up a snackbar whose action opens the edit dialog.
        messageRow(old).findViewById(R.id.txv_roadmap_item_text).performClick();
        runner.settle();
        main.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        runner.settle();
        RecyclerView answers = ShadowDialog.getLatestDialog().findViewById(R.id.DEA_rcvAnswers);
        layout();
        // Each row whose text equals the choice is clicked, and nothing happens if none matches.
        for (int i = 0; i < answers.getAdapter().getItemCount(); i++) {
            TextView view = answers.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.txv_roadmap_answers_wrap);
            if (view.getText().toString().equals(choice)) {
                view.performClick();
            }
        }
        advance();
    }

    /** Picks a file in the chooser the upload answer opens. */
    private void uploadFile() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "blood-test.txt");
        Files.write(file.toPath(), "hemoglobin 14".getBytes(StandardCharsets.UTF_8));
        // The provider answers the type of the picked content address as text/plain; its other
        // methods do nothing.
        ShadowContentResolver.registerProviderInternal("test.documents", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
            public String getType(Uri u) { return "text/plain"; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        // Granted before the picker row is tapped, so the app sees the permission held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        pickRow();
        // The picker tap starts a chooser for result, and the test feeds it a result whose data
        // address names the file.
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://test.documents/document/raw:" + file.getAbsolutePath())));
        advance();
    }

    /** Types into the answer field. */
    private void type(String text) {
        ((EditText) answerRow(0).findViewById(R.id.edt_roadmap_answers_input)).setText(text);
    }

    /** Taps the picker row of a date, file or state answer. */
    private void pickRow() {
        // Only answer row 0 is used for typing and for pickers.
        answerRow(0).findViewById(R.id.txv_roadmap_answers_match).performClick();
        layout();
    }

    /** Taps the answer row whose text is given. */
    private void choose(String text) {
        RecyclerView answers = roadMap().findViewById(R.id.recycler_answer);
        for (int i = 0; i < answers.getAdapter().getItemCount(); i++) {
            // Only rows with a bound holder can be read; an unbound one throws.
            TextView view = answerRow(i).findViewById(R.id.txv_roadmap_answers_wrap);
            if (view.getText().toString().equals(text)) {
                view.performClick();
                // Stops at the first match, after advancing.
                advance();
                return;
            }
        }
        throw new AssertionError("no answer " + text);
    }

    private View answerRow(int position) {
        RecyclerView answers = roadMap().findViewById(R.id.recycler_answer);
        // Throws if the row has no bound holder.
        return answers.findViewHolderForAdapterPosition(position).itemView;
    }
}
