package com.bralevo.unified.multiple.detector.scroll

import androidx.viewpager2.widget.ViewPager2

/**
 * Moves [pager] with the finger through ViewPager2's fake drag (its own swiping is off). When the
 * drag ends, [onScrollEvent] gets the page to settle on: the next or previous one after a fling,
 * else the page the drag reached.
 */
class PagerFakeDrag(
    private val pager: ViewPager2,
    private val onScrollEvent: (Int) -> Unit
) : ScrollGestureListener {

    private var startItem = 0
    private var flingDirection: ScrollDirection? = null

    override fun onDragBegin(eventPosition: Float) {
        startItem = pager.currentItem
        flingDirection = null
        pager.beginFakeDrag()
    }

    override fun onDragEvent(distance: Float) {
        if (pager.isFakeDragging) pager.fakeDragBy(distance)
    }

    override fun onScrollGestureEvent(direction: ScrollDirection) {
        flingDirection = direction
    }

    override fun onDragEnd() {
        if (pager.isFakeDragging) pager.endFakeDrag()
        val target = when (flingDirection) {
            ScrollDirection.LEFT -> startItem + 1
            ScrollDirection.RIGHT -> startItem - 1
            null -> pager.currentItem
        }
        onScrollEvent(target.coerceIn(0, maxOf(0, (pager.adapter?.itemCount ?: 1) - 1)))
    }
}
