/*
 * Flow error handler for the resume flow that takes a Logger alongside the collector and
 * exception.
 */
package com.bralevo.middle.reconnection

import com.bralevo.unified.utils.Logger

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun logOnResumeFlowError(
    @Suppress("UNUSED_PARAMETER") collector: FlowCollector<Boolean>,
    @Suppress("UNUSED_PARAMETER") exception: Throwable,
    logger: Logger,
) {
    logger.javaClass
}
