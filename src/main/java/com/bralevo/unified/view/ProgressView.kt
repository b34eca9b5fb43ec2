/*
 * Tints a spinner or bar from a style's colours and shows or hides it by the style's hidden flag;
 * a null style leaves the view unchanged.
 */
package com.bralevo.unified.view

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.ProgressBar
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.utils.extentions.parseColor

/**
 * A progress spinner or bar coloured by a "progress:" style: progressColor (or progressActiveColor)
 * for the progress, progressInactiveColor for the track.
 */
open class ProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.progressBarStyle
) : ProgressBar(context, attrs, defStyleAttr) {

    fun applyStyle(style: Style?) {
        style ?: return
        (style.progressColor ?: style.progressActiveColor)?.let {
            // progressColor is preferred to progressActiveColor; the one tint colours both the
            // indeterminate spinner and the determinate progress.
            val tint = ColorStateList.valueOf(parseColor(it))
            indeterminateTintList = tint
            progressTintList = tint
        }
        style.progressInactiveColor?.let { progressBackgroundTintList = ColorStateList.valueOf(parseColor(it)) }
        // Visibility is set on every call, so a later style can show a view that an earlier style
        // hid.
        visibility = if (style.isHidden) GONE else VISIBLE
    }
}
