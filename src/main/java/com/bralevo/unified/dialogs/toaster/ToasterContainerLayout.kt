package com.bralevo.unified.dialogs.toaster

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

class ToasterContainerLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    // Decides whether this container intercepts a touch event; intercepts all by default.
    var shouldHandleEvent: (MotionEvent) -> Boolean = { true }

    /**
     * Returning true takes the gesture from child views, which get ACTION_CANCEL, and sends later
     * events to onTouchEvent.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = shouldHandleEvent(ev)
}
