/*
 * Spaces the horizontally scrolling games section, with the style's full top margin above and
 * below.
 */
package com.bralevo.unified.main.decoration.main

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bralevo.middle.model.config.lobby.style.MarginsStyle
import com.bralevo.unified.main.openedcategory.horizontalscroll.HorizontalGamesSection
import com.bralevo.unified.utils.extentions.getPaddingInPx

class HorizontalGamesSectionItemDecoration(style: MarginsStyle?,
                                           recyclerView: RecyclerView)
    : MainScreenItemDecoration(recyclerView) {

    /**
     * Replaces the base 8 with the whole marginTop; a null style or marginTop throws on first
     * read.
     */
    override val rowSpace: Int by lazy {
        recyclerView.context.getPaddingInPx(style?.marginTop
                ?: throw IllegalArgumentException("Margin top property should not be null in $style"))
    }

    override fun getItemOffsets(outRect: Rect, view: View, viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is HorizontalGamesSection.HorizontalGamesViewHolder) {
            // Zero horizontal offset lets the row reach the edges; columnSpace goes to the holder
            // as inner padding instead.
            outRect.set(0, rowSpace, 0, rowSpace)
            viewHolder.setInnerPadding(columnSpace)
        }
    }
}
