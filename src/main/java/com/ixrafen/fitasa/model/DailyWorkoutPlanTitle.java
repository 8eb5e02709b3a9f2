/*
 * A group header of the daily workout list: a level's title and the drawable resource id of its
 * icon. It is used as a map key by identity, so it does not override equals or hashCode.
 */
package com.ixrafen.fitasa.model;

public class DailyWorkoutPlanTitle {

    public String title;
    public int icon;

    public DailyWorkoutPlanTitle(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }
}
