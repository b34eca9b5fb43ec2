/*
 * Catch-style handler for a Boolean flow that emits no fallback value into the collector, so the
 * flow ends quietly after an error.
 */
package com.bralevo.unified.dialogs.toaster

import com.bralevo.unified.utils.Logger
import kotlinx.coroutines.flow.FlowCollector

class BooleanFlowErrorLogger(
    @JvmField @PublishedApi internal val errorLogger: Logger
) : suspend (FlowCollector<Boolean>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Boolean>, cause: Throwable) {
        // The error is dropped without being recorded.
    }
}
