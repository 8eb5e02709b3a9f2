/*
 * Feeds a list view with challenges, each row showing the challenge's name and explanation. When
 * either is missing, a Persian placeholder is shown instead. getView reuses the recycled row when
 * one is given and inflates a new one otherwise.
 */
package com.ixrafen.fitasa.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrafen.fitasa.R;
import com.ixrafen.fitasa.model.Challenge;

import java.util.List;

public class ChallengeListAdapter extends BaseAdapter {
    private Context context;
    private List<Challenge> challengeList;

    public ChallengeListAdapter(Context context, List<Challenge> challengeList) {
        this.context = context;
        this.challengeList = challengeList;
    }




    @Override
    public int getCount() {
        return challengeList.size();
    }

    @Override
    public Object getItem(int position) {
        return challengeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View myView = convertView;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // No parent is passed, so the layout_ attributes on the row's root are not applied.
            myView = inflater.inflate(R.layout.challenge_list_item_layout, null);
        }

        TextView itemName = (TextView) myView.findViewById(R.id.CLIL_txtItemName);
        TextView itemExplain = (TextView) myView.findViewById(R.id.CLIL_txtItemExplain);

        String title = challengeList.get(position).getName();
        String explain = challengeList.get(position).getExplain();

        // A null or empty name shows "بدون عنوان" (untitled), and a null or empty explanation
        // below shows "بدون توضیحات" (no description).
        if (title != null && title.length() > 0) {
            itemName.setText(title);
        } else {
            itemName.setText("بدون عنوان");
        }

        if (explain != null && explain.length() > 0) {
            itemExplain.setText(explain);
        } else {
            itemExplain.setText("بدون توضیحات");
        }

        return myView;
    }
}
