/*
 * One entry of an adviser's weekly hours: the day of the week as text from "1" (Saturday) to "7"
 * (Friday), and the hours that day as shown, e.g. "16 - 20".
 */
package com.ixrafen.fitasa.model;

import com.google.gson.annotations.SerializedName;

public class Time {

    @SerializedName("day-of-week")
    private String dayOfWeek;
    @SerializedName("hour")
    private String hour;

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public String getHour() {
        return hour;
    }
}
