/*
 * Catch handler for a Boolean flow that ignores the cause and emits nothing further.
 */
package com.bralevo.unified.dialogs.toaster

import kotlinx.coroutines.flow.FlowCollector

class BooleanFlowCatchNoop : suspend (FlowCollector<Boolean>, Throwable?) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Boolean>, cause: Throwable?) = Unit
}
