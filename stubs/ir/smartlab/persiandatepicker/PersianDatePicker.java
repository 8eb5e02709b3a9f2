/*
 * Stand-in for the ir.smartlab persiandatepicker library (PersianDatePicker), which no registry
 * serves: it is not the library. A horizontal LinearLayout with three NumberPickers for the
 * Jalali year, month (shown by its Persian name) and day; the day range follows the chosen year
 * and month. It starts on today's date.
 */
package ir.smartlab.persiandatepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import ir.smartlab.persiandatepicker.util.PersianCalendar;

public class PersianDatePicker extends LinearLayout {

    private static final String[] MONTH_NAMES = {
            "فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"
    };

    /** How many years before and after today the year picker offers. */
    private static final int YEAR_SPAN = 100;

    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;

    public PersianDatePicker(Context context) {
        super(context);
        init(context);
    }

    public PersianDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        PersianCalendar today = new PersianCalendar();

        yearPicker = new NumberPicker(context);
        yearPicker.setMinValue(today.getPersianYear() - YEAR_SPAN);
        yearPicker.setMaxValue(today.getPersianYear() + YEAR_SPAN);
        yearPicker.setWrapSelectorWheel(false);

        monthPicker = new NumberPicker(context);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setDisplayedValues(MONTH_NAMES);

        dayPicker = new NumberPicker(context);
        dayPicker.setMinValue(1);

        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        addView(yearPicker, params);
        addView(monthPicker, new LayoutParams(params));
        addView(dayPicker, new LayoutParams(params));

        NumberPicker.OnValueChangeListener updateDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDayRange();
            }
        };
        yearPicker.setOnValueChangedListener(updateDays);
        monthPicker.setOnValueChangedListener(updateDays);

        show(today.getPersianYear(), today.getPersianMonth(), today.getPersianDay());
    }

    private void show(int year, int month, int day) {
        if (year < yearPicker.getMinValue()) {
            yearPicker.setMinValue(year);
        }
        if (year > yearPicker.getMaxValue()) {
            yearPicker.setMaxValue(year);
        }
        yearPicker.setValue(year);
        monthPicker.setValue(month);
        updateDayRange();
        dayPicker.setValue(day);
    }

    private void updateDayRange() {
        int month = monthPicker.getValue();
        int days;
        if (month <= 6) {
            days = 31;
        } else if (month <= 11) {
            days = 30;
        } else {
            // Esfand has 30 days exactly when the 30th is still in month 12.
            PersianCalendar probe = new PersianCalendar();
            probe.setPersianDate(yearPicker.getValue(), 12, 30);
            days = probe.getPersianMonth() == 12 ? 30 : 29;
        }
        // NumberPicker clamps the current value into the new range.
        dayPicker.setMaxValue(days);
    }

    /**
     * The chosen date, as a new PersianCalendar.
     */
    public PersianCalendar getDisplayPersianDate() {
        PersianCalendar calendar = new PersianCalendar();
        calendar.setPersianDate(yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue());
        return calendar;
    }

    /**
     * Shows the date held by the calendar; later changes to that calendar do not affect the
     * picker.
     */
    public void setDisplayPersianDate(PersianCalendar calendar) {
        show(calendar.getPersianYear(), calendar.getPersianMonth(), calendar.getPersianDay());
    }
}
