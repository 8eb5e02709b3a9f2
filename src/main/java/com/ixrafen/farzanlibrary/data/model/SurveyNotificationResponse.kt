/*
 * Gson model for one survey notification, mapping each JSON key named in SerializedName onto a
 * mutable String property, even fields such as termcount.
 */
package com.ixrafen.farzanlibrary.data.model

import com.google.gson.annotations.SerializedName

class SurveyNotificationResponse (
    @SerializedName("id")
    var id: String,
    @SerializedName("surveyid")
     var surveyid: String,
    @SerializedName("feedback")
     var feedback: String,
    @SerializedName("calendar")

     var calendar: String,
    @SerializedName("termtime")

     var termtime: String,
    @SerializedName("termcount")
     var termcount: String,
    @SerializedName("startTime")

     var startTime: String
)
