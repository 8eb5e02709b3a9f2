/*
 * Runs a chat-style road map in which a user works through a sequence of levels and stations, and
 * some stations hold a survey. Each press of the RoadMap view's single action button calls back
 * into one of the RoadmapInterface handlers here, such as onStartSeq, onStartStationLevel,
 * onShowSurveyInfo, onStartSurvey, onNextQuestion and the feedback handlers. Each handler asks
 * RoadMapViewModel for LiveData, appends Message boxes to the view's queue, sets the view's stage
 * flags and button title, and writes ids to a SharedPreferences file named "roadmap-pref" plus the
 * owner id, so progress survives a restart. During a survey, surveyQuestions and the cursor
 * currentQuestion are advanced by checkLogic and checkQuestion, which apply hide logic and
 * branching before prepareQuestion renders a question. Switching tabs changes owner and reloads
 * all of this state for that road map.
 */
package com.ixrafen.fitasa.ui.fragments;

import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.collection.ArraySet;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.airbnb.lottie.LottieAnimationView;
import com.ixrafen.farzanlibrary.data.model.AnswerUserSurvey;
import com.ixrafen.farzanlibrary.data.model.CurrentStationLevel;
import com.ixrafen.farzanlibrary.data.model.Data;
import com.ixrafen.farzanlibrary.data.model.FeedbackStationLevel;
import com.ixrafen.farzanlibrary.data.model.FeedbackSurvey;
import com.ixrafen.farzanlibrary.data.model.MultiMedium;
import com.ixrafen.farzanlibrary.data.model.SequenceFeedback;
import com.ixrafen.farzanlibrary.data.model.SequenceInfo;
import com.ixrafen.farzanlibrary.data.model.StationLevelInfo;
import com.ixrafen.farzanlibrary.data.model.SurveyInfo;
import com.ixrafen.farzanlibrary.data.model.SurveyQuestion;
import com.ixrafen.farzanlibrary.data.model.UploadResponse;
import com.ixrafen.farzanlibrary.data.viewmodel.RoadMapViewModel;
import com.ixrafen.farzanlibrary.roadmap.RoadMap;
import com.ixrafen.farzanlibrary.roadmap.RoadmapInterface;
import com.ixrafen.farzanlibrary.roadmap.model.Answer;
import com.ixrafen.farzanlibrary.roadmap.model.Message;
import com.ixrafen.farzanlibrary.util.SplitString;
import com.ixrafen.fitasa.R;
import com.ixrafen.fitasa.ui.CustumWidgets.roadmap_dialog.EditAnswerDialog;
import com.ixrafen.fitasa.ui.custumwidgets.roadmap_dialog.ChooseStateDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import ir.smartlab.persiandatepicker.PersianDatePicker;
import ir.smartlab.persiandatepicker.util.PersianCalendar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;

import static android.content.Context.MODE_PRIVATE;

/**
 * Serves as the callback target for the RoadMap view: toasts, answer input, dialogs and the stage
 * button all route here. All mutable state lives in fields that are rebuilt from the owner's
 * preference file by readFromPref whenever the owner changes.
 */
public class RoadMapFragment extends Fragment implements RoadmapInterface.Toast,
        RoadmapInterface.Answer, RoadmapInterface.Dialog, RoadmapInterface.Button {

    /**
     * Custom view holding the message list, the answer list and the action button; every piece of
     * UI output in this class goes through it.
     */
    private RoadMap roadMap;
    private RoadMapViewModel roadMapViewModel;
    /**
     * Background thread whose looper backs roadMapHandler; it is started in onViewCreated before
     * getMessage posts to it, and it is quit in onDestroy.
     */
    private HandlerThread roadMapHandlerThread;
    /**
     * Shared editor slot that is reassigned from the current owner's preference file before each
     * batch of writes; every write path ends with apply().
     */
    private SharedPreferences.Editor roadmapEditor;
    /**
     * Preference file of the owner loaded by the last readFromPref call; onSequenceFeedback reads
     * the stored sequence credit from it.
     */
    private SharedPreferences preferences;
    private CoordinatorLayout coordinatorLayout;
    private TabLayout tabLayout;

    /**
     * Index into surveyQuestions. Null means the questions are not in memory (set by
     * refreshFragment), and handlers then reload them from the view model and rebuild the index
     * from the stored "currentQuestion". The stored value is the index before the question on
     * screen, because checkQuestion saves currentQuestion - 1 after its increment.
     */
    private Integer currentQuestion;
    /**
     * Kept equal to surveyQuestions.size() whenever the list is replaced, trimmed or expanded;
     * checkQuestion finishes the survey once the cursor reaches it.
     */
    private Integer totalQuestions = 0;

    private Handler roadMapHandler;

    /**
     * Survey, sequence and position ids restored by readFromPref, with 0 meaning not yet known.
     */
    private int surveyId;
    private int surveyPubId;
    private int userSurveyId;
    private int userSequenceId;
    private int seqCredit;
    /**
     * previousLevelId and previousStationId hold the position the user is working through.
     * currentLevelId and currentStationId hold the next position reported by the server after
     * station feedback, or 0 when it has not been fetched.
     */
    private int previousLevelId;
    private int previousStationId;
    private int currentLevelId;
    private int currentStationId;
    /**
     * Set to 1 for station type 1 and to 0 for station types 2 and 6; it is passed to every survey
     * request.
     */
    private int surveyType;
    /**
     * Fixed account id passed only to getSurveyInfo.
     */
    private int accountId = 1;
    /**
     * Passed to SplitString.split when a description or feedback text has a count above 70; only
     * the first piece is shown as a preview, and the full text travels as the message's extra
     * text.
     */
    private int maxCount = 50;
    /**
     * Id of the road map being shown. setTabs replaces it with the first tab's id, and tab
     * selection updates it. It names the preference file and is passed to nearly every RoadMap
     * call. Handlers copy it into tempOwner, so a callback that arrives later still writes to the
     * road map that started the request.
     */
    private int owner = 31;

    /**
     * One tab is created per id, in list order; the first id becomes the initial owner.
     */
    private ArrayList<Integer> roadmapIds = new ArrayList<>();

    /**
     * Lets the onNextQuestion(true) observer do its restore work once, even if the LiveData emits
     * again.
     */
    private boolean resume;
    /**
     * When true, the next onStartStationLevel shows the level introduction instead of the station.
     * It is set at sequence start and when station feedback crosses into a new level.
     */
    private boolean showLevel;
    /**
     * Set by showSection so the following prepareQuestion renders the question instead of
     * announcing its section a second time; prepareQuestion clears it.
     */
    private boolean isOnSection;
    /**
     * Set when the server reports a sequence credit during station feedback; it forces the
     * level-feedback path and makes onShowLevelFeedback end the sequence.
     */
    private boolean lastStation;

    /**
     * Station unique code taken from the station info and sent with the survey answers.
     */
    private String uniqeCode;
    private String token;
    /**
     * Pub id, as text, of the question most recently rendered by prepareQuestion.
     */
    private String question;

    /**
     * Working list of questions for the current survey. Matrix questions appear as one entry per
     * row. The list may be replaced wholesale by a list delivered from LiveData.
     */
    private List<SurveyQuestion> surveyQuestions = new ArrayList<>();
    /**
     * Question ids, as strings, that some answer's hide logic can hide. checkQuestion skips any of
     * them that is not also in permittedDependentQuestions. Both lists are stored as string sets
     * by checkLogic and emptied by finishSurvay.
     */
    private ArrayList<String> dependentQuestions = new ArrayList<>();
    private ArrayList<String> permittedDependentQuestions = new ArrayList<>();
    /**
     * Chat messages for the current owner. Adapter positions index into this list, and answered
     * and showToast read it by position.
     */
    private ArrayList<Message> messages = new ArrayList<>();

    /**
     * Held so that refreshFragment can dismiss an edit snackbar left over from the previous tab.
     */
    private Snackbar snackbar;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with no parent and is not attached; the fragment manager attaches
        // the returned view.
        return inflater.inflate(R.layout.fragment_road_map, null, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Order matters here: the handler thread must exist before getMessage posts to it, setTabs
        // must fix owner before readFromPref and getMessage open that owner's data, and the view
        // model must be handed to RoadMap before any handler runs.
        super.onViewCreated(view, savedInstanceState);

        // Both soft-input calls target the host activity's window; the later ADJUST_PAN call is
        // the one left in effect.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (roadMapHandlerThread != null) {
            roadMapHandlerThread.quitSafely();
        }
        roadMapHandlerThread = new HandlerThread("roadMap");
        roadMapHandlerThread.start();
        roadMapHandler = new Handler(roadMapHandlerThread.getLooper());
        ((Activity) mContext).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        coordinatorLayout = view.findViewById(R.id.roa_fragment);
        tabLayout = view.findViewById(R.id.roadmap_tab);

        roadMapViewModel = ViewModelProviders.of(this).get(RoadMapViewModel.class);
        roadMap = view.findViewById(R.id.roadmap);
        // The title view is looked up from the root view because it sits outside this fragment's
        // layout.
        TextView title = getView().getRootView().findViewById(R.id.TM_txtTitle);
        title.setTypeface(title.getTypeface(), Typeface.BOLD);
        title.setText(getString(R.string.roadmap));

        // Each id added here becomes a tab in setTabs; 31 is the only road map listed.
        roadmapIds.add(31);

        setTabs();

        roadMap.initViewmodel(roadMapViewModel);
        readFromPref();
        initAnswerButton();
        getMessage();
        // Starts the answer list empty with this fragment as its callback; prepareQuestion fills
        // it for each question.
        roadMap.setAdapterAnswers(new ArrayList<Answer>(), this);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Stored here because the rest of the class uses mContext for resources, preferences and
        // dialogs, and casts it to Activity to get back onto the UI thread.
        this.mContext = context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // quitSafely lets runnables already queued on the thread finish; posts made after it are
        // dropped.
        if (roadMapHandlerThread.isAlive()) {
            roadMapHandlerThread.quitSafely();

        }
    }

    private Context mContext;

    /**
     * Shows a Persian date picker. On submit, it replaces the answer list with one selected answer
     * of kind 4 holding the date as year/month/day without zero padding, so year 1398, month 7,
     * day 3 becomes "1398/7/3".
     */
    private void showDatePickerDialog() {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_datepicker);

        final PersianDatePicker pdpBirthDate = dialog.findViewById(R.id.DD_dtpDate);
        Button btnSubmit = dialog.findViewById(R.id.DD_btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersianCalendar calendar = pdpBirthDate.getDisplayPersianDate();
                roadMap.getAnswersAdapter().clear();
                Answer answer = new Answer(calendar.getPersianYear() + "/" + calendar.getPersianMonth() + "/" + calendar.getPersianDay(), "X", 4);
                answer.setSelected(true);
                dialog.dismiss();
                // Uses the owner field at click time, not the value from when the dialog opened.
                roadMap.addAnswer(answer, owner);

            }
        });
        dialog.show();
    }

    private void getMessage() {
        // The owner is captured now so a tab switch before the data arrives cannot change which
        // road map the request was for.
        final int tempOwner = owner;


        final LiveData<List<Message>> messageLiveData = roadMapViewModel.getMessages(tempOwner);
        messageLiveData.observe(this, new Observer<List<Message>>() {
                    @Override
                    public void onChanged(@Nullable final List<Message> messages) {
                        Log.e("MESSAGES", "CHANGED" + messages.size());
                        // The observer removes itself after the first emission, so later database
                        // changes to messages do not rebuild the adapter and reset the list.
                        messageLiveData.removeObserver(this);
                        // The copy into the messages field and the adapter build both run back on
                        // the UI thread.
                        roadMapHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        RoadMapFragment.this.messages.clear();
                                        RoadMapFragment.this.messages.addAll(messages);
                                        // The adapter gets the shared messages list itself, not a
                                        // copy, so later changes to it, for example in answered,
                                        // change what the adapter holds.
                                        roadMap.setAdapterRoadMap(RoadMapFragment.this.messages, new RoadmapInterface.Message() {
                                                    @Override
                                                    public void onDownloadCompleate(String s) {
                                                        Log.e("COMPLEATE", s);
                                                    }

                                                    @Override
                                                    public void onDownloadFail(String s) {
                                                        Log.e("ERROR", s);
                                                    }

                                                    @Override
                                                    public void escapeStation(int userSequenceId, int stationId, int levelId) {
                                                        // An escape request goes out only for the station
                                                        // the user is currently on and only while no request
                                                        // is loading, so escape boxes left from earlier
                                                        // stations do nothing.
                                                        if (stationId == previousStationId) {
                                                            if (!roadMap.getLoading()) {
                                                                roadMap.setLoading(true, tempOwner);
                                                                roadMapViewModel.escapeStation(RoadMapFragment.this, token, userSequenceId, stationId, levelId);

                                                            }

                                                        }
                                                    }

                                                    @Override
                                                    public void hideButton() {
                                                        roadMap.show();

                                                    }

                                                    @Override
                                                    public void setItemHeight(int h) {
                                                        roadMap.setItemHeight(h);
                                                    }
                                                }
                                                , RoadMapFragment.this);
                                        // Jumps to the newest message once the restored history is
                                        // bound.
                                        roadMap.scrollToEnd();
                                    }
                                });
                            }
                        });
                    }
                }
        );
    }

    /**
     * Restores every piece of per-road-map state from "roadmap-pref" plus the owner id. Missing
     * keys fall back to 0, "" or false, which is the state of a road map that has not started. The
     * API token comes from the separate "user" file. The stored string sets are copied into lists,
     * so their order is not kept.
     */
    private void readFromPref() {
        int tempOwner = owner;
        preferences = mContext.getSharedPreferences("roadmap-pref" + tempOwner, MODE_PRIVATE);
        token = mContext.getSharedPreferences("user", MODE_PRIVATE).getString("Api-Token", "");

        surveyId = preferences.getInt("SurveyId", 0);
        Log.e("Pref SurveyId", "" + surveyId);
        surveyPubId = preferences.getInt("SurveyPubId", 0);
        Log.e("Pref SurveyPubId", "" + surveyPubId);
        userSequenceId = preferences.getInt("UserSequenceId", 0);
        Log.e("Pref UserSequenceId", "" + userSequenceId);
        userSurveyId = preferences.getInt("UserSurveyId", 0);
        Log.e("Pref UserSurveyId", "" + userSurveyId);

        previousLevelId = preferences.getInt("PreviousLevelId", 0);
        Log.e("Pref PreviousLevelId", "" + previousLevelId);
        previousStationId = preferences.getInt("PreviousStationId", 0);
        Log.e("Pref PreviousStationId", "" + previousStationId);

        currentLevelId = preferences.getInt("CurrentLevelId", 0);
        Log.e("Pref CurrentLevelId", "" + currentLevelId);
        currentStationId = preferences.getInt("CurrentStationId", 0);
        Log.e("Pref CurrentStationId", "" + currentStationId);

        uniqeCode = preferences.getString("UniqeCode", "");
        Log.e("Pref UniqeCode", uniqeCode);

        surveyType = preferences.getInt("SurveyType", 0);
        Log.e("Pref surveyType", "" + surveyType);

        dependentQuestions = new ArrayList<>(preferences.getStringSet("dependentQuestions", new ArraySet<String>()));
        Log.e("Pref dependentQuestions", dependentQuestions.toString());
        permittedDependentQuestions = new ArrayList<>(preferences.getStringSet("permittedDependentQuestions", new ArraySet<String>()));
        Log.e("Pref permittedDependent", permittedDependentQuestions.toString());

        showLevel = preferences.getBoolean("ShowLevel", false);
        Log.e("pref ShowLevel", "" + showLevel);
        isOnSection = preferences.getBoolean("isOnSection", false);
        Log.e("pref isOnSection", "" + isOnSection);
        lastStation = preferences.getBoolean("lastStation", false);
        Log.e("pref lastStation", "" + lastStation);
    }

    /**
     * Registers this fragment as the button callback, which is how the stage handlers below get
     * called.
     */
    private void initAnswerButton() {
        roadMap.setAnswerButton(this);

    }

    /**
     * Runs after currentStationId and currentLevelId are filled from the server. If the server
     * still reports the previous station, it shows a toast and zeroes the current ids so the next
     * press asks again. Otherwise it fetches feedback for previousStationId and moves on. Example:
     * previous level 5 and station 12, with current level 5 and station 13, resets the station
     * stages and makes 13 the previous station. Current level 6 and station 20 instead goes to
     * level feedback and keeps currentLevelId at 6 for onShowLevelFeedback.
     */
    private void getStationFeedback(final int tempOwner) {
        if (currentStationId == previousStationId) {
            showToast("\u0634\u0645\u0627 \u0627\u06cc\u0633\u062a\u06af\u0627\u0647 \u0642\u0628\u0644 \u0631\u0627 \u0646\u06af\u0630\u0631\u0627\u0646\u062f\u0647 \u0627\u06cc\u062f"
                    , null);

            // Zeroing both current ids here is what makes onShowStationFeedback call getCurrent
            // again on the next press.
            roadmapEditor = mContext.getSharedPreferences("roadmap-pref" + tempOwner, MODE_PRIVATE).edit();

            currentLevelId = 0;
            currentStationId = 0;
            roadmapEditor.putInt("CurrentStationId", currentStationId);
            roadmapEditor.putInt("CurrentLevelId", currentLevelId);
            roadmapEditor.apply();
            roadMap.setButtonvState(true, true, tempOwner);
            roadMap.setLoading(false, tempOwner);
        } else {
            roadMapViewModel.getStationFeedback(this, token
                    , userSequenceId, previousStationId).observe(this, new Observer<FeedbackStationLevel>() {
                @Override
                public void onChanged(@Nullable FeedbackStationLevel feedbackStationLevel) {
                    String strCredit = "";
                    if (feedbackStationLevel != null) {
                        roadmapEditor = mContext.getSharedPreferences("roadmap-pref" + tempOwner, MODE_PRIVATE).edit();
                        // Same level and not the last station: every stage flag is cleared so the
                        // button starts the next station. currentLevelId is zeroed because no
                        // level change has to be recorded.
                        if (currentLevelId == previousLevelId && !lastStation) {
                            roadMap.setStationFeedbackShown(false, tempOwner);
                            roadMap.setSurveyStarted(false, tempOwner);
                            roadMap.setStationLevelStarted(false, tempOwner);
                            roadMap.setSurveyInfoShown(false, tempOwner);
                            roadMap.setSurveyFinished(false, tempOwner);
                            roadMap.setSurveyFeedbackShown(false, tempOwner);
                            roadMap.setButtonTitle(mContext.getResources().getString(R.string.StationLevelStarted), tempOwner);
                            currentLevelId = 0;
                            roadmapEditor.putInt("CurrentLevelId", currentLevelId);
                        } else {
                            // A level boundary, or the end of the sequence: the level-feedback
                            // stage comes next. showLevel makes the following station start show
                            // the new level's introduction first. currentLevelId is left as is for
                            // onShowLevelFeedback.
                            roadMap.setStationFeedbackShown(true, tempOwner);
                            roadMap.setButtonTitle(mContext.getResources().getString(R.string.LevelFeedbackShown), tempOwner);
                            showLevel = true;
                            roadmapEditor.putBoolean("ShowLevel", showLevel);
                            roadmapEditor.putInt("CurrentLevelId", currentLevelId);
                        }

                        // The credit line is appended to the feedback text only when the response
                        // asks for it.
                        if (feedbackStationLevel.isShowCredit()) {
                            strCredit = "\n\n\u0627\u0639\u062a\u0628\u0627\u0631 \u0634\u0645\u0627: " + feedbackStationLevel.getCredit();
                        }
                        roadMap.addToQueue(new Message("\u0628\u0627\u0632\u062e\u0648\u0631\u062f \u0627\u06cc\u0633\u062a\u06af\u0627\u0647", null, null, 3, 1, 0, tempOwner));
                        roadMap.addToQueue(new Message(feedbackStationLevel.getFeedback() + strCredit, null, null, 3, 1, 1, tempOwner));
                        // The station just reached becomes the one being worked on, and the
                        // current id goes back to 0 so it is fetched again after the next station.
                        previousStationId = currentStationId;
                        roadmapEditor.putInt("PreviousStationId", previousStationId);
                        currentStationId = 0;
                        roadmapEditor.putInt("CurrentStationId", currentStationId);
                        roadmapEditor.apply();
                    }
                    // Loading is cleared and the button re-enabled even when the response is null,
                    // so the user can press again.
                    roadMap.setLoading(false, tempOwner);
                    roadMap.setButtonvState(true, true, tempOwner);
                }
            });
        }
    }

    /**
     * Shows the title and brief of the section that starts at the cursor. It then steps the cursor
     * back one, so the increment in the next checkQuestion lands on the same question. Example:
     * cursor 4 shows section 4's header and stores 3; the next step moves to 4 and, with
     * isOnSection true, renders the question itself.
     */
    private void showSection(int owner) {
        roadMap.addToQueue(new Message("\u0628\u062e\u0634 " + surveyQuestions.get(currentQuestion).getSectionTitle()
                , null, null, 3, 0, 0, owner));
        roadMap.addToQueue(new Message(surveyQuestions.get(currentQuestion).getSectionBrief().trim()
                , null, null, 3, 0, 1, owner));

        roadMap.setSectionInfoShown(true, owner);
        roadMap.setSectionStarted(false, owner);
        currentQuestion -= 1;
        isOnSection = true;

        // Both the flag and the decremented cursor are stored, so a restart resumes at the
        // question under this section header without showing the header again.
        roadmapEditor = mContext.getSharedPreferences("roadmap-pref" + owner, MODE_PRIVATE).edit();
        roadmapEditor.putBoolean("isOnSection", isOnSection);
        roadmapEditor.putInt("currentQuestion", currentQuestion);

        roadmapEditor.apply();

        roadMap.setButtonTitle(mContext.getResources().getString(R.string.SectionInfoShown), owner);
    }

    /**
     * Applies the just-answered question's hide logic and branching. lastAnswer holds answer keys
     * such as "a2", and it must not be empty when the question has branching, since branching
     * reads its first element. The updated sets are written to the owner's file in one apply at
     * the end.
     */
    private void checkLogic(ArrayList<String> lastAnswer, int tempOwner) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("roadmap-pref" + tempOwner, MODE_PRIVATE).edit();
        // Hide logic maps answer keys to arrays of question ids. The first loop marks every id
        // that any answer could reveal as dependent, and the second marks as permitted the ids
        // listed under the answers actually chosen. Example: {"a1":["17"],"a2":["18"]} with answer
        // ["a2"] makes 17 and 18 dependent and 18 permitted, so 17 is skipped and 18 is asked.
        if (surveyQuestions.get(currentQuestion).getData().getHideLogic().size() > 0) {
            Log.e("HideLogic size", "" + surveyQuestions.get(currentQuestion).getData().getHideLogic().size());
            // Keys are looked up as "a1" to "aN", where N is the number of answer options, so
            // hide-logic keys outside that range are never read.
            for (int i = 1; i <= surveyQuestions.get(currentQuestion).getData().getAnswer().size(); i++) {
                if (surveyQuestions.get(currentQuestion).getData().getHideLogic().get("a" + i) != null) {
                    for (int j = 0; j < surveyQuestions.get(currentQuestion).getData().getHideLogic().get("a" + i).getAsJsonArray().size(); j++)
                        dependentQuestions.add(surveyQuestions.get(currentQuestion).getData().getHideLogic().get("a" + i).getAsJsonArray().get(j).getAsString());
                }
            }
            editor.putStringSet("dependentQuestions", new ArraySet<>(dependentQuestions));

            for (int i = 0; i < lastAnswer.size(); i++) {
                if (surveyQuestions.get(currentQuestion).getData().getHideLogic().get(lastAnswer.get(i)) != null)
                    for (int j = 0; j < surveyQuestions.get(currentQuestion).getData().getHideLogic().get(lastAnswer.get(i)).getAsJsonArray().size(); j++) {
                        permittedDependentQuestions.add(surveyQuestions.get(currentQuestion).getData().getHideLogic().get(lastAnswer.get(i)).getAsJsonArray().get(j).getAsString());
                    }

            }
            editor.putStringSet("permittedDependentQuestions", new ArraySet<>(permittedDependentQuestions));
        }
        // Branching maps the first chosen answer's key to a target question id, or to -1 to jump
        // to the end.
        if (surveyQuestions.get(currentQuestion).getData().getBranching().size() > 0) {
            Log.e("branch", "not null");
            for (SurveyQuestion i : surveyQuestions) {
                if (surveyQuestions.get(currentQuestion).getData().getBranching().get(lastAnswer.get(0)) != null) {
                    if (i.getQuestionId().equals(surveyQuestions.get(currentQuestion).getData().getBranching().get(lastAnswer.get(0)).getAsInt())) {
                        // The cursor is set one before the target because checkQuestion increments
                        // before showing. Example: target id 40 at index 9 sets the cursor to 8,
                        // and the next question shown is 9.
                        currentQuestion = surveyQuestions.indexOf(i) - 1;
                        Log.e("Current branch eq", "" + currentQuestion);
                        break;
                    } else if (surveyQuestions.get(currentQuestion).getData().getBranching().get(lastAnswer.get(0)).getAsInt() == -1) {
                        // Setting the cursor to totalQuestions makes the next checkQuestion step
                        // past the end and finish the survey.
                        currentQuestion = totalQuestions;
                        Log.e("Current branch-1", "" + currentQuestion);
                        break;
                    }
                }

            }
        }
        editor.apply();
    }

    private void checkQuestion(boolean doDelay, int tempOwner) {
        // Precondition: the cursor points at the last question shown. The increment moves it to
        // the candidate; for example, with 10 questions, cursor 9 becomes 10 and the survey
        // finishes.
        currentQuestion += 1;
        if (currentQuestion < totalQuestions) {

            roadmapEditor = mContext.getSharedPreferences("roadmap-pref" + tempOwner, MODE_PRIVATE).edit();
            // Stores the index before the candidate, which is the form every restore path expects
            // (it adds 1 back).
            roadmapEditor.putInt("currentQuestion", currentQuestion - 1);
            Log.e("Current", "" + (currentQuestion - 1));

            //show question if permitted
            Log.e("Index", currentQuestion + " " + totalQuestions + " " + surveyQuestions.size());
            // A question is shown unless its id is dependent and has not been permitted; with no
            // dependent ids, every question is shown.
            boolean permission = !(!dependentQuestions.isEmpty() && dependentQuestions.contains(String.valueOf(surveyQuestions.get(currentQuestion).getQuestionId())))
                    || permittedDependentQuestions.contains(String.valueOf(surveyQuestions.get(currentQuestion).getQuestionId()));
            Log.e("Log", "permission " + permission + " dependent "
                    + dependentQuestions.toString() + " permitted " + permittedDependentQuestions.toString());
            if (permission) {
                prepareQuestion(surveyQuestions.get(currentQuestion), doDelay, tempOwner);
                roadMap.setProgress(currentQuestion, totalQuestions);
            } else {
                // A hidden question is removed from storage and from the list. The cursor steps
                // back so the next pass looks at the same index, which now holds the following
                // question. skipQuestion hands control back to the view to move on.
                Log.e("removed", surveyQuestions.get(currentQuestion).getQuestion());
                roadMapViewModel.removeQuestions(surveyQuestions.get(currentQuestion));
                surveyQuestions.remove(currentQuestion.intValue());
                totalQuestions = surveyQuestions.size();
                currentQuestion--;
                roadMap.skipQuestion();
            }
            roadmapEditor.apply();

        } else {
            Log.e("Finish", "2");
            // Reached when the cursor moves past the last question, either normally or through a
            // branch to -1.
            finishSurvay(tempOwner);
        }
    }

    /**
     * Marks both feedback stages done and sets the button to the sequence-feedback title, then
     * appends the closing box. It is used both when the server says the sequence already ended and
     * after the last level feedback.
     */
    private void endSeq(int tempOwner) {
        roadMap.setButtonTitle(mContext.getResources().getString(R.string.SequenceFeedbackShown), tempOwner);
        roadMap.setLevelFeedbackShown(true, tempOwner);
        roadMap.setStationFeedbackShown(true, tempOwner);
        roadMap.setLoading(false, tempOwner);
        roadMap.setButtonvState(true, true, tempOwner);

        roadMap.addToQueue(new Message("\u067e\u0627\u06cc\u0627\u0646 \u0646\u0642\u0634\u0647 \u0631\u0627\u0647"
                , null, null, 3, 0, 0, tempOwner));
    }

    private void prepareQuestion(final SurveyQuestion question, boolean showDelay, final int tempOwner) {
        // Renders the question when it opens no section or when its section header was just shown.
        // Otherwise it only points the button at the section step, and the user sees the header
        // before the question.
        if (question.getSectionTitle().equals("") || isOnSection) {
            isOnSection = false;
            mContext.getSharedPreferences("roadmap-pref" + tempOwner, MODE_PRIVATE).edit().putBoolean("isOnSection", isOnSection).apply();
            this.question = question.getQuestionPubId().toString();
            // The handler is bound to the calling thread's looper; callers reach here from
            // LiveData observers on the main thread. A delay of 1000 ms is used when showDelay is
            // set, and 0 otherwise.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    roadMap.setRequired(question.getData().getIsRequired());
                    roadMap.setLoading(false, tempOwner);

                    String media = null;
                    // Only the first multimedia item is used. Its presence also selects the sixth
                    // Message argument, 2 with an image and 1 without.
                    boolean hasImage = question.getQuestionMultimedia().size() > 0;

                    if (hasImage) {
                        media = ((MultiMedium) question.getQuestionMultimedia().get(0)).getLink();
                    }
                    // Each type fills the answer list with entries of a different kind (third
                    // Answer argument): single 0, multi 1, text 2 or 6, number 3, date 4, upload
                    // 5. The second setButtonvState argument is false only for required
                    // single-choice questions.
                    switch (question.getQuestionType()) {
                        case "single":
                        case "scaleselectradio": {
                            if (question.getData().getIsRequired()) {
                                roadMap.setButtonvState(false, false, tempOwner);
                            } else {
                                roadMap.setButtonvState(false, true, tempOwner);
                            }

                            // Lists the options in the box text, so options a1 "Yes" and a2 "No"
                            // become "1) Yes" and "2) No" on separate lines.
                            StringBuilder ansText = new StringBuilder();
                            for (int i = 1; i <= question.getData().getAnswer().size(); i++) {
                                ansText.append(i).append(") ")
                                        .append(question.getData().getAnswer().get("a" + i).getAsString())
                                        .append("\n");
                                Log.e("a" + i, question.getData().getAnswer().get("a" + i).getAsString());
                            }

                            // The box key is the pub id, with "r", the row and "m" added for rows
                            // split out of a matrix, for example pub id 12 row 3 gives "12r3m".
                            // answered relies on the trailing "m" and on the part before "r".
                            roadMap.addBox(new Message("\u0633\u0648\u0627\u0644: " + question.getQuestion().trim() + "\n\n" + ansText.toString().trim()
                                    , media
                                    , String.valueOf(question.getQuestionPubId()) + (question.getMatrixRow() != null ? "r" + question.getMatrixRow() + "m" : "")
                                    , 3, 0, hasImage ? 2 : 1, tempOwner));
                            roadMap.getAnswersAdapter().clear();
                            roadMap.getAnswersAdapter().setClicked(false);
                            for (int i = 1; i <= question.getData().getAnswer().size(); i++) {
                                Answer answer = new Answer(question.getData().getAnswer().get("a" + i).getAsString()
                                        , "a" + i
                                        , 0);
                                // When the question has answer feedback logic, each option carries
                                // its own feedback object; options without an entry keep whatever
                                // the Answer constructor gave them.
                                if (question.getData().getAnswerFeedbackLogic() != null) {
                                    if (question.getData().getAnswerFeedbackLogic().get("a" + i) != null) {
                                        answer.setFeedback(question.getData().getAnswerFeedbackLogic().get("a" + i).getAsJsonObject());
                                    }
                                } else {
                                    answer.setFeedback(null);
                                }

                                roadMap.addAnswer(answer, tempOwner);
                            }
                            roadMap.getAnswersAdapter().notifyDataSetChanged();

                            break;
                        }
                        // Multi-choice takes its option count from the option settings, not from
                        // the size of the answer map, and its box key never carries a matrix
                        // suffix.
                        case "multi": {
                            roadMap.setButtonvState(false, true, tempOwner);
                            StringBuilder ansText = new StringBuilder();
                            // Expects an "a" entry for every option up to that count; a missing
                            // key throws.
                            for (int i = 1; i <= question.getData().getOptionAnswer().getCountQuestion(); i++) {
                                ansText.append(i).append(") ")
                                        .append(question.getData().getAnswer().get("a" + i).getAsString())
                                        .append("\n");
                            }
                            roadMap.getAnswersAdapter().clear();
                            roadMap.addBox(new Message("\u0633\u0648\u0627\u0644: " + question.getQuestion().trim() + "\n\n" + ansText.toString().trim()
                                    , media
                                    , String.valueOf(question.getQuestionPubId())
                                    , 3, 0, hasImage ? 2 : 1, tempOwner));
                            for (int i = 1; i <= question.getData().getOptionAnswer().getCountQuestion(); i++) {
                                Answer answer = new Answer(question.getData().getAnswer().get("a" + i).getAsString()
                                        , "a" + i
                                        , 1);
                                if (question.getData().getAnswerFeedbackLogic() != null) {
                                    if (question.getData().getAnswerFeedbackLogic().get("a" + i) != null) {
                                        answer.setFeedback(question.getData().getAnswerFeedbackLogic().get("a" + i).getAsJsonObject());
                                    }
                                }

                                roadMap.addAnswer(answer, tempOwner);
                            }

                            roadMap.getAnswersAdapter().notifyDataSetChanged();

                            break;
                        }
                        // Date and year get one empty placeholder of kind 4; the value is chosen
                        // through onChooseDate, which replaces it.
                        case "date":
                        case "year": {
                            roadMap.setButtonvState(false, true, tempOwner);
                            Log.e("year", question.getQuestion().trim());
                            roadMap.addBox(new Message("\u0633\u0648\u0627\u0644: " + question.getQuestion().trim()
                                    , media
                                    , String.valueOf(question.getQuestionPubId())
                                    , 3, 0, hasImage ? 2 : 1, tempOwner));
                            roadMap.getAnswersAdapter().clear();
                            roadMap.addAnswer(new Answer("", "X", 4), tempOwner);
                            roadMap.getAnswersAdapter().notifyDataSetChanged();
                            break;
                        }
                        case "number": {
                            roadMap.setButtonvState(false, true, tempOwner);
                            roadMap.addBox(new Message("\u0633\u0648\u0627\u0644: " + question.getQuestion().trim()
                                    , media
                                    , String.valueOf(question.getQuestionPubId())
                                    , 3, 0, hasImage ? 2 : 1, tempOwner));
                            Log.e("number", question.getQuestion().trim());
                            roadMap.getAnswersAdapter().clear();
                            // The min and max are parsed with Integer.valueOf and passed as extra;
                            // text that is not numeric throws NumberFormatException.
                            Answer answer = new Answer("", "X", 3);
                            answer.setExtra(new int[]
                                    {Integer.valueOf(question.getData().getOptionAnswer().getMin())
                                            , Integer.valueOf(question.getData().getOptionAnswer().getMax())});
                            roadMap.addAnswer(answer, tempOwner);
                            roadMap.getAnswersAdapter().notifyDataSetChanged();
                            break;
                        }
                        case "text": {
                            roadMap.setButtonvState(false, true, tempOwner);
                            roadMap.addBox(new Message("\u0633\u0648\u0627\u0644: " + question.getQuestion().trim()
                                    , media
                                    , String.valueOf(question.getQuestionPubId())
                                    , 3, 0, hasImage ? 2 : 1, tempOwner));
                            Log.e("text", question.getQuestion().trim());
                            roadMap.getAnswersAdapter().clear();
                            // The "statecity" text type uses kind 6, which is picked through
                            // onChooseState; every other text type uses kind 2.
                            roadMap.addAnswer(new Answer("", "X", question.getData().getOptionAnswer().getTextType().equals("statecity") ? 6 : 2), tempOwner);
                            roadMap.getAnswersAdapter().notifyDataSetChanged();
                            break;
                        }
                        case "upload": {
                            roadMap.setButtonvState(false, true, tempOwner);
                            roadMap.addBox(new Message("\u0633\u0648\u0627\u0644: " + question.getQuestion().trim()
                                    , media
                                    , String.valueOf(question.getQuestionPubId())
                                    , 3, 0, hasImage ? 2 : 1, tempOwner));
                            Log.e("text", question.getQuestion().trim());
                            roadMap.getAnswersAdapter().clear();
                            // Upload starts with a placeholder of kind 5; uploadFile replaces it
                            // once the server accepts the file.
                            roadMap.addAnswer(new Answer("", "X", 5), tempOwner);
                            roadMap.getAnswersAdapter().notifyDataSetChanged();
                            break;
                        }

                        // Only matrix questions of type "single" are expanded at render time;
                        // onStartSurvey has already split the matrix questions it received.
                        case "matrix": {
                            //here we translate one question to multi question
                            switch (question.getMatrixType()) {
                                case "single": {
                                    roadMap.addBox(new Message("\u0633\u0648\u0627\u0644: " + question.getQuestion().trim()
                                            , media
                                            , null
                                            , 3, 0, hasImage ? 2 : 1, tempOwner));
                                    // One single-choice question is made per row, with the columns
                                    // as its options. Hide logic, branching and answer feedback
                                    // are cleared, and only the last row keeps the question
                                    // feedback.
                                    for (int j = 1; j <= question.getData().getAnswer().get("row").getAsJsonObject().size(); j++) {
                                        SurveyQuestion sq = new SurveyQuestion();
                                        sq.setQuestion(question.getData().getAnswer().get("row").getAsJsonObject()
                                                .get("a" + j).getAsString());
                                        sq.setQuestionPubId(question.getQuestionPubId());
                                        sq.setQuestionType("single");
                                        sq.setMatrixRow(j);
                                        sq.setQuestionMultimedia(new ArrayList());
                                        sq.setSectionTitle("");
                                        Data data = new Data();
                                        data.setAnswer(question.getData().getAnswer().get("col").getAsJsonObject());
                                        data.setIsRequired(question.getData().getIsRequired());
                                        data.setHideLogic(new JsonObject());
                                        data.setBranching(new JsonObject());
                                        if (j == question.getData().getAnswer().get("row").getAsJsonObject().size()) {
                                            data.setQuestionFeedback(question.getData().getQuestionFeedback());
                                        } else {
                                            data.setQuestionFeedback(new JsonObject());
                                        }
                                        data.setAnswerFeedbackLogic(new JsonObject());
                                        sq.setData(data);

                                        // Each row is stored for the owner and appended to the end
                                        // of the list, and the total is updated each time so the
                                        // cursor bound stays right.
                                        roadMapViewModel.insertSurveyQuestion(sq, tempOwner);
                                        surveyQuestions.add(sq);
                                        totalQuestions = surveyQuestions.size();
                                        Log.e("total", "" + String.valueOf(totalQuestions));
                                    }
                                    // The matrix entry itself gets no answers; the view skips
                                    // ahead instead.
                                    roadMap.skipQuestion();
                                    break;
                                }

                            }
                        }


                    }
                }
            }, showDelay ? 1000 : 0);
        } else {
            //a new section starts at this question
            if (surveyQuestions.indexOf(question) == 0) {
                // The first question of the survey gets a different button title from a section
                // that starts later on.
                roadMap.setButtonTitle(mContext.getResources().getString(R.string.SectionFirst), tempOwner);
                Log.e("Section", mContext.getResources().getString(R.string.SectionFirst));
            } else {
                roadMap.setButtonTitle(mContext.getResources().getString(R.string.SectionStarted), tempOwner);
                Log.e("Section", mContext.getResources().getString(R.string.SectionStarted));
            }
            // Clearing the section-info flag and re-enabling the button lets the next press reach
            // onShowSectionInfo.
            roadMap.setSectionInfoShown(false, tempOwner);
            roadMap.setButtonvState(true, true, tempOwner);
            roadMap.setLoading(false, tempOwner);
            Log.e("Section", "SSSSS");
        }
    }

    private void finishSurvay(final int tempOwner) {
        Log.e("Finish", "on finish");
        // Blocks the button while the answers are sent.
        roadMap.setLoading(true, tempOwner);
        roadMap.setButtonTitle(mContext.getResources().getString(R.string.pleaseWait), tempOwner);

        // The question list is dropped from storage and memory before the upload, so any later
        // step has to reload or refetch it.
        roadMapViewModel.deleteQuestions(tempOwner);
        surveyQuestions.clear();
        roadMap.setButtonvState(true, false, tempOwner);
        // A JSONException leaves the answer null, and the request is still made with it.
        String answer = null;
        try {
            answer = roadMap.getFinalAnswer();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        roadmapEditor = mContext.getSharedPreferences("roadmap-pref" + tempOwner, MODE_PRIVATE).edit();
        // The cursor and hide-logic sets are reset in the file, so the next survey on this road
        // map starts clean.
        currentQuestion = -1;
        dependentQuestions.clear();
        permittedDependentQuestions.clear();
        roadmapEditor.putInt("currentQuestion", currentQuestion);
        roadmapEditor.putStringSet("dependentQuestions", new ArraySet<String>());
        roadmapEditor.putStringSet("permittedDependentQuestions", new ArraySet<String>());
        roadmapEditor.apply();

        Log.e("JSON", answer);


        // Sends the collected answers with the survey ids, the type, the current time and the
        // station unique code.
        roadMapViewModel.sendSurveyAnswers(this, token
                , surveyId, surveyPubId, surveyType
                , answer, new Timestamp(System.currentTimeMillis()), uniqeCode).observe(this
                , new Observer<AnswerUserSurvey>() {
                    @Override
                    public void onChanged(@Nullable AnswerUserSurvey answerUserSurvey) {
                        if (answerUserSurvey != null) {
                            // The returned user survey id is kept because onShowSurveyFeedback
                            // asks for feedback with it.
                            userSurveyId = answerUserSurvey.getUserSurveyId();
                            roadmapEditor = mContext.getSharedPreferences("roadmap-pref" + tempOwner, MODE_PRIVATE).edit();
                            roadmapEditor.putInt("UserSurveyId", userSurveyId);
                            // Removing "answersJson" drops the stored answers now that the server
                            // has them.
                            roadmapEditor.remove("answersJson");
                            roadmapEditor.apply();
                            roadMap.setButtonTitle(mContext.getResources().getString(R.string.SurveyFeedbackShown), tempOwner);
                            roadMap.setButtonvState(true, true, tempOwner);
                            roadMap.setSurveyFinished(true, tempOwner);
                            roadMap.setLoading(false, tempOwner);
                        } else {
                            // On a null result, the button is re-enabled with its title still set
                            // to the wait text, so the user can retry.
                            roadMap.setLoading(false, tempOwner);
                            roadMap.setButtonvState(true, true, tempOwner);
                        }
                    }
                });


    }

    /**
     * Has two uses. With a null position it shows a custom toast, and the "pleaseRetry" key is
     * shown as the retry string and also clears loading. With a position, while no edit is
     * running, it offers a snackbar for editing that message's answer: the message text must be
     * "1" or "-1", which selects the edit index position + 1 or position.
     */
    @Override
    public void showToast(final String message, @Nullable final Integer position) {
        final int tempOwner = owner;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        final android.widget.Toast toast = new android.widget.Toast(mContext);
        if (position != null && surveyQuestions != null && !roadMap.getOnEdit()) {
            Log.e("in edit", "position " + position);
            for (final SurveyQuestion sq : surveyQuestions) {
                // A snackbar is made for every survey question whose pub id text equals the
                // message's key, and only the last one stays in the field.
                if (String.valueOf(sq.getQuestionPubId()).equals(messages.get(position).getQuestionPubId())) {
                    Log.e("in edit", "exists");

                    snackbar = Snackbar
                            .make(coordinatorLayout, "", Snackbar.LENGTH_LONG)
                            .setAction("\u0628\u0631\u0627\u06cc \u0648\u06cc\u0631\u0627\u06cc\u0634 \u067e\u0627\u0633\u062e \u0627\u06cc\u0646\u062c\u0627 \u0636\u0631\u0628\u0647 \u0628\u0632\u0646\u06cc\u062f", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    int index = 0;
                                    // Integer.valueOf runs when the action is tapped, so any
                                    // message that is not a number throws there; values other than
                                    // 1 and -1 leave the index at 0.
                                    if (Integer.valueOf(message).equals(1)) {
                                        Log.e("in edit", "1");
                                        index = position + 1;
                                    } else if (Integer.valueOf(message).equals(-1)) {
                                        Log.e("in edit", "-1");
                                        index = position;
                                    }
                                    new EditAnswerDialog(mContext, sq, RoadMapFragment.this, index, tempOwner).show();
                                }
                            });


                    snackbar.getView();
                    snackbar.show();
                } else {
                    Log.e("in edit", "does not exists");
                }
            }


        } else if (position == null) {
            View layout = inflater.inflate(R.layout.toast, null);

            AppCompatTextView msg = layout.findViewById(R.id.toast_message);
            if (message.equals("pleaseRetry")) {
                msg.setText(mContext.getResources().getString(R.string.pleaseRetry));
                roadMap.setLoading(false, tempOwner);
            } else {
                msg.setText(message);
            }

            toast.setView(layout);
            toast.setDuration(android.widget.Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Hides the action button while the view shows the feedback. It follows an escaped station,
     * whose survey stages are marked done, as for a station without a survey, so that the button
     * goes on to the feedback stages.
     */
    @Override
    public void showFeedback() {
        roadMap.setButtonVisibility(false);
        roadMap.setSurveyInfoShown(true, owner);
        roadMap.setSurveyStarted(true, owner);
        roadMap.setSurveyFinished(true, owner);
        roadMap.setSurveyFeedbackShown(true, owner);
        roadMap.showFeedback();


    }

    /**
     * Enter on a typed answer counts as submitting it.
     */
    @Override
    public void onEnter(String answer) {
        roadMap.answered();

    }

    /**
     * Date answers are picked in a dialog, not typed.
     */
    @Override
    public void onChooseDate() {
        showDatePickerDialog();

    }

    /**
     * Replaces the answer list with the picked state/city as one selected answer of kind 6, as
     * used by the "statecity" text type.
     */
    @Override
    public void onChooseState() {
        new ChooseStateDialog(mContext, new RoadmapInterface.StateDialog() {
            @Override
            public void onOkClicked(String answer) {
                roadMap.getAnswersAdapter().clear();
                Answer a = new Answer(answer, "X", 6);
                a.setSelected(true);
                roadMap.addAnswer(a, owner);

            }
        }).show();
    }

    /**
     * A single-choice tap submits straight away.
     */
    @Override
    public void onSingleAnswer() {
        roadMap.answered();
    }

    /**
     * Picks a file for an upload answer. If read permission is missing on API 23 or later it is
     * requested with code 126, and the chooser opens from onRequestPermissionsResult. Below API 23
     * with no permission, nothing opens.
     */
    @Override
    public String onChooseFile() {
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 126);

            }
        } else {
            openChooser();
        }

        return "/storage/sdcard/demo.mp4";
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request 126 is handled, and only when its first result was granted.
        if (requestCode == 126 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openChooser();
        }
    }

    /**
     * Builds a chooser for any openable file type. When the device resolves the alternative pick
     * action, that action leads the chooser and the generic one is offered as an extra choice;
     * otherwise only the generic one is offered. The request code is 0.
     */
    private void openChooser() {
        Intent target = new Intent(Intent.ACTION_GET_CONTENT);
        target.addCategory(Intent.CATEGORY_OPENABLE);
        target.setType("*/*");
        Intent samsung = new Intent("com.sec.android.app.myfiles.PICK_DATA");
        samsung.addCategory(Intent.CATEGORY_DEFAULT);
        target.putExtra("CONTENT_TYPE", "*/*");
        Intent intent;
        if (mContext.getPackageManager().resolveActivity(samsung, 0) != null) {
            Log.e("request", "SAMSUNG");
            intent = Intent.createChooser(samsung, "\u0627\u0646\u062a\u062e\u0627\u0628 \u0641\u0627\u06cc\u0644");
            intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{target});
        } else {
            Log.e("request", "NOT SAMSUNG");
            intent = Intent.createChooser(target, "\u0627\u0646\u062a\u062e\u0627\u0628 \u0641\u0627\u06cc\u0644");
        }

        // Having no activity able to handle it shows a short toast instead of crashing.
        try {
            startActivityForResult(intent, 0);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(mContext, "No suitable File Manager was found.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Any result that carries data is passed to uploadFile, whatever the request or result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // nothing is returned when the chooser is cancelled
        if (data != null) {
            Log.e("request", requestCode + " " + resultCode + " " + data.getDataString());
            // Get the Uri of the selected file

            uploadFile(data.getData());
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Uploads the chosen file as the answer to the question the view currently reports. The text
     * after the first ":" in the URI path is used as the file's path when that file exists, so
     * "/document/raw:/sdcard/a.pdf" gives "/sdcard/a.pdf"; otherwise the picked content is copied
     * into the cache directory under its display name and sent from there. A failure to read it
     * throws inside the try, and nothing is sent.
     */
    public void uploadFile(Uri fileUri) {

        try {

            String[] pathParts = fileUri.getPath().split(":");
            File pathFile = pathParts.length > 1 ? new File(pathParts[1]) : null;
            File file = pathFile != null && pathFile.exists() ? pathFile : copyToCache(fileUri);

            // The content type comes from the content resolver for the original URI, while the
            // bytes come from the File built above.
            RequestBody requestFile =
                    RequestBody.create(
                            MediaType.parse(mContext.getContentResolver().getType(fileUri))
                            , file
                    );

            // The file goes in the multipart part "file_name", and the token and question pub id
            // go as plain form parts.
            MultipartBody.Part fileName = MultipartBody.Part.createFormData("file_name", file.getName(), requestFile);

            RequestBody apiToken = RequestBody.create(MultipartBody.FORM, token);
            RequestBody fileToken = RequestBody.create(MultipartBody.FORM, roadMap.getQuestionPubId());

            roadMapViewModel.uploadAnswer(this, apiToken, fileToken, fileName)
                    .observe(this, new Observer<UploadResponse>() {
                        @Override
                        public void onChanged(@Nullable UploadResponse uploadResponse) {
                            if (uploadResponse != null) {
                                // An empty data string counts as a failed upload and shows the
                                // resolved retry text.
                                if (uploadResponse.getData().equals("")) {
                                    showToast(mContext.getResources().getString(R.string.pleaseRetry), null);
                                } else {

                                    roadMap.getAnswersAdapter().clear();
                                    Log.e("File", "size " + uploadResponse.getData().length());
                                    // The answer shows the file name and carries the server's
                                    // returned data as its second value, marked selected with kind
                                    // 5.
                                    Answer answer = new Answer(file.getName(), uploadResponse.getData(), 5);
                                    answer.setSelected(true);
                                    roadMap.addAnswer(answer, owner);
                                }
                            }
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Copies the picked content into the cache directory under its display name, so the upload
     * reads a file that exists.
     */
    private File copyToCache(Uri uri) throws IOException {
        String name = uri.getLastPathSegment();
        Cursor cursor = mContext.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }
            cursor.close();
        }
        File file = new File(mContext.getCacheDir(), new File(name).getName());
        InputStream in = mContext.getContentResolver().openInputStream(uri);
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
        return file;
    }

    /**
     * The answer area changed height, so the answer list is resized to fit.
     */
    @Override
    public void onSizeChange(int height) {
        roadMap.updateAnswers(height);
    }

    /**
     * Scrolling is enabled once the road map and the tab strip together fill the coordinator's
     * height; for example, 900 + 100 against 1000 enables it.
     */
    private void canScroll() {
        if (roadMap.getMeasuredHeight() + tabLayout.getMeasuredHeight() >= coordinatorLayout.getMeasuredHeight()) {
            roadMap.canScroll(true);
        } else {
            roadMap.canScroll(false);

        }
    }

    /**
     * Records an answer, which may be an edit of an earlier one. The answer set is stored under
     * its key, and the message at position gets the new text in memory, in the adapter and in
     * storage. With deleteAfter, every later message is removed, the original questions are
     * reloaded, and the survey resumes after the edited question.
     */
    @Override
    public void answered(final String message, final String index, ArrayList<String> lastAnswers, boolean onEnterAnswer, int position, boolean deleteAfter, String nextFB) {
        roadMap.putIntoHashMap(index, new ArraySet<>(lastAnswers), onEnterAnswer);

        messages.get(position).setText(message);
        roadMap.getAdapter().notifyItemChanged(position);
        roadMapViewModel.updateMessage(messages.get(position));
        roadMap.setAnswerFeedback(nextFB);
        if (deleteAfter) {
            // Walks backwards from the end so removals do not shift the positions still to be
            // visited.
            for (int i = messages.size() - 1; i > position; i--) {
                roadMapViewModel.removeMessage(messages.get(i));
                // Clears the stored answer for each removed message; the last argument is true
                // when the key ends in "m", as matrix row keys do.
                roadMap.putIntoHashMap("q" + messages.get(i).getQuestionPubId(), null, String
                        .valueOf(messages.get(i).getQuestionPubId()).charAt(String
                                .valueOf(messages.get(i).getQuestionPubId()).length() - 1) == 'm');
                messages.remove(i);
            }

            // Reloads the original question list so the survey can continue from the edited point
            // with a fresh run of hide logic.
            final LiveData<List<SurveyQuestion>> ogLiveData = roadMapViewModel.getOGSurveyQuestions(owner);
            ogLiveData.observe(this, new Observer<List<SurveyQuestion>>() {
                @Override
                public void onChanged(@Nullable List<SurveyQuestion> sq) {
                    // Observing stops after the first list, so later writes to the questions
                    // table (such as the delete when the survey ends) do not rerun the edit.
                    ogLiveData.removeObserver(this);
                    surveyQuestions.clear();
                    roadMap.clearAnswers();
                    Log.e("OG size", "" + sq.size());
                    for (SurveyQuestion i : sq) {
                        // Each pub id is negated on load, matching the negated copies that
                        // onStartSurvey inserts, so the ids are positive again in memory.
                        i.setQuestionPubId(-1 * i.getQuestionPubId());
                        surveyQuestions.add(i);
                        Log.e("PUB SQ", "" + i.getQuestionPubId());
                        // The key's text after its first character, up to any "r", is the pub id,
                        // so "q12r3m" gives "12". The loop has no break, so with matrix rows
                        // sharing a pub id the last matching row sets the cursor.
                        if (i.getQuestionPubId().toString().equals(index.substring(1, index.contains("r") ? index.indexOf('r') : index.length()))) {
                            currentQuestion = sq.indexOf(i);
                            Log.e("edit current", "" + String.valueOf(currentQuestion));

                        }
                    }
                    totalQuestions = sq.size();
                    // Continues as after a normal answer, so the edited answer's logic and
                    // branching run and the next question appears.
                    onNextQuestion(false, lastAnswers);
                }
            });
        }
    }

    /**
     * The view's error text is shown as a plain toast.
     */
    @Override
    public void toast(String err) {
        showToast(err, null);
    }

    /**
     * Rebuilds the tabs from roadmapIds, using each id as the tag. owner is fixed to the first id
     * before the listener is added, so the automatic selection of the first tab does not trigger a
     * refresh.
     */
    private void setTabs() {
        tabLayout.removeAllTabs();
        for (int i : roadmapIds) {
            tabLayout.addTab(tabLayout.newTab()
                    .setTag(i)
                    .setText("\u0646\u0642\u0634\u0647 \u0631\u0627\u0647 " + i));
        }

        roadMap.setOwner(roadmapIds.get(0));
        owner = roadmapIds.get(0);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tag is the road map id, and both the view and this fragment switch to it
                // before all state is reloaded.
                roadMap.setOwner((int) tab.getTag());
                owner = (int) tab.getTag();
                refreshFragment();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Clears the owner's loading flag as the view goes away, so a request still in flight does not
     * leave the button stuck.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        roadMap.setLoading(false, owner);
    }

    /**
     * Resets everything for the newly selected owner: view contents, preference-backed fields and
     * messages. The cursor is nulled so the next question or section handler reloads its questions
     * from storage.
     */
    private void refreshFragment() {
        {


            roadMap.refresh();
            readFromPref();
            getMessage();
            // A null cursor is the signal the other handlers check before reloading questions.
            currentQuestion = null;
            surveyQuestions.clear();
            roadMap.clearAnswers();
            roadMap.setButtonvState(true, true, owner);
            if (snackbar != null && snackbar.isShown()) {
                snackbar.dismiss();
            }
            roadMap.scrollToEndPosition();
        }
    }

    /**
     * Has two modes. With callResume, it restores an interrupted survey from storage: the last box
     * is removed and the question is asked again. Without it, it runs after an answer: it shows
     * any question feedback, applies checkLogic, and advances unless the view is still showing
     * answer feedback.
     */
    @Override
    public void onNextQuestion(final Boolean callResume, ArrayList<String> lastAnswer) {
        final int tempOwner = owner;
        if (callResume) {
            // The flag makes the observer below act only on its first emission.
            resume = callResume;
            roadMapViewModel.getSurveyQuestions(tempOwner).observe(this, new Observer<List<SurveyQuestion>>() {
                @Override
                public void onChanged(@Nullable List<SurveyQuestion> surveyQuestion) {
                    if (surveyQuestion != null) {
                        surveyQuestions = surveyQuestion;
                        totalQuestions = surveyQuestions.size();
                        Log.e("resume total", "" + String.valueOf(totalQuestions));
                        if (resume) {
                            SharedPreferences pref = mContext.getSharedPreferences("roadmap-pref" + tempOwner, MODE_PRIVATE);
                            // -1 means no question was recorded, which the +1 in checkQuestion
                            // turns into index 0.
                            currentQuestion = pref.getInt("currentQuestion", -1);
                            Log.e("resume get", "" + String.valueOf(currentQuestion));
                            // Example: a stored 3 with 10 questions means question 4 was on
                            // screen, so its box is removed and checkQuestion asks 4 again. A
                            // stored value of 9 or more finishes the survey. At least one message
                            // must exist here.
                            if (currentQuestion + 1 < totalQuestions) {
                                roadMapViewModel.removeMessage(messages.get(messages.size() - 1));
                                messages.remove(messages.size() - 1);
                                for (SurveyQuestion i : surveyQuestions) {
                                    // Stored answers are keyed "q" plus pub id and are put back
                                    // into the view's map before questions resume.
                                    roadMap.putIntoHashMap("q" + i.getQuestionPubId(), pref.getStringSet("q" + i.getQuestionPubId(), null), false);
                                }
                                checkQuestion(false, tempOwner);

                            } else {
                                finishSurvay(tempOwner);
                            }
                            resume = false;
                        }
                    }

                }
            });
        } else {
            // The fallback for a missing "feedback" key is not handled: a non-empty feedback
            // object without it throws.
            roadmapEditor = mContext.getSharedPreferences("roadmap-pref" + tempOwner, MODE_PRIVATE).edit();
            String nextFb = "";
            // lastAnswer is null when resuming from a section or a restore with nothing to grade.
            if (lastAnswer != null) {
                if (surveyQuestions.get(currentQuestion).getData().getQuestionFeedback().size() > 0) {
                    // The feedback text is prefixed with an HTML character reference, so the view
                    // is expected to render it as HTML.
                    nextFb = "&#128227; " + surveyQuestions.get(currentQuestion).getData().getQuestionFeedback().get("feedback").getAsString();
                }

                roadMap.showFeedback(nextFb);
                checkLogic(lastAnswer, tempOwner);
            }

            // While the view reports it is showing answer feedback, the cursor does not move.
            if (!roadMap.getOnAnswerFeedback()) {
                Log.e("Current", "" + currentQuestion);
                Log.e("total", "" + totalQuestions);
                // After a tab switch or restart the list is reloaded. The cursor becomes the
                // stored value + 1, the question just answered, so checkLogic applies that
                // question's logic with the stored "lastAnswer" set, and checkQuestion then moves
                // to the next one. Example: stored 3 gives cursor 4, logic of 4, then question 5.
                if (currentQuestion == null) {
                    final LiveData<List<SurveyQuestion>> liveData = roadMapViewModel.getSurveyQuestions(tempOwner);
                    liveData.observe(this, new Observer<List<SurveyQuestion>>() {
                        @Override
                        public void onChanged(@Nullable List<SurveyQuestion> sq) {
                            Log.e("change", "CHANGE");
                            if (sq != null) {
                                Log.e("change", "NOT NULL");
                                surveyQuestions = sq;
                                totalQuestions = surveyQuestions.size();
                                SharedPreferences pref = mContext.getSharedPreferences("roadmap-pref" + tempOwner, MODE_PRIVATE);

                                currentQuestion = pref.getInt("currentQuestion", -1) + 1;
                                Log.e("resume get", "" + String.valueOf(currentQuestion));

                                for (SurveyQuestion i : surveyQuestions) {
                                    roadMap.putIntoHashMap("q" + i.getQuestionPubId(), pref.getStringSet("q" + i.getQuestionPubId(), null), false);
                                }
                                checkLogic(new ArrayList<>(pref.getStringSet("lastAnswer", new ArraySet<String>()))
                                        , tempOwner);
                                checkQuestion(false, tempOwner);
                                // Observing stops after the first non-null list so later database
                                // writes do not advance the survey again.
                                liveData.removeObservers(RoadMapFragment.this);
                            }
                        }
                    });
                } else {
                    // The normal path waits 1000 ms before showing the next question.
                    checkQuestion(true, tempOwner);

                }
            }


            roadmapEditor.apply();
        }
    }

    /**
     * Fetches the survey from the server, splits matrix questions into one question per row, and
     * stores each question twice: once with its pub id and once with the negated id for the edit
     * reload in answered. Only the positive copies are kept in memory. It expects at least one
     * question, because it renders index 0 straight away.
     */
    @Override
    public void onStartSurvey() {
        final int tempOwner = owner;
        roadMap.setLoading(true, tempOwner);
        roadMapViewModel.getSurveyQuestions(this, token, surveyId, surveyPubId, surveyType).observe(this, new Observer<List<SurveyQuestion>>() {
            @Override
            public void onChanged(@Nullable final List<SurveyQuestion> surveyQuestion) {
                if (surveyQuestion != null) {
                    List<SurveyQuestion> sq = new ArrayList<>();
                    for (SurveyQuestion i : surveyQuestion) {
                        if (i.getQuestionType().equals("matrix")) {
                            //here we translate one question to multi question
                            for (int j = 1; j <= i.getData().getAnswer().get("row").getAsJsonObject().size(); j++) {
                                SurveyQuestion sq1 = new SurveyQuestion();
                                // Each row's text is the matrix question followed by the row label
                                // on a new line, and its type is the matrix's row type.
                                sq1.setQuestion(i.getQuestion().trim() + "\n" + i.getData().getAnswer().get("row").getAsJsonObject()
                                        .get("a" + j).getAsString());
                                sq1.setQuestionPubId(i.getQuestionPubId());
                                sq1.setQuestionType(i.getMatrixType());
                                sq1.setMatrixRow(j);
                                sq1.setQuestionMultimedia(new ArrayList());
                                sq1.setSectionTitle("");
                                Data data = new Data();
                                data.setAnswer(i.getData().getAnswer().get("col").getAsJsonObject());
                                data.setIsRequired(i.getData().getIsRequired());
                                data.setHideLogic(new JsonObject());
                                data.setBranching(new JsonObject());
                                // Only the last row carries the matrix question's feedback, so it
                                // is shown once, after the final row.
                                if (j == i.getData().getAnswer().get("row").getAsJsonObject().size()) {
                                    data.setQuestionFeedback(i.getData().getQuestionFeedback());
                                } else {
                                    data.setQuestionFeedback(new JsonObject());
                                }
                                data.setAnswerFeedbackLogic(new JsonObject());
                                sq1.setData(data);

                                roadMapViewModel.insertSurveyQuestion(sq1, tempOwner);
                                sq.add(sq1);
                                // separate copy stored with the negated id, so sq1 keeps its own id
                                SurveyQuestion sq2 = new SurveyQuestion();
                                sq2.setQuestion(i.getQuestion().trim() + "\n" + i.getData().getAnswer().get("row").getAsJsonObject()
                                        .get("a" + j).getAsString());
                                sq2.setQuestionPubId(i.getQuestionPubId() * -1);
                                sq2.setQuestionType(i.getMatrixType());
                                sq2.setMatrixRow(j);
                                sq2.setQuestionMultimedia(new ArrayList());
                                sq2.setSectionTitle("");
                                Data data2 = new Data();
                                data2.setAnswer(i.getData().getAnswer().get("col").getAsJsonObject());
                                data2.setIsRequired(i.getData().getIsRequired());
                                data2.setHideLogic(new JsonObject());
                                data2.setBranching(new JsonObject());
                                if (j == i.getData().getAnswer().get("row").getAsJsonObject().size()) {
                                    data2.setQuestionFeedback(i.getData().getQuestionFeedback());
                                } else {
                                    data2.setQuestionFeedback(new JsonObject());
                                }
                                data2.setAnswerFeedbackLogic(new JsonObject());
                                sq2.setData(data2);

                                roadMapViewModel.insertSurveyQuestion(sq2, tempOwner);

                            }
                        } else {
                            sq.add(i);
                            roadMapViewModel.insertSurveyQuestion(i, tempOwner);
                            // The copy constructor keeps the original intact while the copy gets
                            // the negated id.
                            SurveyQuestion sq2 = new SurveyQuestion(i);
                            sq2.setQuestionPubId(i.getQuestionPubId() * -1);
                            roadMapViewModel.insertSurveyQuestion(sq2, tempOwner);
                        }
                    }

                    currentQuestion = 0;
                    roadMap.addToQueue(new Message("\u0634\u0631\u0648\u0639 \u067e\u0631\u0633\u0634\u0646\u0627\u0645\u0647"
                            , null, null, 3, 1, 0, tempOwner));
                    // The button title starts as the literal "%0".
                    roadMap.setButtonTitle("%0", tempOwner);
                    surveyQuestions.clear();
                    surveyQuestions.addAll(sq);
                    totalQuestions = sq.size();
                    Log.e("total", String.valueOf(totalQuestions));

                    // The first question is shown with the 1000 ms delay after the start box.
                    prepareQuestion(sq.get(currentQuestion), true, tempOwner);

                    roadMap.setSurveyStarted(true, tempOwner);
                    roadMap.setLoading(false, tempOwner);
                } else {
                    roadMap.setButtonvState(true, true, tempOwner);
                    roadMap.setLoading(false, tempOwner);

                }

            }
        });
    }

    /**
     * Shows what comes next at the previous level and station. A limited station shows only its
     * limit message. Otherwise the level introduction is shown when showLevel is set, and on the
     * following press the station itself is shown. Station types 1, 2 and 6 lead into a survey;
     * any other type shows its link and marks the survey stages done so the button goes straight
     * to station feedback.
     */
    @Override
    public void onStartStationLevel() {
        final int tempOwner = owner;
        roadMap.setLoading(true, tempOwner);
        roadMapViewModel.getStationLevelInfo(this, token, previousLevelId, previousStationId, userSequenceId).observe(this, new Observer<StationLevelInfo>() {
            @Override
            public void onChanged(@Nullable StationLevelInfo sli) {
                if (sli != null) {
                    roadMap.setButtonVisibility(false);
                    // A non-null limited type stops here with its message, and no ids or flags are
                    // changed.
                    if (sli.getStationInfo().getDetailStation().getLimitedType() == null) {
                        roadmapEditor = mContext.getSharedPreferences("roadmap-pref" + tempOwner, MODE_PRIVATE).edit();
                        uniqeCode = sli.getStationInfo().getUniqueCode();

                        roadmapEditor.putString("UniqeCode", uniqeCode);


                        if (showLevel) {
                            boolean haveLevelImage = sli.getLevelInfo().getMultiMedia().size() > 0;

                            roadMap.addToQueue(new Message("\u0633\u0637\u062d " + sli.getLevelInfo().getTitle()
                                    , null, null, 3, 0, 0, tempOwner));
                            Message message = new Message(sli.getLevelInfo().getDescription()
                                    , haveLevelImage ? ((MultiMedium) sli.getLevelInfo().getMultiMedia().get(0)).getLink() : null
                                    , null, 3, 1, haveLevelImage ? 2 : 1, tempOwner);
                            message.setExtraText(haveLevelImage ? ((MultiMedium) sli.getLevelInfo().getMultiMedia().get(0)).getThumbnail() : null);
                            roadMap.addToQueue(message);
                            // Clearing showLevel means the next press of the same button shows the
                            // station itself.
                            showLevel = false;
                            roadmapEditor.putBoolean("ShowLevel", showLevel);
                            roadmapEditor.apply();
                            roadMap.setButtonTitle(mContext.getResources().getString(R.string.levelInfoShown), tempOwner);

                        } else {

                            roadMap.addToQueue(new Message("\u0627\u06cc\u0633\u062a\u06af\u0627\u0647 " + sli.getStationInfo().getTitle(), null, null, 3, 0, 0, tempOwner));

                            boolean haveStationImage = sli.getStationInfo().getMultiMedia().size() > 0;
                            Message stationMessage = new Message(sli.getStationInfo().getDescription()
                                    , haveStationImage ? ((MultiMedium) sli.getStationInfo().getMultiMedia().get(0)).getLink() : null
                                    , null, 3, 1, haveStationImage ? 2 : 1, tempOwner);
                            stationMessage.setExtraText(haveStationImage ? ((MultiMedium) sli.getStationInfo().getMultiMedia().get(0)).getThumbnail() : null);

                            roadMap.addToQueue(stationMessage);

                            // Survey stations store their survey ids, and type 1 is the only one
                            // sent with surveyType 1.
                            if (sli.getStationInfo().getType() == 2 || sli.getStationInfo().getType() == 6 || sli.getStationInfo().getType() == 1) {
                                surveyId = sli.getStationInfo().getDetailStation().getSurveyId();
                                surveyPubId = sli.getStationInfo().getDetailStation().getSurveyPubId();
                                roadmapEditor.putInt("SurveyId", surveyId);
                                roadmapEditor.putInt("SurveyPubId", surveyPubId);

                                roadMap.setButtonTitle(mContext.getResources().getString(R.string.SurveyInfoShown), tempOwner);
                                surveyType = sli.getStationInfo().getType() == 1 ? 1 : 0;
                                roadmapEditor.putInt("SurveyType", surveyType);
                            } else {
                                // Non-survey stations show their link, and every survey stage is
                                // marked done so the next step is station feedback.
                                roadMap.addToQueue(new Message(sli.getStationInfo().getDetailStation().getLink()
                                        , null, null, 3, 0, 3, tempOwner));
                                roadMap.setButtonTitle(mContext.getResources().getString(R.string.StationFeedbackShown), tempOwner);
                                roadMap.setSurveyInfoShown(true, tempOwner);
                                roadMap.setSurveyStarted(true, tempOwner);
                                roadMap.setSurveyFinished(true, tempOwner);
                                roadMap.setSurveyFeedbackShown(true, tempOwner);
                            }


                            // A force value of 2 adds an escape box. Its second field joins the
                            // sequence, station and level ids with "&", for example "7&12&5", in
                            // the same order as escapeStation's parameters.
                            if (sli.getStationInfo().getForce() == 2) {
                                roadMap.addToQueue(new Message("escape", userSequenceId + "&" + previousStationId + "&" + previousLevelId
                                        , null, 3, 0, 3, tempOwner));
                            }

                            roadmapEditor.apply();
                            roadMap.setStationLevelStarted(true, tempOwner);

                        }
                        roadMap.setButtonvState(true, true, tempOwner);
                        roadMap.setLoading(false, tempOwner);
                    } else {
                        // The limited message is shown, and the button is re-enabled without
                        // marking the station as started.
                        roadMap.addToQueue(new Message(sli.getStationInfo().getDetailStation().getLimitedMessage()
                                , null, null, 3, 0, 1, tempOwner));
                        roadMap.setButtonvState(true, true, tempOwner);
                        roadMap.setLoading(false, tempOwner);
                    }

                } else {
                    // On a failed request, loading is cleared and the button re-enabled.
                    roadMap.setButtonvState(true, true, tempOwner);
                    roadMap.setLoading(false, tempOwner);
                }
            }
        });
    }

    /**
     * Fetches the sequence for this owner and stores its user sequence id, then asks for the
     * current position. A non-null credit means the sequence is already finished and it is closed
     * at once. Otherwise the server's current station and level become the previous ids to work
     * through, the current ids are zeroed and showLevel is set, so the next press shows the level
     * introduction.
     */
    @Override
    public void onStartSeq() {
        final int tempOwner = owner;
        roadMap.setLoading(true, tempOwner);
        roadMapViewModel.getSequenceinfo(this, token, tempOwner).observe(this, new Observer<SequenceInfo>() {
            @Override
            public void onChanged(@Nullable SequenceInfo seq) {
                if (seq != null) {
                    userSequenceId = seq.getUserSequenceId();

                    roadmapEditor = mContext.getSharedPreferences("roadmap-pref" + tempOwner, MODE_PRIVATE).edit();
                    Log.e("put into: ", "" + tempOwner);
                    roadmapEditor.putInt("UserSequenceId", userSequenceId);
                    roadmapEditor.apply();

                    // The second request depends on the user sequence id from the first, so it is
                    // nested in the first observer.
                    roadMapViewModel.getCurrent(RoadMapFragment.this, token, userSequenceId, tempOwner).observe(RoadMapFragment.this, new Observer<CurrentStationLevel>() {
                        @Override
                        public void onChanged(@Nullable CurrentStationLevel currentStationLevel) {
                            if (currentStationLevel != null) {
                                if (currentStationLevel.getCredit() != null) {
                                    roadmapEditor = mContext.getSharedPreferences("roadmap-pref" + tempOwner, MODE_PRIVATE).edit();
                                    //user has ended sequence
                                    seqCredit = currentStationLevel.getCredit();
                                    roadmapEditor.putInt("SeqCredit", seqCredit);
                                    roadmapEditor.apply();
                                    endSeq(tempOwner);
                                } else {
                                    roadmapEditor = mContext.getSharedPreferences("roadmap-pref" + tempOwner, MODE_PRIVATE).edit();

                                    Log.e("put into: ", "" + tempOwner);
                                    //the sequence is being started
                                    previousStationId = currentStationLevel.getCurrentStationId();
                                    previousLevelId = currentStationLevel.getCurrentLevelId();
                                    roadmapEditor.putInt("PreviousStationId", previousStationId);
                                    roadmapEditor.putInt("PreviousLevelId", previousLevelId);
                                    // Zeroed current ids make onShowStationFeedback fetch the next
                                    // position when the time comes.
                                    roadmapEditor.putInt("CurrentStationId", 0);
                                    roadmapEditor.putInt("CurrentLevelId", 0);
                                    showLevel = true;
                                    roadmapEditor.putBoolean("ShowLevel", showLevel);
                                    roadmapEditor.apply();


                                    // Title box first, then the description with the sequence
                                    // logo.
                                    roadMap.addToQueue(new Message(seq.getTitle(), null, null, 3, 1, 0, tempOwner));
                                    roadMap.addToQueue(new Message(seq.getDescription(), seq.getLogo(), null, 3, 0, 2, tempOwner));

                                    roadMap.setButtonTitle(mContext.getResources().getString(R.string.StationLevelStartedFirst), tempOwner);
                                    roadMap.setSeqStarted(true, tempOwner);
                                }


                            }
                            roadMap.setButtonvState(true, true, tempOwner);
                            roadMap.setLoading(false, tempOwner);
                        }
                    });


                } else {
                    roadMap.setButtonvState(true, true, tempOwner);
                    roadMap.setLoading(false, tempOwner);
                }
            }
        });
    }

    /**
     * Moves from a shown section header to its first question. With a null cursor it reloads the
     * list and restores answers. The cursor becomes the stored value + 1, which is the question
     * showSection stepped back from. That question is rendered directly, without the increment or
     * the permission check of checkQuestion. With a cursor in memory, the view is told to skip
     * ahead instead.
     */
    @Override
    public void onStartSection() {
        final int tempOwner = owner;


        Log.e("current start sec", "" + currentQuestion);
        if (currentQuestion == null) {
            final LiveData<List<SurveyQuestion>> liveData = roadMapViewModel.getSurveyQuestions(tempOwner);
            liveData.observe(this, new Observer<List<SurveyQuestion>>() {
                @Override
                public void onChanged(@Nullable List<SurveyQuestion> sq) {
                    Log.e("change", "CHANGE");
                    if (sq != null) {
                        Log.e("change", "NOT NULL");
                        surveyQuestions = sq;
                        totalQuestions = surveyQuestions.size();
                        SharedPreferences pref = mContext.getSharedPreferences("roadmap-pref" + tempOwner, MODE_PRIVATE);
                        currentQuestion = pref.getInt("currentQuestion", -1) + 1;

                        Log.e("resume get", "" + String.valueOf(currentQuestion));

                        for (SurveyQuestion i : surveyQuestions) {

                            roadMap.putIntoHashMap("q" + i.getQuestionPubId(), pref.getStringSet("q" + i.getQuestionPubId(), null), false);
                        }
                        // Reruns hide logic with the stored last answer so dependent questions
                        // keep their state after a reload.
                        checkLogic(new ArrayList<>(pref.getStringSet("lastAnswer", new ArraySet<String>())), tempOwner);
                        prepareQuestion(sq.get(currentQuestion), false, tempOwner);
                        liveData.removeObservers(RoadMapFragment.this);
                    }
                }
            });
        } else {

            roadMap.skipQuestion();
        }
    }

    /**
     * Fetches and shows the survey title and description, using the logo as the image. A
     * description with a count above 70 is shown as its first maxCount-sized piece with a
     * highlighted marker and "-1" as the box key, and the full text goes in the extra text.
     * Shorter descriptions are shown whole.
     */
    @Override
    public void onShowSurveyInfo() {
        final int tempOwner = owner;
        roadMap.setLoading(true, tempOwner);
        roadMapViewModel.getSurveyInfo(this, token, accountId, surveyId, surveyType).observe(this, new Observer<SurveyInfo>() {
            @Override
            public void onChanged(@Nullable SurveyInfo surveyInfo) {
                if (surveyInfo != null) {
                    roadMap.addToQueue(new Message("\u067e\u0631\u0633\u0634\u0646\u0627\u0645\u0647 " + surveyInfo.getTitle()
                            , null, null, 3, 1, 0, tempOwner));

                    SplitString ss = new SplitString(surveyInfo.getDescription());
                    if (ss.count() > 70) {
                        ArrayList<String> brief = ss.split(maxCount);

                        Message msg = new Message(brief.get(0) + "... <b><font color=#E4685F> \u0627\u062f\u0627\u0645\u0647 \u0645\u062a\u0646 </font></b>"
                                , surveyInfo.getLogo()
                                , "-1"
                                , 3
                                , 0
                                , 2
                                , tempOwner);

                        msg.setExtraText(surveyInfo.getDescription());
                        roadMap.addToQueue(msg);

                    } else {
                        roadMap.addToQueue(new Message(surveyInfo.getDescription()
                                , surveyInfo.getLogo()
                                , null
                                , 3
                                , 0
                                , 2
                                , tempOwner));

                    }

                    roadMap.setButtonTitle("\u0634\u0631\u0648\u0639 \u067e\u0631\u0633\u0634\u0646\u0627\u0645\u0647", tempOwner);
                    roadMap.setSurveyInfoShown(true, tempOwner);
                    roadMap.setButtonVisibility(false);
                    roadMap.setButtonvState(true, true, tempOwner);
                    roadMap.setLoading(false, tempOwner);
                } else {
                    roadMap.setButtonvState(true, true, tempOwner);
                    roadMap.setLoading(false, tempOwner);
                }
            }
        });

    }

    /**
     * Shows the header of the section at the cursor. With a null cursor it first reloads the
     * questions and restores answers. The cursor becomes the stored value plus one, with a missing
     * value read as -1, so 0 gives 1 and 4 gives 5.
     */
    @Override
    public void onShowSectionInfo() {
        final int tempOwner = owner;
        if (currentQuestion == null) {

            final LiveData<List<SurveyQuestion>> liveData = roadMapViewModel.getSurveyQuestions(tempOwner);
            liveData.observe(this, new Observer<List<SurveyQuestion>>() {
                @Override
                public void onChanged(@Nullable List<SurveyQuestion> sq) {
                    Log.e("change", "CHANGE");
                    if (sq != null) {
                        Log.e("change", "NOT NULL");
                        surveyQuestions = sq;
                        totalQuestions = surveyQuestions.size();
                        SharedPreferences pref = mContext.getSharedPreferences("roadmap-pref" + tempOwner, MODE_PRIVATE);
                        currentQuestion = pref.getInt("currentQuestion", -1) + 1;
                        Log.e("resume get", "" + String.valueOf(currentQuestion));

                        for (SurveyQuestion i : sq) {

                            roadMap.putIntoHashMap("q" + i.getQuestionPubId(), pref.getStringSet("q" + i.getQuestionPubId(), null), false);
                        }

                        // showSection steps the cursor back, so the following section start
                        // renders the question at this index.
                        showSection(tempOwner);
                        liveData.removeObservers(RoadMapFragment.this);
                    }
                }
            });
        } else {
            showSection(tempOwner);

        }
    }

    /**
     * Shows the survey feedback for the stored user survey id. Long text is cut to a preview with
     * a "-1" key, the same way onShowSurveyInfo does it, and then the button moves to station
     * feedback.
     */
    @Override
    public void onShowSurveyFeedback() {
        final int tempOwner = owner;
        roadMap.setLoading(true, tempOwner);
        roadMapViewModel.getSurveyFeedback(this, token, userSurveyId, surveyType).observe(this, new Observer<FeedbackSurvey>() {
            @Override
            public void onChanged(@Nullable FeedbackSurvey feedbackSurvey) {
                if (feedbackSurvey != null) {
                    roadMap.addToQueue(new Message("\u0628\u0627\u0632\u062e\u0648\u0631\u062f \u067e\u0631\u0633\u0634\u0646\u0627\u0645\u0647"
                            , null, null, 3, 1, 0, tempOwner));
                    SplitString ss = new SplitString(feedbackSurvey.getFeedback());

                    int count = ss.count();
                    Log.e("COUNT", "count: " + count);
                    // The same count threshold of 70 and piece size as the survey description.
                    if (count > 70) {

                        ArrayList<String> brief = ss.split(maxCount);

                        Message msg = new Message(brief.get(0) + "... <b><font color=#E4685F> \u0627\u062f\u0627\u0645\u0647 \u0645\u062a\u0646 </font></b>"
                                , null
                                , "-1"
                                , 3
                                , 0
                                , 1
                                , tempOwner);
                        msg.setExtraText(feedbackSurvey.getFeedback());
                        roadMap.addToQueue(msg);

                    } else {
                        roadMap.addToQueue(new Message(feedbackSurvey.getFeedback()
                                , null
                                , null
                                , 3
                                , 0
                                , 1
                                , tempOwner));
                    }
                    roadMap.setButtonTitle(mContext.getResources().getString(R.string.StationFeedbackShown), tempOwner);
                    roadMap.setSurveyFeedbackShown(true, tempOwner);
                    roadMap.setButtonvState(true, true, tempOwner);
                    roadMap.setLoading(false, tempOwner);
                } else {
                    roadMap.setButtonvState(true, true, tempOwner);
                    roadMap.setLoading(false, tempOwner);

                }

            }
        });
    }

    /**
     * Station feedback needs the next position from the server. When currentLevelId is 0 it is
     * fetched first, and otherwise the stored ids are used. A non-null credit means this was the
     * last station: lastStation is stored with the credit, and the current ids are left unchanged,
     * so getStationFeedback takes its level-feedback path.
     */
    @Override
    public void onShowStationFeedback() {
        final int tempOwner = owner;
        roadMap.setLoading(true, tempOwner);
        if (currentLevelId == 0) {
            roadMapViewModel.getCurrent(RoadMapFragment.this, token, userSequenceId, tempOwner).observe(RoadMapFragment.this, new Observer<CurrentStationLevel>() {
                @Override
                public void onChanged(@Nullable CurrentStationLevel currentStationLevel) {
                    if (currentStationLevel != null) {
                        // A null credit means the sequence continues, and the server's position
                        // becomes the current ids that getStationFeedback compares against.
                        if (currentStationLevel.getCredit() == null) {
                            //user has not ended sequence
                            currentStationId = currentStationLevel.getCurrentStationId();
                            currentLevelId = currentStationLevel.getCurrentLevelId();
                            getStationFeedback(tempOwner);
                        } else {
                            lastStation = true;
                            roadmapEditor = mContext.getSharedPreferences("roadmap-pref" + tempOwner, MODE_PRIVATE).edit();
                            //user has ended sequence
                            seqCredit = currentStationLevel.getCredit();
                            roadmapEditor.putInt("SeqCredit", seqCredit);
                            roadmapEditor.putBoolean("lastStation", lastStation);
                            roadmapEditor.apply();

                            getStationFeedback(tempOwner);
                        }


                    } else {
                        // A null response only clears loading and re-enables the button.
                        roadMap.setLoading(false, tempOwner);
                        roadMap.setButtonvState(true, true, tempOwner);
                    }
                }
            });
        } else {
            getStationFeedback(tempOwner);

        }

    }

    /**
     * Shows the previous level's feedback, adding the credit line when asked. After the last
     * station it ends the sequence. Otherwise the level recorded by getStationFeedback becomes the
     * one in progress, and every stage flag is cleared so the button starts the next station.
     */
    @Override
    public void onShowLevelFeedback() {
        final int tempOwner = owner;
        roadMapViewModel.getLevelFeedback(this, token, userSequenceId, previousLevelId).observe(this, new Observer<FeedbackStationLevel>() {
            @Override
            public void onChanged(@Nullable FeedbackStationLevel feedbackStationLevel) {
                String strCredit = "";
                if (feedbackStationLevel != null) {
                    if (feedbackStationLevel.isShowCredit()) {
                        strCredit = "\n\n\u0627\u0639\u062a\u0628\u0627\u0631 \u06a9\u0633\u0628 \u0634\u062f\u0647: " + feedbackStationLevel.getCredit();
                    }

                    roadMap.addToQueue(new Message("\u0628\u0627\u0632\u062e\u0648\u0631\u062f \u0633\u0637\u062d"
                            , null, null, 3, 1, 0, tempOwner));

                    roadMap.addToQueue(new Message(feedbackStationLevel.getFeedback() + strCredit
                            , null, null, 3, 2, 1, tempOwner));

                    if (lastStation) {
                        endSeq(tempOwner);

                    } else {
                        roadmapEditor = mContext.getSharedPreferences("roadmap-pref" + tempOwner, MODE_PRIVATE).edit();
                        // currentLevelId was kept by getStationFeedback when it crossed a level,
                        // and here it becomes the level in progress.
                        previousLevelId = currentLevelId;
                        roadmapEditor.putInt("PreviousLevelId", previousLevelId);
                        currentLevelId = 0;
                        roadmapEditor.putInt("CurrentLevelId", currentLevelId);
                        roadmapEditor.apply();

                        roadMap.setLevelFeedbackShown(false, tempOwner);
                        roadMap.setStationFeedbackShown(false, tempOwner);
                        roadMap.setSurveyStarted(false, tempOwner);
                        roadMap.setStationLevelStarted(false, tempOwner);
                        roadMap.setSurveyInfoShown(false, tempOwner);
                        roadMap.setSurveyFinished(false, tempOwner);
                        roadMap.setSurveyFeedbackShown(false, tempOwner);

                        roadMap.setButtonTitle(mContext.getResources().getString(R.string.StationLevelStarted), tempOwner);
                    }
                }
                // Loading and the button are reset whether or not feedback arrived.
                roadMap.setLoading(false, tempOwner);
                roadMap.setButtonvState(true, true, tempOwner);
            }
        });

    }

    /**
     * Shows the sequence feedback with the stored credit, zeroes the credit, plays the finish
     * animation and marks the sequence ended. The button stays hidden from then on.
     */
    @Override
    public void onSequenceFeedback() {
        final int tempOwner = owner;
        roadMap.setLoading(true, tempOwner);
        roadMapViewModel.getSequenceFeedback(this, token, tempOwner).observe(this, new Observer<SequenceFeedback>() {
            @Override
            public void onChanged(@Nullable SequenceFeedback sequenceFeedback) {
                if (sequenceFeedback != null) {
                    roadMap.addToQueue(new Message("\u0628\u0627\u0632\u062e\u0648\u0631\u062f \u0646\u0642\u0634\u0647 \u0631\u0627\u0647"
                            , null, null, 3, 1, 0, tempOwner));
                    // Read from the preferences object loaded by readFromPref, which has to be
                    // this owner's file for the credit to match.
                    seqCredit = preferences.getInt("SeqCredit", 0);

                    String strCredit = "\n\n\u0627\u0639\u062a\u0628\u0627\u0631 \u0634\u0645\u0627 : " + seqCredit;
                    roadMap.addToQueue(new Message(sequenceFeedback.getFeedback() + strCredit, null, null, 3, 1, 1, tempOwner));

                    roadmapEditor = mContext.getSharedPreferences("roadmap-pref" + tempOwner, MODE_PRIVATE).edit();

                    // The credit is zeroed after it is shown, so a later showing reads 0.
                    seqCredit = 0;
                    roadmapEditor.putInt("SeqCredit", seqCredit);

                    roadmapEditor.apply();

                    showFinishAnim();
                    roadMap.setSeqEnded(true, tempOwner);
                    roadMap.setButtonVisibility(false);
                }
            }
        });

    }

    /**
     * Lays a full-size Lottie ribbon over the coordinator layout and removes the view when the
     * animation ends, so it does not keep covering the screen.
     */
    private void showFinishAnim() {
        final LottieAnimationView v = new LottieAnimationView(mContext);
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT));
        v.setAnimation(R.raw.ribbon);
        coordinatorLayout.addView(v);
        v.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                v.cancelAnimation();
                coordinatorLayout.removeView(v);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        v.playAnimation();
    }

    /**
     * Each new box can change the content height, so scrolling is re-evaluated.
     */
    @Override
    public void onAddBox() {
        canScroll();

    }
}
