/*
 * Gson model of the feedback text the server writes for one answered survey.
 */
package com.ixrafen.farzanlibrary.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeedbackSurvey {

    @Expose
    @SerializedName("Feedback")
    private String feedback;

    public String getFeedback() {
        return feedback;
    }
}
