/*
 * Forwards each horizontal scroll change to an optional listener as the new left offset in pixels.
 */
package com.bralevo.unified.view

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView

/** A horizontal scroll view that reports its horizontal position to an OnCustomScrollChangeListener. */
class CustomHorizontalScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {

    var onCustomScrollChangeListener: OnCustomScrollChangeListener? = null

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Only the new left offset is passed; with no listener set, the change goes unreported.
        onCustomScrollChangeListener?.onScrollChange(l)
    }
}
