/*
 * Turns RecyclerView scroll callbacks into snap-position change events. Depending on behavior,
 * either every onScrolled or only the switch to the idle scroll state runs notifyIfChanged. That
 * method asks the SnapHelper for the snapped view, maps it to a layout position, and calls the
 * callback only when the position differs from the stored one.
 */
package com.bralevo.unified.gamedetails.pagergamedetails.activity

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

/**
 * Reports the position [snapHelper] snaps to whenever it changes, while scrolling
 * ([NOTIFY_ON_SCROLL]) or once the scroll has stopped ([NOTIFY_ON_SCROLL_STATE_IDLE]), with true
 * when it moved forward (to a higher position).
 */
class SnapOnScrollListener(
    private val snapHelper: SnapHelper,
    private val behavior: Int,
    private val onSnapPositionChange: (position: Int, isForward: Boolean) -> Unit
) : RecyclerView.OnScrollListener() {

    /**
     * Starts as NO_POSITION (-1), so the first snapped position, even 0, counts as a change and as
     * forward.
     */
    private var snapPosition = RecyclerView.NO_POSITION

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (behavior == NOTIFY_ON_SCROLL) notifyIfChanged(recyclerView)
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (behavior == NOTIFY_ON_SCROLL_STATE_IDLE && newState == RecyclerView.SCROLL_STATE_IDLE) {
            notifyIfChanged(recyclerView)
        }
    }

    private fun notifyIfChanged(recyclerView: RecyclerView) {
        val layoutManager = recyclerView.layoutManager ?: return
        // With no layout manager or no snapped view (for example an empty list), the stored
        // position stays as it is and nothing is sent.
        val position = snapHelper.findSnapView(layoutManager)?.let { layoutManager.getPosition(it) } ?: return
        if (position != snapPosition) {
            val isForward = position > snapPosition
            snapPosition = position
            onSnapPositionChange(position, isForward)
        }
    }

    companion object {
        const val NOTIFY_ON_SCROLL = 0
        const val NOTIFY_ON_SCROLL_STATE_IDLE = 1
    }
}
