/*
 * Builds the lobby footer's views and fills in its text, with a companion factory that picks a
 * concrete delegate from the footer style. create finds the activity and application through the
 * container, uses the given style or else the common "footer:footer_" style, and chooses a
 * subclass by the style's type. Every view helper takes its Context and Resources from the
 * container and gives Flexbox layout params with margins taken from a border value. setFooterText
 * fills a year placeholder either at once from the device calendar or later, on uiScope, from an
 * SNTP lookup run on the IO dispatcher.
 */
package com.bralevo.unified.footer.delegate

import android.content.Context
import android.content.res.Resources
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.flexbox.FlexboxLayout.LayoutParams
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.LobbyApplication
import com.bralevo.unified.R
import com.bralevo.unified.commons.AndroidUtils
import com.bralevo.unified.commons.HtmlUtils
import com.bralevo.unified.commons.SntpClientWrapper
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.utils.Logger
import com.bralevo.unified.view.SessionTimeTextView
import com.bralevo.unified.view.TimeTextView

import java.util.Calendar
import java.util.regex.Pattern

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class FooterDelegate(val container: ViewGroup, val uiScope: CoroutineScope) {
    /**
     * One wrapper per delegate, used only when the footer text holds the SNTP placeholder.
     */
    private val sntpClientWrapper = SntpClientWrapper()

    abstract fun isContentAdded(): Boolean

    /**
     * The system placeholder is checked first, so text holding both tokens gets only the system
     * year and keeps the SNTP token. In the other branches the text is set at once, not later.
     */
    fun setFooterText(textView: TextView) {
        val footerText = I18N.get("LOBBY_FOOTER_TEXT")
        if (footerText.contains(SYSTEM_YEAR_PLACEHOLDER)) {
            // Quoting makes the square brackets literal, so the regex matches the placeholder text
            // itself rather than a character class.
            val quoteSystemTimeYear = Pattern.quote(SYSTEM_YEAR_PLACEHOLDER)
            val systemTimeYear: String =
                Calendar.getInstance()[Calendar.YEAR].toString()
            val systemYearText = footerText.replace(quoteSystemTimeYear.toRegex(), systemTimeYear)
            textView.text = HtmlUtils.fromHtml(systemYearText)
        } else if (footerText.contains(EXTERNAL_SERVICE_YEAR_PLACEHOLDER)) {
            // The text view is updated only when the lookup finishes. On any failure or
            // cancellation the catch logs a warning and the view keeps whatever text it had
            // before.
            uiScope.launch {
                try {
                    val year = withContext(Dispatchers.IO + SupervisorJob()) {
                        sntpClientWrapper.getYear()
                    }
                    val quoteSntpYear = Pattern.quote(EXTERNAL_SERVICE_YEAR_PLACEHOLDER)
                    val sntpYear = footerText.replace(quoteSntpYear.toRegex(), year.toString())
                    textView.text = HtmlUtils.fromHtml(sntpYear)
                } catch (t: Throwable) {
                    // Cancellations are wrapped with the caller's class name before logging
                    val error = if (t is CancellationException) {
                        CancellationException(
                            "Cancellation of " + Thread.currentThread().stackTrace[2].className,
                            t
                        )
                    } else {
                        t
                    }
                    Logger.w("Could not get year from SNTP", error)
                }
            }
        } else {
            textView.text = HtmlUtils.fromHtml(footerText)
        }
    }

    abstract fun initializeView()

    /**
     * Adds a full-width view one pixel high to the container passed in, not to the delegate's own
     * container. A null or false isNewLine adds nothing.
     */
    fun moveToNewLineIfRequired(style: Style, container: ViewGroup) {
        if (style.isNewLine == true) {
            val separatorView = View(context)
            separatorView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, 1)
            container.addView(separatorView)
        }
    }

    abstract fun isVisible(): Boolean

    // No-op by default
    open fun recycleView() {}

    abstract fun setContentAdded(contentAdded: Boolean)

    /**
     * A style height is taken in dp and turned into pixels by the screen density, then truncated;
     * height 2 at density 3.0 gives 6 px. With no style height, the separator dimension is used.
     * The same margin goes above and below.
     */
    fun createSeparatorView(style: Style): View {
        val separator = View(context)
        var height = resources.getDimensionPixelSize(R.dimen.view_line_separator_height)
        if (style.height != null) {
            height = (style.height!! * context.resources.displayMetrics.density).toInt()
        }
        val margin = resources.getDimensionPixelOffset(R.dimen.footer_separator_margin)
        val separatorViewLayoutParams = LayoutParams(LayoutParams.MATCH_PARENT, height)
        separatorViewLayoutParams.setMargins(0, margin, 0, margin)
        separator.layoutParams = separatorViewLayoutParams
        return separator
    }

    /**
     * The minimum height is three borders, and one border of margin sits above and below; border 8
     * gives at least 24 px of text area plus 8 px on each side.
     */
    fun createFooterTextView(border: Int): TextView {
        val textView = TextView(context)
        textView.includeFontPadding = false
        val textViewLayoutParams =
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        textView.minHeight = border * 3
        textViewLayoutParams.setMargins(0, border, 0, border)
        textView.gravity = Gravity.CENTER
        textView.layoutParams = textViewLayoutParams
        return textView
    }

    fun createFooterServerTimeView(border: Int): TimeTextView {
        val timeTextView: TimeTextView = object : TimeTextView(context) {}
        timeTextView.includeFontPadding = false
        val textViewLayoutParams =
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        timeTextView.minHeight = border * 3
        textViewLayoutParams.setMargins(0, border, 0, border)
        timeTextView.gravity = Gravity.CENTER
        timeTextView.layoutParams = textViewLayoutParams
        // Horizontal padding only, of the phone_4dp_w dimension, which keeps the time text off its
        // neighbours in the row.
        timeTextView.setPadding(
            context.resources.getDimension(R.dimen.phone_4dp_w).toInt(),
            0,
            context.resources.getDimension(R.dimen.phone_4dp_w).toInt(),
            0
        )
        return timeTextView
    }

    /**
     * Starts GONE, so it takes no space until a caller makes it visible. Full width with centred
     * gravity keeps its children centred as a group.
     */
    fun createFooterSessionTimeContainer(border: Int): LinearLayout {
        val container = LinearLayout(context)
        container.orientation = LinearLayout.HORIZONTAL
        container.setHorizontalGravity(Gravity.CENTER_HORIZONTAL)
        val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        layoutParams.setMargins(0, border, 0, border)
        container.layoutParams = layoutParams
        container.visibility = View.GONE
        return container
    }

    /**
     * No layout params are set here; the view gets default params from whatever parent it is added
     * to.
     */
    fun createFooterSessionTimeView(): SessionTimeTextView {
        val timeTextView = SessionTimeTextView(context)
        timeTextView.gravity = Gravity.CENTER
        timeTextView.setPadding(
            timeTextView.context.resources.getDimension(R.dimen.phone_4dp_w).toInt(),
            0,
            timeTextView.context.resources.getDimension(R.dimen.phone_4dp_w).toInt(),
            0
        )
        return timeTextView
    }

    fun createFooterImageView(border: Int): ImageView {
        val imageView = ImageView(context)
        imageView.adjustViewBounds = true
        imageView.layoutParams = createImageViewLayoutParams(border)
        return imageView
    }

    /**
     * Unlike createFooterImageView, bounds are not adjusted and there is no fixed height, so the
     * logo keeps its own size.
     */
    fun createFooterImageViewLogo(border: Int): ImageView {
        val imageView = ImageView(context)
        imageView.layoutParams = createImageViewLayoutParamsLogo(border)
        return imageView
    }

    /**
     * A footer_icons_height of 0 falls back to WRAP_CONTENT instead of a zero-height view. Only a
     * right margin is set, which spaces icons placed in a row.
     */
    fun createImageViewLayoutParams(border: Int): LayoutParams {
        val footerIconsHeight = resources.getDimension(R.dimen.footer_icons_height).toInt()
        val imageViewLayoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            if (footerIconsHeight == 0) LayoutParams.WRAP_CONTENT else footerIconsHeight
        )
        imageViewLayoutParams.setMargins(0, 0, border, 0)
        return imageViewLayoutParams
    }

    fun createImageViewLayoutParamsLogo(border: Int): LayoutParams {
        val imageViewLayoutParams =
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        imageViewLayoutParams.setMargins(0, 0, border, 0)
        return imageViewLayoutParams
    }

    /**
     * Read from the container on each access, so every view the delegate builds shares the
     * container's context.
     */
    val context: Context
        get() = container.context
    val resources: Resources
        get() = container.resources

    companion object {
        const val SYSTEM_YEAR_PLACEHOLDER = "[system_time_year]"
        const val EXTERNAL_SERVICE_YEAR_PLACEHOLDER = "[sntp_year]"
        /**
         * Returns null when the container is null, no activity can be found for it, or no style is
         * given and none is configured.
         */
        fun create(
            container: ViewGroup?,
            style: Style?,
            uiScope: CoroutineScope
        ): FooterDelegate? {
            val activity = container?.let { AndroidUtils.getViewActivity(it) }
            if (container != null && activity != null) {
                // Throws ClassCastException if the activity's application is not a
                // LobbyApplication.
                val app = activity.application as LobbyApplication
                val lobbyRepository = app.middleLayer.lobbyRepository
                val footerStyle = style ?: lobbyRepository.commonStyles.getConfigStyle("footer:footer_")
                if (footerStyle != null) {
                    var footerType = footerStyle.type
                    // A null or empty type is treated as "footer_default", so the default delegate
                    // always gets a non-empty type.
                    if (TextUtils.isEmpty(footerType)) {
                        footerType = "footer_default"
                    }
                    // Only the exact type "footer_separate_config" selects the separate-config
                    // delegate; every other type, including ones not known, goes to
                    // DefaultFooterDelegate together with the type string.
                    return if ("footer_separate_config" == footerType) {
                        SeparateConfigFooterDelegate(
                            container, app.middleLayer, footerStyle, uiScope
                        )
                    } else {
                        DefaultFooterDelegate(
                            container, app.middleLayer, footerType!!, footerStyle, uiScope
                        )
                    }
                }
            }
            return null
        }
    }
}
