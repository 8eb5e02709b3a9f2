/*
 * Builds the cell list for one Persian month grid: weekDayNum zeros as leading padding, followed
 * by the day numbers 1 through the month's length.
 */
package com.ixrafen.persiancalendarlibrary;

import java.util.ArrayList;

import saman.zamani.persiandate.PersianDate;

public class DateCalculator {

    public static ArrayList<Integer> initMonthDays(int year, int monthNum, int dayNum, int weekDayNum) {

        ArrayList<Integer> daysList = new ArrayList<Integer>();
        for(int i = 0; i < weekDayNum; i ++) {
            daysList.add(0);
        }
        PersianDate pDate = new PersianDate();
        // Months 1–6 get 31 days and 7–11 get 30; month 12 gets 30 in a leap year and 29
        // otherwise; any other monthNum keeps 0 and yields padding only.
        int lastDay = 0;
        if (monthNum <= 6 && monthNum >= 1) {
            lastDay = 31;
        } else if (monthNum <= 11 && monthNum >= 7) {
            lastDay = 30;
        } else if (monthNum == 12 &&  pDate.isLeap(year)) {
            lastDay = 30;
        } else if (monthNum == 12 &&  !pDate.isLeap(year)) {
            lastDay = 29;
        }

        for (int i = 1; i <= lastDay; i++) {

            daysList.add(i);

        }

        return daysList;
    }
}
