/*
 * Gson model that nests a StationInfo and a LevelInfo under the StationInfo and LevelInfo keys;
 * either is null when its key is absent.
 */
package com.ixrafen.farzanlibrary.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StationLevelInfo {

    @Expose
    @SerializedName("StationInfo")
    private StationInfo stationInfo;
    @Expose
    @SerializedName("LevelInfo")
    private LevelInfo levelInfo;

    public StationLevelInfo() {
    }

    public LevelInfo getLevelInfo() {
        return levelInfo;
    }

    public void setLevelInfo(LevelInfo levelInfo) {
        this.levelInfo = levelInfo;
    }

    public StationInfo getStationInfo() {
        return stationInfo;
    }

    public void setStationInfo(StationInfo stationInfo) {
        this.stationInfo = stationInfo;
    }

}
