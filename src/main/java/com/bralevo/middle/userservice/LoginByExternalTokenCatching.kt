/*
 * Runs loginProcess with true, and on any failure logs it and passes it to handleException; a
 * cancellation is rewrapped before it is logged and handled.
 */
package com.bralevo.middle.userservice

import com.bralevo.unified.utils.Logger

import kotlinx.coroutines.CancellationException

internal suspend fun UserServiceImpl.loginByExternalTokenCatching() {
  try {
    loginProcess(true)
  } catch (e: Throwable) {
    // Rewrap cancellation so the cancelled caller's class name is kept
    val throwable = if (e is CancellationException) {
      CancellationException("Cancellation of ${Thread.currentThread().stackTrace[2].className}", e)
        .also { Logger.e(throwable = it, tag = tag) }
    } else {
      Logger.e(throwable = e, tag = tag)
      e
    }

    handleException(throwable)
  }
}
