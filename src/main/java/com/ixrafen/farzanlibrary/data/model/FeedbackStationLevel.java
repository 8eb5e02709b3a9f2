/*
 * Gson model for feedback shown after a station level: a credit, a list of multimedia items, a
 * feedback text and a flag for showing the credit. Credit and the list are null when their keys
 * are missing.
 */
package com.ixrafen.farzanlibrary.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeedbackStationLevel {

    @Expose
    @SerializedName("Credit")
    private Integer credit;
    @Expose
    @SerializedName("MultiMedia")
    private List<MultiMedium> multiMedia = null;
    @Expose
    @SerializedName("Feedback")
    private String feedback;
    /**
     * A primitive boolean, so a missing ShowCredit key reads as false rather than null, unlike the
     * boxed credit.
     */
    @Expose
    @SerializedName("ShowCredit")
    private boolean showCredit;

    public FeedbackStationLevel() {
    }

    public Integer getCredit() {
        return credit;
    }

    public void setCredit(Integer credit) {
        this.credit = credit;
    }

    public List<MultiMedium> getMultiMedia() {
        return multiMedia;
    }

    public void setMultiMedia(List<MultiMedium> multiMedia) {
        this.multiMedia = multiMedia;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public boolean isShowCredit() {
        return showCredit;
    }

    public void setShowCredit(boolean showCredit) {
        this.showCredit = showCredit;
    }
}
