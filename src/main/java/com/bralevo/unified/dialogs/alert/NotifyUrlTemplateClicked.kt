/*
 * Resolves a clicked URL template on the given dispatcher and passes the URL to urlClickListener.
 * Failures, cancellation included, are logged instead of thrown.
 */
package com.bralevo.unified.dialogs.alert

import com.bralevo.unified.LobbyApplication
import com.bralevo.unified.utils.Logger

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withContext

internal suspend fun Alert.notifyUrlTemplateClicked(
    dispatcher: CoroutineContext,
    context: LobbyApplication,
    urlTemplate: String,
    logger: Logger
) {
    try {
        // withContext returns to the caller's context before onUrlClicked runs, so only the fetch
        // uses the dispatcher.
        urlClickListener.onUrlClicked(withContext(dispatcher) {
            context.fetchUrl(urlTemplate)
        })
    } catch (e: Throwable) {
        // Cancellations are wrapped so the log names the cancelled caller
        val error = if (e is CancellationException) {
            CancellationException("Cancellation of " + Thread.currentThread().stackTrace[2].className, e)
        } else {
            e
        }
        logger.e(error)
    }
}
