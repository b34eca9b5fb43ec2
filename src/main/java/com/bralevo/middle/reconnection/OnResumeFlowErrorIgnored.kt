/*
 * Flow error handler for the resume flow that discards the exception and returns Unit.
 */
package com.bralevo.middle.reconnection

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun ignoreOnResumeFlowError(
    @Suppress("UNUSED_PARAMETER") collector: FlowCollector<Boolean>,
    @Suppress("UNUSED_PARAMETER") exception: Throwable,
) = Unit
