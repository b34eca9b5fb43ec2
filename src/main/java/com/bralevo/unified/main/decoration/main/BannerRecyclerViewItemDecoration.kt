/*
 * Spaces the banner carousel section, using the style's full top margin above and below it.
 */
package com.bralevo.unified.main.decoration.main

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bralevo.middle.model.config.lobby.style.MarginsStyle
import com.bralevo.unified.main.promotion.BannerRecyclerSection
import com.bralevo.unified.utils.extentions.getPaddingInPx

class BannerRecyclerViewItemDecoration(style: MarginsStyle?,
                                       recyclerView: RecyclerView) : MainScreenItemDecoration(recyclerView) {

    /**
     * Overrides the base 8 with the whole marginTop, not halved; a null style or marginTop throws
     * on first read.
     */
    override val rowSpace: Int by lazy {
        recyclerView.context.getPaddingInPx(style?.marginTop
                ?: throw IllegalArgumentException("Margin top property should not be null in $style"))
    }

    override fun getItemOffsets(outRect: Rect, view: View, viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is BannerRecyclerSection.ViewHolder) {
            // Horizontal offsets stay zero so the section spans full width, while columnSpace goes
            // to the holder as inner padding instead; other holders are left as they are.
            outRect.set(0, rowSpace, 0, rowSpace)
            viewHolder.setInnerPadding(columnSpace)
        }
    }

}
