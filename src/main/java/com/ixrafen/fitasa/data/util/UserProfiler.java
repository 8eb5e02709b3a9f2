/*
 * Reads the signed-in user's details from the "user" shared preferences, where the login and
 * register flows store them.
 */
package com.ixrafen.fitasa.data.util;

import android.content.Context;

public class UserProfiler {

    /**
     * The API token sent in the Api-Token header, or "" when none is stored.
     */
    public static String getToken(Context context) {
        return context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("Api-Token", "");
    }
}
