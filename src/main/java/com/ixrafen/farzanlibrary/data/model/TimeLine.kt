/*
 * Gson model for a timeline entry. Only the annotated fields map to JSON; category and the isDate
 * flag are filled in code.
 */
package com.ixrafen.farzanlibrary.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Entity(tableName = "timeline")
class TimeLine (
    @PrimaryKey
    @Expose
    @SerializedName("id")
     val id: Int?,
    @Expose
    @SerializedName("type")
     val type: String?,
     var category: String?,
    @Expose
    @SerializedName("title")
    val title: String?,
    @Expose
    @SerializedName("date")
    val date: String?,
    @Expose
    @SerializedName("time")
    var time: String?,
     private var isDate: Boolean) {

    /**
     * Read through this accessor because the backing property is private.
     */
    fun isDate(): Boolean {
        return isDate
    }

    fun setDate(date: Boolean) {
        isDate = date
    }
}
