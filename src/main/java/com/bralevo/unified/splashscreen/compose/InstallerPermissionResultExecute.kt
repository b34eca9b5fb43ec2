package com.bralevo.unified.splashscreen.compose

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

/** Initializes the installer and updates the logo after the install permission result. */
suspend fun SplashScreenViewModel.installerPermissionResultExecute(
    context: CoroutineContext,
) {
    try {
        // The logo is updated only after the installer initializes. An initialization failure
        // skips the logo update.
        withContext(context) { middleLayer.initializeInstaller() }
        updateLogoIfNeeded()
    } catch (e: Throwable) {
        // Errors are ignored here.
    }
}
