/*
 * Moves the service to the logged-out state with the given reason when a user is logged in or
 * still logging in, and logs any failure instead of throwing it.
 */
package com.bralevo.middle.userservice

import com.bralevo.unified.utils.Logger

import kotlinx.coroutines.CancellationException

internal suspend fun UserServiceImpl.forceLogoutCatching(
  reasonLoginProcessCanceled: String,
  logger: Logger,
) {
  try {
    // When the user is in neither state, nothing happens.
    if (isUserInLoggedInState() || isUserInLoginProcess()) {
      switchStateToLoggedOut(reasonLoginProcessCanceled)
    }
  } catch (e: Throwable) {
    // Rewrap cancellation so the cancelled caller's class name is kept
    val throwable = if (e is CancellationException) {
      CancellationException("Cancellation of ${Thread.currentThread().stackTrace[2].className}", e)
    } else {
      e
    }
    logger.e(throwable, tag = tag, call = null)
  }
}
