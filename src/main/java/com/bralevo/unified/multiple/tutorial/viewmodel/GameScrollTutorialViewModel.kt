package com.bralevo.unified.multiple.tutorial.viewmodel

import androidx.lifecycle.ViewModel
import com.bralevo.unified.commons.GamesLobbyInterface
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/**
 * The scroll-mode tutorial: shown once the first game has loaded while the lobby still asks for
 * it. Step 1 teaches switching scroll mode on, step 2 scrolling to another game, step 3 leaving
 * scroll mode; doing what a step shows moves to the next one.
 */
class GameScrollTutorialViewModel(private val lobby: GamesLobbyInterface) : ViewModel() {

    data class UiState(val step: Int = NOT_STARTED, val dontShowAgain: Boolean = false) {
        val visible: Boolean get() = step in FIRST_STEP..LAST_STEP
        fun isActivateScrollModeTutorialPart() = step == FIRST_STEP
        fun isGameScrollTutorialPart() = step == FIRST_STEP + 1
    }

    private val state = MutableStateFlow(UiState())
    val uiState: StateFlow<UiState> = state

    fun onGameLoaded() {
        if (state.value.step == NOT_STARTED && lobby.getShowScrollModeTutorial()) {
            state.update { it.copy(step = FIRST_STEP) }
        }
    }

    fun onScrollModeChanged(scrollMode: Boolean) {
        val step = state.value.step
        if ((step == FIRST_STEP && scrollMode) || (step == LAST_STEP && !scrollMode)) onNextClicked()
    }

    fun onGameScrollEvent() {
        if (state.value.isGameScrollTutorialPart()) onNextClicked()
    }

    fun onNextClicked() {
        if (state.value.step == LAST_STEP) onCloseClicked() else state.update { it.copy(step = it.step + 1) }
    }

    fun onCloseClicked() {
        if (state.value.dontShowAgain) lobby.setShowScrollModeTutorial(false)
        state.update { it.copy(step = CLOSED) }
    }

    fun onDontShowAgainChanged(dontShowAgain: Boolean) {
        state.update { it.copy(dontShowAgain = dontShowAgain) }
    }

    companion object {
        const val NOT_STARTED = 0
        const val FIRST_STEP = 1
        const val LAST_STEP = 3
        const val CLOSED = 4
    }
}
