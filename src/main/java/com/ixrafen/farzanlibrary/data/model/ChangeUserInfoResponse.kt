/*
 * Result of a user info change read by Gson; status comes from the JSON key action and message
 * comes from message.
 */
package com.ixrafen.farzanlibrary.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ChangeUserInfoResponse(@SerializedName("action")
                             @Expose
                             val status: String,
                             @SerializedName("message")
                             @Expose
                             val message: String)
