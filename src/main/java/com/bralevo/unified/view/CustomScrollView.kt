/*
 * Forwards each vertical scroll change of a NestedScrollView to an optional listener as the new
 * top offset in pixels.
 */
package com.bralevo.unified.view

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView

/**
 * A NestedScrollView that reports its vertical position to an OnCustomScrollChangeListener.
 */
class CustomScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {

    var onCustomScrollChangeListener: OnCustomScrollChangeListener? = null

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // The horizontal and previous offsets are dropped; with no listener set, nothing is
        // reported.
        onCustomScrollChangeListener?.onScrollChange(t)
    }
}
