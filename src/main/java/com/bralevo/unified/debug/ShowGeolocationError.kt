/*
 * Opens the geolocation error dialog from the debug window's middle layer on the given coroutine
 * context, passing an empty message.
 */
package com.bralevo.unified.debug

import com.bralevo.unified.utils.Logger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withContext

// Errors other than cancellation are swallowed here; cancellation is rethrown.
suspend fun showGeolocationError(context: CoroutineContext, logger: Logger, debugWindow: DebugWindow) {
    try {
        withContext(context) {
            debugWindow.middle.geoLocationHelper.showErrorGeolocationDialog("")
        }
    } catch (error: Throwable) {
        if (error is CancellationException) {
            // The rethrown exception wraps the original one, and its message names the class at
            // index 2 of the current thread's stack trace.
            throw CancellationException("Cancellation of " + Thread.currentThread().stackTrace[2].className,  error)
        }
    }
}
