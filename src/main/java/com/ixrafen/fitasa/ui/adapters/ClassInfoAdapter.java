/*
 * Lists one class category's classes on GymInfoActivity's classes tab: name, trainer, weekly
 * times, and the monthly and per-session prices, each with a box to pick it. A picked price adds a
 * copy of the class with that price and type (ClassInfo.TYPE_MONTH or TYPE_SESSION) to
 * GymInfoActivity.selectedItemList and the price to selectedPrice at the same index, and posts
 * true on isVisibleMutableLive so that the buy button shows; unpicking removes both and posts
 * false. The boxes show what the shared lists hold, so a pick survives the tabs being rebuilt.
 */
package com.ixrafen.fitasa.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrafen.fitasa.R;
import com.ixrafen.fitasa.model.ClassInfo;
import com.ixrafen.fitasa.model.GymOpenTimeModel;
import com.ixrafen.fitasa.ui.activity.GymInfoActivity;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class ClassInfoAdapter extends RecyclerView.Adapter<ClassInfoAdapter.ViewHolder> {
    private static final int[] DAYS = {R.string.saturday, R.string.sunday, R.string.monday, R.string.tuesday,
            R.string.wednesday, R.string.thursday, R.string.friday};
    private Context context;
    private List<ClassInfo> classInfoList;

    public ClassInfoAdapter(Context context, List<ClassInfo> classInfoList) {
        this.context = context;
        this.classInfoList = classInfoList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.h_item_class_info, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ClassInfo classInfo = classInfoList.get(position);
        String shift = getShift(classInfo.getOpenTimeList());
        holder.txtName.setText(classInfo.getName());
        holder.txtTrainer.setText(classInfo.getTrainerName());
        holder.txtShift.setText(shift);
        bindPrice(holder.cbMonth, classInfo, shift, ClassInfo.TYPE_MONTH, classInfo.getPeriodicPrice(), R.string.monthpriceformat);
        bindPrice(holder.cbSession, classInfo, shift, ClassInfo.TYPE_SESSION, classInfo.getMetingPrice(), R.string.sessionpriceformat);
    }

    private void bindPrice(CheckBox box, ClassInfo classInfo, String shift, int type, String price, int format) {
        box.setOnCheckedChangeListener(null);
        box.setText(context.getString(format, NumberFormat.getInstance(Locale.US).format(Integer.parseInt(price))));
        box.setChecked(indexOf(classInfo, type) >= 0);
        box.setOnCheckedChangeListener((button, checked) -> {
            int index = indexOf(classInfo, type);
            if (checked && index < 0) {
                GymInfoActivity.selectedItemList.add(new ClassInfo(classInfo, price, shift, type));
                GymInfoActivity.selectedPrice.add(price);
            } else if (!checked && index >= 0) {
                GymInfoActivity.selectedItemList.remove(index);
                GymInfoActivity.selectedPrice.remove(index);
            }
            GymInfoActivity.isVisibleMutableLive.postValue(checked);
        });
    }

    private int indexOf(ClassInfo classInfo, int type) {
        for (int i = 0; i < GymInfoActivity.selectedItemList.size(); i++) {
            ClassInfo selected = GymInfoActivity.selectedItemList.get(i);
            if (selected.getClassid() == classInfo.getClassid() && selected.getType() == type)
                return i;
        }
        return -1;
    }

    /**
     * One line per weekly time, e.g. "شنبه 8:00 - 10:00".
     */
    private String getShift(List<GymOpenTimeModel> times) {
        StringBuilder shift = new StringBuilder();
        for (GymOpenTimeModel time : times) {
            if (shift.length() > 0)
                shift.append('\n');
            shift.append(context.getString(DAYS[time.getDay() - 1])).append(' ').append(time.getTimeIn()).append(" - ").append(time.getTimeOut());
        }
        return shift.toString();
    }

    @Override
    public int getItemCount() {
        return classInfoList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtName, txtTrainer, txtShift;
        CheckBox cbMonth, cbSession;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.ICI_txtname);
            txtTrainer = itemView.findViewById(R.id.ICI_txttrainer);
            txtShift = itemView.findViewById(R.id.ICI_txtshift);
            cbMonth = itemView.findViewById(R.id.ICI_cbmonth);
            cbSession = itemView.findViewById(R.id.ICI_cbsession);
        }
    }
}
