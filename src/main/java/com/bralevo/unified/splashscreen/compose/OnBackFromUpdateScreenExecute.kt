package com.bralevo.unified.splashscreen.compose

import com.bralevo.unified.main.gamelist.GameListInteractor
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withContext

/** Handles the return from the update screen: initializes the game list and continues initialization. */
suspend fun SplashScreenViewModel.onBackFromUpdateScreenExecute(
    context: CoroutineContext,
) {
    try {
        // The game list is initialized before initialization continues. If init throws, its
        // error is handled in place of handleInitializationSuccess.
        withContext(context) { GameListInteractor.init(middleLayer) }
        handleInitializationSuccess()
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        handleInitializationError(e)
    }
}
