/*
 * Takes a last-login collector and an error, then returns without emitting or rethrowing.
 */
package com.bralevo.middle.userservice

import com.bralevo.middle.model.user.LastLoginInfo
import kotlinx.coroutines.flow.FlowCollector

private suspend fun userServiceLastLoginErrorIgnorer(flowCollector: FlowCollector<LastLoginInfo>, throwable: Throwable) {
}
