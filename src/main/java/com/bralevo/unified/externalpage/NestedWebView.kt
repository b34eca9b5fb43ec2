/*
 * A WebView that shares vertical drags with a nested-scrolling parent. For each touch event,
 * onTouchEvent works on a copy of the event, shifted by how far the view has moved in the window
 * during the current gesture. On a move, it first offers the drag distance to the parent through
 * dispatchNestedPreScroll, then lets the WebView handle the event, and then passes the leftover
 * distance on through dispatchNestedScroll. prevY and nestedOffsetY keep their values across the
 * events of one gesture, and ACTION_DOWN resets them. The NestedScrollingChild overrides forward
 * to childHelper.
 */
package com.bralevo.unified.externalpage

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.view.NestedScrollingChild
import androidx.core.view.NestedScrollingChildHelper

/**
 * Adds nested-scrolling support to [WebView], so it passes scroll events to a nested-scrolling
 * parent such as [androidx.core.widget.NestedScrollView].
 */
@StabilityInferred(parameters = 0)
class NestedWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.webViewStyle
) : WebView(context, attrs, defStyleAttr), NestedScrollingChild {

    /**
     * Holds the nested-scrolling state and the current parent; the dispatch calls in onTouchEvent
     * and all interface overrides go through it.
     */
    private val childHelper = NestedScrollingChildHelper(this)

    /**
     * Y of the last event in view coordinates. It is corrected when the view itself moves in the
     * window, so the next delta reflects only finger movement.
     */
    private var prevY = 0
    /**
     * Total distance the view has moved in the window during this gesture. It is added to every
     * event so the WebView sees coordinates as if the view had stayed still.
     */
    private var nestedOffsetY = 0
    /**
     * Reused out-parameters for the helper; index 1 holds the vertical value.
     */
    private val offsetInWindow = IntArray(2)
    private val consumed = IntArray(2)

    init {
        // Goes through the setter to childHelper; while it is false, the helper's dispatch calls
        // do nothing and return false.
        isNestedScrollingEnabled = true
    }

    override fun onTouchEvent(motionEvent: MotionEvent): Boolean {
        // A copy, so the offsetLocation calls below never change the event the caller passed in.
        val trackedEvent = MotionEvent.obtain(motionEvent)

        val action = trackedEvent.actionMasked
        if (action == MotionEvent.ACTION_DOWN) {
            // Reset before the shift below, so each new gesture starts with no offset.
            nestedOffsetY = 0
        }

        // Read before the shift: the delta uses the raw view-relative Y.
        val eventY = trackedEvent.y.toInt()
        trackedEvent.offsetLocation(0f, nestedOffsetY.toFloat())

        return when (action) {
            MotionEvent.ACTION_DOWN -> {
                prevY = eventY
                val superResult = super.onTouchEvent(trackedEvent)
                startNestedScroll(View.SCROLL_AXIS_VERTICAL)
                superResult
            }

            MotionEvent.ACTION_MOVE -> {
                // Positive when the finger moves up; for example, prevY 500 and eventY 470 give
                // deltaY 30.
                var deltaY = prevY - eventY
                // If the parent takes part of the drag first (for example consumed[1] = 20,
                // leaving deltaY 10), the view may have moved. The finger's view-relative Y then
                // shifts by offsetInWindow[1], so prevY, the event and the running offset are all
                // corrected by that amount.
                if (childHelper.dispatchNestedPreScroll(0, deltaY, consumed, offsetInWindow)) {
                    deltaY -= consumed[1]
                    prevY = eventY - offsetInWindow[1]
                    trackedEvent.offsetLocation(0f, -offsetInWindow[1].toFloat())
                    nestedOffsetY += offsetInWindow[1]
                }

                val superResult = super.onTouchEvent(trackedEvent)

                // The remaining deltaY goes to the parent as unconsumed distance; any further
                // movement of the view is folded into the event, nestedOffsetY and prevY in the
                // same way.
                if (childHelper.dispatchNestedScroll(0, offsetInWindow[1], 0, deltaY, offsetInWindow)) {
                    trackedEvent.offsetLocation(0f, offsetInWindow[1].toFloat())
                    nestedOffsetY += offsetInWindow[1]
                    prevY -= offsetInWindow[1]
                }
                superResult
            }

            else -> {
                // Every action other than down and move, including pointer down and pointer up,
                // ends the nested scroll after the WebView handles it.
                val superResult = super.onTouchEvent(trackedEvent)
                stopNestedScroll()
                superResult
            }
        }
    }

    // Method overrides below implement NestedScrollingChild by delegating to [childHelper].

    override fun dispatchNestedFling(velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed)
    }

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY)
    }

    override fun dispatchNestedPreScroll(dx: Int, dy: Int, consumed: IntArray?, offsetInWindow: IntArray?): Boolean {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow)
    }

    override fun dispatchNestedScroll(dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, offsetInWindow: IntArray?): Boolean {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow)
    }

    override fun hasNestedScrollingParent(): Boolean {
        return childHelper.hasNestedScrollingParent()
    }

    override fun isNestedScrollingEnabled(): Boolean {
        return childHelper.isNestedScrollingEnabled
    }

    override fun setNestedScrollingEnabled(enabled: Boolean) {
        childHelper.isNestedScrollingEnabled = enabled
    }

    override fun startNestedScroll(axes: Int): Boolean {
        return childHelper.startNestedScroll(axes)
    }

    override fun stopNestedScroll() {
        childHelper.stopNestedScroll()
    }
}
