package com.bralevo.middle.userservice

import kotlinx.coroutines.flow.FlowCollector

// Swallows errors of the login event flow without logging them.
class LoginEventNoOpCatch {
    /**
     * The collector is unused and nothing is emitted in place of the error.
     */
    suspend fun handle(collector: FlowCollector<LoginEvent>, e: Throwable) {}
}
