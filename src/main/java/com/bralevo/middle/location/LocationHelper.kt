/*
 * Reads the device location and country through the platform services. getLocation first checks
 * that location is on, then uses the newest last-known fix, else asks the first enabled provider
 * for one current fix within 15 seconds. getCountryCode geocodes that location, falls back to the
 * mobile network's country, and caches a non-empty result until initialize clears it.
 */
package com.bralevo.middle.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.telephony.TelephonyManager
import androidx.core.location.LocationManagerCompat
import androidx.core.os.CancellationSignal
import com.bralevo.middle.location.strategy.LocationNotEnabledException
import com.bralevo.middle.network.Network
import java.util.Locale
import java.util.concurrent.Executors
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Reads the location from the platform location manager: the freshest last-known fix of any
 * provider, else one current fix. The country comes from the geocoder for that location, else from
 * the mobile network.
 */
class LocationHelper(private val context: Context, private val network: Network) : LocationService {

    /**
     * Looked up on each use rather than held.
     */
    private val locationManager: LocationManager
        get() = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    @Volatile
    private var countryCode: String? = null

    override fun initialize() {
        countryCode = null
    }

    override fun isLocationEnabled(context: Context): Boolean =
        LocationManagerCompat.isLocationEnabled(context.getSystemService(Context.LOCATION_SERVICE) as LocationManager)

    /**
     * Among all enabled providers, the fix with the latest time wins. Missing location permission
     * gives null instead of an exception.
     */
    @SuppressLint("MissingPermission")
    override suspend fun getLatestLocation(): Location? = try {
        locationManager.getProviders(true)
            .mapNotNull { locationManager.getLastKnownLocation(it) }
            .maxByOrNull { it.time }
    } catch (e: SecurityException) {
        null
    }

    @SuppressLint("MissingPermission")
    override suspend fun getLocation(): Location {
        if (!isLocationEnabled(context)) throw LocationNotEnabledException()
        getLatestLocation()?.let { return it }
        // Only the first enabled provider is asked for a current fix.
        val provider = locationManager.getProviders(true).firstOrNull() ?: throw LocationNotEnabledException()
        return withTimeoutOrNull(LOCATION_TIMEOUT_MS) {
            // On timeout the coroutine is cancelled, and the handler cancels the platform request.
            suspendCancellableCoroutine<Location?> { continuation ->
                val signal = CancellationSignal()
                continuation.invokeOnCancellation { signal.cancel() }
                try {
                    LocationManagerCompat.getCurrentLocation(locationManager, provider, signal, executor) {
                        // The isActive checks keep a late callback from resuming a coroutine that
                        // was already cancelled or resumed.
                        if (continuation.isActive) continuation.resume(it)
                    }
                } catch (e: SecurityException) {
                    // Missing permission ends the wait with null, which is thrown below like a
                    // timeout.
                    if (continuation.isActive) continuation.resume(null)
                }
            }
        } ?: throw LocationNotEnabledException("No location available")
    }

    override suspend fun getCountryCode(): String {
        countryCode?.let { return it }
        val fromLocation = try {
            val location = getLocation()
            @Suppress("DEPRECATION")
            Geocoder(context, Locale.US).getFromLocation(location.latitude, location.longitude, 1)
                ?.firstOrNull()?.countryCode
        } catch (e: LocationNotEnabledException) {
            // Location turned off is passed on to the caller, and the network country is not
            // tried.
            throw e
        } catch (e: Exception) {
            // Other failures, such as a geocoder error, fall back to the network country.
            null
        }
        // The code is upper-cased, so a network value "de" becomes "DE".
        val code = (fromLocation ?: networkCountryCode()).orEmpty().uppercase(Locale.US)
        // An empty result is not cached, so the next call tries again.
        if (code.isNotEmpty()) countryCode = code
        return code
    }

    private fun networkCountryCode(): String? =
        (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.networkCountryIso?.takeIf { it.isNotEmpty() }

    companion object {
        private const val LOCATION_TIMEOUT_MS = 15_000L
        /**
         * One thread shared by all instances runs the location callbacks.
         */
        private val executor = Executors.newSingleThreadExecutor()
    }
}
