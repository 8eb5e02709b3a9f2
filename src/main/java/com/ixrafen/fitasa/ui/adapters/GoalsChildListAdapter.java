/*
 * Feeds an AdapterView with Goal entries, each row showing the goal's name and an icon resource.
 * getView reuses the recycled row view when one is passed in and inflates the child row layout
 * only when it is null. It then looks up and refills both views on every call, so a reused row
 * never keeps the previous goal's text or icon.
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

public class GoalsChildListAdapter extends BaseAdapter {

    private Context context;
    private List<Goal> childsList;

    public GoalsChildListAdapter(Context ctx, List<Goal> childs) {
        context = ctx;
        childsList = childs;
    }

    @Override
    public int getCount() {
        return childsList.size();
    }

    @Override
    public Object getItem(int position) {
        return childsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View listViewItemCustom = convertView;
        if (listViewItemCustom == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the new row is returned unattached for the list to add
            // itself.
            listViewItemCustom = inflater.inflate(R.layout.goals_child_list_item_layout, null);
        }

        ImageView itemImage = (ImageView) listViewItemCustom.findViewById(R.id.GCLIL_imgIcon);
        TextView itemName = (TextView) listViewItemCustom.findViewById(R.id.GCLIL_txtText);

        itemName.setText(childsList.get(position).getName());

        // getIcon has to yield a drawable resource ID, because that is what setImageResource
        // takes.
        itemImage.setImageResource(childsList.get(position).getIcon());

        return listViewItemCustom;
    }
}
