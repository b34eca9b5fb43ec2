/*
 * Fetches the terms text from the URL carried by a TermsAndConditionsException, stores the
 * exception's version reference on the user info, then emits an event that either shows the terms
 * or reports an error. Failures while storing or emitting are logged, not thrown.
 */
package com.bralevo.middle.userservice

import com.bralevo.middle.userservice.login.TermsAndConditionsException
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.utils.Logger

import kotlinx.coroutines.CancellationException

import retrofit2.HttpException

internal suspend fun UserServiceImpl.handleTermsAndConditionsExceptionsCatching(
  tcException: TermsAndConditionsException,
  logger: Logger,
) {
  try {
    val event = try {
      // A null body throws a NullPointerException, which falls to the generic branch below and
      // yields an Error event.
      val termsContent = middleLayer.responseBodyApi.getResponseBody(tcException.url)!!.string()
      LoginEvent(LoginState.ShowTermsAndConditions, termsContent)
    } catch (e: HttpException) {
      Logger.e(e, tag = tag)
      // The terms text may come back as the error body of a failed request
      val termsContent = e.response()?.errorBody()?.string() ?: throw e
      LoginEvent(LoginState.ShowTermsAndConditions, termsContent)
    } catch (e: Throwable) {
      Logger.e(e, tag = tag)
      val error = I18N.get("LOBBY_SOMETHING_WENT_WRONG_MESSAGE")
      LoginEvent(LoginState.Error, error)
    }

    repository.userInfo.tcVersionReference = tcException.versionReference
    loginEventFlow.emit(event)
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
