/*
 * Passes every touch event to a platform GestureDetector and reports a horizontal drag to one
 * listener as a begin, moves and an end. The first scroll of a gesture begins the drag and every
 * scroll moves it. A fling only records a direction. Lifting or cancelling the finger ends the
 * drag.
 */
package com.bralevo.unified.multiple.detector.scroll

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent

/**
 * Turns horizontal drags and flings into [ScrollGestureListener] calls. [isScrollActivated] is true
 * from the first scroll of a gesture until the finger is lifted.
 */
class ScrollGestureDetector(context: Context, private val listener: ScrollGestureListener) {

    var isScrollActivated = false

    private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            if (!isScrollActivated) {
                isScrollActivated = true
                // The drag begins at the finger's position at this scroll, e2, not where the
                // finger went down.
                listener.onDragBegin(e2.x)
            }
            // distanceX is the old position minus the new one, so it is negated: a finger moving
            // right by 10 px gives distanceX of -10 and a drag of +10.
            listener.onDragEvent(-distanceX)
            return true
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            // A negative horizontal velocity is a fling to the left; a velocity of zero counts as
            // RIGHT.
            listener.onScrollGestureEvent(if (velocityX < 0) ScrollDirection.LEFT else ScrollDirection.RIGHT)
            return true
        }
    })

    fun dispatchTouchEvent(event: MotionEvent) {
        // The detector sees the event first, so a fling on ACTION_UP is recorded before onDragEnd
        // reads its direction.
        detector.onTouchEvent(event)
        val ended = event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL
        // The end is reported only if a drag began, so a tap sends nothing. CANCEL counts as an
        // end, so the drag still finishes.
        if (ended && isScrollActivated) {
            isScrollActivated = false
            listener.onDragEnd()
        }
    }
}
