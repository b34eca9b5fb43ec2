package com.bralevo.htcmd

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.bralevo.middle.data.games.GamesRepository
import com.bralevo.unified.commons.analytics.AnalyticsEvent
import com.bralevo.unified.commons.dialogs.CommonDialogs
import com.bralevo.unified.commons.webkit.Htcmd
import com.bralevo.unified.commons.webkit.HtcmdCommandEventHandler
import com.bralevo.unified.commons.webkit.HtcmdConstants

/**
 * launchgame: a bingoroom parameter opens that bingo room (its id is the bingoroom value when
 * [useBingoRoomAsRoomId], else the gamecode); otherwise the gamecode's game opens when the lobby
 * has it, and the user is told it is not available when not.
 */
class HtcmdLaunchGameHandler(
    private val gameLauncher: GameLauncher,
    private val context: Context,
    private val gamesRepository: GamesRepository,
    private val commonDialogs: CommonDialogs,
    @AnalyticsEvent.AnalyticsEventType private val analyticsSourcePage: String,
    private val useBingoRoomAsRoomId: Boolean
) : HtcmdCommandEventHandler(HtcmdConstants.ACTION_LAUNCH_GAME) {

    override fun onCommand(command: Htcmd) {
        val gameCode = command[HtcmdConstants.PARAM_GAME_CODE]
        val bingoRoom = command[HtcmdConstants.PARAM_BINGO_ROOM]
        val params = mapOf("{source}" to analyticsSourcePage, "{game_source}" to analyticsSourcePage)
        when {
            bingoRoom != null -> (if (useBingoRoomAsRoomId) bingoRoom else gameCode)
                ?.let { gameLauncher.openBingoRoom(it, params) }
            gameCode == null -> return
            gamesRepository.isGameAvailable(gameCode) -> gameLauncher.openGame(gameCode, params)
            else -> (context as? FragmentActivity)?.let {
                commonDialogs.showGamesNotAvailableMessage(it, listOf(gamesRepository.getGame(gameCode)?.title ?: gameCode))
            }
        }
    }
}
