package com.bralevo.middle.userservice.game

import com.bralevo.middle.IMiddleLayer
import com.bralevo.middle.userservice.BrokenGamesInfo
import com.bralevo.unified.commons.game.user.UserGameService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Whether games open for real money or for fun, and which unfinished games to offer.
 */
class UserGameServiceImpl(@Suppress("UNUSED_PARAMETER") middleLayer: IMiddleLayer) : UserGameService {
    private val realMode = MutableStateFlow(false)

    override fun isRealMode(): Boolean = realMode.value

    override fun setRealMode(isRealMode: Boolean) {
        realMode.value = isRealMode
    }

    /** Every unfinished game the server reported is offered. */
    override fun getFilteredBrokenGames(brokenGamesInfo: BrokenGamesInfo): BrokenGamesInfo = brokenGamesInfo

    override fun gameModeFlow(): Flow<Boolean> = realMode
}
