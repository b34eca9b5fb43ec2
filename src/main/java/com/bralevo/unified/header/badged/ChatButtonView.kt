/*
 * Shows the header chat button and styles it from a lobby `Style` whose child styles are looked up
 * by the keys below. `applyStyle` sets the badge and label default visibility from those child
 * styles and styles each child view that exists. `updateVisibility` hides or shows the whole
 * button from the configured chat type, the style's hidden flag and the user's login state.
 */
package com.bralevo.unified.header.badged

import android.content.Context
import android.util.AttributeSet
import com.bralevo.middle.features.chat.ChatType
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.commons.model.UserState
import com.bralevo.unified.utils.extentions.applyStyle

class ChatButtonView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BadgedButtonView(context, attrs, defStyleAttr) {

    companion object {
        const val CHAT_ICON = "imageview:chat_icon"
        const val CHAT_BADGE = "imageview:chat_badge"
        const val CHAT_BADGE_LABEL = "label:chat_badge_label"
        const val CHAT_LABEL = "label:chat_label"
    }

    /**
     * Bind style to view.
     *
     * @param style Style to apply.
     */
    fun applyStyle(style: Style) {
        applyStyle(style) {
            val iconStyle = it.getStyleByKey(CHAT_ICON)
            val badgeStyle = it.getStyleByKey(CHAT_BADGE)
            val badgeLabelStyle = it.getStyleByKey(CHAT_BADGE_LABEL)
            val labelStyle = it.getStyleByKey(CHAT_LABEL)
            // If the badge or label style is missing, the previous default is kept rather than
            // reset.
            defaultVisibilityBadge = badgeStyle?.isVisible ?: defaultVisibilityBadge
            defaultVisibilityLabel = labelStyle?.isVisible ?: defaultVisibilityLabel

            icon?.applyStyle(iconStyle)
            badge?.applyStyle(badgeStyle)
            badgeLabel?.applyStyle(badgeLabelStyle)
            label?.applyStyle(labelStyle)
        }
    }

    /**
     * Show the button only when chat is enabled, the style is not hidden and
     * the style allows it for the current login state.
     *
     * @param userState Current user state.
     */
    override fun updateVisibility(userState: UserState) {
        val chatType = middleLayer.repository.configs.licenseeSettings.chat.type
        // A null style gives `null == true`, which is false, so the button is GONE; for example, a
        // logged-out user with `loggedOutEnabled` unset also gets GONE.
        val isVisible = chatType != ChatType.NONE && style?.isHidden?.not() == true
                && ((userState.isLoggedIn && style?.loggedInEnabled == true)
                    || (!userState.isLoggedIn && style?.loggedOutEnabled == true))
        visibility = if (isVisible) VISIBLE else GONE
    }
}
