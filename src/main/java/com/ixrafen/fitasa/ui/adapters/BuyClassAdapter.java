/*
 * Lists purchasable classes, one row each with the class name, its opening days and hours, and a
 * price. onBindViewHolder fills the name and asks getOpenTime for the schedule line. It then
 * formats the price according to whether the class is sold per month or per session. getOpenTime
 * turns each open-time entry's day code into a weekday name and joins the names in list order.
 */
package com.ixrafen.fitasa.ui.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrafen.fitasa.R;
import com.ixrafen.fitasa.model.ClassInfo;
import com.ixrafen.fitasa.model.GymOpenTimeModel;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class BuyClassAdapter extends RecyclerView.Adapter<BuyClassAdapter.BuyClassViewHolder>{

    private Context context;
    private List<ClassInfo> classInfoList;

    public BuyClassAdapter(Context context, List<ClassInfo> classInfoList) {
        this.context = context;
        this.classInfoList = classInfoList;
    }

    @Override
    public BuyClassViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.h_item_buy,parent,false);
        return new BuyClassViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BuyClassViewHolder holder, int position) {
        holder.txt_classname.setText(classInfoList.get(position).getName());

        holder.txt_shift.setText(getOpenTime(position));

       // The price is stored as a string and parsed to int, so a non-numeric value throws
       // NumberFormatException. US grouping turns e.g. "150000" into "150,000", which is placed
       // into the monthly format. For types other than month or session, the price view is not set
       // here.
       if (classInfoList.get(position).getType() == ClassInfo.TYPE_MONTH) {
           String priceFormat = NumberFormat.getInstance(Locale.US).format(Integer.parseInt(classInfoList.get(position).getPrice()));
           holder.txt_price.setText(context.getString(R.string.monthpriceformat,priceFormat));
       }
       else if (classInfoList.get(position).getType() == ClassInfo.TYPE_SESSION) {
           String priceFormat = NumberFormat.getInstance(Locale.US).format(Integer.parseInt(classInfoList.get(position).getPrice()));
           holder.txt_price.setText(context.getString(R.string.sessionpriceformat,priceFormat));
       }

    }

    @Override
    public int getItemCount() {
        return classInfoList.size();
    }

    class BuyClassViewHolder extends RecyclerView.ViewHolder{
        TextView txt_classname,txt_shift,txt_price;
        public BuyClassViewHolder(View itemView) {
            super(itemView);
            txt_classname=(TextView) itemView.findViewById(R.id.IB_txtclassname);
            txt_shift=(TextView) itemView.findViewById(R.id.IB_txtshift);
            txt_price=(TextView) itemView.findViewById(R.id.IB_txtprice);
        }
    }

    /**
     * Day codes run from 1 for Saturday to 7 for Friday. Names are joined with a Persian comma, so
     * codes 1 and 3 give Saturday، Monday. Only the first entry's in and out times go into the
     * format, so entries with other hours show the first entry's hours. An empty list returns an
     * empty string.
     */
    private String getOpenTime(int position){

        List<GymOpenTimeModel> timeList=classInfoList.get(position).getOpenTimeList();
        StringBuilder dayString= new StringBuilder();
        String mday=" ";
        for (int i=0;i<timeList.size();i++){
            // A code outside 1 to 7 keeps mday from the previous entry, or a single space if it is
            // the first entry.
            switch (timeList.get(i).getDay()){
                case 1:
                    mday= context.getString(R.string.saturday);
                    break;
                case 2:
                    mday= context.getString(R.string.sunday);
                    break;
                case 3:
                    mday= context.getString(R.string.monday);
                    break;
                case 4:
                    mday= context.getString(R.string.tuesday);
                    break;
                case 5:
                    mday= context.getString(R.string.wednesday);
                    break;
                case 6:
                    mday= context.getString(R.string.thursday);
                    break;
                case 7:
                    mday= context.getString(R.string.friday);
                    break;
                default:
                    break;
            }
            if (i==0){
                dayString.append(mday);
            }else {
                dayString.append("، ").append(mday);
            }
        }
        String timeString = "";
        if (timeList.size() > 0) {
            timeString = context.getString(R.string.weekdayformat,dayString.toString(),timeList.get(0).getTimeIn(),timeList.get(0).getTimeOut());
        }

        Log.w("OpenTime", "open time list size:"+timeList.size());
        return timeString;
    }



}
