/*
 * Feeds the daily workout ExpandableListView: one group per level (easy, moderate, hard) and, under
 * each, the names of that level's plans. Groups are shown in the order of the titles list and each
 * group's children are looked up in the map by its title. Both row kinds show a text and an icon
 * taken from the model.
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
import com.ixrafen.fitasa.model.DailyWorkoutChild;
import com.ixrafen.fitasa.model.DailyWorkoutPlanTitle;

import java.util.List;
import java.util.Map;

/**
 * Group rows come from planTitles by position; child rows come from the planChildren list stored
 * under that group's title object.
 */
public class WorkoutPlanExpandableAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<DailyWorkoutPlanTitle> planTitles;
    /**
     * Keyed by the same title objects that planTitles holds; every title shown needs a list here,
     * since both the counts and the child lookups go through this map.
     */
    private Map<DailyWorkoutPlanTitle, List<DailyWorkoutChild>> planChildren;

    public WorkoutPlanExpandableAdapter(Context context, List<DailyWorkoutPlanTitle> planTitles,
                                        Map<DailyWorkoutPlanTitle, List<DailyWorkoutChild>> planChildren) {
        this.context = context;
        this.planTitles = planTitles;
        this.planChildren = planChildren;
    }

    @Override
    public int getGroupCount() {
        return planTitles.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Two-step lookup: group position to title, then title to list. For example, group 1 is
        // the second title, and its child count is the size of that title's list.
        return planChildren.get(planTitles.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return planTitles.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return planChildren.get(planTitles.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions and hasStableIds returns false, so child ids repeat across groups,
        // each starting at 0.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View groupView = convertView;
        // A reused group row skips inflation; the title and the icon are still set on every call.
        if (groupView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            groupView = inflater.inflate(R.layout.workout_plan_group_item, null);
        }
        DailyWorkoutPlanTitle planTitle = planTitles.get(groupPosition);
        TextView txtTitle = groupView.findViewById(R.id.WPGI_txtTitle);
        ImageView imgIcon = groupView.findViewById(R.id.WPGI_imgIcon);
        txtTitle.setText(planTitle.title);
        // The model's icon field is used directly as a drawable resource id.
        imgIcon.setImageResource(planTitle.icon);
        return groupView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View childView = convertView;
        if (childView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            childView = inflater.inflate(R.layout.workout_plan_child_item, null);
        }
        // Same lookup as getChild, so children appear in the order of the mapped list.
        DailyWorkoutChild child = planChildren.get(planTitles.get(groupPosition)).get(childPosition);
        TextView txtTitle = childView.findViewById(R.id.WPCI_txtTitle);
        ImageView imgIcon = childView.findViewById(R.id.WPCI_imgIcon);
        txtTitle.setText(child.title);
        imgIcon.setImageResource(child.icon);
        return childView;
    }

    /**
     * Every plan row can be tapped, which the list's child click listener needs.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
