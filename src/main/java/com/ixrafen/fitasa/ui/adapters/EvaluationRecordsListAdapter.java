/*
 * Shows one row per evaluation record with its time, date and score, plus two buttons that open
 * the record's PDF feedback URL or web feedback URL. Each button checks its URL only when tapped.
 * A non-empty URL is parsed and sent out with ACTION_VIEW, and a null or empty one shows a long
 * toast instead. There is a single row layout and no view-type switching, so the row count equals
 * the list size.
 */
package com.ixrafen.fitasa.ui.adapters;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrafen.fitasa.R;
import com.ixrafen.fitasa.model.EvaluationRecord;

import java.util.ArrayList;

public class EvaluationRecordsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Stored by reference, so getItemCount and every bind and click read the list's current
     * contents.
     */
    private ArrayList<EvaluationRecord> recordsList;

    public EvaluationRecordsListAdapter(ArrayList<EvaluationRecord> recordsList) {
        this.recordsList = recordsList;
    }

    @Override
    public int getItemCount() {
        return recordsList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.evaluation_record_list_item_layout,parent,false);
        return new RecordViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final RecordViewHolder vh = (RecordViewHolder) holder;
        vh.txtTime.setText(recordsList.get(position).getTime());
        vh.txtDate.setText(recordsList.get(position).getDate());
        // The score is followed by the same fixed label text used on the evaluation cards.
        vh.txtScore.setText(recordsList.get(position).getScore() + " " + "امتیاز" + " ");
        // The listener keeps the position from this bind and looks the record up again on each
        // tap, so it uses whatever record sits at that index when clicked.
        vh.imbPDFresault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent is sent only for a non-null, non-empty URL; otherwise the user gets a
                // toast and nothing is launched.
                if(recordsList.get(position).getPdfUrl() != null && recordsList.get(position).getPdfUrl().length() > 0){
                    // ACTION_VIEW with the parsed URI lets the system pick an app that can display
                    // that address.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(recordsList.get(position).getPdfUrl()));
                    vh.imbPDFresault.getContext().startActivity(browserIntent);
                }else{
                    Toast.makeText(vh.imbPDFresault.getContext(),"فیدبک پی دی اف موجود نیست.",Toast.LENGTH_LONG).show();
                }
            }
        });

        // Follows the same pattern as the PDF button, using the feedback URL and its own toast
        // message.
        vh.imbWebResault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(recordsList.get(position).getFeedbackUrl() != null && recordsList.get(position).getFeedbackUrl().length() > 0) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(recordsList.get(position).getFeedbackUrl()));
                    vh.imbWebResault.getContext().startActivity(browserIntent);
                }else{
                    Toast.makeText(vh.imbWebResault.getContext(),"فیدبک وب موجود نیست.",Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the ID, so IDs follow row order rather than record identity.
        return position;
    }

    public class RecordViewHolder extends RecyclerView.ViewHolder{

        ImageButton imbWebResault,imbPDFresault;
        TextView txtTime,txtDate,txtScore;

        public RecordViewHolder(View v) {
            super(v);

            imbWebResault = (ImageButton) v.findViewById(R.id.ERLIL_imbGetWebResault);
            imbPDFresault = (ImageButton) v.findViewById(R.id.ERLIL_imbGetPDFResault);
            txtTime = (TextView) v.findViewById(R.id.ERLIL_txtTime);
            txtDate = (TextView) v.findViewById(R.id.ERLIL_txtDate);
            txtScore = (TextView) v.findViewById(R.id.ERLIL_txtScore);

        }
    }
}
