/*
 * Changes a user's password through pas using the credentials' login name, resumes the login on
 * success, and passes any failure, including a rewrapped cancellation, to handleException instead
 * of letting it propagate.
 */
package com.bralevo.middle.userservice

import com.bralevo.unified.commons.model.LoginCredentials

import kotlinx.coroutines.CancellationException

internal suspend fun UserServiceImpl.changePasswordCatching(
  credentials: LoginCredentials,
  oldPassword: String,
  newPassword: String,
) {
  try {
    pas.changePassword(
      loginName = credentials.loginName,
      oldPassword = oldPassword,
      newPassword = newPassword,
    )

    // Reached only when changePassword returns without throwing.
    resumeLoginAfterValidation()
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
