/*
 * Lists the timeline of my activity screen in the order TimeLineFragment hands it over. A
 * recorded activity (type 20) shows its name, type with icon, duration and calories, and a tap
 * opens its report through action_h_MyPhysicalActivityFragment_to_myActivityReportFragment with
 * the entry's id as "actid" (MyActivityReportFragment drops the id's three trailing digits). The
 * other entries (server timeline, groups, challenges) show their title and text. Every row shows
 * its date and time.
 */
package com.ixrafen.fitasa.ui.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrafen.fitasa.R;
import com.ixrafen.fitasa.data.util.Commander;
import com.ixrafen.fitasa.model.TimeLineModel;

import java.util.List;
import java.util.Locale;

public class TimelineAdapter extends RecyclerView.Adapter<TimelineAdapter.ViewHolder> {
    private Context context;
    private List<TimeLineModel> timeLineModels;

    public TimelineAdapter(Context context, List<TimeLineModel> timeLineModels) {
        this.context = context;
        this.timeLineModels = timeLineModels;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.h_item_timeline, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final TimeLineModel model = timeLineModels.get(position);
        holder.txtDate.setText(model.getMdate() + "  " + model.getMtime());
        if (model.getMtype() == TimeLineModel.TIMELINE_PHYSICALACTICVITY) {
            holder.txtTitle.setText(model.getMnameact());
            String kcal = String.format(Locale.US, "%.2f", model.getMCalory() / 1000);
            holder.txtDetails.setText(model.getPhysicalActivityType().getFname() + "  "
                    + Commander.parseTime(Long.valueOf(model.getMdurationtime())) + "  "
                    + context.getString(R.string.calformatter, kcal));
            holder.imgIcon.setImageResource(model.getPhysicalActivityType().getIcon());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("actid", model.getId());
                    Navigation.findNavController(view).navigate(R.id.action_h_MyPhysicalActivityFragment_to_myActivityReportFragment, bundle);
                }
            });
        } else {
            holder.txtTitle.setText(model.getMtitle());
            holder.txtDetails.setText(model.getMnameact());
            holder.imgIcon.setImageResource(R.drawable.ic_new_action);
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return timeLineModels.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgIcon;
        TextView txtTitle, txtDetails, txtDate;

        ViewHolder(View itemView) {
            super(itemView);
            imgIcon = itemView.findViewById(R.id.ITL_imgIcon);
            txtTitle = itemView.findViewById(R.id.ITL_txtTitle);
            txtDetails = itemView.findViewById(R.id.ITL_txtDetails);
            txtDate = itemView.findViewById(R.id.ITL_txtDate);
        }
    }
}
