package com.bralevo.unified.splashscreen.compose.nav

import com.google.android.gms.common.api.ApiException
import com.bralevo.unified.commons.model.LobbyGameInfo
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Where the splash goes next: a screen of [SplashNavHost] (the serializable routes below and
 * [RetryScreen]), another activity ([Activity]) or a dialog of the splash activity.
 */
sealed class SplashDestination

@Serializable
data object SplashLoadingScreen : SplashDestination()

/** Maintenance without a maintenance page: the native maintenance text. */
@Serializable
data object MaintenanceNativeScreen : SplashDestination()

@Serializable
data object PleaseUpdateYourLocationSettingsScreen : SplashDestination()

@Serializable
data object BlockedCountryScreen : SplashDestination()

@Serializable
data object PermissionsDeniedScreen : SplashDestination()

/**
 * The device location is off: the activity shows the system dialog that can switch it on when
 * [exception] is resolvable, else [PleaseUpdateYourLocationSettingsScreen].
 */
@Serializable
data class LocationNotEnabledScreen(
    @Transient val exception: ApiException? = null,
) : SplashDestination()

/**
 * Asks the player to approve removing [removableGames]; the activity shows it as an alert, so it is
 * one of the [Activity] destinations that the nav host leaves alone.
 */
data class AutoRemovableDialog(val removableGames: List<LobbyGameInfo>) : Activity()
