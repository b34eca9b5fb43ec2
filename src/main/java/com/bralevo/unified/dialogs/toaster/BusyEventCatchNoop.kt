/*
 * Catch handler for a flow of busy events that emits no replacement event, so collection just
 * stops after an error.
 */
package com.bralevo.unified.dialogs.toaster

import com.bralevo.unified.commons.busy.BusyManager
import kotlinx.coroutines.flow.FlowCollector

class BusyEventCatchNoop : suspend (FlowCollector<BusyManager.BusyEvent>, Throwable?) -> Unit {
    override suspend fun invoke(collector: FlowCollector<BusyManager.BusyEvent>, cause: Throwable?) = Unit
}
