package com.bralevo.gameplatform.context

import com.bralevo.unified.commons.busy.BusyManager
import kotlinx.coroutines.flow.Flow

/**
 * The running game as message and toaster code sees it: its code, its busy state and whether it has loaded.
 */
interface IGameBusyInterface {
    val gameBusyManager: BusyManager.GameBusyManager
    val currentGameCode: String
    fun gameLoadedFlow(): Flow<Boolean>
}
