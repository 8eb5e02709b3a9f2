/*
 * Reports whether location is available, meaning the GPS provider or the network provider is
 * switched on.
 */
package com.ixrafen.fitasa.data.util;

import android.content.Context;
import android.location.LocationManager;

public class Checker {
    public static boolean isLocationServiceEnabled(Context context){
        LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;

        // Each provider is checked in its own try block, so an exception from one leaves that flag
        // false without skipping the other check.
        try {
            gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }catch (Exception ex){ }

        try {
            network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }catch (Exception ex){ }
        return gps_enabled || network_enabled;
    }
}
