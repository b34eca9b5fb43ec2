/*
 * Computes offsets for BaseGameItemView children only, giving them grid-style spacing inside their
 * GamesSection. getItemOffsets walks the adapter's sections to find the GamesSection holding the
 * item, then takes that section's column count and the item's index within it. rowSpaceTop adds
 * top space to every row except the first. The column index then chooses left, middle or right
 * padding. The padding is sized so that every item in a row gets the same total horizontal offset.
 */
package com.bralevo.unified.main.decoration.deprecated

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bralevo.middle.model.config.lobby.style.MarginsStyle
import com.bralevo.unified.main.openedcategory.fixedcolumns.GamesSection
import com.bralevo.unified.recycler.SectionableRecyclerAdapter
import com.bralevo.unified.view.BaseGameItemView

/**
 * Class to manage bounds for game items like series/BaseGameItemView.
 *
 * Key moments:
 * 1. We have 3 modes for view display: single column, 2xN and 3xN columns grid.
 * 2. We need to know start(left)/middle/end(right) borders for bounds for Nx
 * columns grid.
 * 3. We need to know if current item is in the first row to set top bound.
 */
@Deprecated("Extends DeprecatedItemDecoration")
class DeprecatedBaseGameItemViewDecoration(
    style: MarginsStyle?,
    recyclerView: RecyclerView,
    private val rowSpaceBottom: Int? = null
) : DeprecatedItemDecoration(style, recyclerView, rowSpaceBottom) {


    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Other views get no change here, so outRect keeps whatever values the caller passed in.
        if (view !is BaseGameItemView) return

        val sectionsList = (parent.adapter as? SectionableRecyclerAdapter)?.sections

        // Without a SectionableRecyclerAdapter, no section layout is known, so the default offsets
        // apply.
        if (sectionsList == null) {
            outRect.set(defaultItemOutRect)
            return
        }

        val adapterPosition = parent.getChildAdapterPosition(view)
        // Find the games section holding the item: its start position and its column count.
        var startSectionPosition = 0
        var columns = 1
        // Example: the sections are [header with itemCount 1, GamesSection with 6 items and 3
        // columns], and adapterPosition is 4. The header adds 1 to the start, and 6+1 > 4 matches
        // the games section. The result is 3 columns and a position of 3. If no GamesSection
        // covers the position, columns stays 1.
        for (section in sectionsList) {
            if (section is GamesSection && section.items.size + startSectionPosition > adapterPosition) {
                columns = section.columns.toInt()
                break
            }
            startSectionPosition += if (section is GamesSection) section.items.size else section.itemCount
        }

        val positionInSectionCurrentRow = adapterPosition - startSectionPosition

        val rowSpaceTop = rowSpaceTop(positionInSectionCurrentRow, columns)

        // Example with horizontalPadding 16 and 3 columns: inner = 5, and 16+5 = 21 is odd, so
        // inner becomes 6. Middle padding is then (16+6)/2 = 11. Left, middle and right items each
        // get 22 px of horizontal offset in total (16+6, 11+11, 6+16), so their widths stay equal.
        val precalculatedInnerPadding = if (columns < 3) horizontalPadding / 2 else {
            val innerPadding = horizontalPadding / 3
            // We have to compensate rounding problem.
            if ((horizontalPadding + innerPadding) % 2 != 0) innerPadding + 1
            else innerPadding
        }

        val precalculatedMiddlePadding = (horizontalPadding + precalculatedInnerPadding) / 2

        when (columns) {
            1 -> {
                // A single column keeps the default side and bottom offsets and only varies the
                // top offset.
                outRect.set(
                    Rect(
                        defaultItemOutRect.left,
                        rowSpaceTop,
                        defaultItemOutRect.right,
                        defaultItemOutRect.bottom
                    )
                )
            }
            else -> {
                // The index within the row selects the edge. Index 0 is the left column, columns-1
                // is the right column, and anything between is a middle column. With 2 columns, no
                // item is a middle column.
                when (positionInSectionCurrentRow % columns) {
                    0 -> {
                        outRect.set(
                            horizontalPadding,
                            rowSpaceTop,
                            precalculatedInnerPadding,
                            rowSpaceBottom ?: rowSpace
                        )
                    }
                    columns - 1 -> {
                        outRect.set(
                            precalculatedInnerPadding,
                            rowSpaceTop,
                            horizontalPadding,
                            rowSpaceBottom ?: rowSpace
                        )

                    }
                    else -> {
                        outRect.set(
                            Rect(
                                precalculatedMiddlePadding,
                                rowSpaceTop,
                                precalculatedMiddlePadding,
                                defaultItemOutRect.bottom
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Items whose index in the section is lower than columns are in the first row and get 0 top
     * space. With 3 columns, positions 0–2 get 0 and position 3 gets rowSpace.
     */
    fun rowSpaceTop(position: Int, columns: Int) = if (position - columns >= 0) {
        rowSpace
    } else {
        0
    }
}
