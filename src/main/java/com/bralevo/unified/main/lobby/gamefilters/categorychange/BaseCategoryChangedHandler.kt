package com.bralevo.unified.main.lobby.gamefilters.categorychange

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import com.bralevo.middle.MiddleLayer
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.main.gamelist.ContentManaging
import com.bralevo.unified.main.gamelist.FilterRules
import com.bralevo.unified.main.gamelist.GameListInteractor
import com.bralevo.unified.main.lobby.gamefilters.contentupdate.GamesContentUpdater
import com.bralevo.unified.main.lobby.gamefilters.scrolling.ContentScroller
import com.bralevo.unified.main.lobby.gamefilters.sectionsbuilder.GamesSectionsBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Reacts to the player picking another category of the sort filters bar: applies the category's
 * filter rules and rebuilds the games part of the lobby list.
 */
internal abstract class BaseCategoryChangedHandler(
    val middle: MiddleLayer,
    val lifecycleScope: LifecycleCoroutineScope,
    val recyclerView: RecyclerView,
    val contentScroller: ContentScroller,
    val gamesContentUpdater: GamesContentUpdater,
    val gamesSectionsBuilder: GamesSectionsBuilder
) {
    /** The saved filter rules, read afresh on each use. */
    val filterRules: FilterRules
        get() = ContentManaging.getFilters(middle)

    abstract fun onCategoryChanged(oldCategory: String?, newCategory: String, scope: CoroutineScope)

    /** Puts new games sections in place of the old ones and fills them with games. */
    fun removeAndAddGameList(games: List<LobbyGameInfo>) {
        gamesSectionsBuilder.removeAndAddGameList(games)
        gamesContentUpdater.updateGameList(games)
        contentScroller.scrollContentUp()
    }

    /** Rebuilds the games sections from the current game list, with a new scroll job. */
    fun reSetupGames(scope: CoroutineScope) {
        scope.launch {
            contentScroller.cancelSafelyScrollJob()
            removeAndAddGameList(GameListInteractor.gamesContentStateFlow.value)
            contentScroller.setupGamesScrollJob()
        }
    }
}
