/*
 * Drives a geolocation-compliance dialog by delegating to GeolocationHelper. cancel passes the
 * retry choice back as the dialog result. retry blocks the games UI, then, off the main thread,
 * bumps the retry count and reruns the foreground check. The retry button is offered only once
 * that count is positive.
 */
package com.bralevo.unified.dialogs.geocomply

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bralevo.middle.features.geolocation.GeolocationHelper
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GeoComplyViewModel(private val geoLocationHelper: GeolocationHelper) : ViewModel() {

    fun cancel(retry: Boolean) {
        geoLocationHelper.setDialogResult(retry)
    }

    fun retry() {
        geoLocationHelper.blockUIForGamesActivity(true)
        viewModelScope.launch {
            try {
                // A fresh Job replaces viewModelScope's job as parent, so cancelling the scope
                // does not cancel these helper calls.
                withContext(Dispatchers.IO + Job()) {
                    geoLocationHelper.incrementRetryCount()
                    geoLocationHelper.checkForeground()
                }
            } catch (e: Throwable) {
                // Failures are swallowed; a cancellation is rethrown, wrapped with the caller's class name
                if (e is CancellationException) {
                    throw CancellationException("Cancellation of " + Thread.currentThread().stackTrace[2].className, e)
                }
            }
        }
    }

    fun shouldShowRetryButton(): Boolean = geoLocationHelper.retryCount > 0
}
