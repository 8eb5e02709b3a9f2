/*
 * Gson model for a photo upload reply. The JSON key upload fills status, and the key pic fills
 * imageUrl.
 */
package com.ixrafen.farzanlibrary.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UploadUserPhotoResponse(@Expose
                              @SerializedName("upload")
                              val status: String,
                              @Expose
                              @SerializedName("pic")
                              val imageUrl: String)
