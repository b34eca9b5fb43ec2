/*
 * Builds a centred, clickable horizontal row of an icon and a label, and styles both from one
 * Style. The label takes the button text colours and the style's text through I18N. The icon shows
 * only when the style names a left icon or a button image, and loads with its pressed and selected
 * images.
 */
package com.bralevo.unified.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.utils.extentions.applyButtonStyle
import com.bralevo.unified.utils.extentions.applyViewMargins
import com.bralevo.unified.utils.extentions.setBgImage

/**
 * A header button: an optional icon before its label. Its style gives the label's text style, the
 * icon (the left icon, or else the button image) and, when asked for, the button background.
 */
open class CustomButtonWithImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Stays GONE until applyButtonStyle finds an image for it, so a style without one shows only
     * the label.
     */
    private val imageView = ImageView(context).apply { visibility = GONE }
    private val textView = TextView(context)

    var text: String?
        get() = textView.text?.toString()
        set(value) {
            textView.text = value
        }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        isClickable = true
        addView(imageView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(textView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun applyButtonStyle(style: Style?, withBackground: Boolean = false) {
        style ?: return
        if (style.isHidden) {
            visibility = GONE
            return
        }
        textView.applyButtonStyle(style)
        // The style's text goes through I18N.get before it is shown.
        style.text?.let { text = I18N.get(it) }
        (style.buttonLeftIcon ?: style.buttonImage)?.let {
            imageView.visibility = VISIBLE
            imageView.setBgImage(it, style.buttonImagePressed, style.buttonLeftIconSelected ?: style.buttonImageSelected, true)
        }
        // The cast calls the View extension instead of this member; on a LinearLayout it sets the
        // state-colour background, rounding each corner by its own flag or by isRoundedCorners.
        if (withBackground) {
            (this as android.view.View).applyButtonStyle(style, true)
        }
        applyViewMargins(style)
    }
}
