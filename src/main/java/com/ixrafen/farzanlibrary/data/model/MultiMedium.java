/*
 * Gson model of one picture or video attached to a sequence, level, station or question: its link
 * and, for a video, the link of its thumbnail picture.
 */
package com.ixrafen.farzanlibrary.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MultiMedium {

    @Expose
    @SerializedName("Link")
    private String link;
    @Expose
    @SerializedName("Thumbnail")
    private String thumbnail;

    public String getLink() {
        return link;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
