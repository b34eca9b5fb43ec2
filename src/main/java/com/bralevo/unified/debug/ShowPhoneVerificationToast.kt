/*
 * Shows the phone verification progress dialog on the given coroutine context, then shows the
 * result's string form in a short toast.
 */
package com.bralevo.unified.debug

import android.widget.Toast
import com.bralevo.unified.dialogs.phoneverification.PhoneVerificationProgressDialog
import com.bralevo.unified.utils.Logger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withContext

// Errors other than cancellation are swallowed here.
suspend fun showPhoneVerificationToast(context: CoroutineContext, logger: Logger, debugWindow: DebugWindow) {
    try {
        val result = withContext(context) {
            PhoneVerificationProgressDialog.show(debugWindow.requireActivity())
        }
        // This runs after withContext returns, back in the caller's context; any failure in it is
        // caught by the same handler.
        Toast.makeText(debugWindow.requireContext(), result.toString(), Toast.LENGTH_SHORT).show()
    } catch (error: Throwable) {
        if (error is CancellationException) {
            // The rethrown exception wraps the original one, and its message names the class at
            // index 2 of the current thread's stack trace.
            throw CancellationException("Cancellation of " + Thread.currentThread().stackTrace[2].className,  error)
        }
    }
}
