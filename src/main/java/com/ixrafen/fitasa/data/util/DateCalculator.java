/*
 * Builds lists of Jalali date strings in yyyy/MM/dd form for the current week up to today, using
 * PersianDate for today's date, weekday and leap years. The public getWeekDates reads today once
 * and passes the parts to a private overload, which picks one of two builders. If the week starts
 * inside the current month, getDaysBitweenDates walks forward day by day. Otherwise getWeekDays
 * lists the current month backwards and then continues from the last day of the previous month.
 * For today's values both paths give dayOfWeek + 1 entries.
 */
package com.ixrafen.fitasa.data.util;

import java.util.ArrayList;

import saman.zamani.persiandate.PersianDate;

/**
 * JALALI DATE TIME CALCULATOR
 * this class return list of dates between today and X DAY before today
 */
public class DateCalculator {

    /**
     * returns the jalali dates from the start of the current week up to today
     * @return list of dates formatted as yyyy/MM/dd
     */
    public static ArrayList<String> getWeekDates(){
        PersianDate persianDate = new PersianDate();
        final int dayOfWeek = persianDate.dayOfWeek();
        final int year = persianDate.getShYear();
        final int month = persianDate.getShMonth();
        final int day = persianDate.getShDay();
        return getWeekDates(dayOfWeek , year , month , day);
    }

    /**
     * Example: day 10 with dayOfWeek 3 gives days 07 to 10 of the current month, four entries in
     * ascending order. When day is not greater than dayOfWeek, the week reaches back past day 1,
     * so the month-crossing builder is used.
     */
    private static ArrayList<String> getWeekDates(int dayOfWeek , int year , int month , int day){
        if(day > dayOfWeek)
            return getDaysBitweenDates(year , month , day-dayOfWeek , year , month , day);
        else
            return getWeekDays(year , month , day);

    }

    private static ArrayList<String> getWeekDays(int year  , int month , int day){
        ArrayList<String> dates = new ArrayList<>();
        int numberofDay = 30;
        // count is the number of week days falling in the previous month, minus one. It rereads
        // dayOfWeek from a new PersianDate, so the total comes to dayOfWeek + 1 only when year,
        // month and day are today's.
        int count = new PersianDate().dayOfWeek() - day;
        // Lists the current month from day down to 1, newest first; day 3 gives 03, 02, 01.
        for(int i = 0 ; i < day ; i++){
            String date = "";
            date = year + "/";
            if(month < 10)
                date += "0" + month + "/";
            else
                date += month + "/";

            if((day - i) < 10)
                date += "0" + (day - i) + "";
            else
                date += (day - i) + "";
            dates.add(date);
        }
        boolean flag = true;
        for (int i = 0 ; i <= count ; i++){
            String date = "";
            // length of the previous month, taken from the current month once
            if(flag) {
                // The previous month's length follows from the current month. Months 2 to 7 follow
                // a 31-day month and months 8 to 12 follow a 30-day month. Month 1 follows month
                // 12 of year-1, which has 29 days unless isLeap(year-1).
                if(month <= 7 && month >= 2) {
                    numberofDay = 31;
                }
                else if(month <= 12 && month >= 8){
                    numberofDay = 30;
                }
                else if(month == 1){
                    if(!(new PersianDate()).isLeap(year-1)){
                        numberofDay = 29;
                    }
                    else {
                        numberofDay = 30;
                    }
                }
                else {
                    numberofDay = 0;
                }
            }
            // month steps back only on the first pass, so all count+1 entries share the previous
            // month and differ only in day.
            if(flag) {
                month--;
                flag = false;
            }
            // Month 1 steps to 0 and wraps to month 12 of the previous year. Example: Y/01/03 with
            // dayOfWeek 5 gives Y/01/03, 01/02, 01/01. Then count is 2, giving days 29, 28, 27 of
            // month 12 of Y-1 when that year is not leap.
            if(month <= 0){
                year--;
                month = 12;
            }
            date = year + "/";
            if(month < 10)
                date += "0" + month + "/";
            else
                date += month + "/";
            if((numberofDay - i) < 10)
                date += "0" + (numberofDay - i) + "";
            else
                date += (numberofDay - i) + "";
            dates.add(date);
        }
        return dates;
    }


    /**
     * Walks day by day from the start date through the end date inclusive, adding zero-padded
     * yyyy/MM/dd strings in ascending order. It returns an empty list when the start is after the
     * end.
     */
    private static ArrayList<String> getDaysBitweenDates(int yearStart , int monthStart , int dayStart , int yearEnd , int monthEnd , int dayEnd){
        ArrayList<String> dates = new ArrayList<>();
        int numberofDay = 31;

        // Compares year, then month, then day, so the loop runs while the current date is not past
        // the end date.
        while (yearStart < yearEnd ||  yearStart == yearEnd && monthStart < monthEnd || yearStart == yearEnd && monthStart == monthEnd && dayStart <= dayEnd){
            String date = "";
            String strMonthStart = String.valueOf(monthStart);
            String strDayStart = String.valueOf(dayStart);
            if(monthStart < 10)
                strMonthStart = "0" + monthStart;
            if(dayStart < 10)
                strDayStart = "0" + dayStart;

            date = yearStart + "/" + strMonthStart + "/" + strDayStart ;
            dates.add(date);
            dayStart++;
            // Sets the month length used for rollover: 31 days for months 1 to 6, 30 for 7 to 11,
            // and 29 or 30 for month 12 depending on isLeap(yearStart). Example: Y/06/30 advances
            // to 06/31; then dayStart 32 exceeds 31 and becomes 07/01.
            if (monthStart <= 6 && monthStart >=1){
                numberofDay = 31;
            }
            else if(monthStart<= 11 && monthStart >= 7){
                numberofDay = 30;
            }
            else if(monthStart == 12){
                numberofDay = 29;
                if(new PersianDate().isLeap(yearStart)){
                    numberofDay = 30;
                }
            }
            if(dayStart > numberofDay){
                monthStart++;
                dayStart = 1;
            }
            // After month 12 the year advances and the month resets to 1.
            if(monthStart > 12){
                yearStart++;
                monthStart = 1;
            }
        }
        return dates;
    }

}
