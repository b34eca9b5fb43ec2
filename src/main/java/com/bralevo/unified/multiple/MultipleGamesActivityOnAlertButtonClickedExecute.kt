/*
 * Logs out through the lobby on the supplied coroutine context and then force-closes the activity.
 */
package com.bralevo.unified.multiple

import com.bralevo.unified.utils.Logger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withContext

internal suspend fun MultipleGamesActivity.onAlertButtonClickedExecute(
        context: CoroutineContext,
        logger: Logger
) {
    try {
        withContext(context) { onAlertButtonClickedLogout() }
        // Runs on the caller's context only after logout returns, so a throwing logout leaves the
        // activity open.
        closeForce(true)
    } catch (error: Throwable) {
        when (error) {
            is CancellationException -> {
                // The wrapping exception is only built; cancellation is not rethrown
                CancellationException("Cancellation of ${Thread.currentThread().stackTrace[2].className}", error)
            }
        }
    }
}
