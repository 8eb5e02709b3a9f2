/*
 * Lays out evaluations in a RecyclerView whose rows alternate between one card and two cards, so
 * every three evaluations fill two rows. getItemCount turns the list size into a row count.
 * getItemViewType marks even rows as single and odd rows as couple, and onCreateViewHolder
 * inflates the matching layout. onBindViewHolder maps each row position back to list indexes and
 * hides any slot whose index falls past the end of the list. Each visible card is styled by
 * whether its evaluation has a date, loads its image through Glide, and opens
 * EvaluationDetailActivity with that evaluation when clicked.
 */
package com.ixrafen.fitasa.ui.adapters;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixrafen.fitasa.R;
import com.ixrafen.fitasa.model.Evaluation;
import com.ixrafen.fitasa.ui.activity.EvaluationDetailActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class EvaluationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Stored by reference, not copied, so all index math below reads whatever size the list has
     * when RecyclerView asks.
     */
    private ArrayList<Evaluation> evalList;

    public EvaluationListAdapter(ArrayList<Evaluation> evalList) {
        this.evalList = evalList;
    }

    @Override
    public int getItemCount() {
        // Integer division runs after the multiplication, so sizes that are not a multiple of
        // three are rounded up through (n + 1) * 2 / 3. For example 3 gives 2 rows, 4 gives 10 / 3
        // = 3 rows (single, couple, single), 5 gives 12 / 3 = 4 rows with the last couple half
        // filled, 2 gives 2 rows with the couple half filled, and 0 gives 0.
        int count = 0;
        if(evalList.size() % 3 == 0)
            count = evalList.size() * 2/3;
        else
            count = (evalList.size() + 1) * 2/3;
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Even rows are type 0 (one card) and odd rows are type 1 (two cards); onCreateViewHolder
        // and the casts in onBindViewHolder both rely on this parity rule.
        return position % 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewType is the value from getItemViewType, so 0 gets the single-card layout and 1 gets
        // the two-card layout.
        if(viewType == 0) {
            // Passing the parent with false gives the row the parent's layout params, while
            // RecyclerView stays in charge of attaching it.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.evaluation_list_single_item_layout, parent, false);
            return new EvaluationSingleViewHolder(v);
        }else{
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.evaluation_list_couple_item_layout,parent,false);
            return new EvaluationCoupleViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Uses the same parity test as getItemViewType, so the holder for this position is always
        // the type created for it and the cast matches.
        if(position % 2 == 0) {

            final EvaluationSingleViewHolder vh = (EvaluationSingleViewHolder) holder;

            // Each pair of rows consumes three items, so an even row starts at position * 3 / 2:
            // row 0 gives index 0, row 2 gives 3, and row 4 gives 6.
            int p = position + position/2;

            // Bounds guard: an index past the end hides the card in the else branch instead of
            // binding it.
            if(evalList.size() > p) {

                // Logs the row-to-index mapping at error level on every bind.
                Log.e("evaladapter","p" + position + " get " + p);

                // Made visible again explicitly, because a recycled holder may have been hidden by
                // the else branch on an earlier bind.
                vh.llItemLayout.setVisibility(View.VISIBLE);

                final Evaluation evaluation = evalList.get(p);

                vh.txtItemName.setText(evaluation.getName());

                // A score of -1 hides the score text, and any other score shows it.
                if(evaluation.getScore() == -1)
                    vh.txtItemScore.setVisibility(View.GONE);
                else
                    vh.txtItemScore.setVisibility(View.VISIBLE);

                // A non-empty date marks the evaluation as done: the score with its label,
                // primary-colored score text and image border, and the date in black. A null or
                // empty date gets the label without a number, a gray border, and fixed placeholder
                // text in gray in the date field.
                if (evalList.get(p).getDate() != null && evalList.get(p).getDate().length() > 0) {
                    vh.txtItemScore.setText(evaluation.getScore() + " " + "امتیاز" + " ");
                    vh.txtItemScore.setTextColor(vh.imgItemImage.getContext().getResources().getColor(R.color.colorPrimary));
                    vh.imgItemImage.setBorderColor(vh.imgItemImage.getContext().getResources().getColor(R.color.colorPrimary));
                    vh.txtItemDate.setText(evalList.get(p).getDate());
                    vh.txtItemDate.setTextColor(vh.imgItemImage.getContext().getResources().getColor(R.color.colorBlack));
                } else {
                    vh.txtItemScore.setText(" " + "امتیاز" + " ");
                    vh.txtItemScore.setTextColor(vh.imgItemImage.getContext().getResources().getColor(R.color.colorBlack));
                    vh.imgItemImage.setBorderColor(vh.imgItemImage.getContext().getResources().getColor(R.color.colorGray));
                    vh.txtItemDate.setText("تکمیل نشده");
                    vh.txtItemDate.setTextColor(vh.imgItemImage.getContext().getResources().getColor(R.color.colorGray));
                }

                // The image is requested only for a non-empty URL. DiskCacheStrategy.ALL keeps
                // both the downloaded source and the resized result on disk for later binds.
                if(evalList.get(p).getImage() != null && evalList.get(p).getImage().length() > 0) {
                    Glide.with(vh.imgItemImage.getContext())
                            .load(evalList.get(p).getImage())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(vh.imgItemImage);
                } else {
                    Glide.clear(vh.imgItemImage);
                }

                // Set again on every bind and captures this bind's evaluation, so a recycled
                // holder opens the item it currently shows, not an earlier one.
                vh.llItemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(vh.llItemLayout.getContext(), EvaluationDetailActivity.class);
                        // The evaluation goes into the Intent under the key "evaluation", which is
                        // the key the receiving activity has to read.
                        intent.putExtra("evaluation", evaluation);
                        vh.llItemLayout.getContext().startActivity(intent);
                    }
                });

            } else {
                // Only reached when the computed index is at or past the list size.
                vh.llItemLayout.setVisibility(View.GONE);
            }

        }else{
            final EvaluationCoupleViewHolder vh = (EvaluationCoupleViewHolder) holder;

            // An odd row starts right after the preceding single card: position + (position - 1) /
            // 2 maps row 1 to 1, row 3 to 4, and row 5 to 7. The first card shows index p and the
            // second card shows p + 1.
            int p = position + (position - 1)/2;

            if(evalList.size() > p) {

                Log.e("evaladapter","p" + position + " get " + p);

                vh.llItemLayout1.setVisibility(View.VISIBLE);

                final Evaluation evaluation = evalList.get(p);

                vh.txtItemName1.setText(evaluation.getName());

                // Both score views in the pair first take their visibility from the first card's
                // score: -1 hides both, and any other value shows both. The second card's block then
                // sets its own visibility from its own score.
                if(evaluation.getScore() == -1){
                    vh.txtItemScore1.setVisibility(View.GONE);
                    vh.txtItemScore2.setVisibility(View.GONE);
                }else{
                    vh.txtItemScore1.setVisibility(View.VISIBLE);
                    vh.txtItemScore2.setVisibility(View.VISIBLE);
                }
                if (evalList.get(p).getDate() != null && evalList.get(p).getDate().length() > 0) {
                    vh.txtItemScore1.setText(evaluation.getScore() + " " + "امتیاز" + " ");
                    vh.txtItemScore1.setTextColor(vh.imgItemImage1.getContext().getResources().getColor(R.color.colorPrimary));
                    vh.imgItemImage1.setBorderColor(vh.imgItemImage1.getContext().getResources().getColor(R.color.colorPrimary));
                    vh.txtItemDate1.setText(evalList.get(p).getDate());
                    vh.txtItemDate1.setTextColor(vh.txtItemDate1.getContext().getResources().getColor(R.color.colorBlack));
                } else {
                    vh.txtItemScore1.setText(" " + "امتیاز" + " ");
                    vh.txtItemScore1.setTextColor(vh.imgItemImage1.getContext().getResources().getColor(R.color.colorBlack));
                    vh.imgItemImage1.setBorderColor(vh.imgItemImage1.getContext().getResources().getColor(R.color.colorGray));
                    vh.txtItemDate1.setText("تکمیل نشده");
                    vh.txtItemDate1.setTextColor(vh.txtItemDate1.getContext().getResources().getColor(R.color.colorGray));
                }

                if(evalList.get(p).getImage() != null && evalList.get(p).getImage().length() > 0) {
                    Glide.with(vh.imgItemImage1.getContext())
                            .load(evalList.get(p).getImage())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(vh.imgItemImage1);
                } else {
                    Glide.clear(vh.imgItemImage1);
                }

                vh.llItemLayout1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(vh.llItemLayout1.getContext(), EvaluationDetailActivity.class);
                        intent.putExtra("evaluation", evaluation);
                        vh.llItemLayout1.getContext().startActivity(intent);
                    }
                });

            } else {
                vh.llItemLayout1.setVisibility(View.GONE);
            }

            // The pre-increment moves p to the second card's index before the bounds test, so the
            // same value is both checked and used below. For example, with 5 evaluations row 3
            // maps to indexes 4 and 5, and because 5 is past the end the second card is hidden.
            if(evalList.size() > ++p) {

                Log.e("evaladapter","p" + position + " get " + p);

                vh.llItemLayout2.setVisibility(View.VISIBLE);

                final Evaluation evaluation = evalList.get(p);

                vh.txtItemName2.setText(evaluation.getName());

                if(evaluation.getScore() == -1)
                    vh.txtItemScore2.setVisibility(View.GONE);
                else
                    vh.txtItemScore2.setVisibility(View.VISIBLE);

                if (evalList.get(p).getDate() != null && evalList.get(p).getDate().length() > 0) {
                    vh.txtItemScore2.setText(evaluation.getScore() + " " + "امتیاز" + " ");
                    vh.txtItemScore2.setTextColor(vh.imgItemImage2.getContext().getResources().getColor(R.color.colorPrimary));
                    vh.imgItemImage2.setBorderColor(vh.imgItemImage2.getContext().getResources().getColor(R.color.colorPrimary));
                    vh.txtItemDate2.setText(evalList.get(p).getDate());
                    vh.txtItemDate2.setTextColor(vh.txtItemDate2.getContext().getResources().getColor(R.color.colorBlack));
                } else {
                    vh.txtItemScore2.setText(" " + "امتیاز" + " ");
                    vh.txtItemScore2.setTextColor(vh.imgItemImage2.getContext().getResources().getColor(R.color.colorBlack));
                    vh.imgItemImage2.setBorderColor(vh.imgItemImage2.getContext().getResources().getColor(R.color.colorGray));
                    vh.txtItemDate2.setText("تکمیل نشده");
                    vh.txtItemDate2.setTextColor(vh.txtItemDate2.getContext().getResources().getColor(R.color.colorGray));
                }

                if(evalList.get(p).getImage() != null && evalList.get(p).getImage().length() > 0) {
                    Glide.with(vh.imgItemImage2.getContext())
                            .load(evalList.get(p).getImage())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(vh.imgItemImage2);
                } else {
                    Glide.clear(vh.imgItemImage2);
                }

                vh.llItemLayout2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(vh.llItemLayout2.getContext(), EvaluationDetailActivity.class);
                        intent.putExtra("evaluation", evaluation);
                        vh.llItemLayout2.getContext().startActivity(intent);
                    }
                });

            } else {
                // Happens on a last couple row when the list leaves a single item over, as with
                // sizes 2 and 5.
                vh.llItemLayout2.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // The ID is just the row position, so a row's ID changes whenever rows shift.
        return position;
    }

    /**
     * Holds the views of the single-card layout, found once when the holder is created and reused
     * on every later bind.
     */
    public class EvaluationSingleViewHolder extends RecyclerView.ViewHolder {

        LinearLayout llItemLayout;
        TextView txtItemName,txtItemScore,txtItemDate;
        CircleImageView imgItemImage;

        public EvaluationSingleViewHolder(View v) {
            super(v);

            llItemLayout = (LinearLayout) v.findViewById(R.id.ELSIL_llItemLayout);
            txtItemName = (TextView) v.findViewById(R.id.ELSIL_txtItemName);
            imgItemImage = (CircleImageView) v.findViewById(R.id.ELSIL_imgItemImage);
            txtItemScore = (TextView) v.findViewById(R.id.ELSIL_txtItemScore);
            txtItemDate = (TextView) v.findViewById(R.id.ELSIL_txtItemDate);
        }
    }

    /**
     * Holds the two-card layout's views: fields ending in 1 belong to the first slot (index p) and
     * fields ending in 2 to the second slot (index p + 1).
     */
    public class EvaluationCoupleViewHolder extends RecyclerView.ViewHolder {

        LinearLayout llItemLayout1,llItemLayout2;
        TextView txtItemName1,txtItemName2,txtItemScore1,txtItemScore2,txtItemDate1,txtItemDate2;
        CircleImageView imgItemImage1,imgItemImage2;

        public EvaluationCoupleViewHolder(View v) {
            super(v);

            llItemLayout1 = (LinearLayout) v.findViewById(R.id.ELCIL_llItemLayout1);
            txtItemName1 = (TextView) v.findViewById(R.id.ELCIL_txtItemName1);
            imgItemImage1 = (CircleImageView) v.findViewById(R.id.ELCIL_imgItemImage1);
            txtItemScore1 = (TextView) v.findViewById(R.id.ELCIL_txtItemScore1);
            txtItemDate1 = (TextView) v.findViewById(R.id.ELCIL_txtItemDate1);

            llItemLayout2 = (LinearLayout) v.findViewById(R.id.ELCIL_llItemLayout2);
            txtItemName2 = (TextView) v.findViewById(R.id.ELCIL_txtItemName2);
            imgItemImage2 = (CircleImageView) v.findViewById(R.id.ELCIL_imgItemImage2);
            txtItemScore2 = (TextView) v.findViewById(R.id.ELCIL_txtItemScore2);
            txtItemDate2 = (TextView) v.findViewById(R.id.ELCIL_txtItemDate2);
        }
    }


}
