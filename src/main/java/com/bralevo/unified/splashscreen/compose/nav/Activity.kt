/*
 * Splash navigation destinations grouped under one sealed type, each a SplashDestination. Data
 * classes carry the arguments their target needs, and data objects carry none.
 */
package com.bralevo.unified.splashscreen.compose.nav

import android.location.Location

import com.bralevo.singleapp.Region

sealed class Activity : SplashDestination() {
    /**
     * Location defaults to null, so callers may leave it out.
     */
    data class SingleAppChooserScreen(val location: Location? = null) : Activity()
    data class MainScreen(val showLogin: Boolean) : Activity()
    data class UpdateScreen(val isForceUpdate: Boolean, val isGooglePLayUpdate: Boolean) : Activity()
    data class MaintenanceExternalScreen(val url: String) : Activity()
    data object Settings : Activity()
    data object ApplicationInfoScreen : Activity()
    data object LanguageSelectorScreen : Activity()
    data class SingleAppRegionScreen(val region: Region) : Activity()
}
