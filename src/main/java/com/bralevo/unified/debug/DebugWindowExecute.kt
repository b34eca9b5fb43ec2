/*
 * Runs a DebugWindow's runInContext on the given coroutine context and dismisses the window once
 * that work returns without throwing.
 */
package com.bralevo.unified.debug

import com.bralevo.unified.utils.Logger

import java.util.concurrent.CancellationException

import kotlinx.coroutines.withContext

import kotlin.coroutines.CoroutineContext

// Errors, cancellation included, are only handed to the logger and never rethrown.
suspend fun DebugWindow.executeAndDismiss(context: CoroutineContext, logger: Logger) {
    try {
        withContext(context) {
            runInContext()
        }
        // Skipped when runInContext throws or is cancelled, so a failed run leaves the window
        // showing.
        dismissAllowingStateLoss()
    } catch (ex: Throwable) {
        val error = if (ex is CancellationException) {
            // Cancellation gets a new message naming the class at index 2 of the current thread's
            // stack trace, with the original exception kept as its cause.
            kotlinx.coroutines.CancellationException("Cancellation of ${Thread.currentThread().stackTrace[2].className}", ex)
        } else {
            ex
        }
        logger.e(error)
    }
}
