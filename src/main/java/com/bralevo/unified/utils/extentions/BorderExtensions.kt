package com.bralevo.unified.utils.extentions

import android.view.View
import android.widget.TextView
import androidx.annotation.DimenRes
import com.bralevo.middle.model.config.lobby.style.Style

/** Strokes the view's background with [strokeColor], [borderSizeRes] wide. */
fun View.setViewBorderColor(@DimenRes borderSizeRes: Int, strokeColor: String?) {
    background = setViewBorderColor(background?.mutate(), context, resources.getDimensionPixelSize(borderSizeRes), strokeColor) ?: background
}

/**
 * A label that can be selected: the selected style while selected (when given), else the style,
 * with a border of the applied style's border colour, [borderSizeRes] wide.
 */
fun TextView.applyStyle(style: Style?, selectedStyle: Style?, isSelected: Boolean, @DimenRes borderSizeRes: Int) {
    val applied = if (isSelected && selectedStyle != null) selectedStyle else style
    applyStyle(applied)
    applied?.borderColor?.let { setViewBorderColor(borderSizeRes, it) }
}
