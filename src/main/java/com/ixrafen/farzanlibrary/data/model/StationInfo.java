/*
 * Gson model of one station: its title, description and pictures, the unique code sent back with
 * its survey answers, its type (1, 2 and 6 hold a survey, others a link), whether it may be
 * escaped (force 2) and the details of its survey, link or limit.
 */
package com.ixrafen.farzanlibrary.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StationInfo {

    @Expose
    @SerializedName("Title")
    private String title;
    @Expose
    @SerializedName("Description")
    private String description;
    @Expose
    @SerializedName("MultiMedia")
    private List<MultiMedium> multiMedia = null;
    @Expose
    @SerializedName("UniqueCode")
    private String uniqueCode;
    @Expose
    @SerializedName("Type")
    private Integer type;
    @Expose
    @SerializedName("Force")
    private Integer force;
    @Expose
    @SerializedName("DetailStation")
    private DetailStation detailStation;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public List<MultiMedium> getMultiMedia() {
        return multiMedia;
    }

    public String getUniqueCode() {
        return uniqueCode;
    }

    public Integer getType() {
        return type;
    }

    public Integer getForce() {
        return force;
    }

    public DetailStation getDetailStation() {
        return detailStation;
    }
}
