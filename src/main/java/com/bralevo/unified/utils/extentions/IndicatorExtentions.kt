/*
 * Turns a style's page control colours into oval drawables for a banner indicator's normal and
 * selected dots.
 */
package com.bralevo.unified.utils.extentions

import android.graphics.drawable.GradientDrawable
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.view.bannerview.BannerIndicatorDotView

/**
 * The dots of a banner indicator: circles of the style's page control colours.
 */
fun applyIndicatorCircleStyle(view: BannerIndicatorDotView, style: Style) {
    // Returns null when the colour is null, so a style missing a colour sets that dot's drawable
    // to null.
    fun circle(color: String?) = color?.let {
        GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(parseColor(it))
        }
    }
    view.baseDrawable = circle(style.pageControlCircleColor)
    view.selectedDrawable = circle(style.pageControlSelectedColor)
    view.isSelected = view.isSelected
}
