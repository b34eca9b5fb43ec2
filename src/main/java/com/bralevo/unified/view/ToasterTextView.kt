package com.bralevo.unified.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * The text of a toaster. A tap on a link in it is handled by its movement method, which asks the
 * view to skip the click that follows, so the toaster itself does not react to it.
 */
class ToasterTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    private var skipClick = false

    fun setSkipClick(skip: Boolean) {
        skipClick = skip
    }

    override fun performClick(): Boolean {
        if (skipClick) {
            skipClick = false
            return true
        }
        return super.performClick()
    }
}
