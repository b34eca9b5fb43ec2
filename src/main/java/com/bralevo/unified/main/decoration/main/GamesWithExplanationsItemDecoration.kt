/*
 * Spaces game item views so that only the last game, or a single game, gets a bottom gap. It
 * overrides the parent and state overload and reads the adapter directly.
 */
package com.bralevo.unified.main.decoration.main

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bralevo.unified.main.openedcategory.fixedcolumns.GamesSection
import com.bralevo.unified.recycler.SectionableRecyclerAdapter
import com.bralevo.unified.view.BaseGameItemView

class GamesWithExplanationsItemDecoration(recyclerView: RecyclerView)
    : MainScreenItemDecoration(recyclerView) {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (view is BaseGameItemView) {
            val adapter = parent.adapter as? SectionableRecyclerAdapter
            // Sums items across every GamesSection on each call; a missing or non-sectionable
            // adapter gives 0.
            val gamesCount = adapter?.sections?.filterIsInstance<GamesSection>()?.sumBy { it.items.size } ?: 0
            // Adapter position over the whole list, compared against the game count. Example: 3
            // games, positions 0 and 1 get bottom 0, position 2 gets rowSpace.
            val position = parent.getChildAdapterPosition(view)
            when {
                gamesCount == 1 -> {
                    outRect.set(columnSpace, rowSpace, columnSpace, rowSpace)
                }
                position == 0 -> {
                    outRect.set(columnSpace, rowSpace, columnSpace, 0)
                }
                position == (gamesCount - 1) -> {
                    outRect.set(columnSpace, rowSpace, columnSpace, rowSpace)
                }
                else -> {
                    outRect.set(columnSpace, rowSpace, columnSpace, 0)
                }
            }
        }
    }
}
