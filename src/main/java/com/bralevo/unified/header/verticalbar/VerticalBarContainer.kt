/*
 * Concrete container that builds its bar and divider at construction, but only when the base init
 * left it visible.
 */
package com.bralevo.unified.header.verticalbar

import android.content.Context
import android.util.AttributeSet
import android.view.View

class VerticalBarContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : BaseVerticalBarContainer(context, attrs) {

    init {
        if (visibility == View.VISIBLE) {
            addViews()
        }
    }
}
