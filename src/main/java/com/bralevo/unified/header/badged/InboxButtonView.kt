/*
 * Shows the header inbox button, inflating the shared badged-item layout and styling its icon and
 * badge from the lobby `Style`. The label is never shown by default, and the icon style's content
 * description is applied to the whole button.
 */
package com.bralevo.unified.header.badged

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.R
import com.bralevo.unified.utils.extentions.applyAccessibility
import com.bralevo.unified.utils.extentions.applyStyle

class InboxButtonView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BadgedButtonView(context, attrs, defStyleAttr) {

    companion object {
        const val STYLE_ICON = "button:button_"
        const val STYLE_BADGE = "view:inbox_badge"
    }

    /**
     * Create child view before styling and adding it to layout.
     */
    override fun createView(): View? {
        // Inflating with this view as the root attaches the layout to it, so the value returned is
        // this view, not a separate child.
        return inflate(context, R.layout.view_badged_item, this)
    }

    /**
     * Bind style to view.
     *
     * @param style Style to apply.
     */
    fun applyStyle(style: Style) {
        applyStyle(style) {
            val iconStyle = it.getStyleByKey(STYLE_ICON)
            val badgeStyle = it.getStyleByKey(STYLE_BADGE)
            defaultVisibilityBadge = badgeStyle?.isVisible ?: defaultVisibilityBadge
            // Forced off whatever the style says, unlike the badge, which follows its child style.
            defaultVisibilityLabel = false

            icon?.applyStyle(iconStyle)
            badge?.applyStyle(badgeStyle)

            // The description comes from the icon's child style and is null when that key is
            // absent.
            applyAccessibility(iconStyle?.contentDescription)
        }
    }
}
