/*
 * Builds, fills and removes bottom toast rows inside a LinearLayout on behalf of
 * BottomToastManager. showMessage inflates a row into the container, then styles and fills it
 * through applyMessage with the Style that getStyle picks, and wires the close, swipe and click
 * callbacks. Each row's tag holds its message: currentMessages reads these tags and hideMessage
 * matches against them. Of the two concrete subclasses, one keeps the base behaviour and the other
 * filters which messages it shows.
 */
package com.bralevo.unified.bottomtoast

import android.animation.LayoutTransition
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.bottomtoast.BottomToastManager
import com.bralevo.middle.bottomtoast.BottomToastMessage
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.R
import com.bralevo.unified.commons.AndroidUtils
import com.bralevo.unified.commons.HtmlUtils
import com.bralevo.unified.utils.GlideImageProvider
import com.bralevo.unified.utils.extentions.applyBasicStyle
import com.bralevo.unified.utils.extentions.applyButtonStyle
import com.bralevo.unified.utils.extentions.applyStyle

abstract class BottomToastHelper constructor(
    val container: LinearLayout,
    val middleLayer: MiddleLayer
) : BottomToastManager.BottomToastHelperInterface {

    /**
     * Keys looked up in a toast Style to get the sub-style for each child view.
     */
    companion object {
        const val KEY_LABEL_TITLE = "label:subject"
        const val KEY_LABEL_MESSAGE = "label:message"
        const val KEY_LABEL_CLICK_TO_PLAY = "label:click_to_play"
        const val KEY_BUTTON_CLOSE = "button:close"
        const val KEY_IMAGE_PLACEHOLDER = "imageview:game_icon_placeholder"
    }

    /**
     * Styles every child view first and then writes the content, so the text and icon state set
     * below are not overwritten by styling. Calls on views not found in the layout are skipped
     * with ?., but the later content lines use non-null calls, so the layout must contain title,
     * message, close, iconBackground, icon and container_icon.
     */
    fun applyMessage(
        view: View,
        message: BottomToastMessage<*>,
        style: Style,
        middleLayer: MiddleLayer,
        onCloseListener: View.OnClickListener
    ) {
        val rootView = view.findViewById<View>(R.id.root)
        rootView.applyBasicStyle(style)
        view.findViewById<TextView>(R.id.title)?.applyStyle(style.getStyleByKey(KEY_LABEL_TITLE))
        // Takes the first style key that is present. For example, a Style with no message entry
        // but a click_to_play entry styles the message with that entry, and with neither the title
        // entry is used.
        view.findViewById<TextView>(R.id.message)?.let { msgLabel ->
            val msgStyle = style.getStyleByKey(KEY_LABEL_MESSAGE)
                ?: style.getStyleByKey(KEY_LABEL_CLICK_TO_PLAY)
                ?: style.getStyleByKey(KEY_LABEL_TITLE)
            msgLabel.applyStyle(msgStyle)
        }
        view.findViewById<View>(R.id.close)?.applyButtonStyle(style.getStyleByKey(KEY_BUTTON_CLOSE))
        view.findViewById<ImageView>(R.id.iconBackground)?.let { imageView ->
            imageView.setImageResource(AndroidUtils.drawableByName(imageView.context, middleLayer.repository.configs.layoutInfo.placeholderImage))
            imageView.applyBasicStyle(style.getStyleByKey(KEY_IMAGE_PLACEHOLDER))
        }
        // The listener receives the whole toast view, not the close button, so the caller can
        // identify the row by its tag.
        view.findViewById<View>(R.id.close).setOnClickListener { onCloseListener.onClick(view) }

        // The drawable lambda always returns a transparent ColorDrawable.
        view.findViewById<TextView>(R.id.title).text = HtmlUtils.fromHtml(message.title) { ColorDrawable(Color.TRANSPARENT) }
        view.findViewById<TextView>(R.id.message).text = HtmlUtils.fromHtml(message.message) { ColorDrawable(Color.TRANSPARENT) }
        view.announceForAccessibility("${message.title}. ${message.message}")
        // Hidden by default and shown again only when the message carries an image.
        view.findViewById<ImageView>(R.id.iconBackground).visibility = View.GONE

        message.imageUri?.let { imageUri ->
            val radius = AndroidUtils.dpToPixels(view.context, style.cornerRadius ?: 0)
            val builder = GlideImageProvider.ImageLoaderBuilder.forView(view.findViewById(R.id.icon) as ImageView)
            builder.uri = imageUri
            builder.radius = radius
            builder.build()
            view.findViewById<ImageView>(R.id.iconBackground).visibility = View.VISIBLE
        }

        if (message.imageUri == null) view.findViewById<View>(R.id.container_icon).visibility = View.GONE

        // Required: currentMessages and hideMessage identify rows only through this tag, so an
        // untagged row can neither be listed nor hidden.
        view.tag = message
    }

    override fun clearAll() {
        container.removeAllViews()
    }

    /**
     * Child views whose tag is not a message are skipped, and the order follows the container's
     * child order.
     */
    override val currentMessages: List<BottomToastMessage<*>>
        get() = container.children.mapNotNull { it.tag as? BottomToastMessage<*> }.toList()

    override val bottomToastContainer: LinearLayout get() = container

    /**
     * The when has no else branch, so adding a message subtype requires a new style key here.
     */
    fun getStyle(message: BottomToastMessage<*>): Style = middleLayer.lobbyRepository.commonStyles.requireConfigStyle(
        when (message) {
            is BottomToastMessage.InboxMessage -> "toast:inbox_toast"
            is BottomToastMessage.DownloadedGame -> "toast:recently_downloaded_toast"
        }
    )

    override fun hideMessage(message: BottomToastMessage<*>, animated: Boolean) {
        // Setting null when not animated makes the removal instant, and that setting stays on the
        // container until the next show or hide call.
        container.layoutTransition = if (animated) LayoutTransition() else null
        // Matches with ==, so it depends on how the message class defines equals(), and it removes
        // only the first matching row.
        container.children.firstOrNull { it.tag == message }?.let { container.removeView(it) }
    }

    override fun showMessage(
        message: BottomToastMessage<*>,
        onCloseListener: View.OnClickListener,
        onSwipeListener: View.OnClickListener,
        onClickListener: View.OnClickListener
    ) {
        container.layoutTransition = LayoutTransition()
        // Because a root is passed, View.inflate attaches the row and returns the container
        // itself, which is why the new row is taken as the last child.
        val group = View.inflate(container.context, R.layout.view_bottom_toast, container) as ViewGroup
        val messageView = group.children.last()
        applyMessage(
            view = messageView,
            message = message,
            style = getStyle(message),
            middleLayer = middleLayer,
            onCloseListener = onCloseListener
        )
        // canDismiss always returns true, so every row can be swiped away, and a finished swipe is
        // reported to onSwipeListener with the row view.
        messageView.setOnTouchListener(
            SwipeDismissTouchListener(
                messageView,
                null,
                object : SwipeDismissTouchListener.DismissCallbacks {
                    override fun canDismiss(token: Any?): Boolean = true

                    override fun onDismiss(view: View, token: Any?) {
                        onSwipeListener.onClick(view)
                    }
                }
            )
        )
        messageView.setOnClickListener(onClickListener)
    }

    /**
     * Adds nothing to the base class and gives it a concrete type that can be instantiated.
     */
    class DefaultBottomToastHelper(container: LinearLayout, middleLayer: MiddleLayer) : BottomToastHelper(container, middleLayer)

    // Shows only downloaded-game toasts; inbox messages are ignored.
    class InboxBottomToastHelper(container: LinearLayout, middleLayer: MiddleLayer) : BottomToastHelper(container, middleLayer) {
        override fun showMessage(
            message: BottomToastMessage<*>,
            onCloseListener: View.OnClickListener,
            onSwipeListener: View.OnClickListener,
            onClickListener: View.OnClickListener
        ) {
            if (message is BottomToastMessage.DownloadedGame) {
                super.showMessage(message, onCloseListener, onSwipeListener, onClickListener)
            }
        }
    }
}
