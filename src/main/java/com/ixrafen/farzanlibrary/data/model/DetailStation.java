/*
 * Gson model that describes one station: a survey id and a survey publication id, a link, and an
 * integer limit type with its message. All fields are nullable, so a missing key leaves its field
 * null.
 */
package com.ixrafen.farzanlibrary.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DetailStation {

    @Expose
    @SerializedName("SurveyId")
    private Integer surveyId;
    @Expose
    @SerializedName("SurveyPubId")
    private Integer surveyPubId;
    @Expose
    @SerializedName("Link")
    private String link;
    /**
     * An integer code whose values are not interpreted here; callers compare it themselves and
     * should expect null when the key is absent.
     */
    @Expose
    @SerializedName("LimitedType")
    private Integer limitedType;
    @Expose
    @SerializedName("LimitedMessage")
    private String limitedMessage;

    /**
     * Gson can build the object through this empty constructor and then fill the fields from JSON.
     */
    public DetailStation() {
    }

    public Integer getSurveyId() {
        return surveyId;
    }

    public void setSurveyId(Integer surveyId) {
        this.surveyId = surveyId;
    }

    public Integer getSurveyPubId() {
        return surveyPubId;
    }

    public void setSurveyPubId(Integer surveyPubId) {
        this.surveyPubId = surveyPubId;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public Integer getLimitedType() {
        return limitedType;
    }

    public void setLimitedType(Integer limitedType) {
        this.limitedType = limitedType;
    }

    public String getLimitedMessage() {
        return limitedMessage;
    }

    public void setLimitedMessage(String limitedMessage) {
        this.limitedMessage = limitedMessage;
    }

}
