/*
 * Gson envelope of the servers' replies: an integer status under "Code" (200 on success) and the
 * payload under "Result", typed by T. Each is null when its key is absent. Used raw, as in
 * Call<BaseResponse>, the payload is left as Gson's untyped tree.
 */
package com.ixrafen.farzanlibrary.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BaseResponse<T> {
    @SerializedName("Code")
    @Expose
    var code: Int? = null
    @SerializedName("Result")
    @Expose
    var result: T? = null
}
