package com.bralevo.unified.html.features.regulation

import android.app.Activity
import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.bralevo.core.model.ui.regulation.panel.RegulationPanelUIState
import com.bralevo.unified.commons.GamesLobbyInterface
import com.bralevo.unified.commons.IGetGameRegulationPanelConfigUseCase
import com.bralevo.unified.commons.webkit.ExternalPageParams
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.stateIn

/**
 * The regulation panel over a game: its state from the game's panel use case; its items and the
 * game history open their pages unless the game is busy.
 */
class GameRegulationViewModel(
    useCase: IGetGameRegulationPanelConfigUseCase,
    private val lobby: GamesLobbyInterface,
    private val gameId: String,
) : ViewModel() {

    val regulationPanelUiState: StateFlow<RegulationPanelUIState> = useCase()
        .filterIsInstance<RegulationPanelUIState>()
        .stateIn(viewModelScope, SharingStarted.Eagerly, RegulationPanelUIState())

    /** An item names a page: a url or the id of one in the links config. */
    fun onRegulationItemClick(activity: Activity, url: String, isGameBusy: Boolean) {
        if (!isGameBusy) lobby.openUrl(activity, ExternalPageParams(url = url))
    }

    fun onGameHistoryClick(activity: Activity, historyUrl: String, isGameBusy: Boolean) {
        if (!isGameBusy) lobby.openGameHistory(activity, gameId, historyUrl)
    }
}

class GameRegulationViewModelFactory(
    private val useCase: IGetGameRegulationPanelConfigUseCase,
    private val lobby: GamesLobbyInterface,
    private val gameId: String,
    @Suppress("UNUSED_PARAMETER") application: Application,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        GameRegulationViewModel(useCase, lobby, gameId) as T
}
