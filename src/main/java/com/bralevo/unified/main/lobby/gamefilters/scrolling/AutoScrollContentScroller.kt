/*
 * Chooses where the lobby content starts for the layout with one games section per category, and
 * keeps every other scrolling behaviour of GroupedGamesContentScroller. Only contentSection is
 * replaced, so scrollContentUp returns to the checked category's section instead of the first
 * grid.
 */
package com.bralevo.unified.main.lobby.gamefilters.scrolling

import android.content.Context
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.main.GameSectionHandler
import com.bralevo.unified.recycler.BaseViewHolder
import com.bralevo.unified.recycler.Section
import com.bralevo.unified.recycler.SectionableRecyclerAdapter

/**
 * The scroller of the lobby with one games section per category: the content starts at the
 * section of the checked category.
 */
internal class AutoScrollContentScroller(
    adapter: SectionableRecyclerAdapter,
    recyclerView: RecyclerView,
    layout: AppBarLayout?,
    middle: MiddleLayer,
    gameSectionHandler: GameSectionHandler,
    style: Style?,
    lifecycleScope: LifecycleCoroutineScope,
    context: Context,
) : GroupedGamesContentScroller(recyclerView, layout, middle, gameSectionHandler, style, adapter, lifecycleScope, context) {

    /**
     * When no games section matches the category checked in the sort filters bar, it falls back to
     * the first games grid, and to null when there is none.
     */
    override fun contentSection(): Section<out BaseViewHolder>? =
        adapter.findGameSection(middle.sortFiltersSectionState.getCategoryCheckedStateFlow().value).firstOrNull()
            ?: super.contentSection()
}
