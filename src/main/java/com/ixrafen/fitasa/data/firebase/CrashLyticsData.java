/*
 * Copies the stored user profile from the "user" SharedPreferences into Crashlytics as user name,
 * email and identifier, so crash reports can be tied to the user.
 */
package com.ixrafen.fitasa.data.firebase;

import android.content.Context;
import android.content.SharedPreferences;

import com.crashlytics.android.Crashlytics;

public class CrashLyticsData {

    public void LogUser(Context context){
        SharedPreferences sharedPref = context.getSharedPreferences("user", 0);
        // With no stored names this is just a single space.
        String FullName = sharedPref.getString("FirstName", "") + " " + sharedPref.getString("LastName", "");
        String Email = sharedPref.getString("Email", "");
        String id = sharedPref.getString("MobileNumber", "");
        Crashlytics.setUserName(FullName);
        Crashlytics.setUserEmail(Email);
        Crashlytics.setUserIdentifier(id);
    }

}
