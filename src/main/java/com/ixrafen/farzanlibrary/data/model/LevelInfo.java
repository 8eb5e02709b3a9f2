/*
 * Gson model of one level's introduction: its title, description and pictures.
 */
package com.ixrafen.farzanlibrary.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson fills the fields from the JSON keys Title, Description and MultiMedia; the class has only
 * getters, so its values stay as parsed.
 */
public class LevelInfo {

    @Expose
    @SerializedName("Title")
    private String title;
    @Expose
    @SerializedName("Description")
    private String description;
    @Expose
    @SerializedName("MultiMedia")
    private List<MultiMedium> multiMedia = null;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Null, not an empty list, when the reply has no MultiMedia key, so callers must check before
     * iterating.
     */
    public List<MultiMedium> getMultiMedia() {
        return multiMedia;
    }
}
