/*
 * Gson fills the JSON array under "advisers" into a list of AdviserCoach, and the getter returns
 * that same list reference.
 */
package com.ixrafen.fitasa.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AdviserCoachResponse {

    @SerializedName("advisers")
    private ArrayList<AdviserCoach> adviserCoaches;

    public ArrayList<AdviserCoach> getAdviserCoaches() {
        return adviserCoaches;
    }

    public void setAdviserCoaches(ArrayList<AdviserCoach> adviserCoaches) {
        this.adviserCoaches = adviserCoaches;
    }
}
