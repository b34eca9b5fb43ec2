/*
 * Keeps a scroll-mode flag that two-finger scale gestures change through a platform
 * ScaleGestureDetector. Each gesture's scale factors are multiplied together and judged once, when
 * the gesture ends. setScrollMode lets callers set the flag directly, and the callback fires only
 * when the flag really changes.
 */
package com.bralevo.unified.multiple.detector.scroll

import android.content.Context
import android.view.MotionEvent
import android.view.ScaleGestureDetector

/**
 * Scroll mode is switched on by pinching in (two fingers closing) and off by spreading them;
 * [onScrollModeChanged] hears every change.
 */
class ScrollModeDetector(context: Context, private val onScrollModeChanged: (Boolean) -> Unit) {

    private var mode = false

    val scrollMode: Boolean
        get() = mode

    private val detector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        // Product of the current gesture's scale factors, reset when it begins: factors of 0.9 and
        // 0.85 give 0.765.
        private var scale = 1f

        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            scale = 1f
            return true
        }

        override fun onScale(detector: ScaleGestureDetector): Boolean {
            scale *= detector.scaleFactor
            return true
        }

        override fun onScaleEnd(detector: ScaleGestureDetector) {
            // A product between 0.8 and 1.25 changes nothing, so slight finger movement keeps the
            // mode; 0.765 turns scroll mode on.
            if (scale < PINCH_IN) setScrollMode(true) else if (scale > PINCH_OUT) setScrollMode(false)
        }
    })

    fun dispatchTouchEvent(event: MotionEvent) {
        detector.onTouchEvent(event)
    }

    fun setScrollMode(enabled: Boolean) {
        // Setting the value the mode already has is ignored, so the callback never hears a
        // repeated value.
        if (mode == enabled) return
        mode = enabled
        onScrollModeChanged(enabled)
    }

    private companion object {
        const val PINCH_IN = 0.8f
        const val PINCH_OUT = 1.25f
    }
}
