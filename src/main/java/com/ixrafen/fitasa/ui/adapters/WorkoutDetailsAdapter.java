/*
 * Lists the moves of the selected workout plan, one row per move with its place in the plan and
 * its name. getView reuses convertView when one is given and inflates workout_details_item only
 * when it is null; both texts are rewritten on every call.
 */
package com.ixrafen.fitasa.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrafen.fitasa.R;
import com.ixrafen.fitasa.model.Move;

import java.util.ArrayList;

public class WorkoutDetailsAdapter extends BaseAdapter {

    private ArrayList<Move> moves;
    private Context context;

    public WorkoutDetailsAdapter(ArrayList<Move> moves, Context context) {
        this.moves = moves;
        this.context = context;
    }

    @Override
    public int getCount() {
        return moves.size();
    }

    @Override
    public Object getItem(int position) {
        return moves.get(position);
    }

    @Override
    public long getItemId(int position) {
        return moves.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.workout_details_item, null);
        }
        TextView txtMoveNumber = rowView.findViewById(R.id.WDI_txtMoveNumber);
        TextView txtMoveName = rowView.findViewById(R.id.WDI_txtMoveName);
        txtMoveNumber.setText(String.valueOf(position + 1));
        txtMoveName.setText(moves.get(position).getName());
        return rowView;
    }
}
