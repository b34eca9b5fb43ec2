/*
 * Builds a Boolean-flow catch handler that logs each error and emits nothing.
 */
package com.bralevo.unified

import com.bralevo.unified.utils.Logger
import kotlinx.coroutines.flow.FlowCollector

private suspend inline fun booleanErrorLogger(logger: Logger): suspend FlowCollector<Boolean>.(Throwable) -> Unit =
    { logger.error(it) }
