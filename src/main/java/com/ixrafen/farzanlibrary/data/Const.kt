/*
 * Holds the app's shared string keys as compile-time constants: SharedPreferences file names with
 * their keys, thread names, a Bundle key and fragment tags. Code that stores a value and code that
 * looks it up must use the same constant, since a mismatched key finds nothing and raises no
 * error.
 */
package com.ixrafen.farzanlibrary.data

class Const {
    companion object {
        //Preference
        const val PREF_MAIN = "main"
        const val PREF_MAIN_HIDE_LOADING_TIMELINE = "hideTimeline"
        const val PREF_MAIN_HIDE_LOADING_EVALUATION = "hideEvaluation"

        const val PREF_BEAUTY = "beauty"
        const val PREF_BEAUTY_CALENDAR_SEASON = "calendar_season_url"

        //Thread Name
        const val ROADMAP_THREAD = "roadMap"
        const val CAMERA_THREAD = "camera_user"

        //BUNDLE
        const val BUNDLE_AUTHENTICATION = "authentication"


        //Fragment Label
        const val LOGIN_FRAGMENT_LABLE = "LOGIN_FRAGMENT"
        const val REGISTER_FRAGMENT_LABLE = "REGISTER_FRAGMENT"
        const val ADVISERS_FRAGMENT_LABLE = "ADVISERS_FRAGMENT"
        const val AWARDS_FRAGMENT_LABLE = "AWARDS_FRAGMENT"
        const val SECOND_REGISTER_FRAGMENT_LABLE = "SECOND_REGISTER_FRAGMENT"
        const val SMS_VERIFICATION_FRAGMENT_LABLE = "SMS_FRAGMENT"
        const val ROADMAP_FRAGMENT_LABLE = "ROADMAP_FRAGMENT"
        const val TIMELINE_FRAGMENT_LABLE = "TIMELINE_FRAGMENT"
        const val MORE_DIALOG="MORE_DIALOG"
    }
}
