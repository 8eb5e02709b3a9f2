/*
 * Holds the same two registration flags as CheckUserAuth but as non-null Booleans; Gson skips
 * Kotlin's null checks, so a missing key yields false.
 */
package com.ixrafen.farzanlibrary.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RegisterStatusResponse(@SerializedName("IsRegisterHooma")
                             @Expose
                             val isRegisterHooma: Boolean,
                             @SerializedName("IsRegisterOauth")
                             @Expose
                             val isRegisterOauth: Boolean)
