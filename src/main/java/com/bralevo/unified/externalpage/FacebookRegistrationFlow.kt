/*
 * Runs Facebook registration on the given coroutine context and, on success, closes the current
 * screen and opens auto-login with the returned user name and session token. Any failure,
 * cancellation included, only hides the progress view.
 */
package com.bralevo.unified.externalpage

import android.app.Activity
import android.os.Bundle
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

internal suspend fun ExternalPagePresenter.facebookRegistrationFlow(
    context: CoroutineContext,
    activity: Activity
) {
    try {
        val result = withContext(context) { middleLayer.userService.facebookRegistration(activity) }
        // The close is queued first, then auto-login is shown with empty strings for its two
        // middle arguments and an empty Bundle.
        navigator!!.enqueueClosingCurrentScreen()
        navigator!!.showAutoLogin(result.userName, "", "", result.sessionToken, Bundle())
    } catch (t: Throwable) {
        if (t is CancellationException) {
            // the wrapped exception is built but not used; the progress view is hidden either way
            kotlinx.coroutines.CancellationException(
                "Cancellation of ${Thread.currentThread().stackTrace[2].className}",
                t
            )
        }
        view.hideProgressView()
    }
}
