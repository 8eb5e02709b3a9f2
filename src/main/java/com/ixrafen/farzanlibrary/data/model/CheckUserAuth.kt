/*
 * Gson target for two registration flags; both are nullable, so a key missing from the JSON leaves
 * its flag null rather than false.
 */
package com.ixrafen.farzanlibrary.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CheckUserAuth(@SerializedName("IsRegisterHooma")
                    @Expose
                    var IsRegisterHooma: Boolean?,
                    @SerializedName("IsRegisterOauth")
                    @Expose
                    var IsRegisterOauth: Boolean?)
