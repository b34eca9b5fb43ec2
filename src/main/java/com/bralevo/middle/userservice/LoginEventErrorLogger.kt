/*
 * Logs an error from the login event flow and ignores the collector, so nothing further is
 * emitted.
 */
package com.bralevo.middle.userservice

import com.bralevo.unified.utils.Logger

import kotlinx.coroutines.flow.FlowCollector

private const val TAG = "UserServiceImpl"

class LoginEventErrorLogger {
    suspend fun handle(collector: FlowCollector<LoginEvent>, e: Throwable) {
        Logger.e(TAG, "subscription, error: ", e)
    }
}
