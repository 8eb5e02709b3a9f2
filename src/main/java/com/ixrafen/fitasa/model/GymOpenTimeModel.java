/*
 * A gym's or a class's opening hours on one weekday: day 1 is Saturday and day 7 Friday, and the
 * times are "HH:mm" text, or "null" on a day when it is closed.
 */
package com.ixrafen.fitasa.model;

public class GymOpenTimeModel {
    private int day;
    private String timeIn;
    private String timeOut;

    public GymOpenTimeModel(int day, String timeIn, String timeOut) {
        this.day = day;
        this.timeIn = timeIn;
        this.timeOut = timeOut;
    }

    public int getDay() {
        return day;
    }

    public String getTimeIn() {
        return timeIn;
    }

    public String getTimeOut() {
        return timeOut;
    }
}
