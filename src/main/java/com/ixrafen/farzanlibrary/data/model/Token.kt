/*
 * Gson model holding the token read from the JSON key ApiToken.
 */
package com.ixrafen.farzanlibrary.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Token(@Expose
            @SerializedName("ApiToken")
            val apiToken: String)
