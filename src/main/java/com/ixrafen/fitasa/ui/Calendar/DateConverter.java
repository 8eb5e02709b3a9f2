/*
 * Converts dates between the Persian (Jalali), Gregorian and Islamic calendars by going through
 * the Julian day number, the count of days that all three calendars share. ICU4J does the
 * calendar arithmetic: the Persian calendar with its 33-year leap cycle, a proleptic Gregorian
 * calendar, and the Umm al-Qura Islamic calendar, which follows published month tables for
 * 1300-1600 AH and falls back to the arithmetic (civil) calendar outside them. A sighted month
 * start in Iran can differ from Umm al-Qura by a day. ICU calendars are not thread-safe, so every
 * call works on fresh instances set to GMT, which keeps the date free of time-zone shifts.
 */
package com.ixrafen.fitasa.ui.Calendar;

import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.GregorianCalendar;
import com.ibm.icu.util.TimeZone;
import com.ibm.icu.util.ULocale;

import java.util.Date;

public final class DateConverter {

    private static final ULocale PERSIAN = new ULocale("@calendar=persian");
    private static final ULocale ISLAMIC = new ULocale("@calendar=islamic-umalqura");

    private DateConverter() {
    }

    /**
     * Returns the Islamic date of the same day, for example 1402/12/21 gives 1445/9/1 (1 Ramadan).
     * Throws YearOutOfRangeException for Persian dates that fall before the first Islamic year.
     */
    public static IslamicDate persianToIslamic(PersianDate persianDate) {
        final int julianDay = persianToJulianDay(persianDate.getYear(), persianDate.getMonth(),
                persianDate.getDayOfMonth());
        final Calendar islamic = Calendar.getInstance(TimeZone.GMT_ZONE, ISLAMIC);
        islamic.clear();
        islamic.set(Calendar.JULIAN_DAY, julianDay);
        return new IslamicDate(islamic.get(Calendar.EXTENDED_YEAR), islamic.get(Calendar.MONTH) + 1,
                islamic.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Returns the Persian date of a checked Gregorian date (month 1 to 12), for example
     * 2024-03-20 gives 1403/1/1.
     */
    static PersianDate gregorianToPersian(int year, int month, int day) {
        final Calendar gregorian = newGregorian();
        gregorian.set(Calendar.EXTENDED_YEAR, year);
        gregorian.set(Calendar.MONTH, month - 1);
        gregorian.set(Calendar.DAY_OF_MONTH, day);
        final int julianDay = gregorian.get(Calendar.JULIAN_DAY);
        final Calendar persian = Calendar.getInstance(TimeZone.GMT_ZONE, PERSIAN);
        persian.clear();
        persian.set(Calendar.JULIAN_DAY, julianDay);
        return new PersianDate(persian.get(Calendar.EXTENDED_YEAR), persian.get(Calendar.MONTH) + 1,
                persian.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Days in a Persian month (1 to 12): 31, 30, or 29/30 for Esfand depending on the leap year.
     */
    static int persianMonthLength(int year, int month) {
        final Calendar persian = Calendar.getInstance(TimeZone.GMT_ZONE, PERSIAN);
        persian.clear();
        persian.set(Calendar.EXTENDED_YEAR, year);
        persian.set(Calendar.MONTH, month - 1);
        persian.set(Calendar.DAY_OF_MONTH, 1);
        return persian.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Days in a Gregorian month (1 to 12), with February 29 in leap years.
     */
    static int gregorianMonthLength(int year, int month) {
        final Calendar gregorian = newGregorian();
        gregorian.set(Calendar.EXTENDED_YEAR, year);
        gregorian.set(Calendar.MONTH, month - 1);
        gregorian.set(Calendar.DAY_OF_MONTH, 1);
        return gregorian.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private static int persianToJulianDay(int year, int month, int day) {
        final Calendar persian = Calendar.getInstance(TimeZone.GMT_ZONE, PERSIAN);
        persian.clear();
        persian.set(Calendar.EXTENDED_YEAR, year);
        persian.set(Calendar.MONTH, month - 1);
        persian.set(Calendar.DAY_OF_MONTH, day);
        return persian.get(Calendar.JULIAN_DAY);
    }

    /**
     * A cleared GMT Gregorian calendar with no switch to the Julian calendar, so dates before
     * October 1582 are also counted the Gregorian way.
     */
    private static Calendar newGregorian() {
        final GregorianCalendar gregorian = new GregorianCalendar(TimeZone.GMT_ZONE);
        gregorian.setGregorianChange(new Date(Long.MIN_VALUE));
        gregorian.clear();
        return gregorian;
    }
}
