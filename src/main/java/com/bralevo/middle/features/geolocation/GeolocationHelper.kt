package com.bralevo.middle.features.geolocation

import android.app.Activity
import com.bralevo.middle.userservice.pas.messages.GeolocationResponseMessage
import com.bralevo.unified.commons.model.geocomply.GeoComplyConfig

/**
 * Geolocation checks of a logged-in player (regulated markets): a check on demand and on a
 * schedule, its progress and error dialogs, and the retry from the error dialog.
 */
interface GeolocationHelper {
    /** Rechecks left from the error dialog. */
    var retryCount: Int

    /** Called when the player cancels a check. */
    var geolocationCancelled: (() -> Unit)?

    val geolocationConfig: GeoComplyConfig

    fun isGeolocationEnabledInConfigs(): Boolean

    fun isGeolocationOnLoginEnabled(): Boolean

    fun checkGeolocation(silentCheck: Boolean = false)

    fun triggerCheck(isSilent: Boolean, force: Boolean)

    fun checkSilent(isSilent: Boolean = true)

    suspend fun checkForeground(
        isSilent: Boolean = false,
        geoIpDetect: Boolean = false,
        reason: String? = null,
        justSendEmptyRequest: Boolean = false
    )

    /** A check after the connection came back. */
    suspend fun reconnectCheck(silent: Boolean)

    fun geoStateCompleted(state: GeolocationHelperBase.GeoCheckState.Complete)

    fun geoStateError(state: GeolocationHelperBase.GeoCheckState.Error)

    fun geoStateIdle(state: GeolocationHelperBase.GeoCheckState.Idle)

    fun geoStateProgress(state: GeolocationHelperBase.GeoCheckState.Progress)

    fun showErrorGeolocationDialog(errors: List<GeolocationResponseMessage.UserError>)

    fun showErrorGeolocationDialog(message: String)

    fun blockUIForGamesActivity(blocked: Boolean)

    fun setErrorDialogShownListener(errorDialogShownListener: (() -> Unit)?)

    fun setGeoComplyCompleteListener(geoComplyCompleteListener: ((Boolean) -> Unit)?)

    fun setDialogResult(result: Boolean)

    fun isNextCheckingHasPassedOrInProgressForeground(): Boolean

    fun incrementRetryCount()

    fun interruptProgressDialog()

    fun logout()

    fun onPause()

    fun onResume(activity: Activity)
}
