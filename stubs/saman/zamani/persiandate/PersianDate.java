/*
 * Stand-in for the saman.zamani PersianDate library, which no registry serves: it is not the
 * library. It holds one instant seen both as a Jalali (Solar Hijri) date, through ICU4J's
 * Persian calendar, and as a Gregorian date, in the default time zone. Setters are lenient and
 * take effect lazily, like java.util.Calendar: fields set one after another (for example year,
 * then month, then day) are resolved together when a value is next read. Months are 1-based in
 * both calendars; dayOfWeek() counts from Saturday = 0 to Friday = 6.
 */
package saman.zamani.persiandate;

import com.ibm.icu.util.ULocale;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class PersianDate {

    private static final String[] MONTH_NAMES = {
            "فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"
    };

    /** Indexed by dayOfWeek(), Saturday first. */
    private static final String[] DAY_NAMES = {
            "شنبه", "یکشنبه", "دوشنبه", "سه‌شنبه", "چهارشنبه", "پنجشنبه", "جمعه"
    };

    /** Selects ICU's Persian calendar; ICU types are written in full to keep them apart. */
    private static final ULocale PERSIAN = new ULocale("@calendar=persian");

    private final com.ibm.icu.util.Calendar jalali;
    private final GregorianCalendar gregorian;
    /** True when fields were set on jalali and gregorian has not caught up yet. */
    private boolean jalaliChanged;
    /** True when fields were set on gregorian and jalali has not caught up yet. */
    private boolean gregorianChanged;

    /**
     * The current date and time.
     */
    public PersianDate() {
        TimeZone zone = TimeZone.getDefault();
        jalali = com.ibm.icu.util.Calendar.getInstance(
                com.ibm.icu.util.TimeZone.getTimeZone(zone.getID()), PERSIAN);
        gregorian = new GregorianCalendar(zone);
        long now = System.currentTimeMillis();
        jalali.setTimeInMillis(now);
        gregorian.setTimeInMillis(now);
    }

    private com.ibm.icu.util.Calendar jalali() {
        if (gregorianChanged) {
            jalali.setTimeInMillis(gregorian.getTimeInMillis());
            gregorianChanged = false;
        }
        return jalali;
    }

    private GregorianCalendar gregorian() {
        if (jalaliChanged) {
            gregorian.setTimeInMillis(jalali.getTimeInMillis());
            jalaliChanged = false;
        }
        return gregorian;
    }

    private void setJalaliField(int field, int value) {
        jalali().set(field, value);
        jalaliChanged = true;
    }

    private void setGregorianField(int field, int value) {
        gregorian().set(field, value);
        gregorianChanged = true;
    }

    /** Time-of-day fields are shared by both calendars; they are set on the one in use. */
    private void setTimeField(int field, int value) {
        if (gregorianChanged) {
            setGregorianField(field, value);
        } else {
            setJalaliField(field, value);
        }
    }

    public int getShYear() {
        return jalali().get(com.ibm.icu.util.Calendar.EXTENDED_YEAR);
    }

    public int getShMonth() {
        return jalali().get(com.ibm.icu.util.Calendar.MONTH) + 1;
    }

    public int getShDay() {
        return jalali().get(com.ibm.icu.util.Calendar.DAY_OF_MONTH);
    }

    public void setShYear(int year) {
        setJalaliField(com.ibm.icu.util.Calendar.EXTENDED_YEAR, year);
    }

    /** 1 to 12; values outside roll into the neighbouring years. */
    public void setShMonth(int month) {
        setJalaliField(com.ibm.icu.util.Calendar.MONTH, month - 1);
    }

    public void setShDay(int day) {
        setJalaliField(com.ibm.icu.util.Calendar.DAY_OF_MONTH, day);
    }

    public int getGrgYear() {
        return gregorian().get(Calendar.YEAR);
    }

    /** 1 to 12. */
    public int getGrgMonth() {
        return gregorian().get(Calendar.MONTH) + 1;
    }

    public int getGrgDay() {
        return gregorian().get(Calendar.DAY_OF_MONTH);
    }

    public void setGrgYear(int year) {
        setGregorianField(Calendar.YEAR, year);
    }

    /** 1 to 12, like getGrgMonth; values outside roll into the neighbouring years. */
    public void setGrgMonth(int month) {
        setGregorianField(Calendar.MONTH, month - 1);
    }

    public void setGrgDay(int day) {
        setGregorianField(Calendar.DAY_OF_MONTH, day);
    }

    public int getHour() {
        return gregorian().get(Calendar.HOUR_OF_DAY);
    }

    public int getMinute() {
        return gregorian().get(Calendar.MINUTE);
    }

    public void setHour(int hour) {
        setTimeField(Calendar.HOUR_OF_DAY, hour);
    }

    public void setMinute(int minute) {
        setTimeField(Calendar.MINUTE, minute);
    }

    public void setSecond(int second) {
        setTimeField(Calendar.SECOND, second);
    }

    /**
     * Milliseconds since the epoch.
     */
    public long getTime() {
        return gregorianChanged ? gregorian.getTimeInMillis() : jalali().getTimeInMillis();
    }

    /**
     * Moves to the given Jalali date, keeping the time of day.
     */
    public PersianDate initJalaliDate(int year, int month, int day) {
        setShYear(year);
        setShMonth(month);
        setShDay(day);
        return this;
    }

    /**
     * Moves to the given Gregorian date (month 1 to 12), keeping the time of day.
     */
    public PersianDate initGrgDate(int year, int month, int day) {
        setGrgYear(year);
        setGrgMonth(month);
        setGrgDay(day);
        return this;
    }

    /**
     * Day of the week counted from Saturday: Saturday 0, Sunday 1, ..., Friday 6.
     */
    public int dayOfWeek() {
        return gregorian().get(Calendar.DAY_OF_WEEK) % 7;
    }

    /**
     * Persian name of the weekday.
     */
    public String dayName() {
        return DAY_NAMES[dayOfWeek()];
    }

    /**
     * Persian name of this date's Jalali month.
     */
    public String monthName() {
        return monthName(getShMonth());
    }

    /**
     * Persian name of the Jalali month numbered 1 to 12.
     */
    public String monthName(int month) {
        if (month < 1 || month > 12) {
            throw new IllegalArgumentException("month must be 1 to 12: " + month);
        }
        return MONTH_NAMES[month - 1];
    }

    /**
     * Whether the Jalali year has 366 days (Esfand has 30 days).
     */
    public boolean isLeap(int year) {
        com.ibm.icu.util.Calendar calendar = com.ibm.icu.util.Calendar.getInstance(
                com.ibm.icu.util.TimeZone.GMT_ZONE, PERSIAN);
        calendar.clear();
        calendar.set(com.ibm.icu.util.Calendar.EXTENDED_YEAR, year);
        calendar.set(com.ibm.icu.util.Calendar.MONTH, 11);
        calendar.set(com.ibm.icu.util.Calendar.DAY_OF_MONTH, 1);
        return calendar.getActualMaximum(com.ibm.icu.util.Calendar.DAY_OF_MONTH) == 30;
    }

    /**
     * Number of days in the Jalali month (1 to 12) of the given year.
     */
    public int getMonthDays(int year, int month) {
        if (month < 1 || month > 12) {
            throw new IllegalArgumentException("month must be 1 to 12: " + month);
        }
        if (month <= 6) {
            return 31;
        }
        if (month <= 11) {
            return 30;
        }
        return isLeap(year) ? 30 : 29;
    }
}
