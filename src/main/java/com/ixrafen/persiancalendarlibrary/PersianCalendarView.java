/*
 * Compound view that shows one Persian month as a day grid under a month and year header, with
 * next and previous buttons. initView inflates the layout and calls initCalendar, which stores
 * year, month and day from a PersianDate, pads the month through DateCalculator using the first
 * day's weekday, and installs a new DaysListAdapter and tap handler. goNextMonth, goPrevMonth and
 * refresh change the stored values, rebuild through initCalendar, then notify
 * OnMonthChangeListener. Day taps update selectedDate and notify OnDayClickListener.
 */
package com.ixrafen.persiancalendarlibrary;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;
import java.util.List;

import saman.zamani.persiandate.PersianDate;

public class PersianCalendarView extends LinearLayout {

    /**
     * The shown Persian year, month and day; initCalendar overwrites all three, so after any month
     * step the day is 1.
     */
    int month = 1;
    int year = 1;
    int day = 1;
    /**
     * Year, month and day joined with slashes and no zero padding; set by initCalendar and by day
     * taps.
     */
    String selectedDate = "";

    ImageButton imbNextMonth;
    ImageButton imbPrevMonth;

    TextView txtMonthName;
    TextView txtYearNumber;

    GridView grdMonthList;

    Context context;

    LinearLayout llMonthYearLayout;

    OnDayClickListener listenerOnDayClick;
    OnMonthChangeListener listenerOnMonthChange;

    public PersianCalendarView(Context context) {
        super(context);
        initView(context);
    }

    public PersianCalendarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PersianCalendarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {

        this.context = context;
        listenerOnDayClick = null;
        listenerOnMonthChange = null;
        View rootView = LayoutInflater.from(this.context)
                .inflate(R.layout.calendar_main_view, null, false);

        imbNextMonth = rootView.findViewById(R.id.CMV_imbNextMonth);
        imbPrevMonth = rootView.findViewById(R.id.CMV_imbPrevMonth);

        txtMonthName = rootView.findViewById(R.id.CMV_txtMonthName);
        txtYearNumber = rootView.findViewById(R.id.CMV_txtYearNumber);

        grdMonthList = rootView.findViewById(R.id.CMV_grdMonthList);

        llMonthYearLayout = rootView.findViewById(R.id.CMV_llYearMonthLayout);

        // initCalendar writes into the views looked up above, so it must run after these lookups.
        initCalendar();
        imbNextMonth.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                goNextMonth();
            }
        });
        imbPrevMonth.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                goPrevMonth();
            }
        });

        // The inflated tree is attached here because inflate was given no parent.
        addView(rootView);
    }

    private void initCalendar() {


        PersianDate date = new PersianDate();
        initCalendar(date);
    }

    private void initCalendar(PersianDate date) {

        txtMonthName.setText("" + date.monthName(date.getShMonth()));
        txtYearNumber.setText("" + date.getShYear());

        Typeface tf = ResourcesCompat.getFont(context.getApplicationContext(), R.font.iransans_fanum);
        txtMonthName.setTypeface(tf);
        txtYearNumber.setTypeface(tf);

        this.year = date.getShYear();
        this.month = date.getShMonth();
        this.day = date.getShDay();
        // Takes the passed date's day, so month navigation selects day 1 while refresh keeps the
        // stored day.
        selectedDate = year + "/" + month + "/" + date.getShDay();
        // The weekday of the month's first day becomes the number of blank leading cells passed to
        // DateCalculator.
        int weekDay = date.initJalaliDate(year, month, 1).dayOfWeek();
        ArrayList<Integer> daysList = DateCalculator.initMonthDays(year, month, 1, weekDay);
        DaysListAdapter adapter = new DaysListAdapter(context, daysList, month);
        grdMonthList.setAdapter(adapter);

        grdMonthList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {


                // Position i indexes the adapter's list directly, so padding cells yield 0.
                int day = adapter.daysList.get(i);

                // A tap is recorded only when the cell is a real day, and the listener is notified
                // when set; the highlight below runs either way.
                if (day != 0) {
                    selectedDate = year + "/" + month + "/" + day;
                    if (listenerOnDayClick != null)
                        listenerOnDayClick.OnDayClick(year, month, day);
                    PersianCalendarView.this.day = day;
                }

                PersianDate pDate = new PersianDate();

                // Clears the DIL_back background on the grid's child views before the tapped one
                // is marked.
                for (int c = 0; c < grdMonthList.getChildCount(); c++) {
                    ImageView imgBackClear = (ImageView) grdMonthList.getChildAt(c).findViewById(R.id.DIL_back);
                    imgBackClear.setBackgroundResource(android.R.color.transparent);
                }

                ImageView imgBack = (ImageView) view.findViewById(R.id.DIL_back);

                if (day != 0)
                    imgBack.setBackgroundResource(R.drawable.background_circle_clear);


            }
        });
    }

    private void goNextMonth() {

        month++;

        // Rolls over after month 12: year Y month 12 becomes year Y+1 month 1.
        if (month > 12) {
            year++;
            month = 1;
        }
        PersianDate date = new PersianDate();
        // The date starts at day 1 of the new month, so initCalendar resets the header, grid and
        // stored day to it.
        date.initJalaliDate(year, month, 1);

        initCalendar(date);

        if (listenerOnMonthChange != null)
            listenerOnMonthChange.OnMonthChange(year, month);
    }

    private void goPrevMonth() {

        month--;

        // Mirror of goNextMonth: month 1 steps back to month 12 of the previous year.
        if (month < 1) {
            year--;
            month = 12;
        }
        PersianDate date = new PersianDate();
        date.initJalaliDate(year, month, 1);
        initCalendar(date);

        if (listenerOnMonthChange != null)
            listenerOnMonthChange.OnMonthChange(year, month);
    }

    public String getSelectedDate() {
        return selectedDate;
    }

    public void setVisibileMonthYearLayout(boolean visibility) {
        if (visibility) {
            llMonthYearLayout.setVisibility(VISIBLE);
        } else {
            // INVISIBLE hides the header while keeping its space in the layout.
            llMonthYearLayout.setVisibility(INVISIBLE);
        }
    }

    /**
     * Marks each listed day number by scanning the grid's existing child views and parsing their
     * trimmed text; blank padding cells fail the length check and are skipped.
     */
    public void setMonthDaysReminders(List<Integer> remindsNum) {

        for (int i = 0; i < remindsNum.size(); i++) {

            for(int j = grdMonthList.getChildCount() - 1; j >=0 ; j--) {
                TextView txtText =  grdMonthList.getChildAt(j).findViewById(R.id.DIL_txtText);
                if(txtText.getText() != null && txtText.getText().toString().trim().length() > 0
                        &&  Integer.parseInt(txtText.getText().toString().trim()) == remindsNum.get(i)) {

                    txtText.setBackgroundResource(R.drawable.background_circle_white);
                    txtText.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                }

            }
        }
    }

    // Refresh Calendar with selected date
    public void refresh() {
        // Rebuilds from the stored year, month and day rather than today, and notifies the month
        // listener even when the month is unchanged.
        PersianDate date = new PersianDate();
        date.initJalaliDate(year, month, day);
        initCalendar(date);

        if (listenerOnMonthChange != null)
            listenerOnMonthChange.OnMonthChange(year, month);
    }

    /**
     * Receives the Persian year, month and day of a tapped cell that is not padding.
     */
    public interface OnDayClickListener {
        void OnDayClick(int year, int month, int day);
    }

    public void setOnDayClickListener(OnDayClickListener listener) {
        this.listenerOnDayClick = listener;
    }

    /**
     * Receives the year and month after each rebuild caused by navigation or refresh.
     */
    public interface OnMonthChangeListener {
        void OnMonthChange(int year, int month);
    }

    public void setOnMonthChange(OnMonthChangeListener listener) {
        this.listenerOnMonthChange = listener;
    }
}
