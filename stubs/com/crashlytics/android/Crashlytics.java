/*
 * Stand-in for the Crashlytics crash reporter library, which no registry serves: it is not the
 * library. It sends nothing anywhere; the user details the app reports are only kept in memory.
 */
package com.crashlytics.android;

public class Crashlytics {

    private static volatile String userName;
    private static volatile String userEmail;
    private static volatile String userIdentifier;

    public Crashlytics() {
    }

    public static void setUserName(String name) {
        userName = name;
    }

    public static void setUserEmail(String email) {
        userEmail = email;
    }

    public static void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
    }
}
