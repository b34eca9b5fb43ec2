/*
 * Turns taps on links inside a TextView into app actions. The Builder gathers optional
 * collaborators and passes them to the constructor. onTouchEvent then maps a finger-up position to
 * a text offset, picks the link there, and sends its URL to the first handler that fits, falling
 * back to the span's own click.
 */
package com.bralevo.unified.dialogs

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView
import com.bralevo.unified.commons.webkit.Htcmd
import com.bralevo.unified.commons.webkit.HtcmdCommandManager
import com.bralevo.unified.commons.webkit.HtcmdUrlAdapter
import com.bralevo.unified.view.ToasterTextView

class CustomMovementMethod(
    val commandManager: HtcmdCommandManager?,
    val urlClickListener: UrlClickListener?,
    val htcmdUrlAdapter: HtcmdUrlAdapter?,
    val urlTemplateClickListener: ((String) -> Unit)?
) : LinkMovementMethod() {

    /** Told about a link clicked in a dialog's text. */
    interface UrlClickListener {
        /**
         * By default onUrlClicked forwards to onClick, which does nothing, so an implementer may
         * override either one.
         */
        fun onUrlClicked(url: String) = onClick(url)
        fun onClick(url: String?) {}
    }

    /** Told about a link that names a URL template of the lobby config. */
    interface UrlTemplateClickListener {
        fun onClickTemplate(url: String)
    }

    class Builder {

        private var commandManager: HtcmdCommandManager? = null
        private var urlClickListener: UrlClickListener? = null
        private var htcmdUrlAdapter: HtcmdUrlAdapter? = null
        private var urlTemplateClickListener: ((String) -> Unit)? = null

        fun withCommandManager(commandManager: HtcmdCommandManager?) =
            apply { this.commandManager = commandManager }

        fun withUrlClickListener(urlClickListener: UrlClickListener?) =
            apply { this.urlClickListener = urlClickListener }

        /**
         * Wraps the lambda by overriding onUrlClicked directly, so onClick is never reached for
         * this listener.
         */
        fun withUrlClickListener(urlClickListener: (String) -> Unit) =
            apply {
                this.urlClickListener = object : UrlClickListener {
                    override fun onUrlClicked(url: String) {
                        urlClickListener(url)
                    }
                }
            }

        fun withHtcmdUrlAdapter(htcmdUrlAdapter: HtcmdUrlAdapter?) =
            apply { this.htcmdUrlAdapter = htcmdUrlAdapter }

        fun withUrlTemplateClickListener(urlTemplateClickListener: ((String) -> Unit)) =
            apply { this.urlTemplateClickListener = urlTemplateClickListener }

        fun setCommandManager(commandManager: HtcmdCommandManager?) = withCommandManager(commandManager)

        fun setUrlClickListener(urlClickListener: UrlClickListener?) = withUrlClickListener(urlClickListener)

        fun setHtcmdUrlAdapter(htcmdUrlAdapter: HtcmdUrlAdapter?) = withHtcmdUrlAdapter(htcmdUrlAdapter)

        /**
         * Converts the interface form into the stored lambda form; a later call to either template
         * setter replaces the earlier one.
         */
        fun setUrlTemplateClickListener(listener: UrlTemplateClickListener) =
            withUrlTemplateClickListener { listener.onClickTemplate(it) }

        fun build() = CustomMovementMethod(
            commandManager,
            urlClickListener,
            htcmdUrlAdapter,
            urlTemplateClickListener
        )
    }

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        val action = event.action

        // Only finger-up is handled; every other action returns false without calling the
        // superclass.
        if (action == MotionEvent.ACTION_UP) {
            var x = event.x.toInt()
            var y = event.y.toInt()
            // Converts the view-relative touch point to layout coordinates, e.g. y=40 with 16 px
            // top padding and 100 px scroll gives y=124.
            x -= widget.totalPaddingLeft
            y -= widget.totalPaddingTop

            x += widget.scrollX
            y += widget.scrollY

            val layout = widget.layout
            val line = layout.getLineForVertical(y)
            val offset = layout.getOffsetForHorizontal(line, x.toFloat())

            val link = buffer.getSpans(offset, offset, ClickableSpan::class.java)
            var button = link.firstOrNull()

            if (button != null) {
                val spanStart = buffer.getSpanStart(button)
                val spanEnd = buffer.getSpanEnd(button)
                // Drops a span the offset only borders, e.g. a span over 10..15 with offset 15
                // fails offset >= spanEnd; an empty span is kept.
                if (spanStart != spanEnd && (spanStart > offset || offset >= spanEnd))
                    button = null
            }

            if (button != null) {
                val urlSpan = button as URLSpan
                val url = urlSpan.url
                val htcmd: Htcmd? = htcmdUrlAdapter?.adapt(url)
                var containsHttp = false
                // Looks for the scheme anywhere in the URL, not only at its start.
                if (url.contains("http://") || url.contains("https://")) {
                    containsHttp = true
                }
                // matches needs the whole string to fit, so the URL must begin with one of these
                // schemes, e.g. tel:123.
                val matches = url.matches("(tel:|sms:|smsto:|mms:|mmsto:|mailto:).*".toRegex())
                // Order decides the handler: adapter command, then phone, message and mail
                // schemes, then http(s) links, then other links as templates, then the span's
                // default click.
                when {
                    htcmd != null && commandManager != null -> {
                        commandManager.handleCommand(htcmd)
                    }
                    matches -> {
                        val dialerIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        // If no app handles the scheme, the exception is swallowed and the tap
                        // still counts as consumed.
                        try {
                            widget.context.startActivity(dialerIntent)
                        } catch (e: ActivityNotFoundException) {
                            // No app on the device handles this scheme.
                        }
                    }
                    urlClickListener != null && containsHttp -> {
                        urlClickListener.onUrlClicked(url)
                    }
                    urlTemplateClickListener != null && !containsHttp -> {
                        urlTemplateClickListener.invoke(url)
                    }
                    else -> {
                        urlSpan.onClick(widget)
                    }
                }
                if (widget is ToasterTextView) widget.setSkipClick(true)
                return true
            } else {
                // A tap outside any link clears the text selection and falls through to return
                // false.
                Selection.removeSelection(buffer)
            }
        }

        return false
    }
}
