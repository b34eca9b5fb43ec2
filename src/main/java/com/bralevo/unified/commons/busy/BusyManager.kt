package com.bralevo.unified.commons.busy

import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * What each open game is busy with: its UI, a game round or autoplay. Messages and dialogs wait
 * while a game plays a round or runs autoplay.
 */
class BusyManager {

    data class BusyEvent(
        val isUi: Boolean = false,
        val isGameRound: Boolean = false,
        val isAutoplay: Boolean = false,
    )

    inner class GameBusyManager internal constructor() {
        private val state = MutableStateFlow(DEFAULT_STATE)

        val busyFlow: StateFlow<BusyEvent> = state.asStateFlow()

        fun notifyUiState(busy: Boolean) = change { it.copy(isUi = busy) }

        fun notifyRoundState(busy: Boolean) = change { it.copy(isGameRound = busy) }

        fun notifyAutoplayState(busy: Boolean) = change { it.copy(isAutoplay = busy) }

        internal val isBusy: Boolean
            get() = state.value.let { it.isGameRound || it.isAutoplay }

        private fun change(transform: (BusyEvent) -> BusyEvent) = synchronized(this@BusyManager) {
            state.update(transform)
            anyGameBusy.value = isAnyGameBusy()
        }
    }

    private val games = ConcurrentHashMap<String, GameBusyManager>()
    private val anyGameBusy = MutableStateFlow(false)

    fun forGame(gameId: String): GameBusyManager = games.getOrPut(gameId) { GameBusyManager() }

    /** True while any game plays a round or runs autoplay. */
    fun isAnyGameBusy(): Boolean = games.values.any { it.isBusy }

    fun isAnyGameBusyFlow(): Flow<Boolean> = anyGameBusy

    companion object {
        val DEFAULT_STATE = BusyEvent()
    }
}
