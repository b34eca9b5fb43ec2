package com.bralevo.unified.multiple

import com.bralevo.unified.commons.model.LobbyGameInfo

/**
 * State of one multiple-games screen: the launched game, the games shown beside it, the mode and
 * the record of the game on screen.
 */
class MultipleGamesModel(
    private var realMode: Boolean,
    private val primaryGameInfo: LobbyGameInfo?,
    private val extraGames: List<LobbyGameInfo>,
    val skipKriseCheck: Boolean
) : MultipleGamesContract.Model {

    private val gameState = MultipleGamesContract.GameState()
    private var autoPlay = false

    override fun getGameInfo(): LobbyGameInfo? = primaryGameInfo

    override fun getGameState(): MultipleGamesContract.GameState = gameState

    override fun getGameInfoList(): List<LobbyGameInfo> = extraGames

    override fun isAutoPlay(): Boolean = autoPlay

    override fun setAutoPlay(autoPlay: Boolean) {
        this.autoPlay = autoPlay
    }

    override fun isRealMode(): Boolean = realMode

    override fun setRealMode(gameMode: Boolean) {
        realMode = gameMode
    }
}
