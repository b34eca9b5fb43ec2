package com.bralevo.unified.header.badged

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.LobbyApplication
import com.bralevo.unified.R
import com.bralevo.unified.commons.model.UserState

/**
 * A header button with an icon, an optional label and a badge that counts unread messages; the
 * badge shows only while the count is above zero.
 */
abstract class BadgedButtonView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    protected val middleLayer: MiddleLayer by lazy { (context.applicationContext as LobbyApplication).middleLayer }

    var style: Style? = null
        private set

    /** Whether the style lets the badge and the label show at all. */
    var defaultVisibilityBadge = true
    var defaultVisibilityLabel = true

    private val content: View? = createView()
    val icon: ImageView? = content?.findViewById(R.id.icon)
    val badge: TextView? = content?.findViewById(R.id.badge)
    val badgeLabel: TextView? = content?.findViewById(R.id.badge)
    val label: TextView? = content?.findViewById(R.id.label)

    private var unreadCount = 0

    /** The button's views, added to it. */
    open fun createView(): View? = inflate(context, R.layout.view_badged_item, this)

    /** Keeps the style, lets the button style its parts, then shows the badge and label as styled. */
    protected fun applyStyle(style: Style, styleParts: (Style) -> Unit) {
        this.style = style
        styleParts(style)
        refreshBadge()
        label?.visibility = if (defaultVisibilityLabel) View.VISIBLE else View.GONE
    }

    protected fun applyAccessibility(description: String?) {
        contentDescription = description
    }

    fun updateUnreadMessagesCount(count: Int) {
        unreadCount = count
        refreshBadge()
    }

    /** Shows or hides the button for the user's state; shown by default. */
    open fun updateVisibility(userState: UserState) {
        visibility = VISIBLE
    }

    private fun refreshBadge() {
        badge?.text = unreadCount.toString()
        badge?.visibility = if (defaultVisibilityBadge && unreadCount > 0) View.VISIBLE else View.GONE
    }
}
