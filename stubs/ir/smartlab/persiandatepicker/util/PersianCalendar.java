/*
 * Stand-in for the ir.smartlab persiandatepicker library (PersianCalendar), which no registry
 * serves: it is not the library. It holds one Jalali (Solar Hijri) date, converted with ICU4J's
 * Persian calendar in the default time zone. Months are 1-based.
 */
package ir.smartlab.persiandatepicker.util;

import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.TimeZone;
import com.ibm.icu.util.ULocale;

import java.util.Locale;

public class PersianCalendar {

    private final Calendar calendar;

    /**
     * Today's date.
     */
    public PersianCalendar() {
        calendar = Calendar.getInstance(
                TimeZone.getTimeZone(java.util.TimeZone.getDefault().getID()),
                new ULocale("@calendar=persian"));
        calendar.setTimeInMillis(System.currentTimeMillis());
    }

    /**
     * Sets the Jalali date (month 1 to 12); out-of-range values roll over.
     */
    public void setPersianDate(int year, int month, int day) {
        calendar.set(Calendar.EXTENDED_YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day);
    }

    public int getPersianYear() {
        return calendar.get(Calendar.EXTENDED_YEAR);
    }

    public int getPersianMonth() {
        return calendar.get(Calendar.MONTH) + 1;
    }

    public int getPersianDay() {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * The date as yyyy/MM/dd with Latin digits, e.g. "1399/05/10".
     */
    public String getPersianShortDate() {
        return String.format(Locale.US, "%04d/%02d/%02d",
                getPersianYear(), getPersianMonth(), getPersianDay());
    }
}
