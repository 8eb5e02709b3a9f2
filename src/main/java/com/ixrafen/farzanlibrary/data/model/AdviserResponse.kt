/*
 * Wraps the adviser list returned under the JSON key advisers.
 */
package com.ixrafen.farzanlibrary.data.model

import com.google.gson.annotations.SerializedName

class AdviserResponse {
    @SerializedName("advisers")
    var adviserCoaches: ArrayList<Adviser>? = null
}
