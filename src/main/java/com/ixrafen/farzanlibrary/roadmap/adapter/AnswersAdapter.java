/*
 * Shows a question's answers as a list whose row layout and behaviour depend on each Answer's
 * type, and records the user's choices back into the shared Answer objects. Types 0 and 1 are
 * tap-to-pick circles, types 2 and 3 are text and number fields, and types 4 to 6 open date, file
 * or state pickers through RoadmapInterface.Answer. Rows fade in while onStart is true. The host
 * reads the result with getAnsweredList, which returns the answers marked selected and re-arms the
 * fade-in for the next question.
 */
package com.ixrafen.farzanlibrary.roadmap.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrafen.farzanlibrary.R;
import com.ixrafen.farzanlibrary.roadmap.RoadmapInterface;
import com.ixrafen.farzanlibrary.roadmap.model.Answer;

import java.util.ArrayList;
import java.util.List;

public class AnswersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * While true, every bound row plays the fade-in; a multi-choice tap clears it so rebinding
     * that row does not replay the animation, and getAnsweredList sets it again.
     */
    public boolean onStart = true;
    /**
     * Guards single-choice rows so only the first tap is accepted; it stays true until the host
     * calls setClicked(false).
     */
    public boolean clicked = false;
    private Context context;
    private RoadmapInterface.Answer answerInterface;
    private List<Answer> answerList;

    public AnswersAdapter(Context context, List<Answer> answerList
            , RoadmapInterface.Answer answerInterface) {
        this.context = context;
        this.answerList = answerList;
        this.answerInterface = answerInterface;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Types 0 and 1 share the wrap layout and 4 to 6 the match layout; every other type,
        // including 2 and 3, gets the input layout.
        if (viewType == 0 || viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_answer_choose_wrap, parent, false);
            return new WrapViewHolder(view);
        } else if (viewType == 4 || viewType == 5 || viewType == 6) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_answer_choose_match, parent, false);
            return new MatchViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_answer_choose_input, parent, false);
            return new InputViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (onStart) {
            setFadeInAnimation(holder.itemView);
        }
        // Single choice: the first tap marks this answer selected and reports through
        // onSingleAnswer; later taps do nothing while clicked is true.
        if (getItemViewType(position) == 0) {
            WrapViewHolder wrapViewHolder = (WrapViewHolder) holder;
            if (answerList.get(position).getAnswer() != null) {
                wrapViewHolder.text.setText(answerList.get(position).getAnswer());
            }
            wrapViewHolder.text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("Clicked", "bbbbbbbb");
                    if (!clicked) {
                        clicked = true;
                        Log.e("Clicked", position + "");
                        answerList.get(position).setSelected(true);
                        Log.e("Set True", position + "");
                        answerInterface.onSingleAnswer();
                    }
                }
            });

        } else if (getItemViewType(position) == 1) {
            WrapViewHolder wrapViewHolder = (WrapViewHolder) holder;
            if (answerList.get(position).getAnswer() != null) {
                wrapViewHolder.text.setText(answerList.get(position).getAnswer());
            }
            // Multi choice: the selected state is drawn as a different background with text scaled
            // to 1.2, and the unselected state restores scale 1.0 so a recycled row does not keep
            // the enlarged look.
            if (answerList.get(position).isSelected()) {
                wrapViewHolder.text.setBackgroundResource(R.drawable.circle_answer_selected);
                wrapViewHolder.text.setTextScaleX(1.2f);
                wrapViewHolder.text.animate().scaleY(1.2f);
            } else {
                wrapViewHolder.text.setBackgroundResource(R.drawable.circle_answer);
                wrapViewHolder.text.setTextScaleX(1.0f);
                wrapViewHolder.text.animate().scaleY(1.0f);
            }
            wrapViewHolder.text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles selection and rebinds only this row so the new background shows;
                    // onStart is cleared first so that rebind does not fade in again, then the
                    // host is told the row may have changed size.
                    onStart = false;
                    answerList.get(position).setSelected(!answerList.get(position).isSelected());
                    notifyItemChanged(position);
                    answerInterface.onSizeChange(position);
                }
            });
        } else if (getItemViewType(position) == 2) {
            final InputViewHolder inputViewHolder = (InputViewHolder) holder;
            inputViewHolder.text.setImeActionLabel("ارسال", EditorInfo.IME_ACTION_SEND);
            // -1 is the ARGB int for opaque white.
            inputViewHolder.text.setTextColor(-1);
            inputViewHolder.text.setInputType(InputType.TYPE_CLASS_TEXT);
            initInput(inputViewHolder, position);
        } else if (getItemViewType(position) == 3) {
            final InputViewHolder inputViewHolder = (InputViewHolder) holder;
            inputViewHolder.text.setTextColor(-1);
            inputViewHolder.text.setInputType(InputType.TYPE_CLASS_NUMBER);
            inputViewHolder.text.setImeActionLabel("ارسال", EditorInfo.IME_ACTION_SEND);
            initInput(inputViewHolder, position);
        } else if (getItemViewType(position) == 4) {
            final MatchViewHolder matchViewHolder = (MatchViewHolder) holder;
            matchViewHolder.text.setText(answerList.get(position).getAnswer());
            matchViewHolder.text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    answerInterface.onChooseDate();
                    answerList.get(position).setSelected(true);
                }
            });
        } else if(getItemViewType(position) == 5) {
            final MatchViewHolder matchViewHolder = (MatchViewHolder) holder;
            matchViewHolder.text.setText(answerList.get(position).getAnswer());
            matchViewHolder.text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    answerInterface.onChooseFile();
                }
            });
        }
        else if(getItemViewType(position) == 6) {
            final MatchViewHolder matchViewHolder = (MatchViewHolder) holder;
            matchViewHolder.text.setText(answerList.get(position).getAnswer());
            matchViewHolder.text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    answerInterface.onChooseState();
                    answerList.get(position).setSelected(true);
                }
            });
        }

    }

    /**
     * Wires an input row so typed text is stored straight into its Answer and the keyboard's send
     * action passes the text to onEnter.
     */
    private void initInput(final InputViewHolder inputViewHolder, final int position) {
        // The previous watcher of this recycled row is removed and the field is cleared before
        // the new watcher is added, so this reset triggers no watcher.
        if (inputViewHolder.watcher != null) {
            inputViewHolder.text.removeTextChangedListener(inputViewHolder.watcher);
        }
        inputViewHolder.text.setText("");
        inputViewHolder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit, even one that empties the field, marks the answer selected and stores
                // the current text, so getAnsweredList includes typed answers whether or not send
                // was pressed.
                answerList.get(position).setSelected(true);
                if (inputViewHolder.text.getText() != null) {
                    answerList.get(position).setAnswer(inputViewHolder.text.getText().toString());
                }

            }
        };
        inputViewHolder.text.addTextChangedListener(inputViewHolder.watcher);
        inputViewHolder.text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true only for the send action so that event is consumed; other actions
                // keep the editor's default handling.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    // The keyboard is hidden before onEnter so the host receives the text with the
                    // input already dismissed.
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(inputViewHolder.text.getWindowToken(), 0);
                    }
                    Log.e("done", inputViewHolder.text.getText().toString());
                    answerInterface.onEnter(inputViewHolder.text.getText().toString());
                    handled = true;
                }
                return handled;
            }
        });
    }

    @Override
    public int getItemCount() {
        return answerList.size();
    }

    // The answer's type doubles as the view type
    @Override
    public int getItemViewType(int position) {
        return answerList.get(position).getType();
    }

    class WrapViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView text;

        WrapViewHolder(@NonNull View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.txv_roadmap_answers_wrap);
        }
    }

    class MatchViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView text;

        MatchViewHolder(@NonNull View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.txv_roadmap_answers_match);
        }
    }

    class InputViewHolder extends RecyclerView.ViewHolder {
        AppCompatEditText text;
        TextWatcher watcher;

        InputViewHolder(@NonNull View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.edt_roadmap_answers_input);
        }
    }

    /**
     * Builds a new list of the answers currently marked selected, in list order; an empty list
     * means nothing was picked or typed.
     */
    public List<Answer> getAnsweredList() {
        List<Answer> answersList = new ArrayList<>();
        for (Answer answer : answerList) {
            if (answer.isSelected())
                answersList.add(answer);
        }
        // Re-arms the fade-in so the next set of rows bound after this read animates again.
        onStart = true;
        return answersList;
    }

    /**
     * Appends to the shared list without notifying the adapter, so the caller must issue a notify
     * call for the new row to be shown.
     */
    public void setAnswerList(Answer answer) {
        answerList.add(answer);
    }

    /**
     * Empties the shared list in place, so the list passed to the constructor is emptied too, and
     * redraws all rows.
     */
    public void clear() {
        answerList.clear();
        notifyDataSetChanged();
        Log.e("Answer Adapter", "Cleared");
    }

    /**
     * Lets the host unlock single-choice rows again after a tap set clicked to true.
     */
    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    /**
     * Plays a 500 ms entrance on the row: it grows from half size to full size around its own
     * centre while its alpha goes from 0 to 1, both parts running together in one AnimationSet.
     */
    public void setFadeInAnimation(View view) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(500);
        Animation zoomAnim = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        zoomAnim.setDuration(500);
        zoomAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        AnimationSet animImg = new AnimationSet(true);
        animImg.addAnimation(zoomAnim);
        animImg.addAnimation(alphaAnimation);
        view.startAnimation(animImg);
    }
}
