/*
 * Image view that serves as one banner-indicator dot. Its background follows its selected state,
 * using the custom drawable pair when both are set and the built-in dot resources otherwise.
 */
package com.bralevo.unified.view.bannerview

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import com.bralevo.unified.R

/**
 * View for banner indicator.
 */
class BannerIndicatorDotView : AppCompatImageView {

    var baseDrawable: Drawable? = null

    var selectedDrawable: Drawable? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    constructor(context: Context) : super(context, null)

    /**
     * The custom drawables are used only when both are non-null; if just one is set, the resource
     * backgrounds apply to both states.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        val baseDrawable = this.baseDrawable
        val selectedDrawable = this.selectedDrawable
        if (baseDrawable != null && selectedDrawable != null) {
            background = if (selected) selectedDrawable else baseDrawable
        } else {
            setBackgroundResource(if (selected) R.drawable.background_dot_selected else R.drawable.background_dot)
        }
    }
}
