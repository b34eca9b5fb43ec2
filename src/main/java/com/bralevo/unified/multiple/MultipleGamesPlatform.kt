package com.bralevo.unified.multiple

import com.bralevo.unified.commons.GamesLobbyInterface

/**
 * Where the game screens find the lobby: the game layer sets [lobby] when it starts.
 */
object MultipleGamesPlatform {

    @get:JvmName("lobbyValue")
    lateinit var lobby: GamesLobbyInterface

    val isInitialized: Boolean
        get() = ::lobby.isInitialized

    @JvmStatic
    fun getLobby(): GamesLobbyInterface = lobby
}
