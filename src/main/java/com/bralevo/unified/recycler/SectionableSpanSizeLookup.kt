/*
 * Gives GridLayoutManager span sizes per position: the full span count for single-line sections,
 * and one span for items of any other section.
 */
package com.bralevo.unified.recycler

import androidx.recyclerview.widget.GridLayoutManager

class SectionableSpanSizeLookup(private val adapter: SectionableRecyclerAdapter, private val layoutManager: GridLayoutManager) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        val section = adapter.getSectionForPosition(position)
        return if (section.singleLine()) {
            layoutManager.spanCount
        } else {
            1
        }
    }

}
