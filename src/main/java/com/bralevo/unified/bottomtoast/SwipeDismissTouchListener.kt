/*
 * Tracks a touch sequence on one view. DOWN records the start and opens a velocity tracker only
 * when canDismiss allows it; without a tracker, MOVE and UP do nothing. MOVE marks a swipe past
 * the touch slop and drags and fades the view. UP or CANCEL decides between dismiss and snap back,
 * then frees the tracker.
 */
package com.bralevo.unified.bottomtoast

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import kotlin.math.abs

/**
 * Lets the user swipe [view] away sideways: a drag past half its width, or a fast enough fling,
 * slides it out and calls [DismissCallbacks.onDismiss]; a shorter drag puts it back. Taps still
 * reach the view's click listener.
 */
class SwipeDismissTouchListener(
    private val view: View,
    private val token: Any?,
    private val callbacks: DismissCallbacks
) : View.OnTouchListener {

    interface DismissCallbacks {
        fun canDismiss(token: Any?): Boolean

        fun onDismiss(view: View, token: Any?)
    }

    private val configuration = ViewConfiguration.get(view.context)
    private val slop = configuration.scaledTouchSlop
    /**
     * Sixteen times the system minimum; for example, a minimum of 50 px/s needs 800 px/s.
     */
    private val minFlingVelocity = configuration.scaledMinimumFlingVelocity * 16
    private val animationTime = view.context.resources.getInteger(android.R.integer.config_shortAnimTime).toLong()

    private var downX = 0f
    private var swiping = false
    private var velocityTracker: VelocityTracker? = null

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Shifts the event's local x by the current translation so the velocity tracker sees
        // finger motion, not motion relative to the sliding view.
        event.offsetLocation(view.translationX, 0f)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                swiping = false
                if (callbacks.canDismiss(token)) {
                    velocityTracker = VelocityTracker.obtain().apply { addMovement(event) }
                }
                // Returning false leaves the DOWN for the view's own handling, which keeps taps
                // working.
                return false
            }
            MotionEvent.ACTION_MOVE -> {
                val tracker = velocityTracker ?: return false
                tracker.addMovement(event)
                val deltaX = event.rawX - downX
                // Once the slop is passed, swiping stays true until UP or CANCEL.
                if (abs(deltaX) > slop) swiping = true
                if (swiping) {
                    view.translationX = deltaX
                    // Fades to zero at half the width. For example, width 400 and deltaX 100 give
                    // 1 - 200/400 = 0.5. The width floor of 1 avoids dividing by zero before
                    // layout.
                    view.alpha = (1f - 2f * abs(deltaX) / view.width.coerceAtLeast(1)).coerceIn(0f, 1f)
                    return true
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val tracker = velocityTracker ?: return false
                tracker.addMovement(event)
                tracker.computeCurrentVelocity(1000)
                val deltaX = event.rawX - downX
                // A fling counts only on UP, at or above the threshold speed, and in the same
                // direction as the drag, so flicking back toward the start does not dismiss.
                val fling = event.actionMasked == MotionEvent.ACTION_UP && abs(tracker.xVelocity) >= minFlingVelocity &&
                    (tracker.xVelocity > 0) == (deltaX > 0)
                // For example, width 400 and deltaX -250 passes 200 and dismisses to the left. A
                // CANCEL never dismisses.
                val dismiss = swiping && event.actionMasked == MotionEvent.ACTION_UP &&
                    (abs(deltaX) > view.width / 2 || fling)
                tracker.recycle()
                velocityTracker = null
                val wasSwiping = swiping
                swiping = false
                if (dismiss) {
                    view.animate().translationX(if (deltaX > 0) view.width.toFloat() else -view.width.toFloat())
                        .alpha(0f).setDuration(animationTime)
                        .withEndAction { callbacks.onDismiss(view, token) }
                } else if (wasSwiping) {
                    view.animate().translationX(0f).alpha(1f).setDuration(animationTime)
                }
                // Consuming the UP after a swipe keeps it from counting as a click; a plain tap
                // returns false.
                return wasSwiping
            }
        }
        return false
    }
}
