/*
 * One adviser of the "advisers" list that Gson reads from get-advisers-top-new: the id that opens
 * the adviser's details, the name and photo shown in a group row, and the category (code and
 * parent title) that CoachAdviserFragment groups the advisers by.
 */
package com.ixrafen.fitasa.model;

import com.google.gson.annotations.SerializedName;

public class AdviserCoach {

    @SerializedName("adviser-id")
    private int id;
    @SerializedName("adviser-full-name")
    private String name;
    @SerializedName("adviser-image")
    private String imageUrl;
    @SerializedName("technical-category-title-parent")
    private String categoryParent;
    @SerializedName("technical-category-code")
    private int categoryCode;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getCategoryParent() {
        return categoryParent;
    }

    public int getCategoryCode() {
        return categoryCode;
    }
}
