/*
 * Runs the activity-result handler on the given coroutine context and then, back on the caller's
 * context, asks the lobby to switch to the game in params if it is not the current one.
 * Cancellation is rethrown wrapped, and other failures are logged.
 */
package com.bralevo.unified.multiple

import com.bralevo.unified.commons.game.LaunchGameParams
import com.bralevo.unified.utils.Logger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withContext

internal suspend fun MultipleGamesActivity.onActivityResultExecute(
        context: CoroutineContext,
        logger: Logger,
        params: LaunchGameParams
) {
    try {
        withContext(context) { onActivityResultBlock() }
        val gameId = params.gameId
        val gameInfo = model.gameInfo
        // When the model holds no game info, the id is compared against null, so a switch follows
        // unless gameId is also null.
        if (gameId != gameInfo?.id) {
            lobby.switchGame(this, params)
        }
    } catch (error: Throwable) {
        when (error) {
            is CancellationException -> {
                // The wrapping exception is built and rethrown so cancellation propagates
                throw CancellationException("Cancellation of ${Thread.currentThread().stackTrace[2].className}", error)
            }
            else -> logger.e("MultipleGamesActivity", "onActivityResult handling failed", error)
        }
    }
}
