/*
 * Holds one Gregorian date and gives the same day in the Persian (Iranian) calendar as text. Set
 * the date with setGregorianDate, then read getIranianDate; the instance can be set again for
 * another date. The arithmetic is in DateConverter.
 */
package com.ixrafen.fitasa.ui.Calendar;

public class DateConvertor {

    private PersianDate iranianDate;

    public DateConvertor() {
    }

    /**
     * Takes a Gregorian year, month 1 to 12 and day of month, such as (2024, 3, 20). Throws
     * YearOutOfRangeException for a year below 1 or a date before the first Persian year (March
     * 622), MonthOutOfRangeException for a month outside 1 to 12 and DayOutOfRangeException for a
     * day the month does not have, such as February 30. A rejected date leaves the previous one in
     * place.
     */
    public void setGregorianDate(int year, int month, int day) {
        if (year == 0) {
            throw new YearOutOfRangeException(Constants.YEAR_0_IS_INVALID);
        }
        if (year < 1) {
            throw new YearOutOfRangeException("year " + year + " " + Constants.IS_OUT_OF_RANGE);
        }
        if (month < 1 || month > 12) {
            throw new MonthOutOfRangeException(Constants.MONTH + " " + month + " " + Constants.IS_OUT_OF_RANGE);
        }
        if (day < 1 || day > DateConverter.gregorianMonthLength(year, month)) {
            throw new DayOutOfRangeException(Constants.DAY + " " + day + " " + Constants.IS_OUT_OF_RANGE);
        }
        iranianDate = DateConverter.gregorianToPersian(year, month, day);
    }

    /**
     * The Persian date as year/month/day without zero padding, for example "1403/1/1" for
     * 2024-03-20, the same form the calendar screen uses for reminder dates. Throws
     * IllegalStateException when no date has been set yet.
     */
    public String getIranianDate() {
        if (iranianDate == null) {
            throw new IllegalStateException("setGregorianDate has not been called");
        }
        return iranianDate.toString();
    }
}
