/*
 * Gson model of the feedback text shown when a whole sequence is finished.
 */
package com.ixrafen.farzanlibrary.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SequenceFeedback {

    @Expose
    @SerializedName("Feedback")
    private String feedback;

    public String getFeedback() {
        return feedback;
    }
}
