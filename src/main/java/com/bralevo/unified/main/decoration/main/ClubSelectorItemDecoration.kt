/*
 * Spaces club selector items, all from the style's top margin, with extra room above the first
 * adapter position.
 */
package com.bralevo.unified.main.decoration.main

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bralevo.middle.model.config.lobby.style.MarginsStyle
import com.bralevo.unified.main.club.ClubSelectorSection
import com.bralevo.unified.utils.extentions.getPaddingInPx

class ClubSelectorItemDecoration(style: MarginsStyle?,
                                 recyclerView: RecyclerView) : MainScreenItemDecoration(recyclerView) {

    /**
     * Full marginTop replaces the base 8; a null style or marginTop throws on first read.
     */
    override val rowSpace: Int by lazy {
        recyclerView.context.getPaddingInPx(style?.marginTop
                ?: throw IllegalArgumentException("Margin top property should not be null in $style"))
    }

    override fun getItemOffsets(outRect: Rect, view: View, viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is ClubSelectorSection.ViewHolder) {
            // The first item gets a doubled top space
            val topRowSpace = if (position == 0) rowSpace * 2 else rowSpace
            // Left and right also use rowSpace, not columnSpace, so all sides follow marginTop.
            // Example: rowSpace 16 at position 0 gives 16, 32, 16, 16.
            outRect.set(rowSpace, topRowSpace, rowSpace, rowSpace)
        }
    }

}
