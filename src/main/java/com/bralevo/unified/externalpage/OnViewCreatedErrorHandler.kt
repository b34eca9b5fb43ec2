/*
 * Flow error handler for a Boolean stream that logs the failure under a fixed tag.
 */
package com.bralevo.unified.externalpage

import com.bralevo.unified.utils.Logger

import kotlinx.coroutines.flow.FlowCollector

private class OnViewCreatedErrorHandler(
    private val logger: Logger
) {
    /**
     * The collector is unused: no fallback value is emitted and the error is not rethrown.
     */
    fun handle(collector: FlowCollector<Boolean>, e: Throwable) {
        logger.logError("onViewCreated collector", e)
    }
}
