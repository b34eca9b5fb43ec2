/*
 * Picks the ContentScroller for the lobby game list from one flag on the middle layer:
 * AutoScrollContentScroller when autoscroll by category is enabled, GroupedGamesContentScroller
 * otherwise. Both receive the same dependencies, but in a different argument order, so each call
 * site must follow its own constructor.
 */
package com.bralevo.unified.main.lobby.gamefilters.scrolling

import android.content.Context
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.main.GameSectionHandler
import com.bralevo.unified.recycler.SectionableRecyclerAdapter

object ScrollerFactory {
    fun create(
        adapter: SectionableRecyclerAdapter,
        recyclerView: RecyclerView,
        layout: AppBarLayout?,
        middle: MiddleLayer,
        gameSectionHandler: GameSectionHandler,
        style: Style?,
        lifecycleScope: LifecycleCoroutineScope,
        context: Context,
    ): ContentScroller {
        // The flag is read on every create call. A scroller built earlier keeps its type even if
        // the flag changes later.
        return if (middle.isAutoscrollCategoryEnabled) {
            AutoScrollContentScroller(
                adapter,
                recyclerView,
                layout,
                middle,
                gameSectionHandler,
                style,
                lifecycleScope,
                context,
            )
        } else {
            // The adapter comes sixth here, not first as in the autoscroll constructor.
            GroupedGamesContentScroller(
                recyclerView,
                layout,
                middle,
                gameSectionHandler,
                style,
                adapter,
                lifecycleScope,
                context
            )
        }
    }
}
