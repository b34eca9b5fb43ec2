package com.bralevo.unified.recycler.stickyheaders

import android.content.Context
import android.view.MotionEvent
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
    private var list: RecyclerView? = null
    private var retriever: ViewRetriever? = null

    /** The header row's copy over the list's top once the row itself has been recycled, and its position. */
    private var copy: View? = null
    private var copyPosition = RecyclerView.NO_POSITION

    /** A tap on the copy reaches the copy, not the row scrolled under it. */
    private val copyTouches = object : RecyclerView.SimpleOnItemTouchListener() {
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent) =
            copy?.let { e.actionMasked == MotionEvent.ACTION_DOWN && e.y < it.bottom } == true

        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
            val target = copy ?: return
            e.offsetLocation(-target.left.toFloat(), -target.top.toFloat())
            target.dispatchTouchEvent(e)
            e.offsetLocation(target.left.toFloat(), target.top.toFloat())
        }
    }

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
        copy?.let { list?.overlay?.remove(it) }
        copy = null
        val first = findFirstVisibleItemPosition()
        if (first == RecyclerView.NO_POSITION) return
        val headers = headerPositions()
        val current = headers.lastOrNull { it <= first } ?: return
        val nextTop = headers.firstOrNull { it > current }?.let { findViewByPosition(it)?.top }
        val header = findViewByPosition(current) ?: return showCopy(current, nextTop)
        var offset = -header.top.toFloat()
        if (nextTop != null) offset = minOf(offset, (nextTop - header.bottom).toFloat())
        if (offset > 0) {
            header.translationY = offset
            if (elevate) header.translationZ = header.resources.displayMetrics.density * 4
            pinnedHeader = header
        }
    }

    /** The header row has been recycled: its copy stands at the list's top, pushed up by the next header. */
    private fun showCopy(position: Int, nextTop: Int?) {
        val list = list ?: return
        val holder = retriever?.getViewHolderForPosition(position) ?: return
        if (copyPosition != position) list.adapter!!.bindViewHolder(holder, position)
        copyPosition = position
        val view = holder.itemView
        view.measure(
            View.MeasureSpec.makeMeasureSpec(list.width - list.paddingLeft - list.paddingRight, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val top = list.paddingTop + minOf(0, (nextTop ?: Int.MAX_VALUE) - list.paddingTop - view.measuredHeight)
        view.layout(list.paddingLeft, top, list.paddingLeft + view.measuredWidth, top + view.measuredHeight)
        list.overlay.add(view)
        copy = view
    }

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        list = view
        retriever = ViewRetriever.RecyclerViewRetriever(view)
        view.addOnItemTouchListener(copyTouches)
    }

    override fun onDetachedFromWindow(view: RecyclerView, recycler: RecyclerView.Recycler?) {
        super.onDetachedFromWindow(view, recycler)
        view.removeOnItemTouchListener(copyTouches)
    }

    override fun onItemsChanged(recyclerView: RecyclerView) {
        super.onItemsChanged(recyclerView)
        copyPosition = RecyclerView.NO_POSITION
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
