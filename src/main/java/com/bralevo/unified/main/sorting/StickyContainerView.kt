package com.bralevo.unified.main.sorting

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The root of the sort and filter bar: a plain container that the sticky header of the lobby list
 * copies and pins while the list scrolls under it.
 */
class StickyContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
