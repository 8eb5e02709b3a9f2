/*
 * Gson target for an adviser's detail payload; the string fields start empty, so a key missing
 * from the JSON leaves them empty rather than null.
 */
package com.ixrafen.farzanlibrary.data.model

import com.google.gson.annotations.SerializedName

class AdviserDetail {

    @SerializedName("times")
    var time: ArrayList<Time>? = null
    @SerializedName("services")
    var services: String = ""
    @SerializedName("experience")
    var experience: String = ""
    @SerializedName("other-description")
    var otherDescription: String = ""
    @SerializedName("link-advice-page")
    var linkAdvicePage: String = ""
}
