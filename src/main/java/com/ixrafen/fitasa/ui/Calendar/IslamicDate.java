/*
 * An immutable date in the Islamic (Hijri lunar) calendar: year, month 1 (Muharram) to 12
 * (Dhu al-Hijjah) and day of month 1 to 30. DateConverter builds these from Persian dates.
 */
package com.ixrafen.fitasa.ui.Calendar;

public class IslamicDate {

    private final int year;
    private final int month;
    private final int day;

    /**
     * Throws YearOutOfRangeException for a year below 1, MonthOutOfRangeException for a month
     * outside 1 to 12 and DayOutOfRangeException for a day outside 1 to 30. Lunar month lengths
     * vary, so the day is not checked against a particular month.
     */
    public IslamicDate(int year, int month, int day) {
        if (year == 0) {
            throw new YearOutOfRangeException(Constants.YEAR_0_IS_INVALID);
        }
        if (year < 1) {
            throw new YearOutOfRangeException("year " + year + " " + Constants.IS_OUT_OF_RANGE);
        }
        if (month < 1 || month > 12) {
            throw new MonthOutOfRangeException(Constants.MONTH + " " + month + " " + Constants.IS_OUT_OF_RANGE);
        }
        if (day < 1 || day > 30) {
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
     * 1 for Muharram through 12 for Dhu al-Hijjah; 9 is Ramadan.
     */
    public int getMonth() {
        return month;
    }

    public int getDayOfMonth() {
        return day;
    }

    /**
     * year/month/day without zero padding, such as "1445/9/1".
     */
    @Override
    public String toString() {
        return year + "/" + month + "/" + day;
    }
}
