/*
 * Parses a timestamp like "2020-03-09 14:05" by splitting on spaces, then the date on "-" and the
 * time on ":". getDate passes the year, month and day to the shared DateConvertor and returns its
 * Iranian date string.
 */
package com.ixrafen.fitasa.ui.Calendar;

import android.text.TextUtils;

import java.util.Locale;

public class DateSpliter {

    String dateToSplit;
    String datePart;
    String timePart;

    DateConvertor dateConvertor = new DateConvertor();
    public DateSpliter(String date){
        this.dateToSplit = date;
        // Null or empty input leaves both parts null, so every getter then throws
        // NullPointerException. Input with no space makes parts[1] throw
        // ArrayIndexOutOfBoundsException.
        if(!TextUtils.isEmpty(date)) {
            String[] parts = date.split(" ");
            datePart = parts[0];
            timePart = parts[1];
        }

    }

    public int getYear(){
        return Integer.valueOf(datePart.split("-")[0]);
    }
    public int getMonth(){
        return Integer.valueOf(datePart.split("-")[1]);
    }
    public int getDay(){
        return Integer.valueOf(datePart.split("-")[2]);
    }
    public int getHour(){
        return Integer.valueOf(timePart.split(":")[0]);
    }
    public int getMinute(){
        return Integer.valueOf(timePart.split(":")[1]);
    }

    public String getDate(){
        int year = getYear();
        int month = getMonth();
        int day = getDay();
        dateConvertor.setGregorianDate(year,month,day);

        return dateConvertor.getIranianDate();
    }


    public String getTime(){
            // Values are zero-padded, so hour 9 and minute 5 give "09:05".
            return String.format(Locale.US, "%02d:%02d", getHour(), getMinute());
    }
}
