/*
 * Concrete lobby-state error hook that takes a logger at construction; it can be passed wherever a
 * CollectInErrorHandler is accepted.
 */
package com.bralevo.unified.sportswrapper

import com.bralevo.unified.utils.Logger
import com.bralevo.unified.view.bottomsheet.SimplifiedLobbyState

import kotlinx.coroutines.flow.FlowCollector

class CollectInLogger(
    private val logger: Logger,
) : CollectInErrorHandler {

    override suspend fun invoke(collector: FlowCollector<SimplifiedLobbyState>, e: Throwable) {
        // The error is swallowed; nothing is emitted downstream
    }
}
