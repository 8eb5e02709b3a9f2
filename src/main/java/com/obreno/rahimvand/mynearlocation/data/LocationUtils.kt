/*
 * Finds the device position as a LatLng by checking location permissions, registering a
 * LocationListener and reading a provider's last known fix. getLocation tries the passive, gps and
 * network providers in turn. It then falls back to coordinates kept in the "place" shared
 * preferences, and only if none are kept does it call getNewLocationFromService. That method
 * writes those same keys, so the two share state through that preferences file. The listener keeps
 * getting updates until getNewLocationFromService is called with setNull true.
 */
package com.obreno.rahimvand.mynearlocation.data

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Context.MODE_PRIVATE
import android.content.pm.PackageManager
import android.location.Criteria
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.net.ConnectivityManager
import android.util.Log

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.ixrafen.fitasa.ui.activity.MainActivity
import com.google.android.gms.maps.model.LatLng

class LocationUtils {
    /**
     * Returns true only when all four permissions are already granted. Otherwise it starts the
     * system permission request and returns false at once, so the caller must try again after the
     * activity gets the result for MainActivity.PERMISSION_REQUEST_CODE.
     */
    fun checkPermission(context: Context): Boolean {
        return if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED) {
            true
        } else {
            // The cast requires an Activity context whenever any permission is missing.
            ActivityCompat.requestPermissions(context as Activity,
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.INTERNET), MainActivity.PERMISSION_REQUEST_CODE)
            false
        }
    }

    /**
     * True only when a default network exists and reports itself connected, since
     * activeNetworkInfo is null when there is none.
     */
    fun isOnline(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val netInfo = connectivityManager.activeNetworkInfo
        return netInfo != null && netInfo.isConnected
    }


    fun getLocation(context: Context, locationManager: LocationManager, locationListener: LocationListener): LatLng {

        // A provider is tried only when the one before it threw SecurityException. Each registers
        // the listener with a 10 ms minimum interval and a 1 m minimum distance before its last
        // fix is read.
        try {
            locationManager.requestLocationUpdates("passive", 10, 1f, locationListener)
            // If the passive provider has no last fix, this non-null declaration throws, the
            // Throwable handler below catches it, and control moves on to the saved coordinates.
            val loc: Location = locationManager.getLastKnownLocation("passive")
            return LatLng(loc.latitude, loc.longitude)
        } catch (ex: SecurityException) {
            Log.e("Location passive ", ex.toString() + "")
            try {
                locationManager.requestLocationUpdates("gps", 10, 1f, locationListener)
                val loc: Location = locationManager.getLastKnownLocation("gps")
                return LatLng(loc.latitude, loc.longitude)
            } catch (ex2: SecurityException) {
                Log.e("Location GPS ", ex2.toString() + "")
                try {
                    locationManager.requestLocationUpdates("network", 10, 1f, locationListener)
                    val loc: Location = locationManager.getLastKnownLocation("network")
                    return LatLng(loc.latitude, loc.longitude)
                } catch (ex3: SecurityException) {
                    Log.e("Location Network ", ex3.toString() + "")
                }
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        // fall back to the last saved location, or ask the providers if none was saved
        val lat: Float = context.getSharedPreferences("place", MODE_PRIVATE).getFloat("lat", 0f)
        val lng: Float = context.getSharedPreferences("place", MODE_PRIVATE).getFloat("lng", 0f)
        val latLng = LatLng(lat.toDouble(), lng.toDouble())
        return if (lat == 0f && lng == 0f) {
            // Passing false keeps updates running and lets that method look up and store a fresh
            // fix. It may still return (0,0).
            getNewLocationFromService(context, locationManager, locationListener, false)
        } else latLng

    }

    /**
     * With setNull true it stops updates to the listener and returns (0,0). Otherwise it registers
     * for updates from the best provider and reads a last fix, storing it for later getLocation
     * calls.
     */
    fun getNewLocationFromService(context: Context, locationManager: LocationManager, locationListener: LocationListener, setNull: Boolean): LatLng {
        if (setNull) {
            locationManager.removeUpdates(locationListener)
            return LatLng(0.0, 0.0)
        }
        // Stays (0,0) when permission is missing, GPS is disabled, or neither the GPS nor the
        // network provider has a last fix.
        var latLng = LatLng(0.0, 0.0)
        if (checkPermission(context)) {
            //get the best provider (GPS or Network)
            val bestProvider = locationManager.getBestProvider(Criteria(), false)
            Log.w("New Location", "bestprovider is $bestProvider")
            //if we have a provider start requesting location information
            if (bestProvider != null && checkPermission(context)) {
                locationManager.requestLocationUpdates(bestProvider, MainActivity.LOCATION_REFRESH_TIME.toLong(), MainActivity.LOCATION_REFRESH_DISTANCE.toFloat(), locationListener)
            }
            //check if provider is enabled
            if (isProviderEnabled(context)) {
                Log.w("New Location", "Provider is enabled")
                //get last known lovation
                val location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                if (location != null) {
                    latLng = LatLng(location.latitude, location.longitude)
                    //save location in sharedpreferences
                    context.getSharedPreferences("place", MODE_PRIVATE).edit().putFloat("lat", location.latitude.toFloat()).putFloat("lng", location.longitude.toFloat()).apply()
                } else {
                    Log.w("New Location", "LastKnowLocation  from gps provider is null")
                    //use network provider
                    if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                        val loc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                        if (loc != null) {
                            latLng = LatLng(loc.latitude, loc.longitude)
                            context.getSharedPreferences("place", MODE_PRIVATE).edit().putFloat("lat", loc.latitude.toFloat()).putFloat("lng", loc.longitude.toFloat()).apply()
                        } else {
                            Log.w("New Location", "LastKnowLocation from network provider is null")
                        }
                    }
                }
            }
        }
        return latLng
    }

    /**
     * Uses the system LocationManager rather than the one passed to the other methods, and looks
     * only at the GPS provider.
     */
    fun isProviderEnabled(context: Context): Boolean {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

}
