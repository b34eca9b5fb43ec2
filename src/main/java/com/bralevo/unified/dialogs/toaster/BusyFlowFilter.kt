package com.bralevo.unified.dialogs.toaster

import com.bralevo.unified.commons.busy.BusyManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Turns a game's busy events into whether it is busy (in a game round or autoplay). */
class BusyFlowFilter(private val upstream: Flow<BusyManager.BusyEvent>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect { collector.emit(it.isGameRound || it.isAutoplay) }
    }
}
