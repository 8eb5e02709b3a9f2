package com.ixrafen.fitasa;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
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
import android.widget.EditText;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrafen.farzanlibrary.roadmap.RoadMap;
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
import java.util.List;

import stubserver.StubServer;

/** Job A14: the road map, from menu 3, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RoadMapTest {
    private AppRunner runner;
    private MainActivity main;

    @Test
    public void walk() throws Exception {
        open("09125550001");
        for (int i = 0; i < 5; i++) {
            tap();
        }
        choose("خیر");
        tap();
        choose("صبحانه");
        choose("شام");
        tap();
        editAnswer("خیر", "بله");
        tap();
        choose("ناهار");
        tap();
        tap();
        type("دویدن");
        tap();
        type("20");
        tap();
        dump();
        System.out.println("TOAST " + ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_message)).getText());
        type("8");
        tap();
        dump();
        pickRow();
        Dialog date = ShadowDialog.getLatestDialog();
        date.findViewById(R.id.DD_btnSubmit).performClick();
        advance();
        tap();
        dump();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "blood-test.txt");
        Files.write(file.toPath(), "hemoglobin 14".getBytes(StandardCharsets.UTF_8));
        ShadowContentResolver.registerProviderInternal("test.documents", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
            public String getType(Uri u) { return "text/plain"; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        pickRow();
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        System.out.println("CHOOSER " + chooser);
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://test.documents/document/raw:" + file.getAbsolutePath())));
        advance();
        dump();
        tap();
        dump();
        pickRow();
        Dialog states = ShadowDialog.getLatestDialog();
        RecyclerView list = states.findViewById(R.id.DCS_rcvStates);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        runner.settle();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        advance();
        tap();
        for (int i = 0; i < 3; i++) {
            tap();
            dump();
        }
        messageRow("escape").findViewById(R.id.roadmap_item_link_fab).performClick();
        advance();
        dump();
        for (int i = 0; i < 3; i++) {
            tap();
            dump();
        }
        messageRow(null).findViewById(R.id.imv_roadmap_item_image).performClick();
        advance();
        System.out.println("TOP " + runner.top());
        runner.top().finish();
        runner.settle();
        for (int i = 0; i < 4; i++) {
            tap();
            dump();
        }
    }

    private void open(String mobile) {
        String token = StubServer.addUser(mobile, "pass123", "Sara", "Karimi");
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE)
                .edit().putString("Api-Token", token).commit();
        runner = new AppRunner();
        main = (MainActivity) runner.launch();
        ListView menu = main.findViewById(R.id.MA_lstMenuList);
        menu.performItemClick(null, 3, 3);
        advance();
    }

    private RoadMap roadMap() {
        return main.findViewById(R.id.roadmap);
    }

    private void tap() {
        roadMap().findViewById(R.id.but_answer).performClick();
        advance();
    }

    private void advance() {
        for (int i = 0; i < 2; i++) {
            runner.settle();
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        }
        runner.settle();
    }

    /** Taps the user's answer box with the given text, then the snackbar's edit action, then the new choice. */
    private void editAnswer(String old, String choice) {
        RecyclerView list = roadMap().findViewById(R.id.recycler_message);
        List<Message> messages = roadMap().getAdapter().getMessageArrayList();
        int position = -1;
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getGravity() == Gravity.RIGHT && old.equals(messages.get(i).getText())) {
                position = i;
            }
        }
        list.scrollToPosition(position);
        runner.settle();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.txv_roadmap_item_text).performClick();
        runner.settle();
        main.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        runner.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView answers = dialog.findViewById(R.id.DEA_rcvAnswers);
        for (int i = 0; i < answers.getAdapter().getItemCount(); i++) {
            TextView view = answers.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.txv_roadmap_answers_wrap);
            if (view.getText().toString().equals(choice)) {
                view.performClick();
            }
        }
        advance();
    }

    /** The laid-out row of the last message with the given text, or of the last video for null. */
    private View messageRow(String text) {
        RecyclerView list = roadMap().findViewById(R.id.recycler_message);
        List<Message> messages = roadMap().getAdapter().getMessageArrayList();
        int position = -1;
        for (int i = 0; i < messages.size(); i++) {
            Message m = messages.get(i);
            if (text == null ? m.getExtra() != null && m.getExtra().endsWith(".mp4") : text.equals(m.getText())) {
                position = i;
            }
        }
        list.scrollToPosition(position);
        runner.settle();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Types into the answer field. */
    private void type(String text) {
        RecyclerView answers = roadMap().findViewById(R.id.recycler_answer);
        ((EditText) answers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.edt_roadmap_answers_input)).setText(text);
    }

    /** Taps the picker row of a date, file or state answer. */
    private void pickRow() {
        RecyclerView answers = roadMap().findViewById(R.id.recycler_answer);
        answers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txv_roadmap_answers_match).performClick();
        runner.settle();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Taps the answer row whose text is given. */
    private void choose(String text) {
        RecyclerView answers = roadMap().findViewById(R.id.recycler_answer);
        for (int i = 0; i < answers.getAdapter().getItemCount(); i++) {
            View row = answers.findViewHolderForAdapterPosition(i).itemView;
            TextView view = row.findViewById(R.id.txv_roadmap_answers_wrap);
            if (view != null && view.getText().toString().equals(text)) {
                view.performClick();
                advance();
                return;
            }
        }
        dump();
        for (int i = 0; i < answers.getAdapter().getItemCount(); i++) {
            View row = answers.findViewHolderForAdapterPosition(i).itemView;
            System.out.println("ROW " + i + " " + ((TextView) row.findViewById(R.id.txv_roadmap_answers_wrap)).getText() + " " + row.isShown());
        }
        throw new AssertionError("no answer " + text);
    }

    private void dump() {
        System.out.println("---- button: " + ((TextView) roadMap().findViewById(R.id.txv_but_answer)).getText());
        for (Message m : roadMap().getAdapter().getMessageArrayList()) {
            System.out.println("  [" + m.getType() + "/" + m.getGravity() + "/" + m.getQuestionPubId() + "] " + m.getText());
        }
        RecyclerView answers = roadMap().findViewById(R.id.recycler_answer);
        System.out.println("  answers: " + answers.getAdapter().getItemCount());
    }
}
