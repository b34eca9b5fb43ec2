package com.bralevo.regulation.lobby

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bralevo.core.model.ui.regulation.panel.RegulationPanelUIState
import com.bralevo.middle.IMiddleLayer
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.regulation.usecase.regulation_panel.GetInitialRegulationPanelConfigUseCase
import com.bralevo.regulation.usecase.regulation_panel.lobby.UpdateLobbyLoginSessionTimerUseCase
import com.bralevo.regulation.usecase.regulation_panel.lobby.UpdateLobbyRegulationItemsVisibilityUseCase
import com.bralevo.regulation.usecase.regulation_panel.lobby.UpdateLobbyTimeOffsetUseCase
import com.bralevo.unified.commons.webkit.ExternalPageNavigator
import com.bralevo.unified.commons.webkit.ExternalPageParams
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

/**
 * The lobby's regulation panel: items from the session panel style, on the navigation bar's
 * background, kept up to date with the login state, the server time offset and the login
 * session timer.
 */
class LobbyRegulationViewModel(
    middleLayer: IMiddleLayer,
    navigationStyle: Style?,
    sessionPanelStyle: Style?,
    context: Context,
) : ViewModel() {

    private val panelConfig = middleLayer.repository.regulationConfig.panelConfig

    val regulationPanelUiState: StateFlow<RegulationPanelUIState> =
        GetInitialRegulationPanelConfigUseCase.chain(
            GetInitialRegulationPanelConfigUseCase(panelConfig, navigationStyle, sessionPanelStyle, context),
            UpdateLobbyTimeOffsetUseCase(
                middleLayer.userService,
                middleLayer.umsService,
                middleLayer.settings,
                middleLayer.repository.configs.licenseeSettings,
            ),
            UpdateLobbyRegulationItemsVisibilityUseCase(panelConfig, middleLayer.userService),
            UpdateLobbyLoginSessionTimerUseCase(middleLayer.userService, panelConfig, middleLayer.umsService),
        ).stateIn(viewModelScope, SharingStarted.Eagerly, RegulationPanelUIState())

    /** A clicked item names a page: a URL or the id of one in the links config. */
    fun onRegulationItemClick(url: String, navigator: ExternalPageNavigator) {
        navigator.openUrl(ExternalPageParams(url = url))
    }
}
