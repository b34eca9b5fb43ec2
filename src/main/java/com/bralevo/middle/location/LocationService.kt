package com.bralevo.middle.location

import android.content.Context
import android.location.Location

/**
 * The device location and the country it is in.
 */
interface LocationService {
    /** Forgets what earlier checks found, before a new country validation. */
    fun initialize()

    fun isLocationEnabled(context: Context): Boolean

    /** The last location the device knows, without asking for a new fix; null when none. */
    suspend fun getLatestLocation(): Location?

    /** A current location; throws LocationNotEnabledException when location is off or not allowed. */
    suspend fun getLocation(): Location

    /** ISO country code of the current location (upper case); empty when it cannot be told. */
    suspend fun getCountryCode(): String
}
