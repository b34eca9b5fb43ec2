/*
 * Reloads configs after a retry. It uses the single-app loader when isSingleAppChooserRequired()
 * is true, and otherwise reloadConfig with the same four intent extras as the first load. Success
 * and failure reach the callbacks as in the initial load, cancellation wrapped.
 */
package com.bralevo.unified.splashscreen.compose

import android.app.Application
import com.bralevo.utils.RootChecker
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withContext

/** Reloads configs on retry. Single-app: loadSingleAppConfigAsync(); otherwise reloadConfig. */
suspend fun SplashScreenViewModel.retryClickedExecute(
    context: CoroutineContext,
    onConfigsLoaded: (Unit) -> Unit,
    onError: (Throwable) -> Unit,
) {
    try {
        val result = withContext(context) {
            if (isSingleAppChooserRequired()) {
                loadSingleAppConfigAsync()
            } else {
                middleLayer.reloadConfig(
                    intent.extras?.getString("LOAD_PHP"),
                    intent.extras?.getString("ENV_PATH"),
                    intent.extras?.getString("CONTENT_PATH"),
                    intent.extras?.getString("ASSETS_STRUCTURE"),
                    intent,
                )
            }
            // The root check follows both branches, so a single-app retry runs it even though
            // loadSingleAppConfigExecute does not.
            RootChecker(getApplication<Application>()).checkDeviceRooted()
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
