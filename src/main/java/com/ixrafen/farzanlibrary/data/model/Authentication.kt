/*
 * Carries a user's profile and login data. Gson fills it from the server's JSON, the six-argument
 * constructor builds it from form input, and Parcelable moves it between screens. The companion
 * also holds the SharedPreferences file name and the keys used to save these fields.
 */
package com.ixrafen.farzanlibrary.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Authentication() : Parcelable{
    @SerializedName("fname")
    @Expose
    var fname: String? = ""
    @SerializedName("lname")
    @Expose
    var lname: String? = ""
    @SerializedName("bdate")
    @Expose
    var bdate: String? = ""
    @SerializedName("gender")
    @Expose
    var gender: String? = ""

    @SerializedName("username")
    @Expose
    var mobileNumber: String? = ""
    var password: String? = ""


    @SerializedName("loginstatus")
    @Expose
    var loginStatus: String? = null
    @SerializedName("apitoken")
    @Expose
    var apiToken: String? = null
    @SerializedName("pic")
    @Expose
    var photoUrl: String? = null



    /**
     * Reads in the same order writeToParcel writes, starting with mobileNumber rather than
     * following declaration order; the two methods must change together.
     */
    constructor(parcel: Parcel) : this() {

        mobileNumber = parcel.readString()
        fname = parcel.readString()
        lname = parcel.readString()
        bdate = parcel.readString()
        gender = parcel.readString()
        password = parcel.readString()
        loginStatus = parcel.readString()
        apiToken = parcel.readString()
        photoUrl = parcel.readString()
    }

    /**
     * Sets only the fields a user enters; loginStatus, apiToken and photoUrl stay null.
     */
    constructor(mobileNumber: String?, fname: String?, lname: String?, bdate: String?, gender: String?, password: String?) : this() {
        this.mobileNumber = mobileNumber
        this.fname = fname
        this.lname = lname
        this.bdate = bdate
        this.gender = gender
        this.password = password
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mobileNumber)
        parcel.writeString(fname)
        parcel.writeString(lname)
        parcel.writeString(bdate)
        parcel.writeString(gender)
        parcel.writeString(password)
        parcel.writeString(loginStatus)
        parcel.writeString(apiToken)
        parcel.writeString(photoUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Authentication> {
        override fun createFromParcel(parcel: Parcel): Authentication {
            return Authentication(parcel)
        }

        override fun newArray(size: Int): Array<Authentication?> {
            return arrayOfNulls(size)
        }

        /**
         * SharedPreferences file name; the keys below name the entries saved in that file.
         */
        const val PREF_USER = "user"
        const val PREF_USER_MOBILE = "Mobile"
        const val PREF_USER_PASSWORD = "Pass"
        const val PREF_USER_TOKEN = "Api-Token"
        const val PREF_USER_NAME = "FName"
        const val PREF_USER_LNAME = "LName"
        const val PREF_USER_GENDER = "Gender"
        const val PREF_USER_BDATE = "Bdate"
        const val PREF_USER_FCT = "FCT"
        const val PREF_USER_PHOTOURL = "PhotoUrl"
        const val PREF_USER_BABYNAME = "BabyName"
    }

}
