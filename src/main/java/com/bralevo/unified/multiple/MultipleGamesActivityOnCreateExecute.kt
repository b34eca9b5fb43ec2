/*
 * During activity creation, switches to the supplied coroutine context to show the scope dialog
 * when the lobby's common dialogs require one.
 */
package com.bralevo.unified.multiple

import com.bralevo.unified.utils.Logger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withContext

internal suspend fun MultipleGamesActivity.onCreateExecute(
        context: CoroutineContext,
        logger: Logger
) {
    try {
        withContext(context) {
            // Suspends until the dialog check returns, so onCreateExecute completes only after
            // that call.
            showScopeDialogOnCreate()
        }
    } catch (error: Throwable) {
        when (error) {
            is CancellationException -> {
                // The wrapping exception is only built; cancellation is not rethrown
                CancellationException("Cancellation of ${Thread.currentThread().stackTrace[2].className}", error)
            }
        }
    }
}
