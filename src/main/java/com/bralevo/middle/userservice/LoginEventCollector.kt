/*
 * Stores each collected login event in the user service's latestLoginEvent after logging it; a
 * failure in either step is logged and not rethrown, so emit never throws.
 */
package com.bralevo.middle.userservice

import com.bralevo.unified.utils.Logger

import kotlinx.coroutines.flow.FlowCollector

private const val TAG = "UserServiceImpl"

class LoginEventCollector(
    private val userService: UserServiceImpl,
) : FlowCollector<LoginEvent> {
    override suspend fun emit(value: LoginEvent) {
        try {
            Logger.d(TAG, "UserService.collect: $value")
            userService.latestLoginEvent = value
        } catch (ce: Throwable) {
            Logger.e(TAG, "UserService.collect:", ce)
        }
    }
}
