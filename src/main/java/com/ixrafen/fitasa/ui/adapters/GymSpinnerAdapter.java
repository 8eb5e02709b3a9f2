/*
 * Shows gym names in a spinner in white text, both in the closed view and in the drop-down list.
 * Count, items and ids all come from the list held here, not from ArrayAdapter's own storage,
 * which this constructor leaves empty, so both view methods depend on getItem being overridden.
 */
package com.ixrafen.fitasa.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrafen.fitasa.model.GymModel;

import java.util.List;

public class GymSpinnerAdapter extends ArrayAdapter<GymModel> {
    private List<GymModel> gymModels;

    public GymSpinnerAdapter(@NonNull Context context, int resource, List<GymModel> gymModels) {
        super(context, resource);
        this.gymModels=gymModels;
    }

    @Override
    public int getCount() {
        return gymModels.size();
    }

    @Nullable
    @Override
    public GymModel getItem(int position) {
        return gymModels.get(position);
    }


    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // The resource layout passed to the constructor must have a TextView as its root, because
        // the inflated view is cast directly.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setTextColor(Color.WHITE);
        view.setText(gymModels.get(position).getGymName());
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        view.setTextColor(Color.WHITE);
        view.setText(gymModels.get(position).getGymName());
        return view;
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, not gym ids.
        return position;
    }
}
