/*
 * Chooses the lobby's content updater: the auto-scroll updater when
 * middle.isAutoscrollCategoryEnabled is true, otherwise the grouped one. Either receives a
 * horizontals updater only when isWithHorizontals is true, which by default means game sections
 * are enabled.
 */
package com.bralevo.unified.main.lobby.gamefilters.contentupdate

import androidx.recyclerview.widget.RecyclerView

import com.bralevo.middle.MiddleLayer
import com.bralevo.unified.recycler.SectionableRecyclerAdapter

internal object UpdaterFactory {

    fun create(
        recyclerView: RecyclerView,
        middle: MiddleLayer,
        adapter: SectionableRecyclerAdapter,
        isWithHorizontals: Boolean = middle.gamesRepository.areGameSectionsEnabled()
    ): GamesContentUpdater {
        val updater =
            if (isWithHorizontals) HorizontalsGamesContentUpdater(
                middle,
                adapter
            ) else null
        return if (middle.isAutoscrollCategoryEnabled)
            AutoScrollGamesContentUpdater(middle, adapter, updater)
        else
            GroupedGamesContentUpdater(recyclerView, middle, adapter, updater)
    }
}
