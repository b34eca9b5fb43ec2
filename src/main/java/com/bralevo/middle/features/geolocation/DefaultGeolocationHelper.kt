/*
 * Implements every GeolocationHelper call as a no-op: each function either has an empty body or
 * returns false, and the three properties hold plain values that nothing here reads or changes.
 */
package com.bralevo.middle.features.geolocation

import android.app.Activity
import com.bralevo.middle.userservice.pas.messages.GeolocationResponseMessage
import com.bralevo.unified.commons.model.geocomply.GeoComplyConfig

/**
 * The helper of a lobby without geolocation checks: nothing is checked and nothing is shown, and a
 * game or page never waits for a check.
 */
class DefaultGeolocationHelper : GeolocationHelper {
    /**
     * A plain stored field starting at 0; incrementRetryCount below leaves it alone, so it only
     * changes when a caller assigns it.
     */
    override var retryCount: Int = 0
    /**
     * Kept as assigned but never invoked, since no check ever runs to be cancelled.
     */
    override var geolocationCancelled: (() -> Unit)? = null
    /**
     * A GeoComplyConfig built with its defaults, one per helper instance.
     */
    override val geolocationConfig: GeoComplyConfig = GeoComplyConfig()

    /**
     * False here and on the next line make callers treat geolocation as off, both in the configs
     * and at login.
     */
    override fun isGeolocationEnabledInConfigs(): Boolean = false
    override fun isGeolocationOnLoginEnabled(): Boolean = false

    override fun checkGeolocation(silentCheck: Boolean) {}

    override fun triggerCheck(isSilent: Boolean, force: Boolean) {}
    override fun checkSilent(isSilent: Boolean) {}
    /**
     * Returns at once without suspending, so a caller awaiting a foreground check continues
     * immediately.
     */
    override suspend fun checkForeground(isSilent: Boolean, geoIpDetect: Boolean, reason: String?, justSendEmptyRequest: Boolean) {}
    override suspend fun reconnectCheck(silent: Boolean) {}
    override fun geoStateCompleted(state: GeolocationHelperBase.GeoCheckState.Complete) {}
    override fun geoStateError(state: GeolocationHelperBase.GeoCheckState.Error) {}
    override fun geoStateIdle(state: GeolocationHelperBase.GeoCheckState.Idle) {}
    override fun geoStateProgress(state: GeolocationHelperBase.GeoCheckState.Progress) {}
    override fun showErrorGeolocationDialog(errors: List<GeolocationResponseMessage.UserError>) {}
    override fun showErrorGeolocationDialog(message: String) {}
    override fun blockUIForGamesActivity(blocked: Boolean) {}
    /**
     * Listeners are not stored, so this helper never calls an error-shown or complete callback.
     */
    override fun setErrorDialogShownListener(errorDialogShownListener: (() -> Unit)?) {}

    override fun setGeoComplyCompleteListener(geoComplyCompleteListener: ((Boolean) -> Unit)?) {}

    override fun setDialogResult(result: Boolean) {}
    /**
     * False reports that no foreground check has passed or is in progress.
     */
    override fun isNextCheckingHasPassedOrInProgressForeground(): Boolean = false
    override fun incrementRetryCount() {}
    override fun interruptProgressDialog() {}
    override fun logout() {}
    override fun onPause() {}
    override fun onResume(activity: Activity) {}
}
