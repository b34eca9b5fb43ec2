/*
 * Runs the user service's backend logout with the given loading flag and logs any failure instead
 * of letting it escape, so a logout error does not fail the calling coroutine.
 */
package com.bralevo.middle.userservice

import com.bralevo.unified.utils.Logger

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

private const val TAG = "UserServiceImpl"

class TryLogoutLauncher(
    private val userService: UserServiceImpl,
    private val withLoading: Boolean
) {
    suspend fun logout(launcherScope: CoroutineScope) {
        try {
            userService.backendLogout(withLoading)
        } catch (cause: CancellationException) {
            // Wrap the cancellation with the name of the launching class
            val parentCancellation =
                CancellationException("Cancellation of ${Thread.currentThread().stackTrace[2].className}", cause)
            // Cancellation is logged and not rethrown, so this method returns normally even when
            // its coroutine was cancelled.
            Logger.e(TAG, "UserService.collect:", parentCancellation)
        } catch (ce: Throwable) {
            Logger.e(TAG, "UserService.collect:", ce)
        }
    }
}
