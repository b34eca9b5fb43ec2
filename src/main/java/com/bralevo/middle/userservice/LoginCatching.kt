package com.bralevo.middle.userservice

import kotlinx.coroutines.CancellationException

internal suspend fun UserServiceImpl.loginCatching() {
  try {
    // Every failure, cancellation included, goes to handleException and is not rethrown.
    loginProcess(true)
  } catch (e: Throwable) {
    // Rewrap cancellation so the cancelled caller's class name is kept
    val throwable = if (e is CancellationException) {
      CancellationException("Cancellation of ${Thread.currentThread().stackTrace[2].className}", e)
    } else {
      e
    }
    handleException(throwable)
  }
}
