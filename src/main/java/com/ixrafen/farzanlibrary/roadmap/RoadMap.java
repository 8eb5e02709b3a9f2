/*
 * A chat-style questionnaire view: a vertical message list shows the conversation, a horizontal
 * answer list offers choices, and one action button moves the user through a fixed chain of
 * stages. The stage flags live both in fields and in a SharedPreferences file named "roadmap-pref"
 * plus the owner number; every stage setter writes the file, but changes the field only when the
 * owner matches this view. A button tap reads the flags in order and calls the matching
 * RoadmapInterface.Button callback, and submitted answers collect in two maps keyed "q" plus
 * questionPubId until getFinalAnswer turns them into one cached JSON string. Call setOwner, then
 * setAdapterRoadMap, setAnswerButton, setAdapterAnswers and initViewmodel before the user can tap
 * or messages arrive.
 */
package com.ixrafen.farzanlibrary.roadmap;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.collection.ArraySet;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.ixrafen.farzanlibrary.R;
import com.ixrafen.farzanlibrary.data.viewmodel.RoadMapViewModel;
import com.ixrafen.farzanlibrary.roadmap.adapter.AnswersAdapter;
import com.ixrafen.farzanlibrary.roadmap.adapter.MessagesAdapter;
import com.ixrafen.farzanlibrary.roadmap.model.Answer;
import com.ixrafen.farzanlibrary.roadmap.model.Message;
import com.ixrafen.farzanlibrary.util.ConverterUtlis;
import com.ixrafen.farzanlibrary.util.SplitString;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.timqi.sectorprogressview.ColorfulRingProgressView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The owner number picks the preference file and filters which messages, answers and titles this
 * instance shows, so several roadmaps can share one context without mixing state.
 */
public class RoadMap extends ConstraintLayout {

    private Context context;
    private RecyclerView recyclerView;
    private RecyclerView answerRecyclerView;
    private LinearLayoutManager linearLayoutManager;
    private LottieAnimationView loadingAnimation;
    /**
     * Replaced by setAdapterRoadMap; the adapter's own list is what addBox appends to.
     */
    private ArrayList<Message> messageArrayList = new ArrayList<>();
    /**
     * Options for the current question; its emptiness tells the click handler whether to ask for
     * the next question or submit a selection.
     */
    private ArrayList<Answer> answerArrayList = new ArrayList<>();
    /**
     * FIFO of messages waiting for addToQueue's delayed runnables; the head is always the next to
     * be shown.
     */
    private ArrayList<Message> messageQueue = new ArrayList<>();
    /**
     * Maps "q" plus questionPubId to the chosen answer ids or to the typed value for plain
     * questions.
     */
    private LinkedHashMap<String, ArrayList<String>> answered = new LinkedHashMap<>();
    /**
     * Holds answers whose questionPubId ends in 'm'; getFinalAnswer splits these keys at the last
     * 'r' and 'm' to group rows by question.
     */
    private LinkedHashMap<String, ArrayList<String>> matrixAnswered = new LinkedHashMap<>();
    private MessagesAdapter messagesAdapter;
    private FloatingActionButton fabDownward;
    private ConstraintLayout colAnswers;
    private AnswersAdapter answersAdapter;
    private RoadmapInterface.Button button;
    private RoadmapInterface.Toast toast;
    private AppCompatImageView imageViewCompatButton;
    private AppCompatTextView textViewCompatButton;
    private FrameLayout answerButton;
    private ColorfulRingProgressView progressBar;
    private SharedPreferences preferences;
    private RoadMapViewModel roadMapViewModel;
    /**
     * Pixels scrolled upward since the last hide or refresh; show only reveals the downward button
     * once this exceeds 800.
     */
    int totalY = 0;
    private int radius = 32;
    /**
     * Milliseconds until the last queued message appears; grows by 1000 per queued message and
     * shrinks as each one is shown.
     */
    private int delay = 0;
    /**
     * When false, submitting with nothing selected skips the question instead of doing nothing.
     */
    private Boolean isRequired = true, isOnEdit = false;
    private Boolean loading = false;
    /**
     * These boxed flags are null until readFromPref runs inside initViews, so the click handler
     * and title logic can only run after setAdapterRoadMap.
     */
    private Boolean isSeqStarted, isStationLevelStarted, isSurveyInfoShown, isSurveyStarted, isSectionInfoShown, isSectionStarted, isSurveyFinished, isSurveyFeedbackShown, isStationFeedbackShown, isLevelFeedbackShown, isSequenceFeedbackShown, isAnswerFeedback;
    private Boolean isSeqEnded;
    /**
     * Defaults to 0 until setOwner is called; it is part of every preference file name used here.
     */
    private int owner;
    private String answerFeedback = "";
    private String questionPubId;
    private SharedPreferences.Editor roadmapEditor;
    private JSONObject answersJson;
    /**
     * Chunk length passed to SplitString.split when a feedback text is too long to show whole.
     */
    private int maxCount = 50;
    /**
     * Gates the scroll listener, so the answer panel only collapses or returns on scroll once a
     * caller enables it.
     */
    private boolean canScroll = false;
    /**
     * True while a panel slide is running, so scroll events do not start another slide on top of
     * it.
     */
    private boolean onAnimation = false;
    /**
     * Item height used by scrollToEnd to build its negative offset; stays 100000 until
     * setItemHeight is called.
     */
    private int height = 100000;


    public void canScroll(boolean b) {
        canScroll = b;
    }


    /**
     * Each constructor runs init before setListener because the listener needs the fab that init
     * looks up.
     */
    public RoadMap(Context context) {
        super(context);
        init(context);
        setListener();
    }

    public RoadMap(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        setListener();
    }

    public RoadMap(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
        setListener();

    }

    private void init(Context context) {
        this.context = context;
        // At construction setOwner cannot have run yet, so this opens the file for owner 0;
        // readFromPref reopens it with the real owner later.
        preferences = context.getSharedPreferences("roadmap-pref"+owner, Context.MODE_PRIVATE);
        Log.e("ROADMAP OWNER", owner + "");
        // Inflating into this view attaches the layout, which is what lets the findViewById calls
        // below succeed.
        inflate(context, R.layout.roadmap, this);
        answerButton = findViewById(R.id.but_answer);
        colAnswers = findViewById(R.id.roadmap_answers);
        imageViewCompatButton = findViewById(R.id.imv_but_answer);
        textViewCompatButton = findViewById(R.id.txv_but_answer);
        progressBar = findViewById(R.id.prg_but_answer);
        progressBar.setStrokeWidth(7f);
        loadingAnimation = findViewById(R.id.roadmap_lottie);
        fabDownward = findViewById(R.id.fab_downward);
        // The fab starts hidden and is only shown by show once enough upward scrolling has
        // gathered in totalY.
        fabDownward.hide();

    }


    /**
     * Tapping the fab runs hide, which brings back the answer panel, scrolls to the last message
     * and hides the fab again.
     */
    private void setListener() {
        fabDownward.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });


    }

    /**
     * Registered from setAdapterRoadMap after initViews has assigned recyclerView; calling it
     * earlier would hit a null list.
     */
    private void setScrollChangeListener() {

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {


            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Every scroll state change reports to button.onAddBox, so setAnswerButton must
                // have been called before the user can scroll.
                button.onAddBox();
            }

            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {

                super.onScrolled(view, dx, dy);
                // Scrolling toward older messages gives a negative dy, which raises totalY; for
                // example upward moves of 300 and 600 px give 900, enough for the fab.
                totalY += -dy;
                Log.e("dy", dy + " can " + canScroll + " ver " + !view.canScrollVertically(1));
                if (canScroll) {

                    // Moving up while more content lies below collapses the answer panel so the
                    // user can read older messages.
                    if (view.canScrollVertically(1) && dy < 0 && !onAnimation) {

                        show();
                        Log.e("scrolll", "show " + dy);

                    } else if (!view.canScrollVertically(1) && dy > 0 && !onAnimation) {

                        hide();
                        Log.e("scrolll", "hide " + dy);
                    }

                }
            }


        });

    }

    /**
     * Slides the answer panel down by its own height and removes it from layout; the fab only
     * appears after more than 800 px of upward scroll.
     */
    public void show() {
        if (colAnswers.getVisibility() == VISIBLE) {
            // Y goes from 0 to the panel height, so the panel moves down out of view before it
            // becomes GONE.
            TranslateAnimation ta = new TranslateAnimation(0, 0, 0, colAnswers.getHeight());
            ta.setDuration(200);
            ta.start();
            ta.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    onAnimation = true;

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    onAnimation = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // The animation is attached before GONE is set so the slide is drawn while the panel
            // leaves the layout.
            colAnswers.setAnimation(ta);

            colAnswers.setVisibility(GONE);
        }
        if (totalY > 800) {
            fabDownward.show();
        }
    }

    /**
     * Brings back the answer panel with an upward slide, scrolls the list to its end, hides the
     * fab and resets the scroll counter.
     */
    public void hide() {

        // Stops any fling first so the list is not still moving while it is scrolled to the end
        // below.
        recyclerView.stopScroll();

        // Only runs when the panel is gone, so calling hide while the panel is shown just hides
        // the fab and resets totalY.
        if (colAnswers.getVisibility() == GONE) {
            colAnswers.setVisibility(VISIBLE);
            // Starts one panel height below its place and slides up to 0.
            TranslateAnimation ta = new TranslateAnimation(0, 0, colAnswers.getHeight(), 0);
            ta.setDuration(200);
            ta.start();
            ta.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    onAnimation = true;
                    // Scrolling at both start and end of the slide keeps the last message in view
                    // while the panel takes back its space.
                    scrollToEnd();

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    onAnimation = false;
                    scrollToEnd();

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            colAnswers.setAnimation(ta);
        }
        fabDownward.hide();
        // Reset so another 800 px of upward scroll is needed before the fab shows again.
        totalY = 0;



    }


    /**
     * Scrolls to the last message with an offset of the item height plus 48 dp. For example, at a
     * density of 3 the padding is 144 px, so with the default height the last item is placed at
     * offset -100144, far past its top.
     */
    public void scrollToEnd() {
        if (messagesAdapter.getItemCount() > 0) {
            try {
                int offsetPadding = (int) ConverterUtlis.Companion.dpToPx(16f + 32f);

                int offset = (int) (height) + offsetPadding;
                linearLayoutManager.scrollToPositionWithOffset(messagesAdapter.getItemCount() - 1, -offset);
                Log.e("scrolll", (messagesAdapter.getItemCount() - 1) + "anim");

                Log.e("scrolll",(int) (height) + (int) ConverterUtlis.Companion.dpToPx(32f)+" "+(int) ConverterUtlis.Companion.dpToPx(32f)+" "+height);

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posted to the list so it runs after the newly inserted item is laid out; the last item's top
     * is placed 30 px below the list's top edge.
     */
    public void scrollToEndPosition() {

        try {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {

                    linearLayoutManager.scrollToPositionWithOffset(messagesAdapter.getItemCount() - 1, (int) 30);
                    Log.e("scrolll", (messagesAdapter.getItemCount() - 1) + "end");

                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }


    /**
     * Must be called before addBox, which saves every non-empty message through this view model.
     */
    public void initViewmodel(RoadMapViewModel roadMapViewModel) {
        this.roadMapViewModel = roadMapViewModel;
    }

    /**
     * Builds the message adapter, then initViews reads the stored flags for the current owner and
     * wires the action button, then adds the scroll listener; setOwner has to come first.
     */
    public void setAdapterRoadMap(ArrayList<Message> messageArrayList, RoadmapInterface.Message message, RoadmapInterface.Toast toast) {
        this.messageArrayList = messageArrayList;
        this.toast = toast;
        messagesAdapter = new MessagesAdapter(context, messageArrayList, message, toast);
        initViews();
        setScrollChangeListener();
    }

    public MessagesAdapter getAdapter() {
        return messagesAdapter;
    }

    public AnswersAdapter getAnswersAdapter() {
        return answersAdapter;
    }

    /**
     * Re-lays out the answer list and brings the given position into view.
     */
    public void updateAnswers(int position) {
        answerRecyclerView.requestLayout();
        answerRecyclerView.scrollToPosition(position);
    }

    private void initViews() {

        recyclerView = findViewById(R.id.recycler_message);

        // A plain vertical list filled from the top; scrollToEnd and scrollToEndPosition move it
        // to the newest message.
        linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setStackFromEnd(false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(false);
        recyclerView.setItemViewCacheSize(20);
        // No item animator, so inserted messages appear at once and scroll positions are not
        // disturbed by running animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(messagesAdapter);
        // Fills every stage flag before the visibility and title below read them.
        readFromPref();

        // A finished sequence hides the button for good until the flag is stored as false again.
        answerButton.setVisibility(isSeqEnded ? GONE : VISIBLE);
        setButtonTitleResume();

        // Walks the stage flags in order and acts on the first one not yet reached; most branches
        // do nothing while loading is true so a pending request is not sent twice. For example,
        // with the sequence and station level started and survey info shown, a tap resets the ring
        // to 0 and calls onStartSurvey.
        answerButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("Roadmap", "btn clicked" + loading);
                if (!isSeqStarted) {
                    if (!loading) {
                        setButtonvState(true, false, owner);
                        button.onStartSeq();
                    }
                } else if (!isStationLevelStarted) {
                    if (!loading) {
                        setButtonvState(true, false, 30);
                        button.onStartStationLevel();
                    }
                } else if (!isSurveyInfoShown) {
                    if (!loading) {
                        setButtonvState(true, false, owner);
                        button.onShowSurveyInfo();
                    }
                } else if (!isSurveyStarted) {
                    if (!loading) {
                        progressBar.setPercent(0);
                        button.onStartSurvey();
                        setButtonvState(true, false, owner);
                    }
                } else if (!isSectionInfoShown) {
                    // Section info only calls the callback; the button's look is left to whoever
                    // handles it.
                    if (!loading) {
                        Log.e("Section", "info clicked");
                        button.onShowSectionInfo();
                    }
                } else if (!isSectionStarted) {
                    if (!loading) {
                        Log.e("Section", "star clicked");
                        // Stored as started before the callback so the next tap falls through to
                        // the answer stages.
                        setSectionStarted(true, owner);
                        setButtonvState(false, false, owner);
                        button.onStartSection();
                    }
                } else if (isAnswerFeedback) {
                    setOnAnswerFeedback(false, owner);
                    setButtonvState(false, false, owner);
                    button.onNextQuestion(false, null);
                } else if (!isSurveyFinished) {
                    if (!loading) {
                        // With no options loaded there is nothing to submit, so the tap asks the
                        // host to resume with the next question.
                        if (answerArrayList.isEmpty()) {
                            button.onNextQuestion(true, null);
                            Log.e("Resume", "ARE");
                        } else {
                            Log.e("Resume", "NA");
                            Handler handler = new Handler();
                            InputMethodManager inputManager = (InputMethodManager)
                                    context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (inputManager != null) {
                                // The keyboard is closed before submitting because free-form
                                // answers are typed into the answer list.
                                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            }
                            answered();
                        }
                    }
                } else if (!isSurveyFeedbackShown) {
                    if (!loading) {
                        setButtonvState(true, false, owner);
                        button.onShowSurveyFeedback();
                    }
                } else if (!isStationFeedbackShown) {
                    if (!loading) {
                        setButtonvState(true, false, owner);
                        button.onShowStationFeedback();
                    }
                } else if (!isLevelFeedbackShown) {
                    if (!loading) {
                        setButtonvState(true, false, owner);
                        button.onShowLevelFeedback();
                    }
                } else if (!isSequenceFeedbackShown && !loading) {
                    setButtonvState(true, false, owner);
                    button.onSequenceFeedback();
                }

            }
        });
    }

    /**
     * Uses the same stage order as the click handler except that an unfinished survey is checked
     * before answer feedback, so the resume title wins while the survey runs.
     */
    private void setButtonTitleResume() {
        if (!isSeqStarted) {
            textViewCompatButton.setText(R.string.SeqStarted);
        } else if (!isStationLevelStarted) {
            textViewCompatButton.setText(R.string.StationLevelStarted);
        } else if (!isSurveyInfoShown) {
            textViewCompatButton.setText(R.string.SurveyInfoShown);
        } else if (!isSurveyStarted) {
            textViewCompatButton.setText(R.string.SurveyStarted);
        } else if (!isSectionInfoShown) {
            textViewCompatButton.setText(R.string.SectionStarted);
        } else if (!isSectionStarted) {
            textViewCompatButton.setText(R.string.SectionInfoShown);
        } else if (!isSurveyFinished) {
            textViewCompatButton.setText(R.string.ResumeSurvey);
        } else if (isAnswerFeedback) {
            textViewCompatButton.setText(R.string.nextQuestion);
        } else if (!isSurveyFeedbackShown) {
            textViewCompatButton.setText(R.string.SurveyFeedbackShown);
        } else if (!isStationFeedbackShown) {
            textViewCompatButton.setText(R.string.StationFeedbackShown);
        } else if (!isLevelFeedbackShown) {
            textViewCompatButton.setText(R.string.LevelFeedbackShown);
        } else if (!isSequenceFeedbackShown) {
            textViewCompatButton.setText(R.string.SequenceFeedbackShown);
        }
    }

    /**
     * Joins the selected answers' texts with newlines into the user's reply and collects their
     * ids. For example, choices "A" and "B" give "A\nB" with both ids, then the reply is stored,
     * shown and reported through onNextQuestion.
     */
    public void answered() {
        ArrayList<String> iDs = new ArrayList<>();

        List<Answer> selectedItems = answersAdapter.getAnsweredList();
        String printed = "";
        for (Answer answer : selectedItems) {
            if (selectedItems.size() > 1) {
                Log.e("index", String.valueOf(selectedItems.indexOf(answer)));
                printed += selectedItems.indexOf(answer) != selectedItems.size() - 1 ? answer.getAnswer() + "\n" : answer.getAnswer();
            } else {
                printed += answer.getAnswer();
            }
            iDs.add(answer.getId());
        }

        Log.e("print answer", printed);
        // An empty selection is only acted on when the question is optional; for a required one
        // the tap does nothing.
        if (!printed.equals("") && !printed.equals("\n")) {
            roadmapEditor = context.getSharedPreferences("roadmap-pref"+owner, Context.MODE_PRIVATE).edit();
            // An id of "X" marks a free-form entry, whose text replaces the ids as the stored
            // value.
            if (iDs.get(0).equals("X")) {

                // Type 3 is a number that must fall within extra[0] and extra[1] inclusive; with
                // extra {1, 10} the entry "12" only shows the toast below.
                if (answerArrayList.get(0).getType() == 3) {
                    int[] extra = answerArrayList.get(0).getExtra();
                    if (Integer.valueOf(printed) >= extra[0] && Integer.valueOf(printed) <= extra[1]) {

                        setLoading(true, owner);
                        addBox(new Message(printed, null, questionPubId, 5, 0, 1, owner));
                        answerArrayList.clear();
                        answersAdapter.clear();
                        answerFeedback = "";
                        answerRecyclerView.setVisibility(INVISIBLE);
                        iDs.clear();
                        iDs.add(printed);
                        answered.put("q" + questionPubId, iDs);
                        roadmapEditor.putStringSet("q" + questionPubId, new ArraySet<>(iDs));

                        isOnEdit = false;

                        button.onNextQuestion(false, new ArrayList<>());
                    } else {
                        // Nothing is stored or cleared here, so the entry stays in place for the
                        // user to correct.
                        toast.showToast("\u0639\u062f\u062f \u0648\u0627\u0631\u062f \u0634\u062f\u0647 \u062f\u0631 \u0645\u062d\u062f\u0648\u062f\u0647 \u0645\u0646\u0627\u0633\u0628 \u0646\u0645\u06cc \u0628\u0627\u0634\u062f", null);

                    }
                } else if (answerArrayList.get(0).getType() == 4) {

                    // Type 4 stores the value with every '/' turned into '|', for example "x/y/z"
                    // becomes "x|y|z", which getFinalAnswer later splits into three values.
                    setLoading(true, owner);
                    addBox(new Message(printed, null, questionPubId, 5, 0, 1, owner));
                    answerArrayList.clear();
                    answersAdapter.clear();
                    answerFeedback = "";
                    answerRecyclerView.setVisibility(INVISIBLE);
                    iDs.clear();
                    iDs.add(printed.replace('/', '|'));
                    answered.put("q" + questionPubId, iDs);
                    roadmapEditor.putStringSet("q" + questionPubId, new ArraySet<>(iDs));

                    isOnEdit = false;

                    button.onNextQuestion(false, new ArrayList<>());
                } else {

                    // Any other free-form type stores the typed text as it is.
                    setLoading(true, owner);
                    addBox(new Message(printed, null, questionPubId, 5, 0, 1, owner));
                    answerArrayList.clear();
                    answersAdapter.clear();
                    answerFeedback = "";
                    answerRecyclerView.setVisibility(INVISIBLE);
                    iDs.clear();
                    iDs.add(printed);
                    answered.put("q" + questionPubId, iDs);
                    roadmapEditor.putStringSet("q" + questionPubId, new ArraySet<>(iDs));

                    isOnEdit = false;

                    button.onNextQuestion(false, new ArrayList<>());
                }

            } else {

                // Option answers keep their ids and build the feedback shown after the answer.
                setLoading(true, owner);
                addBox(new Message(printed, null, questionPubId, 5, 0, 1, owner));
                Log.e("Printed", printed);
                answerFeedback = "";
                for (Answer answer : selectedItems) {
                    if (answer.getFeedback() != null) {
                        // Each selected option with feedback adds one line; an option without
                        // feedback wipes what earlier options gathered.
                        answerFeedback += "&#128204; " + answer.getFeedback().get("feedback").getAsString() + "\n";
                    } else answerFeedback = "";
                }

                answerFeedback = answerFeedback.trim();
                clearAnswers();
                answerRecyclerView.setVisibility(INVISIBLE);
                // A questionPubId ending in 'm' marks a matrix row, kept apart so getFinalAnswer
                // can group rows under their question.
                if (questionPubId.charAt(questionPubId.length() - 1) == 'm')
                    matrixAnswered.put("q" + questionPubId, iDs);
                else
                    answered.put("q" + questionPubId, iDs);
                roadmapEditor.putStringSet("q" + questionPubId, new ArraySet<>(iDs));
                // The chosen ids are also saved under "lastAnswer", beside the per-question key.
                roadmapEditor.putStringSet("lastAnswer", new ArraySet<>(iDs));


                Log.e("answer", "q" + questionPubId + "->" + iDs);
                isOnEdit = false;

                button.onNextQuestion(false, iDs);
            }
            // setLoading replaces the shared roadmapEditor with its own editor for the same file,
            // so the puts made after it land there and this single apply commits them all.
            roadmapEditor.apply();
        } else if (!isRequired) {
            skipQuestion();
            clearAnswers();
        }

    }

    /**
     * Empties both the stored options and the adapter, so the next tap with no options asks for
     * the next question.
     */
    public void clearAnswers() {
        answerArrayList.clear();
        answersAdapter.clear();
    }


    public void showFeedback() {
        button.onShowStationFeedback();
    }

    public void setIsOnEdit(Boolean isOnEdit) {
        this.isOnEdit = isOnEdit;
    }

    /**
     * A null id list tells the host that no answer was given.
     */
    public void skipQuestion() {
        button.onNextQuestion(false, null);
    }

    public Boolean getOnEdit() {
        return isOnEdit;
    }

    /**
     * Restores stored answers into the matching map; a null set clears the key, and the copy takes
     * the set's iteration order.
     */
    public void putIntoHashMap(String key, Set<String> set, boolean isMatrix) {
        if (set != null) {
            if (isMatrix)
                matrixAnswered.put(key, new ArrayList<>(set));
            else answered.put(key, new ArrayList<>(set));
        } else (isMatrix ? matrixAnswered : answered).remove(key);

    }

    /**
     * Returns the cached answers JSON when one is stored; otherwise builds it from both maps,
     * stores it, and empties the maps and the answered keys in preferences, so later calls only
     * return the cached string.
     */
    public String getFinalAnswer() throws JSONException {
        if (preferences.getString("answersJson", null) != null) {

            return preferences.getString("answersJson", null);
        } else {
            Gson gson = new Gson();
            answersJson = new JSONObject();
            ArrayList<String> questionL = new ArrayList<>();
            for (String qId : matrixAnswered.keySet()) {
                // The question key is everything before the last 'r', so "q12r3m" groups under
                // "q12".
                if (!questionL.contains(qId.substring(0, qId.lastIndexOf('r')))) {

                    questionL.add(qId.substring(0, qId.lastIndexOf('r')));
                }
            }

            LinkedHashMap<String, ArrayList<String>> matrixjson = new LinkedHashMap<>();

            try {
                for (String qId : questionL) {

                    for (String qRId : matrixAnswered.keySet()) {
                        if (qId.equals(qRId.substring(0, qRId.lastIndexOf('r')))) {
                            // The row key runs from the last 'r' up to the last 'm', so "q12r3m"
                            // gives "r3"; rows "q12r1m" with [a] and "q12r2m" with [b] become
                            // "q12": {"r1": [a], "r2": [b]}.
                            matrixjson.put(qRId.substring(qRId.lastIndexOf('r'), qRId.lastIndexOf('m')), matrixAnswered.get(qRId));

                        }

                    }
                    // JSONObject copies the map's entries, which is why the same map can be
                    // cleared and reused for the next question.
                    answersJson.put(qId, new JSONObject(matrixjson));
                    matrixjson.clear();
                }

                for (String qId : answered.keySet()) {

                    // A '|' value is expanded in place: "10|2|3" has "10", "2" and "3" appended,
                    // then the original is removed, leaving three values.
                    if (answered.get(qId).get(0).contains("|")) {

                        answered.get(qId).add(answered.get(qId).get(0).substring(0, answered.get(qId).get(0).indexOf('|')));
                        Log.e("year", answered.get(qId).get(0).substring(0, answered.get(qId).get(0).indexOf('|')));
                        answered.get(qId).add(answered.get(qId).get(0).substring(answered.get(qId).get(0).indexOf('|') + 1, answered.get(qId).get(0).lastIndexOf('|')));
                        Log.e("month", answered.get(qId).get(0).substring(answered.get(qId).get(0).indexOf('|') + 1, answered.get(qId).get(0).lastIndexOf('|')));

                        answered.get(qId).add(answered.get(qId).get(0).substring(answered.get(qId).get(0).lastIndexOf('|') + 1));
                        Log.e("day", answered.get(qId).get(0).substring(answered.get(qId).get(0).lastIndexOf('|') + 1));
                        answered.get(qId).remove(0);
                    }
                    answersJson.put(qId, new JSONArray(answered.get(qId)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


            roadmapEditor = context.getSharedPreferences("roadmap-pref"+owner, Context.MODE_PRIVATE).edit();
            // Only the keys from answered are removed from preferences; the cached JSON that
            // follows takes their place.
            for (String key : answered.keySet()) {
                roadmapEditor.remove(key);
            }

            answered.clear();
            matrixAnswered.clear();
            roadmapEditor.putString("answersJson", answersJson.toString());
            roadmapEditor.apply();
            // The stored string is parsed and printed again, so the result has the same form as
            // the cached value returned on later calls.
            return new JSONObject(answersJson.toString()).toString();

        }

    }

    /**
     * With progress on, the button stretches to full width and shows the loading animation, or the
     * text when hasIcon is set; with it off, the button shrinks to 56 dp and shows the progress
     * ring with the text or the icon.
     */
    public void setButtonvState(Boolean hasProgress, Boolean hasIcon, int owner) {

        Log.e("STATE", textViewCompatButton.getText() + "");
        if (hasProgress) {
            answerButton.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            textViewCompatButton.setVisibility(hasIcon ? VISIBLE : GONE);
            imageViewCompatButton.setVisibility(GONE);
            progressBar.setVisibility(GONE);
            loadingAnimation.setVisibility(hasIcon ? GONE : VISIBLE);
        } else {

            animateButton();
            textViewCompatButton.setVisibility(hasIcon ? GONE : VISIBLE);
            imageViewCompatButton.setVisibility(hasIcon ? VISIBLE : GONE);
            progressBar.setVisibility(VISIBLE);
            loadingAnimation.setVisibility(GONE);
        }
    }

    public void setButtonVisibility(boolean visibility) {
        answerButton.setVisibility(visibility ? VISIBLE : GONE);
    }

    /**
     * Rounds the share of answered questions to a whole percent; for example 3 of 8 gives 0.375
     * and so 38, and 0 of 0 gives NaN, which rounds to 0.
     */
    public void setProgress(int answered, int allQuestions) {

        double value = (double) answered / allQuestions;
        int percent = (int) Math.round(value * 100);
        progressBar.setPercent(percent);
        if (textViewCompatButton.getVisibility() == VISIBLE) {
            // The label only follows the ring while the text is showing, as it is in progress
            // mode.
            textViewCompatButton.setText(String.valueOf("%" + progressBar.getPercent()));
        }

    }

    /**
     * Null or empty text is dropped entirely; a message for another owner is not shown here but is
     * still saved through the view model.
     */
    public void addBox(Message message) {


        if (message.getText() != null && !message.getText().equals("")) {

            Log.e("Print Message:", "Message owner: " + message.getOwner() + " RM owner: " + owner);
            if (message.getOwner() == owner) {
                messagesAdapter.getMessageArrayList().add(message);
                messagesAdapter.notifyItemInserted(messagesAdapter.getMessageArrayList().size() - 1);
                // A message that carries a questionPubId makes that question current for the next
                // answered call.
                if (message.getQuestionPubId() != null)
                    questionPubId = message.getQuestionPubId();
                scrollToEndPosition();
            }

            roadMapViewModel.insertMessage(message);
        }
    }

    /**
     * Each call adds 1000 ms of delay, so messages appear one second apart in order; three quick
     * calls show at 1000, 2000 and 3000 ms. When the last one shows, delay is back to 0 and the
     * button reappears unless the sequence has ended.
     */
    public void addToQueue(Message message) {
        messageQueue.add(message);
        delay += 1000;

        if (!messageQueue.isEmpty()) {
            // new Handler() binds to the calling thread's looper, so this must be called from a
            // thread with one, such as the main thread.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    addBox(messageQueue.get(0));
                    messageQueue.remove(0);
                    delay -= 1000;
                    if (delay == 0 && !isSeqEnded) {
                        setButtonVisibility(true);

                    }
                }
            }, delay);
        }
    }

    /**
     * Swaps the button text for the loading animation and back.
     */
    public void setLoadisngAnimation(boolean isLoading) {
        loadingAnimation.setVisibility(isLoading ? VISIBLE : GONE);
        textViewCompatButton.setVisibility(isLoading ? GONE : VISIBLE);
    }

    public String getQuestionPubId() {
        return questionPubId;
    }

    public void setQuestionPubId(String qId) {
        this.questionPubId = qId;
    }

    public void setProgress(int percent) {
        progressBar.setPercent(percent);
    }

    /**
     * Replaces the option list and adapter; initAnswerViews then attaches them to the answer list.
     */
    public void setAdapterAnswers(ArrayList<Answer> answerArrayList, RoadmapInterface.Answer answer) {
        Log.e("OPTIONS", "ADAPTER");
        this.answerArrayList = answerArrayList;
        answersAdapter = new AnswersAdapter(context, this.answerArrayList, answer);
        initAnswerViews();
    }

    public void setAnswerButton(RoadmapInterface.Button button) {
        this.button = button;
    }

    private void initAnswerViews() {
        answerRecyclerView = findViewById(R.id.recycler_answer);
        // Horizontal with reverse layout, so position 0 sits at the end edge, where addAnswer
        // scrolls after each new option.
        answerRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true));
        answerRecyclerView.setHasFixedSize(true);
        answerRecyclerView.setItemAnimator(new DefaultItemAnimator());
        answerRecyclerView.setAdapter(answersAdapter);

    }

    /**
     * Options meant for another owner are ignored; otherwise the answer list is made visible and
     * the option appended.
     */
    public void addAnswer(Answer answer, int owner) {
        if (owner == this.owner) {
            answerRecyclerView.setVisibility(VISIBLE);
            if (answer.getType() == 0 || answer.getType() == 1) {

                answerRecyclerView.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
            } else {

                answerRecyclerView.getLayoutParams().width = LayoutParams.WRAP_CONTENT;

            }
            answerArrayList.add(answer);
            answerRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * Titles addressed to another owner are ignored.
     */
    public void setButtonTitle(String title, int owner) {
        if (this.owner == owner) {
            textViewCompatButton.setText(title);
        }
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public Boolean getRequired() {
        return isRequired;
    }

    public void setRequired(Boolean required) {
        isRequired = required;
    }

    /**
     * Like the stage setters below, the field only changes for this view's owner, but the flag is
     * always written to the given owner's file, so another owner's stored state can be changed
     * from here.
     */
    public void setSurveyStarted(Boolean surveyStarted, int owner) {
        if (owner == this.owner) {
            isSurveyStarted = surveyStarted;
        }
        roadmapEditor = context.getSharedPreferences("roadmap-pref" + owner, Context.MODE_PRIVATE).edit();
        roadmapEditor.putBoolean("isSurveyStarted", surveyStarted);
        roadmapEditor.apply();
    }

    public void setSeqStarted(Boolean seqStarted, int owner) {
        if (owner == this.owner) {
            isSeqStarted = seqStarted;
        }
        roadmapEditor = context.getSharedPreferences("roadmap-pref" + owner, Context.MODE_PRIVATE).edit();
        roadmapEditor.putBoolean("isSeqStarted", seqStarted);
        roadmapEditor.apply();
    }


    public void setSeqEnded(Boolean seqEnded, int owner) {
        if (owner == this.owner) {

            isSeqEnded = seqEnded;
        }

        roadmapEditor = context.getSharedPreferences("roadmap-pref" + owner, Context.MODE_PRIVATE).edit();
        roadmapEditor.putBoolean("isSeqEnded", seqEnded);
        roadmapEditor.apply();
    }

    public void setStationLevelStarted(Boolean stationLevelStarted, int owner) {
        if (owner == this.owner) {
            isStationLevelStarted = stationLevelStarted;
        }

        roadmapEditor = context.getSharedPreferences("roadmap-pref" + owner, Context.MODE_PRIVATE).edit();
        roadmapEditor.putBoolean("isStationLevelStarted", stationLevelStarted);
        roadmapEditor.apply();
    }

    /**
     * Besides the flag, this leaves roadmapEditor pointing at a new editor, which answered relies
     * on for its later puts.
     */
    public void setLoading(Boolean loading, int owner) {
        if (owner == this.owner) {
            this.loading = loading;
        }

        roadmapEditor = context.getSharedPreferences("roadmap-pref" + owner, Context.MODE_PRIVATE).edit();
        roadmapEditor.putBoolean("loading", loading);
        roadmapEditor.apply();
    }

    public void setSurveyInfoShown(Boolean surveyInfoShown, int owner) {
        if (owner == this.owner) {
            isSurveyInfoShown = surveyInfoShown;
        }

        roadmapEditor = context.getSharedPreferences("roadmap-pref" + owner, Context.MODE_PRIVATE).edit();
        roadmapEditor.putBoolean("isSurveyInfoShown", surveyInfoShown);
        roadmapEditor.apply();
    }

    public void setSectionInfoShown(Boolean sectionInfoShown, int owner) {
        if (owner == this.owner) {
            isSectionInfoShown = sectionInfoShown;
        }

        roadmapEditor = context.getSharedPreferences("roadmap-pref" + owner, Context.MODE_PRIVATE).edit();
        roadmapEditor.putBoolean("isSectionInfoShown", sectionInfoShown);
        roadmapEditor.apply();
    }

    public void setSectionStarted(Boolean sectionStarted, int owner) {
        if (owner == this.owner) {
            isSectionStarted = sectionStarted;
        }

        roadmapEditor = context.getSharedPreferences("roadmap-pref" + owner, Context.MODE_PRIVATE).edit();
        roadmapEditor.putBoolean("isSectionStarted", sectionStarted);
        roadmapEditor.apply();
    }

    public void setSurveyFeedbackShown(Boolean surveyFeedbackShown, int owner) {
        if (owner == this.owner) {
            isSurveyFeedbackShown = surveyFeedbackShown;
        }

        roadmapEditor = context.getSharedPreferences("roadmap-pref" + owner, Context.MODE_PRIVATE).edit();
        roadmapEditor.putBoolean("isSurveyFeedbackShown", surveyFeedbackShown);
        roadmapEditor.apply();
    }

    public void setStationFeedbackShown(Boolean stationFeedbackShown, int owner) {
        if (owner == this.owner) {
            isStationFeedbackShown = stationFeedbackShown;
        }

        roadmapEditor = context.getSharedPreferences("roadmap-pref" + owner, Context.MODE_PRIVATE).edit();
        roadmapEditor.putBoolean("isStationFeedbackShown", stationFeedbackShown);
        roadmapEditor.apply();
    }

    public void setLevelFeedbackShown(Boolean levelFeedbackShown, int owner) {
        if (owner == this.owner) {
            isLevelFeedbackShown = levelFeedbackShown;
        }

        roadmapEditor = context.getSharedPreferences("roadmap-pref" + owner, Context.MODE_PRIVATE).edit();
        roadmapEditor.putBoolean("isLevelFeedbackShown", levelFeedbackShown);
        roadmapEditor.apply();
    }

    public void setSequenceFeedbackShown(Boolean sequenceFeedbackShown, int owner) {

        if (owner == this.owner) {
            isSequenceFeedbackShown = sequenceFeedbackShown;
        }

        roadmapEditor = context.getSharedPreferences("roadmap-pref" + owner, Context.MODE_PRIVATE).edit();
        roadmapEditor.putBoolean("isSequenceFeedbackShown", sequenceFeedbackShown);
        roadmapEditor.apply();
    }

    public void setSurveyFinished(Boolean surveyFinished, int owner) {

        if (owner == this.owner) {
            isSurveyFinished = surveyFinished;
        }

        roadmapEditor = context.getSharedPreferences("roadmap-pref" + owner, Context.MODE_PRIVATE).edit();
        roadmapEditor.putBoolean("isSurveyFinished", surveyFinished);
        roadmapEditor.apply();
    }

    public Boolean getOnAnswerFeedback() {
        return isAnswerFeedback;
    }

    /**
     * The title and button state change for any owner, since only setButtonTitle checks it; the
     * stored flag also decides the click handler's next-question branch.
     */
    public void setOnAnswerFeedback(Boolean onAnswerFeedback, int owner) {

        if (owner == this.owner) {
            isAnswerFeedback = onAnswerFeedback;
        }

        setButtonTitle(context.getResources().getString(R.string.nextQuestion), owner);
        setButtonvState(onAnswerFeedback, true, owner);
        roadmapEditor = context.getSharedPreferences("roadmap-pref" + owner, Context.MODE_PRIVATE).edit();
        roadmapEditor.putBoolean("isAnswerFeedback", onAnswerFeedback);
        roadmapEditor.apply();
    }

    public void setAnswerFeedback(String answerFeedback) {
        this.answerFeedback = answerFeedback;
    }

    /**
     * Animates the button from its current measured width to 56 dp over 200 ms, setting the width
     * and asking for layout on every frame.
     */
    public void animateButton() {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(answerButton.getMeasuredWidth(), Math.round(ConverterUtlis.Companion.dpToPx(56f)));
        valueAnimator.setDuration(200);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                answerButton.getLayoutParams().width = (int) animation.getAnimatedValue();
                answerButton.requestLayout();
            }
        });
        valueAnimator.start();
    }

    /**
     * Switches the button to ring-and-text mode and shows the current percent after a "%" sign.
     */
    public void showPercent() {

        textViewCompatButton.setVisibility(VISIBLE);
        imageViewCompatButton.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
        textViewCompatButton.setText("%" + String.valueOf(progressBar.getPercent()));
    }

    /**
     * Joins the stored answer feedback and the given last feedback with a blank line between them,
     * for example "A" and "B" become "A\n\nB", posts the result as a message and enters answer
     * feedback mode; with both empty nothing happens.
     */
    public void showFeedback(String lastAnswerFeedback) {

        String feedbackText = "";

        if (answerFeedback != null && !answerFeedback.equals("")) {
            feedbackText = answerFeedback;
        }
        if (lastAnswerFeedback != null && !lastAnswerFeedback.equals("")) {
            if (answerFeedback != null && !answerFeedback.equals(""))
                feedbackText += "\n\n";
            feedbackText += lastAnswerFeedback;
        }
        if (!feedbackText.equals("")) {
            SplitString splitString = new SplitString(feedbackText.trim());
            // Past 70 the message shows only the first maxCount-sized chunk plus a marked tail,
            // with pubId "-1" and the full text kept as extra text.
            if (splitString.count() > 70) {

                ArrayList<String> splits = splitString.split(maxCount);
                Message message = new Message(splits.get(0) + "... <b><font color=#E4685F> \u0627\u062f\u0627\u0645\u0647 \u0645\u062a\u0646 </font></b>", null, "-1", 3, 0, 1, owner);
                message.setExtraText(feedbackText);
                addBox(message);

            } else {
                addBox(new Message(feedbackText, null, null, 3, 0, 1, owner));
            }

            setOnAnswerFeedback(true, owner);

        }
    }

    /**
     * Runs the same stage chain as a user tap.
     */
    public void tapButton() {
        answerButton.performClick();
    }

    /**
     * Reloads every flag for the current owner; missing keys read as false except the two section
     * flags, which read as true, so the click chain passes over both section stages until false is
     * stored.
     */
    private void readFromPref() {
        preferences = context.getSharedPreferences("roadmap-pref" + owner, Context.MODE_PRIVATE);
        Log.e("READ FROM PREF OWNER", owner + "");

        loading = preferences.getBoolean("loading", false);
        isSeqStarted = preferences.getBoolean("isSeqStarted", false);
        isSeqEnded = preferences.getBoolean("isSeqEnded", false);
        isStationLevelStarted = preferences.getBoolean("isStationLevelStarted", false);
        isSurveyInfoShown = preferences.getBoolean("isSurveyInfoShown", false);
        isSurveyStarted = preferences.getBoolean("isSurveyStarted", false);
        isSurveyFeedbackShown = preferences.getBoolean("isSurveyFeedbackShown", false);
        isStationFeedbackShown = preferences.getBoolean("isStationFeedbackShown", false);
        isLevelFeedbackShown = preferences.getBoolean("isLevelFeedbackShown", false);
        isSequenceFeedbackShown = preferences.getBoolean("isSequenceFeedbackShown", false);
        isSurveyFinished = preferences.getBoolean("isSurveyFinished", false);
        isAnswerFeedback = preferences.getBoolean("isAnswerFeedback", false);
        isSectionInfoShown = preferences.getBoolean("isSectionInfoShown", true);
        isSectionStarted = preferences.getBoolean("isSectionStarted", true);

    }


    /**
     * Must be set before setAdapterRoadMap, since readFromPref and every owner check use it.
     */
    public void setOwner(int owner) {
        this.owner = owner;
    }

    /**
     * Reloads the flags and title, resets the scroll tracking and shows the answer panel again;
     * before setAdapterRoadMap the null list throws, and the catch swallows it.
     */
    public void refresh() {
        try {
            readFromPref();
            setButtonTitleResume();
            totalY = 0;
            recyclerView.getRecycledViewPool().clear();
            colAnswers.setVisibility(VISIBLE);
            fabDownward.hide();
            Log.e("recycle", recyclerView.getMeasuredHeight() + "");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public boolean getAnswersVisibility() {
        // Only INVISIBLE counts as hidden, which is the state answered leaves the list in after a
        // submission.
        return answerRecyclerView.getVisibility() != INVISIBLE;
    }

    public Boolean getLoading() {
        return loading;
    }

    /**
     * Feeds the offset scrollToEnd uses; until called, scrollToEnd uses 100000.
     */
    public void setItemHeight(int height) {
        Log.e("height", height + "");
        this.height = height;
    }
}
