/*
 * Spaces the search section. Its holder gets only a bottom offset, equal to a row space taken from
 * the style's top margin, and it is handed the inherited column space as inner padding instead of
 * side offsets.
 */
package com.bralevo.unified.main.decoration.main

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bralevo.middle.model.config.lobby.style.MarginsStyle
import com.bralevo.unified.main.search.SearchSection
import com.bralevo.unified.utils.extentions.getPaddingInPx

class SearchSectionItemDecoration(style: MarginsStyle?, recyclerView: RecyclerView) :
    MainScreenItemDecoration(recyclerView) {

    /**
     * This is resolved lazily on the first offset request; a null style or a null marginTop then
     * throws IllegalArgumentException.
     */
    override val rowSpace: Int by lazy {
        val context = recyclerView.context
        style?.marginTop?.let { margin: Int ->
            context.getPaddingInPx(margin)
        } ?: throw IllegalArgumentException("Margin top property should not be null in $style")
    }

    override fun getItemOffsets(outRect: Rect, view: View, viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is SearchSection.ViewHolder) {
            // Top and sides are zero, so any horizontal spacing for this section comes from
            // setInnerPadding below.
            outRect.set(0, 0, 0, rowSpace)
            viewHolder.setInnerPadding(columnSpace)
        }
    }
}
