/*
 * Shows one calendar day. Row 0 is a header with the weekday name and the date in the Persian,
 * Gregorian and Islamic calendars, and each later row shows one reminder. The date string is split
 * on "/" into year, month and day and read as a Jalali date. The PersianDate library gives the
 * weekday, the Persian month name and the Gregorian fields, while DateConverter gives the Islamic
 * date, whose month numbers are named by local tables. Taps on reminder rows reach the
 * OnItemClickListener unless the reminder is forced.
 */
package com.ixrafen.fitasa.ui.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrafen.fitasa.R;
import com.ixrafen.fitasa.data.CalendarInterface;
import com.ixrafen.fitasa.model.CalendarReminder;
import com.ixrafen.fitasa.ui.Calendar.DateConverter;
import com.ixrafen.fitasa.ui.Calendar.IslamicDate;

import java.util.List;

import saman.zamani.persiandate.PersianDate;

public class RemindersListAdapter extends RecyclerView.Adapter<RemindersListAdapter.ReminderViewHolder> {

    private List<CalendarReminder> calendarReminderList;
    /**
     * Expected as three numeric fields separated by "/", year first. A missing field throws
     * ArrayIndexOutOfBoundsException and a non-number throws NumberFormatException while the
     * header is bound.
     */
    private String date;
    private Context context;
    private CalendarInterface.OnItemClickListener onItemClickListener;

    public RemindersListAdapter(List<CalendarReminder> calendarReminderList, String date, Context context,
                                CalendarInterface.OnItemClickListener onItemClickListener) {
        this.calendarReminderList = calendarReminderList;
        this.date = date;
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ReminderViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.reminder_item_layout,
                viewGroup,
                false);
        ReminderViewHolder viewHolder = new ReminderViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ReminderViewHolder reminderViewHolder, final int i) {
        // Position 0 is the header and reminder rows are shifted by one, so position i shows
        // reminder i - 1. For example, with three reminders, positions 1, 2 and 3 show indexes 0,
        // 1 and 2.
        if (i == 0) {
            reminderViewHolder.txtTime.setVisibility(View.GONE);
            reminderViewHolder.imgIcon.setImageResource(R.drawable.ic_calendar2);
            reminderViewHolder.txtHeader.setText("" + getDaysName(date));
            reminderViewHolder.txtName.setText("" + getConvertedDates(date));
            // Three lines fit the three calendar lines built by getConvertedDates.
            reminderViewHolder.txtName.setLines(3);
            reminderViewHolder.txtExplain.setVisibility(View.GONE);
            reminderViewHolder.crvParent.setOnClickListener(null);
        } else {
            reminderViewHolder.txtTime.setVisibility(View.VISIBLE);
            reminderViewHolder.txtTime.setText("" + calendarReminderList.get(i - 1).getTime());
            reminderViewHolder.imgIcon.setImageResource(R.drawable.ic_calendar1);
            reminderViewHolder.txtHeader.setText(context.getString(R.string.event));
            reminderViewHolder.txtName.setText("" + calendarReminderList.get(i - 1).getName());
            reminderViewHolder.txtName.setLines(1);
            // Visibility and line counts are set again on every bind, because a holder used for
            // the header may be recycled for a reminder row.
            reminderViewHolder.txtExplain.setVisibility(View.VISIBLE);
            reminderViewHolder.txtExplain.setText("" + calendarReminderList.get(i - 1).getExplain());
            reminderViewHolder.txtExplain.setLines(2);
            Log.i("calendarReminderForce",calendarReminderList.get(i-1).getName()+"   "+
                    calendarReminderList.get(i-1).isForce());

            // i is captured at bind time. Forced reminders ignore the tap; the others report both
            // their list index and the reminder itself.
            reminderViewHolder.crvParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!calendarReminderList.get(i-1).isForce())
                        onItemClickListener.onCalendarItemClick(i - 1, calendarReminderList.get(i - 1));
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the header. An empty or null list still yields 1, so the header with
        // the date always shows.
        if (calendarReminderList != null && calendarReminderList.size() > 0)
            return calendarReminderList.size() + 1;
        else return 1;
    }

    /**
     * A non-static inner class because it reads the adapter's context to load the font. The font
     * is loaded again for every holder created.
     */
    public class ReminderViewHolder extends RecyclerView.ViewHolder {

        TextView txtHeader;
        TextView txtName;
        TextView txtExplain;
        TextView txtTime;
        ImageView imgIcon;
        CardView crvParent;

        public ReminderViewHolder(@NonNull View itemView) {
            super(itemView);
            txtHeader = itemView.findViewById(R.id.RIL_txtHeader);
            txtName = itemView.findViewById(R.id.RIL_txtName);
            txtExplain = itemView.findViewById(R.id.RIL_txtExplain);
            txtTime = itemView.findViewById(R.id.RIL_txtTime);
            imgIcon = itemView.findViewById(R.id.RIL_imgIcon);
            Typeface typeface = ResourcesCompat.getFont(context, R.font.iransans_fanum);
            txtHeader.setTypeface(typeface);
            txtName.setTypeface(typeface);
            txtExplain.setTypeface(typeface);
            txtTime.setTypeface(typeface);
            crvParent=itemView.findViewById(R.id.crv_parent);
        }
    }

    /**
     * Returns the weekday name that the PersianDate library gives for the parsed Jalali date.
     */
    private String getDaysName(String date) {
        String[] dates = date.split("/");
        int year = Integer.parseInt(dates[0]);
        int month = Integer.parseInt(dates[1]);
        int day = Integer.parseInt(dates[2]);

        PersianDate persianDate = new PersianDate();
        persianDate.initJalaliDate(year, month, day);
        return persianDate.dayName();
    }

    /**
     * Builds three lines, each with a day, a month name and a year: Persian, then Gregorian, then
     * Islamic. The library's PersianDate gives both the Persian and Gregorian fields. The Islamic
     * date goes through this app's own PersianDate class, which shares the library type's simple
     * name and so is written fully qualified.
     */
    private String getConvertedDates(String date) {
        String[] dates = date.split("/");
        int year = Integer.parseInt(dates[0]);
        int month = Integer.parseInt(dates[1]);
        int day = Integer.parseInt(dates[2]);

        PersianDate persianDate = new PersianDate();
        persianDate.initJalaliDate(year, month, day);
        IslamicDate islamicDate = DateConverter.persianToIslamic(
                new com.ixrafen.fitasa.ui.Calendar.PersianDate(year, month, day));

        return persianDate.getShDay() + " " + persianDate.monthName() + " " + persianDate.getShYear() + "\n" +
                persianDate.getGrgDay() + " " + getGrgMonthName(persianDate.getGrgMonth()) + " " + persianDate.getGrgYear() + "\n" +
                islamicDate.getDayOfMonth() + " " + getIslamicMonthName(islamicDate.getMonth()) + " " + islamicDate.getYear();
    }

    /**
     * Maps Gregorian month numbers 1 to 12 to fixed names. Any other number returns the default
     * placeholder string.
     */
    private String getGrgMonthName(int month) {
        switch (month) {
            case 1:
                return "ژانویه";

            case 2:
                return "فوریه";

            case 3:
                return "مارس";

            case 4:
                return "آوریل";

            case 5:
                return "می";

            case 6:
                return "ژوئن";

            case 7:
                return "جولای";

            case 8:
                return "آگوست";

            case 9:
                return "سپتامبر";

            case 10:
                return "اکتبر";

            case 11:
                return "نوامبر";

            case 12:
                return "دسامبر";

            default:
                return "نام ماه";
        }
    }

    /**
     * Uses the same scheme for Islamic months numbered 1 to 12, with the same default for
     * out-of-range values.
     */
    private String getIslamicMonthName(int month) {
        switch (month) {
            case 1:
                return "محرم";

            case 2:
                return "صفر";

            case 3:
                return "ربیع الاول";

            case 4:
                return "ربیع الثانی";

            case 5:
                return "جمادی الاول";

            case 6:
                return "جمادی الثانیه";

            case 7:
                return "رجب";

            case 8:
                return "شعبان";

            case 9:
                return "رمضان";

            case 10:
                return "شوال";

            case 11:
                return "ذی القعده";

            case 12:
                return "ذی الحجه";

            default:
                return "نام ماه";
        }
    }
}
