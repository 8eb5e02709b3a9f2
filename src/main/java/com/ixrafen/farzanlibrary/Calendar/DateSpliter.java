/*
 * Splits a "date time" string into numeric date and time fields, and turns the date into an
 * Iranian date string through DateConvertor.
 */
package com.ixrafen.farzanlibrary.Calendar;

import android.text.TextUtils;

import java.util.Locale;

import com.ixrafen.fitasa.ui.Calendar.DateConvertor;

public class DateSpliter {

    String dateToSplit, datePart, timePart;

    DateConvertor dateConvertor = new DateConvertor();

    /**
     * Expects "y-m-d h:m" with one space between the date and the time. On null or empty input
     * both parts stay null, so every getter then throws.
     */
    public DateSpliter(String dateToSplit) {
        this.dateToSplit = dateToSplit;
        if (!TextUtils.isEmpty(dateToSplit)) {
            String[] temp = dateToSplit.split(" ");
            datePart = temp[0];
            timePart = temp[1];
        }
    }

    public int getYear()
    {
        return  Integer.valueOf(datePart.split("-")[0]);
    }

    public int getMonth()
    {
        return  Integer.valueOf(datePart.split("-")[1]);
    }

    public int getDay()
    {
        return  Integer.valueOf(datePart.split("-")[2]);
    }

    public int getHour()
    {
        return  Integer.valueOf(timePart.split(":")[0]);
    }

    public int getMinute()
    {
        return  Integer.valueOf(timePart.split(":")[1]);
    }


    /**
     * Reuses the one DateConvertor field, replacing whatever date it held before.
     */
    public String getDate()
    {
        int year = getYear();
        int month = getMonth();
        int day = getDay();

        dateConvertor.setGregorianDate(year, month, day);

        return dateConvertor.getIranianDate();
    }

    /**
     * Fields are zero-padded: "2020-01-05 9:5" gives "09:05".
     */
    public String getTime()
    {
        return String.format(Locale.US, "%02d:%02d", getHour(), getMinute());
    }
}
