/*
 * Reads optional URL and asset-structure overrides from the intent extras and loads the initial
 * configs with them on the given context, then runs the root check. On success onConfigsLoaded
 * gets Unit, and any failure goes to onError.
 */
package com.bralevo.unified.splashscreen.compose

import android.app.Application
import com.bralevo.utils.RootChecker
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withContext

/** Loads the initial casino configs, then checks whether the device is rooted. */
suspend fun SplashScreenViewModel.loadCasinoConfigsExecute(
    context: CoroutineContext,
    checkMaintenancePage: Boolean,
    onConfigsLoaded: (Unit) -> Unit,
    onError: (Throwable) -> Unit,
) {
    try {
        val result = withContext(context) {
            // The update is requested unless it was cancelled earlier. That flag is read through
            // the class, so it is shared by all instances.
            val requestOptionalUpdate = !SplashScreenViewModel.isOptionalUpdateCancelled
            // With no extras each of these four overrides is null.
            val loadPhpUrl = intent.extras?.getString("LOAD_PHP")
            val envPathUrl = intent.extras?.getString("ENV_PATH")
            val contentPathUrl = intent.extras?.getString("CONTENT_PATH")
            val assetsStructure = intent.extras?.getString("ASSETS_STRUCTURE")
            middleLayer.loadInitialConfigs(checkMaintenancePage, requestOptionalUpdate, loadPhpUrl, envPathUrl, contentPathUrl, intent, assetsStructure)
            // The rooting check runs only after the configs are loaded.
            RootChecker(getApplication<Application>()).checkDeviceRooted()
            Unit
        }
        onConfigsLoaded(result)
    } catch (e: Throwable) {
        // Cancellation is not rethrown here. It is wrapped with a class name from the stack trace
        // and reported through onError.
        if (e is CancellationException) {
            val element = Thread.currentThread().stackTrace[2]
            onError(CancellationException("Cancellation of " + element.className, e))
        } else {
            onError(e)
        }
    }
}
