/*
 * Rewrites the isVisible flag of each regulation panel item whenever the incoming panel state or
 * the user's game-mode flow emits, pairing the latest value of each. Every item goes through one
 * ordered when that matches it by class or item type. Its flag then comes from lobby settings, the
 * panel section of the regulation config, or a game technology setting fetched once per instance.
 * Items that match no branch pass through unchanged.
 */
package com.bralevo.regulation.usecase.regulation_panel.game

import com.bralevo.core.model.ui.config.regulation.ClickableRegulationItemConfig
import com.bralevo.core.model.ui.config.regulation.GameNetPositionRegulationItemConfig
import com.bralevo.core.model.ui.config.regulation.IRegulationItemConfig
import com.bralevo.core.model.ui.config.regulation.checkClickableItemType
import com.bralevo.core.model.ui.config.regulation.RegulationItemType
import com.bralevo.core.model.ui.config.regulation.SessionTimerRegulationItemConfig
import com.bralevo.core.model.ui.config.regulation.TimeRegulationItemConfig
import com.bralevo.core.model.ui.regulation.panel.RegulationPanelUIState
import com.bralevo.regulation.usecase.regulation_panel.RegulationConfigUseCase
import com.bralevo.unified.commons.GamesLobbyInterface
import com.bralevo.unified.commons.game.user.UserGameService
import com.bralevo.unified.commons.model.GameInfo
import com.bralevo.unified.commons.model.RegulationConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn

/**
 * Control visibility of Regulation Items in case they are from game configuration.
 * If not match the state, visibility for such items set to false
 */
internal class UpdateGameRegulationItemsVilibilityUseCase(
    userGameService: UserGameService,
    private val gamesInterface: GamesLobbyInterface,
    private val gameInfo: GameInfo,
    private val regulationConfig: RegulationConfig,
) : RegulationConfigUseCase {

    /**
     * Each Boolean from this flow is used as isInGame below, and flowOn moves upstream collection
     * onto the IO dispatcher. combine emits nothing until both this flow and the state flow have
     * emitted at least once.
     */
    private val gameModeFlow = userGameService.gameModeFlow().flowOn(Dispatchers.IO)

    /**
     * Fetched once at construction for this game's technology, so every mapping reuses this same
     * setting object instead of asking the lobby again.
     */
    private val gameTechnologySetting = gamesInterface.getGameTechnologySetting(gameInfo.gameTechnology)

    /**
     * combine reruns the lambda when either side emits, so a change of game mode alone re-maps the
     * last received state with the new isInGame.
     */
    override operator fun invoke(flow: Flow<RegulationPanelUIState>): Flow<RegulationPanelUIState> = flow.combine(gameModeFlow) { state, isInGame ->
        state.copy(contentConfig = state.contentConfig.map {
            updateRegulationItemVisibility(it, isInGame)
        })
    }

    private fun updateRegulationItemVisibility(item: IRegulationItemConfig, isInGame: Boolean): IRegulationItemConfig {
        // Tests run top to bottom and the first match decides; copy changes only the visibility
        // fields of the chosen branch and keeps the rest of the item.
        return when {
            // Clock visibility depends only on the lobby setting, not on isInGame.
            item is TimeRegulationItemConfig -> {
                item.copy(
                    config = item.config.copy(
                        isVisible = gamesInterface.isInGameClockEnabled()
                    )
                )
            }

            item.checkClickableItemType(RegulationItemType.REGULATIONS) -> {
                val isInGameLogoEnabled = regulationConfig.panelConfig.regulationLogo.isInGameEnabled
                val isInGameLabelEnabled = regulationConfig.panelConfig.regulationLabel.isInGameEnabled
                (item as ClickableRegulationItemConfig).let {
                    // Logo and label are toggled separately, and the item shows if either is on.
                    // For example, logo true and label false gives a visible item with its image
                    // shown and its text hidden.
                    it.copy(
                        config = it.config.copy(
                            isVisible = isInGameLogoEnabled || isInGameLabelEnabled,
                            imageConfig = it.config.imageConfig.copyWithVisibility(isInGameLogoEnabled),
                            textConfig = it.config.textConfig.copyWithVisibility(isInGameLabelEnabled),
                        )
                    )
                }
            }

            // The lobby decides from isInGame, so unlike the game session timer below this one is
            // not forced hidden outside a game.
            item.itemType == RegulationItemType.LOGIN_SESSION_TIMER -> {
                (item as SessionTimerRegulationItemConfig).let {
                    it.copy(
                        config = it.config.copy(
                            isVisible = gamesInterface.isLoginTimerEnabled(isInGame)
                        )
                    )
                }
            }

            // Outside a game this is always hidden; in a game it follows the lobby flag.
            item.itemType == RegulationItemType.GAME_SESSION_TIMER -> {
                (item as SessionTimerRegulationItemConfig).let {
                    it.copy(
                        config = it.config.copy(
                            isVisible = isInGame && gamesInterface.isLoggedInGameSessionTimerEnabled()
                        )
                    )
                }
            }

            // Availability is delegated to the lobby, using this game's info and the current mode.
            item is GameNetPositionRegulationItemConfig -> {
                item.copy(
                    config = item.config.copy(
                        isVisible = gamesInterface.isNetPositionAvailable(
                            gameInfo,
                            isInGame
                        )
                    )
                )
            }

            // Needs both in-game mode and the game technology flag, so outside a game it is always
            // hidden.
            item.checkClickableItemType(RegulationItemType.GAME_HISTORY) -> {
                (item as ClickableRegulationItemConfig).let {
                    it.copy(
                        config = it.config.copy(
                            isVisible = isInGame && gameTechnologySetting.gameHistoryInPanelEnabled
                        )
                    )
                }
            }

            // Ignores isInGame. If helpSearchEnabled is true but the technology flag is false, the
            // item is still hidden.
            item.checkClickableItemType(RegulationItemType.GAME_SEARCH) -> {
                (item as ClickableRegulationItemConfig).let {
                    it.copy(
                        config = it.config.copy(
                            isVisible = regulationConfig.panelConfig.helpSearchEnabled && gameTechnologySetting.gameSearchInPanelEnabled
                        )
                    )
                }
            }

            else -> item
        }
    }

}
