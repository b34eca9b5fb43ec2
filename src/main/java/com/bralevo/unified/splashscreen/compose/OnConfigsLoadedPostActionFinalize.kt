package com.bralevo.unified.splashscreen.compose

import com.bralevo.unified.commons.analytics.Events
import com.bralevo.unified.main.gamelist.GameListInteractor
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Finalizes after configs loaded: game list init, load time analytics, biometrics validation, then handleInitializationSuccess. */
suspend fun SplashScreenViewModel.onConfigsLoadedPostActionFinalize(
    context: CoroutineContext,
) {
    try {
        withContext(context) {
            GameListInteractor.init(middleLayer)
            // The event name depends on whether this is the first launch. The span is measured
            // from startEventTime.
            middleLayer.analytics.trySendEvent(
                Events.multiStepEvent(
                    if (middleLayer.settings.isFirstLaunch) "first_app_load_time" else "app_load_time",
                    startEventTime,
                ),
            )
            // Biometrics validation switches to the IO dispatcher, nested inside the given
            // context.
            withContext(Dispatchers.IO) {
                middleLayer.biometricsLogin.validateBiometrics()
            }
        }
        // Reached only if every step above completes. Any failure is handled in its place.
        handleInitializationSuccess()
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        handleInitializationError(e)
    }
}
