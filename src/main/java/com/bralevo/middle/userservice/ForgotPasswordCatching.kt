/*
 * Sends a forgot-password request through pas and, on success, publishes a
 * ForgotPasswordSuccessResponse login event; any failure, with a cancellation rewrapped, goes to
 * handleException.
 */
package com.bralevo.middle.userservice

import com.bralevo.unified.utils.coroutines.onNext

import kotlinx.coroutines.CancellationException

internal suspend fun UserServiceImpl.forgotPasswordCatching(
  userName: String,
  dateOfBirth: String,
  email: String,
) {
  try {
    pas.forgotPassword(
      userName = userName,
      dateOfBirth = dateOfBirth,
      email = email,
    )

    // Emitted only after forgotPassword returns, so a failed request never signals success.
    loginEventFlow.onNext(LoginEvent(LoginState.ForgotPasswordSuccessResponse))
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
