/*
 * Feeds a RecyclerView with one header row for a selected Jalali date, followed by one row per
 * CalendarReminder. The header at position 0 shows the weekday and the date in Shamsi, Gregorian
 * and Islamic form, built by getDaysName and getConvertedDates from the "year/month/day" string
 * given at construction. Every later position p shows reminder p-1. Both row kinds share the
 * item_calendar layout and recycled holders, so each branch of onBindViewHolder resets text,
 * sizes, colours, padding and visibility before use. Taps on non-forced reminders go to the
 * supplied listener with the reminder's list index.
 */
package com.ixrafen.farzanlibrary.Calendar.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixrafen.farzanlibrary.Calendar.CalendarInterface;
import com.ixrafen.farzanlibrary.R;
import com.ixrafen.farzanlibrary.data.model.CalendarReminder;
import com.ixrafen.farzanlibrary.util.ConverterUtlis;
import com.ixrafen.farzanlibrary.util.URLSpanNoUnderline;
import com.ixrafen.fitasa.ui.Calendar.DateConverter;
import com.ixrafen.fitasa.ui.Calendar.IslamicDate;

import java.util.List;

import saman.zamani.persiandate.PersianDate;

public class RemindersListAdapter extends RecyclerView.Adapter<RemindersListAdapter.ReminderViewHolder> {

    /**
     * Rows after the header; getItemCount treats a null or empty list as header only.
     */
    private List<CalendarReminder> calendarReminderList;

    private CalendarInterface.OnItemClickListener onItemClickListener;

    private Context mContext;
    /**
     * Selected day as a Jalali "year/month/day" string. It is parsed on every header bind, so it
     * must hold three numeric parts separated by "/".
     */
    private String date;


    public RemindersListAdapter(List<CalendarReminder> calendarReminderList, String date, Context context, CalendarInterface.OnItemClickListener onItemClickListener) {
        this.calendarReminderList = calendarReminderList;
        this.date = date;
        this.mContext = context;
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Returns the same list instance the adapter renders, so changes made through it appear only
     * after a RecyclerView notify call.
     */
    public List<CalendarReminder> getReminderList() {
        return calendarReminderList;
    }

    @Override
    public ReminderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_calendar, parent, false);
        return new ReminderViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ReminderViewHolder holder, final int position) {
        Log.e("TAG",(calendarReminderList == null ? 0 : calendarReminderList.size())+"");
        // Position 0 is always the header. Reminder rows are shifted by one, so row p reads list
        // index p-1.
        if (position == 0) {
            // header row: selected day in Shamsi, Gregorian and Islamic calendars
            holder.dividerCalendar.setVisibility(View.GONE);
            // The header gets its own dp-based padding, and the reminder branch sets it back to
            // zero, so a recycled holder never keeps the other row type's spacing.
            holder.lilCalendareItemContainer.setPadding(0
                    ,(int) ConverterUtlis.Companion.dpToPx(4f)
                    ,(int)ConverterUtlis.Companion.dpToPx(16)
                    ,(int)ConverterUtlis.Companion.dpToPx(8));
            holder.imgIcon.setImageResource(R.drawable.ic_calendar2);
            holder.txtTime.setText("");
            holder.txtHeader.setText("" + getDaysName(date));
            holder.txtHeader.setTextColor(ContextCompat.getColor(mContext,R.color.colorCalendarSelectedDay));
            holder.txtHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            holder.txtExplain.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
            // getConvertedDates returns three lines, hence setLines(3). txtExplain is hidden for
            // the header.
            holder.txtName.setText(""+ getConvertedDates(date));
            holder.txtName.setLines(3);
            holder.txtName.setTextColor(Color.WHITE);
            holder.txtExplain.setTextColor(Color.WHITE);
            holder.txtExplain.setVisibility(View.GONE);
            holder.txtName.setVisibility(View.VISIBLE);
            // The header is not clickable. Clearing the listener drops one left by a reminder row
            // this holder showed before.
            holder.rllCalendarParent.setOnClickListener(null);


            // Below API 21 the image background and its frame are hidden and the card gets a flat
            // colour. Otherwise the image URL saved in the "beauty" preferences is loaded by
            // Glide.
            if (Build.VERSION.SDK_INT < 21) {
                holder.frlBackground.setVisibility(View.GONE);
                holder.imvCalendarBg.setVisibility(View.GONE);
                holder.cardView.setCardBackgroundColor(ContextCompat.getColor(mContext,R.color.colorSecondary));

            } else {
                holder.frlBackground.setVisibility(View.VISIBLE);
                holder.imvCalendarBg.setVisibility(View.VISIBLE);
                SharedPreferences sharedPreferences = mContext.getSharedPreferences("beauty",Context.MODE_PRIVATE);
                String calendarBg = sharedPreferences.getString("calendar_season_url","");
                loadGlide(calendarBg, holder.imvCalendarBg,null);
            }

        } else {
            // Any failure while binding a reminder is printed, and the row stays partly bound
            // instead of stopping the list.
            try {
                holder.dividerCalendar.setVisibility(View.VISIBLE);
                holder.lilCalendareItemContainer.setPadding(0,0,0,0);
                holder.txtTime.setText("" + calendarReminderList.get(position - 1).getTime());
                holder.imgIcon.setImageResource(R.drawable.ic_calendar1);
                holder.txtHeader.setText("" + calendarReminderList.get(position - 1).getName());
                holder.txtHeader.setTextColor(Color.BLACK);
                holder.txtName.setLines(1);
                holder.txtName.setTextColor(Color.BLACK);
                holder.txtName.setVisibility(View.GONE);
                holder.txtExplain.setVisibility(View.VISIBLE);
                holder.txtExplain.setText(calendarReminderList.get(position-1).getExplain());
                // Must run after setText, since it rebuilds the spans from the text currently in
                // the view.
                stripUnderlines(holder.txtExplain);
                holder.txtHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
                holder.txtExplain.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                holder.txtExplain.setTextColor(ContextCompat.getColor(mContext,R.color.colorSecondaryText));

                holder.imvCalendarBg.setVisibility(View.GONE);
                // INVISIBLE, unlike GONE, keeps the frame's space in the layout while hiding it.
                holder.frlBackground.setVisibility(View.INVISIBLE);

                Log.i("calendarReminderForce", "" + calendarReminderList.get(position - 1).isForce());
                // Forced reminders get no click handlers here.
                if (!calendarReminderList.get(position - 1).isForce()) {
                    holder.rllCalendarParent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onItemClickListener.onClick(position - 1, calendarReminderList.get(position - 1));
                        }
                    });
                    // Taps on the explanation text are forwarded to the row, so both lead to the
                    // same listener call.
                    holder.txtExplain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            holder.rllCalendarParent.performClick();
                        }
                    });

                } else {
                    holder.rllCalendarParent.setOnClickListener(null);
                    holder.txtExplain.setOnClickListener(null);
                }

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        // one extra row for the date header
        return (calendarReminderList == null || calendarReminderList.size() <= 0) ? 1 : calendarReminderList.size()+1;
    }

    /**
     * Looks up the row's child views once per inflated row. It reads the outer adapter's mContext,
     * so it must stay an inner class. The link setup for txtExplain never changes between binds,
     * so it is done here.
     */
    public class ReminderViewHolder extends RecyclerView.ViewHolder {
        TextView txtTime, txtHeader, txtName,txtExplain;
        ImageView imgIcon,imvCalendarBg;
        RelativeLayout rllCalendarParent;
        LinearLayout lilCalendareItemContainer;
        RelativeLayout rllCalendar;
        FrameLayout frlBackground;
        View dividerCalendar;
        CardView cardView;


        public ReminderViewHolder(final View view) {
            super(view);
            dividerCalendar = view.findViewById(R.id.dividerCalendar);
            lilCalendareItemContainer = view.findViewById(R.id.lil_calendareItemContainer);
            rllCalendarParent = view.findViewById(R.id.rll_calendar_parent);
            rllCalendar = view.findViewById(R.id.rll_calendar);
            txtHeader = view.findViewById(R.id.RIL_txtHeader);
            txtName = view.findViewById(R.id.RIL_txtName);
            txtExplain = view.findViewById(R.id.RIL_txtExplain);
            txtTime = view.findViewById(R.id.RIL_txtTime);
            imgIcon = view.findViewById(R.id.RIL_imgIcon);
            imvCalendarBg = view.findViewById(R.id.imv_calendarBg);
            frlBackground = view.findViewById(R.id.frl_calendar);
            // LinkMovementMethod makes URL spans in the explanation respond to taps.
            txtExplain.setMovementMethod(LinkMovementMethod.getInstance());
            txtExplain.setLinkTextColor(mContext.getResources().getColor(R.color.colorPrimaryDark));
            cardView = view.findViewById(R.id.crv_parent);


        }
    }

    /**
     * Copies the current text into a SpannableString and swaps each URLSpan for a
     * URLSpanNoUnderline with the same URL over the same start and end. It then sets the copy
     * back. Text without links keeps its content.
     */
    private void stripUnderlines(TextView textView) {
        Spannable s = new SpannableString(textView.getText());
        URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
        for (URLSpan span : spans) {
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            s.removeSpan(span);
            span = new URLSpanNoUnderline(span.getURL());
            s.setSpan(span, start, end, 0);
        }
        textView.setText(s);
    }

    /**
     * Parses "year/month/day" as a Jalali date and returns PersianDate's weekday name, so
     * "1399/1/1" gives year 1399, month 1, day 1. Non-numeric parts throw NumberFormatException,
     * and fewer than three parts throw ArrayIndexOutOfBoundsException.
     */
    private String getDaysName(String date) {

        String[] strs = date.split("/");
        int year = Integer.parseInt(strs[0]);
        int month = Integer.parseInt(strs[1]);
        int day = Integer.parseInt(strs[2]);

        PersianDate persianDate = new PersianDate();
        persianDate.initJalaliDate(year, month, day);

        return persianDate.dayName();
    }

    /**
     * Builds three lines, Shamsi, Gregorian and then Islamic, each as "day monthName year". The
     * Shamsi and Gregorian parts come from the library PersianDate, while the Islamic part goes
     * through this package's DateConverter.
     */
    private String getConvertedDates(String date) {

        String shamsiDay, shamsiMonth, shamsiYear, gregorianDay, gregorianMonth, gregorianYear, arabicDay, arabicMonth, arabicYear;

        String[] strs = date.split("/");
        int year = Integer.parseInt(strs[0]);
        int month = Integer.parseInt(strs[1]);
        int day = Integer.parseInt(strs[2]);

        PersianDate persianDate = new PersianDate();
        persianDate.initJalaliDate(year, month, day);

        shamsiDay = persianDate.getShDay() + "";
        shamsiMonth = persianDate.monthName();
        shamsiYear = "" + persianDate.getShYear();

        gregorianDay = persianDate.getGrgDay() + "";
        gregorianMonth = getGrgMonthName(persianDate.getGrgMonth());
        gregorianYear = "" + persianDate.getGrgYear();

        // Fully qualified because the imported saman.zamani PersianDate has the same simple name.
        // This one is the app's Calendar type that persianToIslamic takes.
        IslamicDate islamicDate = DateConverter.persianToIslamic(new com.ixrafen.fitasa.ui.Calendar.PersianDate(year, month, day));

        arabicDay = "" + islamicDate.getDayOfMonth();
        arabicMonth = getIslamicMonthName(islamicDate.getMonth());
        arabicYear = "" + islamicDate.getYear();

        // For "1399/1/1" the first line is "1 <Shamsi month name> 1399". The lines are joined with
        // "\n" to fill the header's three text lines.
        return shamsiDay + " " + shamsiMonth + " " + shamsiYear + "\n" +
                gregorianDay + " " + gregorianMonth + " " + gregorianYear + "\n" +
                arabicDay + " " + arabicMonth + " " + arabicYear;
    }

    /**
     * Loads the URL as a bitmap into the view and caches both source and result on disk. The
     * drawable is the loading placeholder, and callers here pass null.
     */
    private void loadGlide(String event, ImageView imageView, Drawable drawable) {
        Glide
                .with(imageView.getContext())
                .load(event)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(drawable)
                .into(imageView);


    }

    /**
     * Maps Gregorian month numbers 1 to 12 to fixed display names. Any other number returns one
     * generic fallback string instead of throwing.
     */
    private String getGrgMonthName(int monthNumber) {
        switch (monthNumber) {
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
     * Same mapping for Islamic months 1 to 12, with the same fallback for anything else.
     * getConvertedDates feeds it the month from IslamicDate.getMonth().
     */
    private String getIslamicMonthName(int monthNumber) {
        switch (monthNumber) {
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
