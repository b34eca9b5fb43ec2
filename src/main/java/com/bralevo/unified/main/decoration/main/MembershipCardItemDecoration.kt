/*
 * Spaces the membership-card button rows. Only holders of GenericButtonSection.ViewHolder get
 * offsets. Every offset comes from a row space read from the style's top margin, and the first
 * position gets a doubled top gap.
 */
package com.bralevo.unified.main.decoration.main

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bralevo.middle.model.config.lobby.style.MarginsStyle
import com.bralevo.unified.main.club.GenericButtonSection
import com.bralevo.unified.utils.extentions.getPaddingInPx

class MembershipCardItemDecoration(style: MarginsStyle?, recyclerView: RecyclerView) :
    MainScreenItemDecoration(recyclerView) {

    /**
     * This is lazy, so the style is first read, and a null style or top margin throws
     * IllegalArgumentException, when offsets are first requested rather than at construction.
     */
    override val rowSpace: Int by lazy {
        val context = recyclerView.context
        style?.marginTop?.let { margin: Int ->
            context.getPaddingInPx(margin)
        } ?: throw IllegalArgumentException("Margin top property should not be null in $style")
    }

    override fun getItemOffsets(outRect: Rect, view: View, viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is GenericButtonSection.ViewHolder) {
            // For example, with rowSpace 8 the top is 16 at position 0 and 8 elsewhere, while the
            // sides and bottom stay 8.
            val topOffset = if (position == 0) rowSpace * 2 else rowSpace
            outRect.set(rowSpace, topOffset, rowSpace, rowSpace)
        }
    }
}
