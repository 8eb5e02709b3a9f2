/*
 * Wraps the adviser detail object found under the JSON key adviser-details.
 */
package com.ixrafen.farzanlibrary.data.model

import com.google.gson.annotations.SerializedName

class AdviserDetailResponse {

    @SerializedName("adviser-details")
    var adviserCoachDetail: AdviserDetail? = null

}
