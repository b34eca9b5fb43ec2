/*
 * Sets the panel-wide isVisible whenever the incoming state or the game-mode flow emits. The value
 * is the AND of a licensee status bar flag, a game technology flag and a rule chosen by regulation
 * type. Both flags are read lazily and then cached for the life of the instance.
 */
package com.bralevo.regulation.usecase.regulation_panel.game

import com.bralevo.core.model.ui.regulation.panel.RegulationPanelUIState
import com.bralevo.regulation.usecase.regulation_panel.RegulationConfigUseCase
import com.bralevo.unified.commons.GamesLobbyInterface
import com.bralevo.unified.commons.game.user.UserGameService
import com.bralevo.unified.commons.model.LicenseeSettings
import com.bralevo.unified.commons.model.RegulationType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn

/**
 * Control visibility of Game Regulation Panel based on status bar config, game technology setting,
 * regulation type and game mode.
 */
internal class UpdateGameRegulationPanelVisibilityUseCase(
    userGameService: UserGameService,
    private val gamesInterface: GamesLobbyInterface,
    private val gameTechnology: String,
    private val licenseeSettings: LicenseeSettings,
    private val regulationType: RegulationType?,
) : RegulationConfigUseCase {

    private val gameModeFlow = userGameService.gameModeFlow().flowOn(Dispatchers.IO)

    private val statusBarConfigEnabled: Boolean by lazy {
        licenseeSettings.statusBar.isRegulationPanelEnabled
    }

    private val gameTechnologyEnabled: Boolean by lazy {
        gamesInterface.getGameTechnologySetting(gameTechnology).isRegulationPanelEnabled
    }

    override operator fun invoke(flow: Flow<RegulationPanelUIState>): Flow<RegulationPanelUIState> = flow.combine(gameModeFlow) { state, isInGame ->
        state.copy(
            isVisible = isEnabledInStatusBarConfig() && isEnabledInGameTechnology() && when (regulationType) {
                RegulationType.PT -> isInGame
                RegulationType.COM -> false
                else -> true
            }
        )
    }

    private fun isEnabledInGameTechnology(): Boolean = gameTechnologyEnabled

    private fun isEnabledInStatusBarConfig(): Boolean = statusBarConfigEnabled
}
