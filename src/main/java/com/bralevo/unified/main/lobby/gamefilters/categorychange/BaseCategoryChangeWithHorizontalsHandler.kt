package com.bralevo.unified.main.lobby.gamefilters.categorychange

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import com.bralevo.middle.MiddleLayer
import com.bralevo.unified.main.lobby.gamefilters.contentupdate.GamesContentUpdater
import com.bralevo.unified.main.lobby.gamefilters.scrolling.ContentScroller
import com.bralevo.unified.main.lobby.gamefilters.sectionsbuilder.GamesSectionsBuilder

/**
 * A category change handler that hands the categories shown as horizontal rows to
 * horizontalsCategoryChangeHandler (null when the lobby has no game sections).
 */
internal abstract class BaseCategoryChangeWithHorizontalsHandler(
    middle: MiddleLayer,
    lifecycleScope: LifecycleCoroutineScope,
    recyclerView: RecyclerView,
    contentScroller: ContentScroller,
    gamesContentUpdater: GamesContentUpdater,
    gamesSectionsBuilder: GamesSectionsBuilder,
    val horizontalsCategoryChangeHandler: HorizontalsCategoryChangeHandler?
) : BaseCategoryChangedHandler(
    middle, lifecycleScope, recyclerView, contentScroller, gamesContentUpdater, gamesSectionsBuilder
)
