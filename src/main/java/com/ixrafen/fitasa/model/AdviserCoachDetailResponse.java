/*
 * Gson maps the JSON key "adviser-details" onto one AdviserCoachDetail, which the getter and
 * setter expose directly without conversion.
 */
package com.ixrafen.fitasa.model;

import com.google.gson.annotations.SerializedName;

public class AdviserCoachDetailResponse {

    @SerializedName("adviser-details")
    private AdviserCoachDetail adviserCoachDetail;

    public AdviserCoachDetail getAdviserCoachDetail() {
        return adviserCoachDetail;
    }

    public void setAdviserCoachDetail(AdviserCoachDetail adviserCoachDetail) {
        this.adviserCoachDetail = adviserCoachDetail;
    }
}
