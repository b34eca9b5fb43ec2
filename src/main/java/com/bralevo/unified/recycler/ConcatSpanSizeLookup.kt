/*
 * Span lookup for a grid that shows a ConcatAdapter: each position maps to its wrapped adapter and
 * local position, and items of single-line sections take the whole row.
 */
package com.bralevo.unified.recycler

import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager

class ConcatSpanSizeLookup(val adapter: ConcatAdapter, val layoutManager: GridLayoutManager) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        val wrappedAdapterAndPosition = adapter.getWrappedAdapterAndPosition(position)
        return wrappedAdapterAndPosition.first.let {
            val positionInAdapter = wrappedAdapterAndPosition.second
            if (it is SectionableRecyclerAdapter) {
                val section = it.getSectionForPosition(positionInAdapter)
                if (section?.singleLine() == true) {
                    return@let layoutManager.spanCount
                }

            }
            // Items from other adapters, or with no section found, take one span.
            return@let 1
        }
    }
}
