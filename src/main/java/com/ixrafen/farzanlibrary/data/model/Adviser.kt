/*
 * Represents one adviser that Gson parses from hyphenated JSON keys, Room stores in the adviser
 * table and Android passes between components as a Parcelable. The id comes from the server and is
 * the primary key, so inserting an adviser whose id already exists replaces the stored row under
 * REPLACE. childList holds a nested list that is neither stored nor parceled.
 */
package com.ixrafen.farzanlibrary.data.model

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName

@Entity(tableName = "adviser")
class Adviser() : Parcelable{

    @PrimaryKey(autoGenerate = false)
    @SerializedName("adviser-id")
    var id: Int = 0
    @SerializedName("adviser-full-name")
    var name: String? = null
    @SerializedName("adviser-image")
    var imageUrl: String? = null
    @SerializedName("adviser-sex")
    var sex: String? = null
    @SerializedName("adviser-expertise")
    var expertise: String? = null
    @SerializedName("technical-category-title-parent")
    var categoryParent: String? = null
    @SerializedName("technical-category-title-child")
    var categoryChild: String? = null
    @SerializedName("adviser-total-score")
    var score: String? = null
    @SerializedName("technical-category-code")
    var categoryCode: String? = null

    /**
     * Kept out of both the table and the parcel, so it is null after a database read or after
     * unparceling.
     */
    @Ignore
    var childList: ArrayList<Adviser>? = null

    /**
     * Reads the fields in exactly the order writeToParcel writes them; reordering only one side
     * shifts every later value into the wrong field.
     */
    private constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        name = parcel.readString()
        imageUrl = parcel.readString()
        sex = parcel.readString()
        expertise = parcel.readString()
        categoryParent = parcel.readString()
        categoryChild = parcel.readString()
        score = parcel.readString()
        categoryCode = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(imageUrl)
        parcel.writeString(sex)
        parcel.writeString(expertise)
        parcel.writeString(categoryParent)
        parcel.writeString(categoryChild)
        parcel.writeString(score)
        parcel.writeString(categoryCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR because the Android framework looks up a Parcelable's creator through a static
     * field with that name.
     */
    companion object CREATOR : Parcelable.Creator<Adviser> {
        override fun createFromParcel(parcel: Parcel): Adviser {
            return Adviser(parcel)
        }

        override fun newArray(size: Int): Array<Adviser?> {
            return arrayOfNulls(size)
        }
    }

}
