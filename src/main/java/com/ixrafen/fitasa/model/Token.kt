/*
 * Holds the API token that Gson reads from the ApiToken JSON field.
 */
package com.ixrafen.fitasa.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Token(@SerializedName("ApiToken") @Expose val apiToken: String)
