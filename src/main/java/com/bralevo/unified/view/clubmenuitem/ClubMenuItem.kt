/*
 * A centred text button that takes its background, text look, button look and translated label
 * from one style.
 */
package com.bralevo.unified.view.clubmenuitem

import android.content.Context
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.utils.extentions.applyBasicStyle
import com.bralevo.unified.utils.extentions.applyButtonStyle
import com.bralevo.unified.utils.extentions.applyTextStyle

/**
 * One call-to-action button of the club menu: its style's look and its translated text.
 */
class ClubMenuItem(context: Context) : AppCompatTextView(context) {

    init {
        gravity = Gravity.CENTER
    }

    fun applyStyle(style: Style) {
        applyBasicStyle(style)
        applyTextStyle(style)
        applyButtonStyle(style)
        // A style without text keeps the view's current text; the style's text is a key passed to
        // I18N.
        style.text?.let { text = I18N.get(it) }
    }
}
