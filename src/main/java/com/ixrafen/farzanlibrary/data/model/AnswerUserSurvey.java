/*
 * Gson model that pairs a user survey id with a score. Both fields are boxed types, so a JSON key
 * that is absent leaves its field null.
 */
package com.ixrafen.farzanlibrary.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AnswerUserSurvey {

    @Expose
    @SerializedName("UserSurveyId")
    private Integer userSurveyId;

    @Expose
    @SerializedName("Score")
    private Float score;

    public Integer getUserSurveyId() {
        return userSurveyId;
    }

    public void setUserSurveyId(Integer userSurveyId) {
        this.userSurveyId = userSurveyId;
    }

    public Float getScore() {
        return score;
    }

    public void setScore(Float score) {
        this.score = score;
    }

}
