/*
 * Registration result read by Gson: a success value and a list of message strings, each null when
 * its key is absent.
 */
package com.ixrafen.farzanlibrary.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RegisterResponse {
    @SerializedName("success")
    @Expose
    var success: String? = null
    @SerializedName("message")
    @Expose
    var message: List<String>? = null
}
