/*
 * Runs loadSingleAppConfigAsync on the given context and reports Unit to onConfigsLoaded, or the
 * failure to onError. Unlike the casino config load, it runs no root check, and cancellation is
 * wrapped and passed to onError.
 */
package com.bralevo.unified.splashscreen.compose

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withContext

/** Loads the single-app config. */
suspend fun SplashScreenViewModel.loadSingleAppConfigExecute(
    context: CoroutineContext,
    onConfigsLoaded: (Unit) -> Unit,
    onError: (Throwable) -> Unit,
) {
    try {
        val result = withContext(context) {
            loadSingleAppConfigAsync()
            Unit
        }
        onConfigsLoaded(result)
    } catch (e: Throwable) {
        if (e is CancellationException) {
            val element = Thread.currentThread().stackTrace[2]
            onError(CancellationException("Cancellation of " + element.className, e))
        } else {
            onError(e)
        }
    }
}
