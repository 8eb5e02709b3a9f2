/*
 * Gson model holding the current level id, the current station id and a credit value, each read
 * from a capitalized JSON key. All three are boxed Integers, so callers must check for null before
 * unboxing any that the response omits.
 */
package com.ixrafen.farzanlibrary.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CurrentStationLevel {

    @Expose
    @SerializedName("CurrentLevelId")
    private Integer currentLevelId;
    @Expose
    @SerializedName("CurrentStationId")
    private Integer currentStationId;
    @Expose
    @SerializedName("Credit")
    private Integer credit;

    /**
     * Gson can build the object through this empty constructor and then fill the fields from JSON.
     */
    public CurrentStationLevel() {
    }

    public Integer getCurrentLevelId() {
        return currentLevelId;
    }

    public void setCurrentLevelId(Integer currentLevelId) {
        this.currentLevelId = currentLevelId;
    }

    public Integer getCurrentStationId() {
        return currentStationId;
    }

    public void setCurrentStationId(Integer currentStationId) {
        this.currentStationId = currentStationId;
    }

    public Integer getCredit() {
        return credit;
    }

    public void setCredit(Integer credit) {
        this.credit = credit;
    }

}
