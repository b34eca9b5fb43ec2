/*
 * Reads the current location setting on each providers-changed broadcast, not the intent's extras,
 * and forwards the result to the optional listener.
 */
package com.bralevo.middle.features.geolocation

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import androidx.core.location.LocationManagerCompat

/**
 * Tells its listener when the device location is switched on or off
 * (LocationManager.PROVIDERS_CHANGED_ACTION).
 */
class GpsLocationReceiver : BroadcastReceiver() {

    interface GpsLocationListener {
        fun onEnabled()

        fun onDisabled()
    }

    /**
     * Assigned by the owner; while null, broadcasts are read but dropped.
     */
    var gpsLocationListener: GpsLocationListener? = null

    override fun onReceive(context: Context, intent: Intent) {
        // Other actions are ignored, even if the receiver is registered with a wider filter.
        if (intent.action != LocationManager.PROVIDERS_CHANGED_ACTION) return
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // The compat call gives one answer across API levels.
        if (LocationManagerCompat.isLocationEnabled(locationManager)) gpsLocationListener?.onEnabled()
        else gpsLocationListener?.onDisabled()
    }
}
