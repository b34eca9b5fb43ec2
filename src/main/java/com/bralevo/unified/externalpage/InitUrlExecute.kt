/*
 * Runs the presenter's URL setup block on the given context, passes its result back to the
 * presenter on the calling context and sends any failure to onError; the re-login processing flag
 * is cleared however the call ends.
 */
package com.bralevo.unified.externalpage

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.initUrlExecute(
    onError: (Throwable) -> Unit,
    context: CoroutineContext,
    presenter: ExternalPagePresenter,
    afterReLogin: Boolean,
    afterLogin: Boolean
) {
    try {
        val result = withContext(context) {
            presenter.initUrlBlock(afterReLogin)
        }
        presenter.onResult(result, afterReLogin)
    } catch (error: Throwable) {
        // On the JVM, coroutine cancellation uses this exception type, so a cancelled setup is
        // wrapped with a class name taken from the current stack before being reported.
        if (error is CancellationException) {
            // Report cancellation together with the class that triggered it
            val functionName = Thread.currentThread().stackTrace[2]
            onError(
                kotlinx.coroutines.CancellationException(
                    "Cancellation of ${functionName.className}",
                    error
                )
            )
        } else {
            onError(error)
        }
    } finally {
        presenter.initUrlProcessingByReLogin = false
    }
}
