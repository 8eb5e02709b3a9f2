/*
 * Binds Group objects into list rows showing a title and a description, reusing recycled row views
 * when the list passes one in. A field is never left blank: a null or empty name or description is
 * replaced by fixed fallback text. Because both views are written on every call, a recycled row
 * never carries over the previous group's text.
 */
package com.ixrafen.fitasa.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrafen.fitasa.R;
import com.ixrafen.fitasa.model.Group;

import java.util.List;

public class GroupListAdapter extends BaseAdapter {

    private Context context;
    private List<Group> groupsList;

    public GroupListAdapter(Context ctx, List<Group> groups) {
        context = ctx;
        groupsList = groups;
    }

    @Override
    public int getCount() {
        return groupsList.size();
    }

    @Override
    public Object getItem(int position) {
        return groupsList.get(position);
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
            listViewItemCustom = inflater.inflate(R.layout.group_list_item_layout, null);
        }

        TextView itemName = (TextView) listViewItemCustom.findViewById(R.id.GrLIL_txtItemName);
        TextView itemExplain = (TextView) listViewItemCustom.findViewById(R.id.GrLIL_txtItemExplain);

        String name = groupsList.get(position).getName();
        String explain = groupsList.get(position).getExplain();

        // A non-empty name is shown after a fixed prefix label; a null or empty name shows fixed
        // fallback text with no prefix.
        if (name != null && name.length() > 0) {
            itemName.setText("عنوان گروه: " + name);
        } else
            itemName.setText("بدون عنوان");

        // The description follows the same rule: non-empty text is shown as is, and null or empty
        // falls back to fixed text.
        if (explain != null && explain.length() > 0) {
            itemExplain.setText(explain);
        } else
            itemExplain.setText("بدون توضیحات");

        return listViewItemCustom;
    }
}
