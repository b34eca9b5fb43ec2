/*
 * Returns at once: the logger is never called, and nothing is sent to the collector or rethrown.
 */
package com.bralevo.middle.userservice

import com.bralevo.middle.model.user.LastLoginInfo
import com.bralevo.unified.utils.Logger
import kotlinx.coroutines.flow.FlowCollector

private suspend fun userServiceLastLoginErrorLogger(logger: Logger, flowCollector: FlowCollector<LastLoginInfo>, throwable: Throwable) {
    // the error is dropped
}
