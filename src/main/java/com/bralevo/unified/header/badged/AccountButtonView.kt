/*
 * Styles the account button. The icon, the inbox badge and the accessibility text are taken from
 * sub-styles of one lobby style, and the label is always hidden.
 */
package com.bralevo.unified.header.badged

import android.content.Context
import android.util.AttributeSet
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.utils.extentions.applyStyle

/**
 * The header's "my account" button of a logged-in user; its badge counts the unread inbox messages.
 */
class AccountButtonView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BadgedButtonView(context, attrs, defStyleAttr) {

    fun applyStyle(style: Style) {
        applyStyle(style) {
            // When the style has no icon sub-style, the whole style is applied to the icon.
            icon?.applyStyle(it.getStyleByKey(STYLE_ICON) ?: it)
            badge?.applyStyle(it.getStyleByKey(STYLE_BADGE))
            // This is set inside the lambda because the base applyStyle reads it right after the
            // lambda runs and then hides the label.
            defaultVisibilityLabel = false
            applyAccessibility(it.contentDescription)
        }
    }

    companion object {
        const val STYLE_ICON = "imageview:icon"
        const val STYLE_BADGE = "view:inbox_badge"
    }
}
