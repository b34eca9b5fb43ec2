package com.bralevo.regulation.usecase.regulation_panel.game

import android.os.SystemClock
import com.bralevo.core.model.ui.config.regulation.IRegulationItemConfig
import com.bralevo.core.model.ui.config.regulation.RegulationItemType
import com.bralevo.core.model.ui.config.regulation.SessionTimerRegulationItemConfig
import com.bralevo.core.model.ui.regulation.panel.RegulationPanelUIState
import com.bralevo.middle.userservice.UserService
import com.bralevo.regulation.usecase.regulation_panel.RegulationConfigUseCase
import com.bralevo.unified.commons.GamesLobbyInterface
import com.bralevo.unified.commons.game.user.UserGameService
import com.bralevo.unified.commons.model.RegulationType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn

/**
 * Update 'shouldTick' state and start time of login and game session timers.
 * The game session timer starts from 'elapsedRealtime'.
 */
internal class UpdateGameSessionTimersUseCase(
    userGameService: UserGameService,
    private val gamesLobbyInterface: GamesLobbyInterface,
    private val regulationType: RegulationType?,
    private val userService: UserService
) : RegulationConfigUseCase {

    /**
     * The in-game flag, produced on the IO dispatcher.
     */
    private val gameModeFlow = userGameService.gameModeFlow().flowOn(Dispatchers.IO)

    /**
     * Start time of the current game session, or null while not in a game.
     */
    private var gameSessionStart: Long? = null

    /**
     * Each emission of either flow rebuilds both timer items from the latest state and game mode.
     */
    override operator fun invoke(flow: Flow<RegulationPanelUIState>): Flow<RegulationPanelUIState> =
        flow.combine(gameModeFlow) { state, isInGame ->
            state.copy(contentConfig = state.contentConfig.map {
                updateSessionTimersState(it, isInGame)
            })
        }

    private fun updateSessionTimersState(item: IRegulationItemConfig, isInGame: Boolean): IRegulationItemConfig =
        when {
            // The start time comes from the user service's last session start. Whether it ticks
            // depends on the launch mode derived from isInGame and on the regulation type.
            item.itemType == RegulationItemType.LOGIN_SESSION_TIMER -> {
                (item as SessionTimerRegulationItemConfig).copy(
                    isLoggedIn = gamesLobbyInterface.shouldTimerTick(gamesLobbyInterface.getGameLaunchMode(isInGame), regulationType),
                    sessionStartTime = userService.lastUserSessionStartTime
                )
            }

            // elapsedRealtime is read when the game session begins and kept while in game. The
            // value is on the boot-relative clock, not wall-clock time.
            item.itemType == RegulationItemType.GAME_SESSION_TIMER -> {
                (item as SessionTimerRegulationItemConfig).copy(
                    isLoggedIn = isInGame && gamesLobbyInterface.isLoggedInGameSessionTimerEnabled(),
                    sessionStartTime = gameSessionStartTime(isInGame),
                )
            }

            else -> item
        }

    private fun gameSessionStartTime(isInGame: Boolean): Long {
        val start = if (isInGame) gameSessionStart ?: SystemClock.elapsedRealtime() else SystemClock.elapsedRealtime()
        gameSessionStart = if (isInGame) start else null
        return start
    }
}
