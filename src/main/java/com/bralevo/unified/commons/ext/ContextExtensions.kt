package com.bralevo.unified.commons.ext

import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import kotlin.math.roundToInt

fun Context.dpToPixels(dp: Int): Int = (dp * resources.displayMetrics.density).roundToInt()

/** True when the device's GPS location provider is switched on. */
fun Context.isGPSEnabled(): Boolean {
    val manager = getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return false
    return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
}

/** How many installed apps can open [uri]. */
fun Context.countOfIntentCanHandleScheme(uri: String): Int =
    packageManager.queryIntentActivities(Intent(Intent.ACTION_VIEW, Uri.parse(uri)), 0).size
