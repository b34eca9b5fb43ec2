package com.bralevo.unified.main.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Item decoration that hands each child's view holder and adapter position to its subclasses.
 * Without an override every side of an item gets [spacing] pixels.
 */
open class BaseItemDecoration(private val spacing: Int = 0) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // A child being removed has no adapter position; it keeps no offsets.
        if (position == RecyclerView.NO_POSITION) return
        getItemOffsets(outRect, view, parent.getChildViewHolder(view), position)
    }

    open fun getItemOffsets(outRect: Rect, view: View, viewHolder: RecyclerView.ViewHolder, position: Int) {
        outRect.set(spacing, spacing, spacing, spacing)
    }
}
