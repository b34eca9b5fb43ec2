package com.bralevo.unified.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView whose touch interception can be switched off, so a child (an expanding card)
 * gets the gestures while it is open.
 */
class InterceptTouchRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private var interceptTouchEnabled = true

    fun setInterceptTouchEnabled(enabled: Boolean) {
        interceptTouchEnabled = enabled
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean =
        interceptTouchEnabled && super.onInterceptTouchEvent(e)
}
