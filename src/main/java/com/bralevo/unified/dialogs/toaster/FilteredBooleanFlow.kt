package com.bralevo.unified.dialogs.toaster

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Emits only the true values of the upstream flow.
class FilteredBooleanFlow(private val upstream: Flow<Boolean>) : Flow<Boolean> {
    /**
     * Each collect re-collects upstream through a new filter, so false values never reach the
     * collector.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(FilteringCollector(collector))
    }
}
