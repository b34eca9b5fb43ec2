/*
 * Reacts to a category change in the grouped lobby layout in one of two ways. If a horizontals
 * handler exists and accepts the new category through shouldHandleCategoryChange, the change goes
 * to that handler. Otherwise the inherited filterRules are applied, but only when the category
 * actually changed.
 */
package com.bralevo.unified.main.lobby.gamefilters.categorychange

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView

import com.bralevo.middle.MiddleLayer
import com.bralevo.unified.main.lobby.gamefilters.contentupdate.GamesContentUpdater
import com.bralevo.unified.main.lobby.gamefilters.scrolling.ContentScroller
import com.bralevo.unified.main.lobby.gamefilters.sectionsbuilder.GamesSectionsBuilder

import kotlinx.coroutines.CoroutineScope

internal class GroupedGamesCategoryChangedHandler(
    middle: MiddleLayer,
    lifecycleScope: LifecycleCoroutineScope,
    recyclerView: RecyclerView,
    contentScroller: ContentScroller,
    gamesContentUpdater: GamesContentUpdater,
    gamesSectionsBuilder: GamesSectionsBuilder,
    horizontalsCategoryChangeHandler: HorizontalsCategoryChangeHandler?
) : BaseCategoryChangeWithHorizontalsHandler(
    middle,
    lifecycleScope,
    recyclerView,
    contentScroller,
    gamesContentUpdater,
    gamesSectionsBuilder,
    horizontalsCategoryChangeHandler
) {

    override fun onCategoryChanged(
        oldCategory: String?,
        newCategory: String,
        scope: CoroutineScope
    ) {
        when {
            horizontalsCategoryChangeHandler?.shouldHandleCategoryChange(newCategory) == true -> {
                horizontalsCategoryChangeHandler.onCategoryChanged(
                    oldCategory,
                    newCategory,
                    scope
                )
            }
            // This branch skips re-selecting the same category. The horizontals branch above does
            // its own same-category check.
            oldCategory != newCategory -> {
                filterRules.apply(newCategory, middle, lifecycleScope)
            }
        }
    }
}
