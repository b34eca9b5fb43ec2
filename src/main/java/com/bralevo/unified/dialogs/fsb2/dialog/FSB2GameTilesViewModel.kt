package com.bralevo.unified.dialogs.fsb2.dialog

import androidx.lifecycle.ViewModel
import com.bralevo.middle.IMiddleLayer
import com.bralevo.unified.commons.model.LobbyGameInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The games a free spin bonus may be played on, handed out a page at a time: each emission of
 * [gamesFlow] holds only the games to add.
 */
class FSB2GameTilesViewModel(
    private val middleLayer: IMiddleLayer,
    gameCodes: List<String>,
) : ViewModel() {

    /** The bonus's games that the lobby knows, in the bonus's order. */
    var matchedGameList: List<LobbyGameInfo> = match(gameCodes)
        private set

    private var shown = 0
    private val games = MutableSharedFlow<List<LobbyGameInfo>>(replay = 1, extraBufferCapacity = 8)

    val gamesFlow: Flow<List<LobbyGameInfo>> = games

    val canLoadMoreGames: Boolean
        get() = shown < matchedGameList.size

    /** The first page; does nothing once games have been handed out. */
    fun loadInitializedGames() {
        if (shown == 0) loadMoreGames()
    }

    fun loadMoreGames() {
        val page = matchedGameList.drop(shown).take(PAGE_SIZE)
        shown += page.size
        games.tryEmit(page)
    }

    /** Other games for the bonus: starts again from the first page. */
    fun setNewData(gameCodes: List<String>) {
        matchedGameList = match(gameCodes)
        shown = 0
        loadMoreGames()
    }

    private fun match(gameCodes: List<String>) = gameCodes.mapNotNull { middleLayer.gamesRepository.getLobbyGame(it) }

    companion object {
        const val PAGE_SIZE = 9
    }
}
