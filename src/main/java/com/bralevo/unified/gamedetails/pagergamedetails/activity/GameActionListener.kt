package com.bralevo.unified.gamedetails.pagergamedetails.activity

import com.bralevo.unified.commons.model.LobbyGameInfo

/** The actions of a game card: favourite on or off, play for real, play for fun. */
interface GameActionListener {
    fun onFavoriteGameIconClicked(gameInfo: LobbyGameInfo, isFavourite: Boolean)
    fun onRunGame(gameInfo: LobbyGameInfo, analyticsParams: Map<String, String>)
    fun onRunGameForDemo(gameInfo: LobbyGameInfo, analyticsParams: Map<String, String>)
}
