/*
 * Completion handler for a Boolean flow that does nothing, whether the flow ended normally or with
 * an error.
 */
package com.bralevo.unified.dialogs.toaster

import kotlinx.coroutines.flow.FlowCollector

class BooleanFlowCompletionNoop : suspend (FlowCollector<Boolean>, Throwable?) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Boolean>, cause: Throwable?) = Unit
}
