package com.bralevo.unified.recycler.stickyheaders

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralevo.unified.recycler.Section
import com.bralevo.unified.recycler.stickyheaders.exposed.StickyHeaderHandler

/**
 * A grid whose sticky sections keep their first row at the top while the list scrolls through
 * them, until the next sticky section pushes it away.
 */
open class StickyGridLayoutManager(
    context: Context?,
    spanCount: Int,
    private val headerHandler: StickyHeaderHandler?
) : GridLayoutManager(context, spanCount) {

    private var elevate = false
    private var pinnedHeader: View? = null

    var mSpanSizeLookup: SpanSizeLookup?
        get() = spanSizeLookup
        set(value) {
            spanSizeLookup = value
        }

    fun elevateHeaders(elevate: Boolean) {
        this.elevate = elevate
        updateHeaderState()
    }

    /** Adapter positions where a sticky section starts, in order. */
    private fun headerPositions(): List<Int> {
        var position = 0
        val headers = mutableListOf<Int>()
        headerHandler?.getAdapterData()?.forEach { section ->
            if (section is Section<*>) {
                if (section.isSticky && section.itemCount > 0) headers.add(position)
                position += section.itemCount
            }
        }
        return headers
    }

    /** Pins the header of the section the first visible row belongs to. */
    fun updateHeaderState() {
        pinnedHeader?.apply { translationY = 0f; translationZ = 0f }
        pinnedHeader = null
        val first = findFirstVisibleItemPosition()
        if (first == RecyclerView.NO_POSITION) return
        val headers = headerPositions()
        val current = headers.lastOrNull { it <= first } ?: return
        val header = findViewByPosition(current) ?: return
        val nextTop = headers.firstOrNull { it > current }?.let { findViewByPosition(it)?.top }
        var offset = -header.top.toFloat()
        if (nextTop != null) offset = minOf(offset, (nextTop - header.bottom).toFloat())
        if (offset > 0) {
            header.translationY = offset
            if (elevate) header.translationZ = header.resources.displayMetrics.density * 4
            pinnedHeader = header
        }
    }

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        updateHeaderState()
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        val scrolled = super.scrollVerticallyBy(dy, recycler, state)
        updateHeaderState()
        return scrolled
    }
}
