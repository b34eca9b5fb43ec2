/*
 * Returns immediately, so the logger is never called and the Unit collector receives nothing.
 */
package com.bralevo.middle.userservice

import com.bralevo.unified.utils.Logger
import kotlinx.coroutines.flow.FlowCollector

private suspend fun userServiceUnitErrorLoggerTwo(logger: Logger, flowCollector: FlowCollector<Unit>, throwable: Throwable) {
    // the error is dropped
}
