/*
 * Shows the class types of the filter dialog's class spinner by name, in white text like
 * GymSpinnerAdapter, from the list held here.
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

import com.ixrafen.fitasa.model.ClassInfo;

import java.util.List;

/**
 * Keeps its own list instead of ArrayAdapter's, so getCount and getItem read classInfos while the
 * base class's list stays empty. getView and getDropDownView let ArrayAdapter inflate or reuse the
 * row, then name rewrites its text and colour.
 */
public class ClassesSpinnerAdapter extends ArrayAdapter<ClassInfo> {
    private List<ClassInfo> classInfos;

    public ClassesSpinnerAdapter(@NonNull Context context, int resource, List<ClassInfo> classInfos) {
        // No items go to ArrayAdapter here, so without the getCount override the spinner would
        // show no rows.
        super(context, resource);
        this.classInfos = classInfos;
    }

    @Override
    public int getCount() {
        return classInfos.size();
    }

    @Nullable
    @Override
    public ClassInfo getItem(int position) {
        return classInfos.get(position);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // ArrayAdapter first fills the row with the item's toString, which name then replaces; the
        // cast holds only if the layout's root is a TextView.
        return name((TextView) super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return name((TextView) super.getDropDownView(position, convertView, parent), position);
    }

    private TextView name(TextView view, int position) {
        view.setTextColor(Color.WHITE);
        view.setText(classInfos.get(position).getName());
        return view;
    }
}
