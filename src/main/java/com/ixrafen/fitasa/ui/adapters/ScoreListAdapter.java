/*
 * Rows of the awards screen's score spinners: each AwardModel's name and its score. The spinner
 * shows the selected row the same way as the rows of its drop-down.
 */
package com.ixrafen.fitasa.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrafen.fitasa.R;
import com.ixrafen.fitasa.model.AwardModel;

import java.util.List;

/**
 * Backs a spinner with the awards list passed in. getView serves both the closed spinner and each
 * drop-down row, because BaseAdapter's getDropDownView falls back to it. It reuses convertView
 * when one is given.
 */
public class ScoreListAdapter extends BaseAdapter {

    private Context context;
    private List<AwardModel> scoresList;

    public ScoreListAdapter(Context ctx, List<AwardModel> scores) {
        context = ctx;
        scoresList = scores;
    }

    @Override
    public int getCount() {
        return scoresList.size();
    }

    @Override
    public Object getItem(int position) {
        return scoresList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // A new row is inflated only when no recycled one is given. A reused row has both texts
        // overwritten below, so no old name or score survives.
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.score_list_item_layout, parent, false);
        }
        ((TextView) row.findViewById(R.id.SLIL_txtName)).setText(scoresList.get(position).getName());
        ((TextView) row.findViewById(R.id.SLIL_txtScore)).setText(context.getString(R.string.score_formatter,
                String.valueOf(scoresList.get(position).getScores())));
        return row;
    }
}
