/*
 * Hook given the lobby-state collector and a thrown error, so an implementation may emit a
 * fallback state through the collector or do nothing.
 */
package com.bralevo.unified.sportswrapper

import com.bralevo.unified.view.bottomsheet.SimplifiedLobbyState

import kotlinx.coroutines.flow.FlowCollector

fun interface CollectInErrorHandler {

    suspend fun invoke(collector: FlowCollector<SimplifiedLobbyState>, e: Throwable)

    companion object {
        // Handler that ignores the error
        val NONE = CollectInErrorHandler { _, _ -> }
    }
}
