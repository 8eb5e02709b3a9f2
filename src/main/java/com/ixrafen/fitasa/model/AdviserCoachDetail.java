/*
 * An adviser's details under "adviser-details" of get-adviser-details: services, experience and
 * other description as HTML text, the weekly hours, and the page where a session is booked.
 */
package com.ixrafen.fitasa.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AdviserCoachDetail {

    @SerializedName("times")
    private ArrayList<Time> time;
    @SerializedName("services")
    private String services;
    @SerializedName("experience")
    private String experience;
    @SerializedName("other-description")
    private String otherDescription;
    @SerializedName("link-advice-page")
    private String linkAdvicePage;

    public ArrayList<Time> getTime() {
        return time;
    }

    public String getServices() {
        return services;
    }

    public String getExperience() {
        return experience;
    }

    public String getOtherDescription() {
        return otherDescription;
    }

    public String getLinkAdvicePage() {
        return linkAdvicePage;
    }
}
