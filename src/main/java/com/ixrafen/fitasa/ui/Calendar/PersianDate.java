/*
 * An immutable date in the Persian (Jalali, Solar Hijri) calendar: year, month 1 to 12 and day of
 * month. The constructor checks the fields, so every instance names a real day: months 1 to 6
 * have 31 days, months 7 to 11 have 30, and month 12 has 29, or 30 in a leap year. Years before 1
 * are rejected. Conversions to other calendars are in DateConverter.
 */
package com.ixrafen.fitasa.ui.Calendar;

public class PersianDate {

    private final int year;
    private final int month;
    private final int day;

    /**
     * Throws YearOutOfRangeException for a year below 1, MonthOutOfRangeException for a month
     * outside 1 to 12 and DayOutOfRangeException for a day the month does not have, such as
     * 1402/12/30 (1402 is not a leap year).
     */
    public PersianDate(int year, int month, int day) {
        if (year == 0) {
            throw new YearOutOfRangeException(Constants.YEAR_0_IS_INVALID);
        }
        if (year < 1) {
            throw new YearOutOfRangeException("year " + year + " " + Constants.IS_OUT_OF_RANGE);
        }
        if (month < 1 || month > 12) {
            throw new MonthOutOfRangeException(Constants.MONTH + " " + month + " " + Constants.IS_OUT_OF_RANGE);
        }
        if (day < 1 || day > DateConverter.persianMonthLength(year, month)) {
            throw new DayOutOfRangeException(Constants.DAY + " " + day + " " + Constants.IS_OUT_OF_RANGE);
        }
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    /**
     * 1 for Farvardin through 12 for Esfand.
     */
    public int getMonth() {
        return month;
    }

    public int getDayOfMonth() {
        return day;
    }

    /**
     * year/month/day without zero padding, such as "1403/1/5".
     */
    @Override
    public String toString() {
        return year + "/" + month + "/" + day;
    }
}
