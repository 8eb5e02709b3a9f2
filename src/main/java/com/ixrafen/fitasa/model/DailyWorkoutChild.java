/*
 * A child row of the daily workout list: a plan's name and the drawable resource id of its icon.
 * DailyWorkoutFragment reads the title directly to find the tapped plan.
 */
package com.ixrafen.fitasa.model;

public class DailyWorkoutChild {

    public String title;
    public int icon;

    public DailyWorkoutChild(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }
}
