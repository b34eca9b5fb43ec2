/*
 * Handler for a flow of busy events that takes the collector and a non-null cause; it emits
 * nothing, so collectors see the flow end with no final event.
 */
package com.bralevo.unified.dialogs.toaster

import com.bralevo.unified.commons.busy.BusyManager
import com.bralevo.unified.utils.Logger
import kotlinx.coroutines.flow.FlowCollector

class BusyEventErrorLogger(
    @JvmField @PublishedApi internal val errorLogger: Logger
) : suspend (FlowCollector<BusyManager.BusyEvent>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<BusyManager.BusyEvent>, cause: Throwable) {
        // The error is dropped without being recorded.
    }
}
