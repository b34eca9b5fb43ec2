/*
 * Lets each RectangleContainer view work out its own offsets from the inherited column and row
 * spaces and its position. Views of any other type are left untouched.
 */
package com.bralevo.unified.main.decoration.main

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bralevo.unified.main.sorting.ExtendedSortFiltersSection
import com.bralevo.unified.utils.RectangleContainer

class RectangleContainerItemDecoration(recyclerView: RecyclerView) :
    MainScreenItemDecoration(recyclerView) {

    override fun getItemOffsets(outRect: Rect, view: View, viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (view is RectangleContainer) {
            outRect.set(view.getOutRect(columnSpace, rowSpace, position))
            (viewHolder as? ExtendedSortFiltersSection.ExtendedSortFiltersSectionViewHolder)?.setInnerPadding(columnSpace)
        }
    }
}
