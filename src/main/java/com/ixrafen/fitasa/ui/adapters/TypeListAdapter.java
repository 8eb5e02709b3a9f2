/*
 * Feeds the activity-type dialog's ExpandableListView: each group is a parent PhysicalActivityType
 * and its children are the selectable types of getChildsList. Rows show the type's Persian name
 * and its icon.
 */
package com.ixrafen.fitasa.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrafen.fitasa.R;
import com.ixrafen.fitasa.model.PhysicalActivityType;

import java.util.ArrayList;

/**
 * Both levels come from the same PhysicalActivityType objects: groups are the list's items, and
 * children are the items' getChildsList entries, drawn through the shared bind helper.
 */
public class TypeListAdapter extends BaseExpandableListAdapter {
    private Context context;
    private ArrayList<PhysicalActivityType> typesList;

    public TypeListAdapter(Context context, ArrayList<PhysicalActivityType> typesList) {
        this.context = context;
        this.typesList = typesList;
    }

    @Override
    public int getGroupCount() {
        return typesList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        ArrayList<PhysicalActivityType> childs = typesList.get(groupPosition).getChildsList();
        // A null child list is counted as zero children, so that group expands to nothing and
        // getChild and getChildView are not called for it.
        return childs == null ? 0 : childs.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return typesList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return typesList.get(groupPosition).getChildsList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds returns false, so the list does not expect ids
        // to survive data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups; the first child of every group has id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Group and child rows differ only in the layout passed to bind, so both layouts must
        // contain TLI_txtName and TLI_imgIcon.
        return bind(typesList.get(groupPosition), convertView, parent, R.layout.type_list_parent_item);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return bind(typesList.get(groupPosition).getChildsList().get(childPosition), convertView, parent, R.layout.type_list_child_item);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the ExpandableListView deliver child clicks, which is how a type is
        // picked.
        return true;
    }

    private View bind(PhysicalActivityType type, View convertView, ViewGroup parent, int layout) {
        // Inflates only when no recycled row is given; after that, both views are always
        // rewritten.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        TextView txtName = convertView.findViewById(R.id.TLI_txtName);
        ImageView imgIcon = convertView.findViewById(R.id.TLI_imgIcon);
        txtName.setText(type.getFname());
        // An icon of 0 means no resource; clearing the drawable then keeps a recycled row from
        // showing the previous type's icon.
        if (type.getIcon() != 0)
            imgIcon.setImageResource(type.getIcon());
        else
            imgIcon.setImageDrawable(null);
        return convertView;
    }
}
