/*
 * Initializes the location service and validates the country, and resets locationCheck to NONE
 * only if both succeed. Any failure, including a wrapped cancellation, goes to
 * handleInitializationError and skips afterCheck.
 */
package com.bralevo.unified.splashscreen.compose

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withContext

/** Runs location and country validation, resets the location check, then calls afterCheck() or handleInitializationError. */
suspend fun SplashScreenViewModel.validateCountryExecute(
    context: CoroutineContext,
    afterCheck: () -> Unit,
) {
    try {
        withContext(context) {
            middleLayer.locationService.initialize()
            middleLayer.regulationManager.validateCountry()
            locationCheck = SplashScreenViewModel.LocationCheck.NONE
        }
        afterCheck()
    } catch (e: Throwable) {
        val error = if (e is CancellationException) {
            CancellationException("Cancellation of " + Thread.currentThread().stackTrace[2].className, e)
        } else {
            e
        }
        handleInitializationError(error)
    }
}
