/*
 * Adds a live net-position text stream to the regulation panel state. The user's net position is
 * combined with the game's busy status, held back while autoplay or a round is active, logged, and
 * turned into its formatted value. invoke attaches that stream to net-position items in each panel
 * state.
 */
package com.bralevo.regulation.usecase.regulation_panel.game

import com.bralevo.core.model.ui.config.regulation.GameNetPositionRegulationItemConfig
import com.bralevo.core.model.ui.regulation.panel.RegulationPanelUIState
import com.bralevo.middle.userservice.UserService
import com.bralevo.regulation.usecase.regulation_panel.RegulationConfigUseCase
import com.bralevo.unified.commons.game.GameWrapper
import com.bralevo.unified.commons.model.GameInfo
import com.bralevo.unified.utils.Logger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

class GetGameNetPositionUseCase(
    private val userService: UserService,
    private val gameWrapper: GameWrapper,
    private val gameInfo: GameInfo
) : RegulationConfigUseCase {

    /**
     * Built once on first access and handed to every matching item; the flow is cold, so each
     * collector runs its own combine.
     */
    private val netPositionFlow: Flow<String> by lazy {
        // combine re-emits when either side changes, so when a round ends the latest net position
        // comes through again with false and passes the filter.
        userService.netPositionFlow.combine(
            gameWrapper.busyManager.forGame(gameInfo.id).busyFlow.map { it.isAutoplay || it.isGameRound }
        )
        { netPosition, isGameRound->
            netPosition to isGameRound
        }.filter { (_, isGameRound) ->
            // Skip updates while the game is in a round or autoplay
            !isGameRound
        }.map {
            it.first
        }.onEach {
            Logger.d("Net position received: $it")
        }.onCompletion {
            // The cause is non-null on upstream failure and also on cancellation.
            if (it != null) {
                Logger.e("Error while collecting net position", it)
            }
        }.map {
            it.formattedValue
        }
    }

    /**
     * Only GameNetPositionRegulationItemConfig items change; other items and state fields are
     * kept.
     */
    override fun invoke(flow: Flow<RegulationPanelUIState>): Flow<RegulationPanelUIState> =
        flow.map { state ->
            state.copy(
                contentConfig = state.contentConfig.map { itemConfig ->
                    if (itemConfig is GameNetPositionRegulationItemConfig) {
                        itemConfig.copy(netPositionFlow = netPositionFlow)
                    } else {
                        itemConfig
                    }
                }
            )
        }
}
