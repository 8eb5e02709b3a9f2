/*
 * Dialog that changes the user's answer to a question of the running road map survey. It offers
 * the question's choices, or its input, in the same kinds the RoadMap view offers (AnswersAdapter),
 * and on submit stores the new answer in the owner's "roadmap-pref" file and hands it to the
 * fragment: the answer text, the answer key ("q" plus the pub id), the chosen ids or value, the
 * position of the answer box, whether later boxes are to be asked again (when the question's
 * hide logic or branching can change what follows) and the chosen options' feedback.
 */
package com.ixrafen.fitasa.ui.CustumWidgets.roadmap_dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.collection.ArraySet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrafen.farzanlibrary.data.model.SurveyQuestion;
import com.ixrafen.farzanlibrary.roadmap.RoadmapInterface;
import com.ixrafen.farzanlibrary.roadmap.adapter.AnswersAdapter;
import com.ixrafen.farzanlibrary.roadmap.model.Answer;
import com.ixrafen.fitasa.R;
import com.ixrafen.fitasa.ui.custumwidgets.roadmap_dialog.ChooseStateDialog;
import com.google.gson.JsonObject;

import ir.smartlab.persiandatepicker.PersianDatePicker;
import ir.smartlab.persiandatepicker.util.PersianCalendar;

import java.util.ArrayList;
import java.util.List;

public class EditAnswerDialog extends Dialog implements RoadmapInterface.Answer {

    private final SurveyQuestion question;
    private final RoadmapInterface.Dialog dialog;
    /**
     * Position of the user's answer box in the fragment's message list.
     */
    private final int position;
    private final int owner;
    private final ArrayList<Answer> answers = new ArrayList<>();
    private AnswersAdapter adapter;

    public EditAnswerDialog(Context context, SurveyQuestion question, RoadmapInterface.Dialog dialog, int position, int owner) {
        super(context);
        this.question = question;
        this.dialog = dialog;
        this.position = position;
        this.owner = owner;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_edit_answer);
        ((TextView) findViewById(R.id.DEA_txtQuestion)).setText(question.getQuestion());
        addAnswers();
        adapter = new AnswersAdapter(getContext(), answers, this);
        RecyclerView recyclerView = findViewById(R.id.DEA_rcvAnswers);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        findViewById(R.id.DEA_btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * The same choices the fragment's prepareQuestion offers for the question's type.
     */
    private void addAnswers() {
        JsonObject options = question.getData().getAnswer();
        JsonObject feedbackLogic = question.getData().getAnswerFeedbackLogic();
        switch (question.getQuestionType()) {
            case "single":
            case "scaleselectradio":
            case "multi": {
                boolean multi = question.getQuestionType().equals("multi");
                int count = multi ? question.getData().getOptionAnswer().getCountQuestion() : options.size();
                for (int i = 1; i <= count; i++) {
                    Answer answer = new Answer(options.get("a" + i).getAsString(), "a" + i, multi ? 1 : 0);
                    if (feedbackLogic != null && feedbackLogic.get("a" + i) != null) {
                        answer.setFeedback(feedbackLogic.get("a" + i).getAsJsonObject());
                    }
                    answers.add(answer);
                }
                break;
            }
            case "date":
            case "year":
                answers.add(new Answer("", "X", 4));
                break;
            case "number": {
                Answer answer = new Answer("", "X", 3);
                answer.setExtra(new int[]{Integer.valueOf(question.getData().getOptionAnswer().getMin())
                        , Integer.valueOf(question.getData().getOptionAnswer().getMax())});
                answers.add(answer);
                break;
            }
            case "text":
                answers.add(new Answer("", "X", question.getData().getOptionAnswer().getTextType().equals("statecity") ? 6 : 2));
                break;
            case "upload":
                answers.add(new Answer("", "X", 5));
                break;
        }
    }

    /**
     * Builds the answer as RoadMap.answered does: the chosen texts one per line with their ids,
     * or a typed value (a number within its min and max, a date with '|' for '/').
     */
    private void submit() {
        List<Answer> selected = adapter.getAnsweredList();
        StringBuilder printed = new StringBuilder();
        ArrayList<String> ids = new ArrayList<>();
        StringBuilder feedback = new StringBuilder();
        for (Answer answer : selected) {
            printed.append(printed.length() > 0 ? "\n" : "").append(answer.getAnswer());
            ids.add(answer.getId());
            if (answer.getFeedback() != null) {
                feedback.append("&#128204; ").append(answer.getFeedback().get("feedback").getAsString()).append("\n");
            }
        }
        if (printed.toString().trim().isEmpty()) {
            return;
        }
        if (ids.get(0).equals("X")) {
            Answer answer = selected.get(0);
            if (answer.getType() == 3 && (Integer.valueOf(printed.toString()) < answer.getExtra()[0]
                    || Integer.valueOf(printed.toString()) > answer.getExtra()[1])) {
                dialog.toast("\u0639\u062f\u062f \u0648\u0627\u0631\u062f \u0634\u062f\u0647 \u062f\u0631 \u0645\u062d\u062f\u0648\u062f\u0647 \u0645\u0646\u0627\u0633\u0628 \u0646\u0645\u06cc \u0628\u0627\u0634\u062f");
                return;
            }
            ids.clear();
            ids.add(answer.getType() == 4 ? printed.toString().replace('/', '|') : printed.toString());
        }
        boolean isMatrix = question.getMatrixRow() != null;
        String key = "q" + question.getQuestionPubId() + (isMatrix ? "r" + question.getMatrixRow() + "m" : "");
        getContext().getSharedPreferences("roadmap-pref" + owner, Context.MODE_PRIVATE).edit()
                .putStringSet(key, new ArraySet<>(ids)).apply();
        boolean deleteAfter = question.getData().getHideLogic().size() > 0 || question.getData().getBranching().size() > 0;
        dismiss();
        dialog.answered(printed.toString(), key, ids, isMatrix, position, deleteAfter, feedback.toString().trim());
    }

    @Override
    public void onSingleAnswer() {
        submit();
    }

    @Override
    public void onSizeChange(int i) {
    }

    @Override
    public void onEnter(String text) {
        submit();
    }

    /**
     * Picks the new date in the same date dialog the fragment uses, as year/month/day.
     */
    @Override
    public void onChooseDate() {
        final Dialog dateDialog = new Dialog(getContext());
        dateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dateDialog.setContentView(R.layout.dialog_datepicker);
        final PersianDatePicker picker = dateDialog.findViewById(R.id.DD_dtpDate);
        Button submit = dateDialog.findViewById(R.id.DD_btnSubmit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersianCalendar calendar = picker.getDisplayPersianDate();
                answers.get(0).setAnswer(calendar.getPersianYear() + "/" + calendar.getPersianMonth() + "/" + calendar.getPersianDay());
                answers.get(0).setSelected(true);
                adapter.notifyDataSetChanged();
                dateDialog.dismiss();
            }
        });
        dateDialog.show();
    }

    /**
     * A file answer is changed only by sending a new file from the survey itself.
     */
    @Override
    public String onChooseFile() {
        return null;
    }

    @Override
    public void onChooseState() {
        new ChooseStateDialog(getContext(), new RoadmapInterface.StateDialog() {
            @Override
            public void onOkClicked(String state) {
                answers.get(0).setAnswer(state);
                answers.get(0).setSelected(true);
                adapter.notifyDataSetChanged();
            }
        }).show();
    }
}
