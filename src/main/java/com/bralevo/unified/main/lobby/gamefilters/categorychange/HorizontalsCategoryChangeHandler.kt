/*
 * Handles the category changes that concern the horizontal sections layout: the initial category
 * and "all". For the initial category it applies the filter rules and rebuilds the games through
 * reSetupGames. For "all" it applies the rules and replaces the game list with the current value
 * of GameListInteractor.gamesContentStateFlow. Callers check shouldHandleCategoryChange before
 * handing a change here.
 */
package com.bralevo.unified.main.lobby.gamefilters.categorychange

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView

import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.model.config.lobby.sortFiltersSection.SortFiltersSectionStateImpl
import com.bralevo.unified.main.gamelist.GameListInteractor
import com.bralevo.unified.main.lobby.gamefilters.contentupdate.GamesContentUpdater
import com.bralevo.unified.main.lobby.gamefilters.scrolling.ContentScroller
import com.bralevo.unified.main.lobby.gamefilters.sectionsbuilder.GamesSectionsBuilder

import kotlinx.coroutines.CoroutineScope

internal class HorizontalsCategoryChangeHandler(
    middle: MiddleLayer,
    recyclerView: RecyclerView,
    lifecycleScope: LifecycleCoroutineScope,
    contentScroller: ContentScroller,
    gamesContentUpdater: GamesContentUpdater,
    gamesSectionsBuilder: GamesSectionsBuilder
) : BaseCategoryChangedHandler(
    middle,
    lifecycleScope,
    recyclerView,
    contentScroller,
    gamesContentUpdater,
    gamesSectionsBuilder
) {

    override fun onCategoryChanged(
        oldCategory: String?,
        newCategory: String,
        scope: CoroutineScope
    ) {

        // Re-selecting the current category returns early, so the list is not rebuilt.
        if (oldCategory == newCategory) return

        when {
            SortFiltersSectionStateImpl.isInit(newCategory) -> {
                filterRules.apply(newCategory, middle, lifecycleScope)
                reSetupGames(scope)
            }
            newCategory == "all" -> {
                filterRules.apply(newCategory, middle, lifecycleScope)
                this@HorizontalsCategoryChangeHandler.removeAndAddGameList(
                    GameListInteractor.gamesContentStateFlow.value
                )
            }
        }
    }
    /**
     * This matches exactly the two branches of onCategoryChanged. For any other category it
     * returns false, and onCategoryChanged would do nothing with it.
     */
    fun shouldHandleCategoryChange(newCategory: String): Boolean {
        return SortFiltersSectionStateImpl.isInit(newCategory) || newCategory == "all"
    }
}
