/*
 * Keeps the games shown by a details pager, the position to open first and the selected game id.
 * Each setter fills the holder only while its list is empty, so clearData must run before new data
 * is taken.
 */
package com.bralevo.middle.model

import com.bralevo.unified.commons.model.LobbyGameInfo

class GameListHolderForPagerGameDetails {

    private var list = emptyList<LobbyGameInfo>()
    var initItemPosition = -1
        private set
    var gameId = ""
        private set

    fun getGameInfoList(): List<LobbyGameInfo> {
        return list
    }

    /**
     * gameId is left as it was.
     */
    fun clearData() {
        list = emptyList()
        initItemPosition = -1
    }

    fun resetInitItemPosition() {
        initItemPosition = -1
    }

    fun setGameInfo(lobbyGameInfo: LobbyGameInfo) {
        if (list.isEmpty()) {
            list = listOf(lobbyGameInfo)
            initItemPosition = 0
            gameId = lobbyGameInfo.id
        }
    }

    /**
     * With onlySelected the list shrinks to the matching game at position 0, and first throws if
     * no game has gameId. Otherwise the full list is kept: for example, ids [a, b, c] with gameId
     * b give position 1, or -1 if the id is absent.
     */
    fun setGameInfoList(
        gameList: List<LobbyGameInfo>,
        onlySelected: Boolean,
        gameId: String
    ) {
        if (list.isEmpty()) {
            list = when {
                onlySelected -> {
                    gameList.first {
                        it.id == gameId
                    }.let {
                        listOf(it)
                    }
                }
                else -> {
                    gameList
                }
            }
            initItemPosition = when (onlySelected) {
                true -> 0
                else -> gameList.indexOfFirst { it.id == gameId }
            }
            this.gameId = gameId
        }
    }
}
