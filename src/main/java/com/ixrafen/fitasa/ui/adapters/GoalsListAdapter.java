/*
 * Supplies Goal rows to an AdapterView, each showing a name and an icon taken from the goal.
 * getView recycles convertView when one is given and inflates goals_list_item_layout only when it
 * is null. It always rewrites both the text and the image, so a reused row shows only the goal at
 * the current position.
 */
package com.ixrafen.fitasa.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrafen.fitasa.R;
import com.ixrafen.fitasa.model.Goal;

import java.util.List;

public class GoalsListAdapter extends BaseAdapter {

    private Context context;
    private List<Goal> goalsList;

    public GoalsListAdapter(Context ctx, List<Goal> goals) {
        context = ctx;
        goalsList = goals;
    }

    @Override
    public int getCount() {
        return goalsList.size();
    }

    @Override
    public Object getItem(int position) {
        return goalsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the ID; it is not derived from the Goal.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View listViewItemCustom = convertView;
        if (listViewItemCustom == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            listViewItemCustom = inflater.inflate(R.layout.goals_list_item_layout, null);
        }

        ImageView itemImage = (ImageView) listViewItemCustom.findViewById(R.id.GLIL_imgItemImage);
        TextView itemName = (TextView) listViewItemCustom.findViewById(R.id.GLIL_txtItemText);

        itemName.setText(goalsList.get(position).getName());

        // The icon value is used directly as a drawable resource ID.
        itemImage.setImageResource(goalsList.get(position).getIcon());

        return listViewItemCustom;
    }
}
