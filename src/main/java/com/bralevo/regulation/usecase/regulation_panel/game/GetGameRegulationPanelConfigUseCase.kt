/*
 * Assembles the in-game regulation panel. The game UI config's session panel style feeds the
 * initial panel builder. The resulting flow is handed through use cases for net position, time
 * offset, item visibility, panel visibility and session timers. All helpers are created once at
 * construction from the middle layer, game and lobby objects, and each invoke chains them afresh
 * in that fixed order.
 */
package com.bralevo.regulation.usecase.regulation_panel.game

import android.content.Context
import com.bralevo.core.model.ui.regulation.panel.RegulationPanelUIState
import com.bralevo.middle.IMiddleLayer
import com.bralevo.regulation.usecase.regulation_panel.GetInitialRegulationPanelConfigUseCase
import com.bralevo.unified.commons.GamesLobbyInterface
import com.bralevo.unified.commons.IGetGameRegulationPanelConfigUseCase
import com.bralevo.unified.commons.game.GameWrapper
import com.bralevo.unified.commons.model.GameInfo
import com.bralevo.unified.commons.model.RegulationType
import kotlinx.coroutines.flow.Flow

class GetGameRegulationPanelConfigUseCase(
    middleLayer: IMiddleLayer,
    gameWrapper: GameWrapper,
    gameInfo: GameInfo,
    gamesLobbyInterface: GamesLobbyInterface,
    context: Context,
) : IGetGameRegulationPanelConfigUseCase {

    /**
     * Throws IllegalArgumentException while this use case is constructed if the game UI config has
     * no session panel style.
     */
    private val style = requireNotNull(middleLayer.repository.gameUiConfig.sessionPanel)

    /**
     * Resolved once and shared by the panel visibility and session timer steps.
     */
    private val regulationType = RegulationType.findRegulationType(middleLayer.repository.regulationConfig.type)

    /**
     * The session panel style is passed twice, so it provides both the background container and
     * the rows with their items.
     */
    private val getInitialConfigUseCase: GetInitialRegulationPanelConfigUseCase =
        GetInitialRegulationPanelConfigUseCase(
            panelConfig = middleLayer.repository.regulationConfig.panelConfig,
            style = style,
            regulationPanelStyle = style,
            context = context,
        )

    private val getTimeOffsetUseCase = UpdateGameTimeOffsetUseCase(
        licenseeSettings = middleLayer.repository.configs.licenseeSettings,
        settings =  middleLayer.settings,
        userService =  middleLayer.userService,
        umsService =  middleLayer.umsService,
    )

    private val gameNetPositionUseCase: GetGameNetPositionUseCase = GetGameNetPositionUseCase(
        userService = middleLayer.userService,
        gameWrapper = gameWrapper,
        gameInfo = gameInfo,
    )

    private val updateItemsVisibilityUseCase: UpdateGameRegulationItemsVilibilityUseCase =
        UpdateGameRegulationItemsVilibilityUseCase(
            userGameService =  middleLayer.userGameService,
            gamesInterface = gamesLobbyInterface,
            gameInfo = gameInfo,
            regulationConfig = middleLayer.repository.regulationConfig,
        )

    private val updatePanelVisibilityUseCase = UpdateGameRegulationPanelVisibilityUseCase(
        userGameService =  middleLayer.userGameService,
        gamesInterface = gamesLobbyInterface,
        gameTechnology = gameInfo.gameTechnology,
        licenseeSettings = middleLayer.repository.configs.licenseeSettings,
        regulationType = regulationType,
    )

    private val updateSessionTimersUseCase = UpdateGameSessionTimersUseCase(
        userGameService =  middleLayer.userGameService,
        gamesLobbyInterface = gamesLobbyInterface,
        regulationType = regulationType,
        userService =  middleLayer.userService,
    )

    /**
     * Order matters: each step receives the previous step's flow. For example, item visibility
     * works on a state that the net position and time offset steps have already passed through,
     * and session timers run last.
     */
    override operator fun invoke(): Flow<RegulationPanelUIState> =
        GetInitialRegulationPanelConfigUseCase
            .chain(
                getInitialConfigUseCase,
                gameNetPositionUseCase,
                getTimeOffsetUseCase,
                updateItemsVisibilityUseCase,
                updatePanelVisibilityUseCase,
                updateSessionTimersUseCase,
            )
}
