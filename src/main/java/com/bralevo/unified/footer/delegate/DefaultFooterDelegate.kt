/*
 * Builds a lobby or game-menu footer from a style configuration, placing its elements in wrapping
 * FlexboxLayout rows. initializeView inflates one of two footer layouts, walks the style's ordered
 * entries, turns each entry into a Style, and skips any entry that fails to parse or that the
 * content filter rejects. It then picks the view to build from the part of the entry key before
 * ':'. Session time and server time views keep updating after the build through coroutines: one
 * collects the user state flow, the other fetches the server time offset. The prevChildId and
 * isContentAdded fields hold state across entries and across calls.
 */
package com.bralevo.unified.footer.delegate

import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.google.android.flexbox.JustifyContent
import com.bralevo.middle.IMiddleLayer
import com.bralevo.middle.configmanager.ConfigJsonParser
import com.bralevo.middle.model.config.lobby.footer.FooterType
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.singleapp.SingleAppSelectorActivity
import com.bralevo.unified.R
import com.bralevo.unified.commons.HtmlUtils
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.dialogs.ageverification.AgeVerificationParamHelper
import com.bralevo.unified.utils.Logger
import com.bralevo.unified.utils.Utils
import com.bralevo.unified.utils.onClickListener
import com.bralevo.unified.utils.coroutines.uiScopeNonCancelable
import com.bralevo.unified.utils.extentions.applyBackground
import com.bralevo.unified.utils.extentions.applyBasicStyle
import com.bralevo.unified.utils.extentions.applyButtonStyle
import com.bralevo.unified.utils.extentions.applyStyle
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

class DefaultFooterDelegate(
    container: ViewGroup,
    private val middleLayer: IMiddleLayer,
    @param:FooterType
    private val footerType: String,
    private val footerStyle: Style?,
    uiScope: CoroutineScope
) : FooterDelegate(container, uiScope) {

    /**
     * Key of the last entry that passed the filter. A logo entry uses it to give the element after
     * it a new row. initializeView never resets it, so a second build starts with the key left
     * over from the previous one.
     */
    private var prevChildId: String? = null

    /**
     * Creates one full-width row that wraps its children and centres them vertically. Rows are
     * centred unless the style enables left alignment. Horizontal padding comes from the footer
     * container margin and vertical padding from the icon margin. footerStyle must be non-null
     * here, or the !! throws.
     */
    private fun createFlexboxLayout(): FlexboxLayout {
        val layout = FlexboxLayout(context, null)

        val layoutParams = FlexboxLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        val iconMargin = context.resources.getDimension(R.dimen.footer_icons_margin).toInt()
        val margin = resources.getDimensionPixelOffset(R.dimen.footer_containter_margin_left_right)
        layout.setPadding(margin, iconMargin, margin, iconMargin)
        layout.flexWrap = FlexWrap.WRAP
        layout.flexDirection = FlexDirection.ROW
        var mode = JustifyContent.CENTER
        if (footerStyle?.footerLeftAlignmentEnabled == true) {
            mode = JustifyContent.FLEX_START
        }
        layout.justifyContent = mode
        layout.alignItems = AlignItems.CENTER
        layout.layoutParams = layoutParams
        layout.applyBackground(footerStyle!!)
        return layout
    }


    override fun initializeView() {
        // The game-menu layout is used only when this style is the game menu footer. Inflating
        // with container as root attaches the layout to container and returns container, so
        // findViewById then searches the whole container.
        val viewContainer = if (isFooterVisibleInGameMenu()) {
            LayoutInflater.from(context).inflate(
                R.layout.footer_layout_game_menu,
                container
            )
        } else {
            LayoutInflater.from(context).inflate(
                R.layout.footer_layout,
                container
            )
        }.findViewById<View>(R.id.footer_container) as ViewGroup
        // The first row exists before the loop. Further rows are added only around the logo, or by
        // moveToNewLineIfRequired.
        var flexboxLayout = createFlexboxLayout()
        val elementsSideMargin = resources.getDimensionPixelOffset(R.dimen.footer_icons_margin)
        val orderedContent = footerStyle!!.orderedContent.orderedContent
        viewContainer.removeAllViews()
        flexboxLayout.removeAllViews()
        // With no ordered content, the container is hidden and no row is attached. The loop below
        // still runs over the entries.
        if (orderedContent.isEmpty().not()) {
            viewContainer.addView(flexboxLayout)
        } else {
            viewContainer.visibility = View.GONE
        }
        for (orderedRecord in footerStyle.orderedContent.entries) {
            val styleKey: String? = orderedRecord.key
            val styleMapItem = orderedRecord.value
            // Inside each entry, the first sub-entry whose value parses to a Style wins. Its key,
            // not the entry key, decides which kind of view is built. The entry key is used for
            // the logo check and for content descriptions.
            val styleCandidate = styleMapItem.orderedContent.entries.firstOrNull {
                ConfigJsonParser.toStyle(it.value) != null
            }
            val elementStyle: Style? = ConfigJsonParser.toStyle(styleCandidate?.value)

            //Do not display the feature placeholder if feature is disabled/not supported
            if (elementStyle == null || middleLayer.contentFilter.filterItem(elementStyle) == null) {
                continue
            }
            val styleCandidateKey = styleCandidate?.key
            // Only the text before the first colon is kept. For example, "button:button_x" gives
            // "button" and "session_time" stays as it is. A null candidate key yields null, and
            // then no view is built for the entry.
            val styleCandidateKeyCropped = styleCandidateKey?.let {
                if (it.contains(":")) {
                    val startOfElementIndex = styleCandidateKey.indexOf(":")
                    styleCandidateKey.substring(0, startOfElementIndex)
                } else {
                    styleCandidateKey
                }
            }
            // The logo gets a row of its own
            if (STYLE_LOGO.equals(prevChildId, ignoreCase = true) ||
                STYLE_LOGO.equals(styleKey, ignoreCase = true)
            ) {
                // The row is replaced both when this entry is the logo and when the previous one
                // was. The logo therefore lands in a fresh row, and whatever follows it starts
                // another.
                flexboxLayout = createFlexboxLayout()
                viewContainer.addView(flexboxLayout)
            }
            prevChildId = styleKey
            moveToNewLineIfRequired(elementStyle, flexboxLayout)

            if (styleCandidateKeyCropped != null) {
                when (styleCandidateKeyCropped) {
                    "last_login" -> {
                        // getFormattedLastLoginDate returns an empty string rather than null when
                        // it cannot format a date. In that case the text view is still added, with
                        // empty text.
                        val lastLogin: String? = getFormattedLastLoginDate(
                            this.middleLayer,
                            this.middleLayer.userService.lastUserLogin
                        )
                        if (lastLogin != null) {
                            val footerTextView = createFooterTextView(elementsSideMargin)
                            footerTextView.applyStyle(elementStyle)
                            flexboxLayout.addView(footerTextView)
                            footerTextView.contentDescription = styleKey
                            footerTextView.text = lastLogin
                        }
                    }

                    "label" -> {

                        // The string resource is read up front but used only when the style text
                        // is empty. That case converts it from HTML.
                        val label = resources.getString(R.string.footer_text)
                        val textView: TextView = createFooterTextView(elementsSideMargin)
                        flexboxLayout.addView(textView)
                        textView.applyStyle(elementStyle)
                        textView.isFocusable = true

                        val text = elementStyle.text
                        // The "LOBBY_FOOTER_TEXT" placeholder hands the text over to
                        // setFooterText. Any other non-empty text stays as applyStyle left it.
                        if (text == "LOBBY_FOOTER_TEXT") {
                            setFooterText(textView)
                        } else if (TextUtils.isEmpty(text)) {
                            textView.text = HtmlUtils.fromHtml(label)
                        }

                        val action = elementStyle.action
                        // A click handler is attached only when the style has both an action and a
                        // URL. The URL opens through Utils.openUrlWithMode, using the licensee
                        // client type.
                        if (action != null) {
                            val url = action.url
                            if (url != null) {
                                textView.setOnClickListener {
                                    Utils.openUrlWithMode(
                                        it.context,
                                        middleLayer.getUrls,
                                        url,
                                        middleLayer.repository.configs.licenseeSettings.clientType
                                    )
                                }
                            }
                        }

                    }

                    "view", "separator" -> {
                        // Both "view" and "separator" keys reach this branch, but only "separator"
                        // (compared ignoring case) produces a view.
                        if (SEPARATOR_ID.equals(styleCandidateKeyCropped, ignoreCase = true)) {
                            val sep: View = createSeparatorView(elementStyle)
                            sep.applyBasicStyle(elementStyle)
                            sep.isFocusable = true
                            flexboxLayout.addView(sep)
                            sep.contentDescription = styleKey
                        }
                    }

                    "button", "button_action" -> {
                        // These margins apply only to non-logo images. The logo image is added
                        // with the row's default layout params.
                        val params = FlexboxLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        params.topMargin =
                            resources.getDimensionPixelSize(R.dimen.phone_8dp_h)
                        params.rightMargin =
                            resources.getDimensionPixelSize(R.dimen.phone_8dp_w)
                        val image: ImageView
                        if (STYLE_LOGO.equals(styleKey, ignoreCase = true)) {
                            image = createFooterImageViewLogo(elementsSideMargin)
                            flexboxLayout.addView(image)
                        } else {
                            image = createFooterImageView(elementsSideMargin)
                            flexboxLayout.addView(image, params)
                        }
                        image.applyButtonStyle(elementStyle)
                        image.isFocusable = true

                        val action = elementStyle.action
                        if (action != null) {
                            val url = action.url
                            if (url != null) {
                                image.setOnClickListener {
                                    Utils.openUrlWithMode(
                                        it.context,
                                        middleLayer.getUrls,
                                        url,
                                        middleLayer.repository.configs.licenseeSettings.clientType
                                    )
                                }
                            }
                        }
                    }

                    "session_time" -> {
                        val sessionTimeContainer =
                            createFooterSessionTimeContainer(elementsSideMargin)
                        // The icon and the timer label each take a sub-style, looked up by the
                        // IMAGE and LABEL keys.
                        val icon = ImageView(context).apply {
                            applyStyle(elementStyle.getStyleByKey(IMAGE))
                        }
                        val timerTextView = createFooterSessionTimeView().apply {
                            applyButtonStyle(elementStyle.getStyleByKey(LABEL))
                        }
                        // distinctUntilChanged compares only isLoggedIn, so the chain reacts to
                        // login and logout changes, not to other state updates. flowOn moves only
                        // the first onEach to IO; there, a logout clears the after-registration
                        // flag. The second onEach runs in uiScopeNonCancelable. It restarts the
                        // timer from the last session start time and shows the container only
                        // while the user is logged in. Because the collection runs in the
                        // non-cancelable scope, it is not stopped through uiScope.
                        middleLayer.userService.userStateFlow
                            .distinctUntilChanged { old, new ->
                                old.isLoggedIn == new.isLoggedIn
                            }
                            .onEach { authState ->
                                if (!authState.isLoggedIn) {
                                    AgeVerificationParamHelper.isAfterRegistration = false
                                }
                            }
                            .flowOn(Dispatchers.IO)
                            .onEach { authState ->
                                try {
                                    timerTextView.setSessionTimerState(
                                        authState.isLoggedIn,
                                        middleLayer.userService.lastUserSessionStartTime
                                    )
                                    sessionTimeContainer.visibility =
                                        if (authState.isLoggedIn) View.VISIBLE else View.GONE
                                } catch (e: Throwable) {
                                    Logger.e(e)
                                }
                            }
                            .onCompletion { }
                            .catch { Logger.e(it) }
                            .launchIn(uiScopeNonCancelable)
                        // The style's own time format takes priority. Otherwise the format comes
                        // from the regulation panel timer config.
                        timerTextView.setFormat(
                            elementStyle.timeFormat
                                ?: middleLayer.repository.regulationConfig.panelConfig.timer.format
                        )
                        sessionTimeContainer.apply {
                            addView(icon)
                            addView(timerTextView)
                        }
                        flexboxLayout.addView(sessionTimeContainer)
                    }

                    "change_location" -> {
                        // The prefix label and the region name share one horizontal LinearLayout,
                        // so they stay together on a row. The region name is prefixed with a space
                        // and interpolated directly, so a null region renders as " null".
                        val textPrefix = LinearLayout(context)
                        val prefixStyle = elementStyle.getStyleByKey(LABEL)
                        val prefixTxtView: TextView = createFooterTextView(elementsSideMargin).apply {
                            applyButtonStyle(prefixStyle)
                            text = I18N.get(prefixStyle?.text)
                        }
                        textPrefix.addView(prefixTxtView)

                        val postfixStyle = elementStyle.getStyleByKey(LABEL_LOCATION)
                        val postfixTxtView: TextView = createFooterTextView(elementsSideMargin).apply {
                            applyButtonStyle(postfixStyle)
                            text = " ${middleLayer.selectedRegion?.name}"
                            setPadding(0, 0, elementsSideMargin, 0)
                        }
                        textPrefix.addView(postfixTxtView)
                        flexboxLayout.addView(textPrefix)

                        val changeButtonStyle = elementStyle.getStyleByKey(BUTTON)
                        // The change button is padded half as much vertically as horizontally. For
                        // example, with a 16px margin it gets 16px on the sides and 8px on the top
                        // and bottom. Clicking it starts the region selector activity through the
                        // intent from createIntentOnRegionChange.
                        val changeTextView: TextView = createFooterTextView(elementsSideMargin).apply {
                            setPadding(
                                elementsSideMargin,
                                elementsSideMargin / 2,
                                elementsSideMargin,
                                elementsSideMargin / 2
                            )
                            onClickListener {
                                context.startActivity(
                                    SingleAppSelectorActivity.createIntentOnRegionChange(context)
                                )
                            }
                            applyButtonStyle(changeButtonStyle)
                        }
                        // The wrapper centres the button vertically against the taller label pair
                        // in the same row.
                        val changeTextViewContainer = LinearLayout(context).apply {
                            gravity = Gravity.CENTER_VERTICAL
                            addView(changeTextView)
                        }
                        flexboxLayout.addView(changeTextViewContainer)
                    }

                    "server_time" -> {
                        // The style's time format wins. Otherwise the licensee's default date
                        // format is used.
                        val serverTimeTextView = createFooterServerTimeView(elementsSideMargin).apply {
                            setFormat(
                                elementStyle.timeFormat
                                    ?: middleLayer.repository.configs.licenseeSettings.defaultDateFormat
                            )
                        }
                        flexboxLayout.addView(serverTimeTextView)
                        serverTimeTextView.applyButtonStyle(elementStyle)

                        // The fresh Job gives the IO fetch its own parent instead of the launched
                        // coroutine's job. The launched coroutine still suspends until the fetch
                        // returns.
                        val ioContext = Dispatchers.IO + Job()
                        uiScope.launch(EmptyCoroutineContext) {
                            try {
                                val serverTimeOffset = withContext(ioContext) {
                                    middleLayer.umsService.getServerTimeOffset()
                                }
                                // The view gets both the server time zone and its offset from the
                                // device's current time zone.
                                val timezone = serverTimeOffset.serverTimeZone
                                val offset = serverTimeOffset.offsetFromCurrentTimezone

                                serverTimeTextView.setTimeZone(timezone)
                                serverTimeTextView.setTimeOffset(offset)
                            } catch (e: Throwable) {
                                // A cancellation is logged as a new CancellationException naming
                                // the class of stack frame 2, with the original exception as its
                                // cause. Any other error is logged unchanged. The view then keeps
                                // whatever zone and offset it had.
                                Logger.e(
                                    if (e is CancellationException) {
                                        CancellationException(
                                            "Cancellation of " + Thread.currentThread().stackTrace[2].className,
                                            e
                                        )
                                    } else {
                                        e
                                    }
                                )
                            }
                        }
                    }

                    else -> {}
                }
            }
        }

        // The flag is set even when nothing was added. The container's basic style is applied
        // after all rows are in place.
        isContentAdded = true
        viewContainer.applyBasicStyle(footerStyle)
    }

    /**
     * Lets the owner reset the flag, for example so the footer content can be built again.
     */
    override fun setContentAdded(isContentAdded: Boolean) {
        this.isContentAdded = isContentAdded
    }

    override fun isContentAdded(): Boolean = isContentAdded

    private var isContentAdded = false

    /**
     * The footer counts as visible when its style is one of the common style values (compared with
     * equals), or when it is the game menu footer.
     */
    override fun isVisible(): Boolean {
        // check whether the style is used in common styles, or it is a game menu footer
        return middleLayer.lobbyRepository.commonStyles.containsValue(footerStyle) ||
                isFooterVisibleInGameMenu()
    }

    private fun isFooterVisibleInGameMenu(): Boolean {
        val gameMenuFooterStyle = middleLayer.lobbyRepository.gameUiConfig.gameMenuFooter
        // The null check stops a missing game-menu footer from matching a null footerStyle.
        return gameMenuFooterStyle != null && gameMenuFooterStyle == footerStyle
    }

    /**
     * Formats the last login in the server time zone, using the cached server offset from
     * umsService. When formatting succeeds, the result is the localized "LOBBY_TEXT_LAST_LOGIN"
     * text, a space, and the date. Otherwise it is an empty string.
     */
    private fun getFormattedLastLoginDate(middleLayer: IMiddleLayer, lastLogin: String?): String? {
        val context = context
        val lastLoginFormatted = Utils.getLastLoginDateInServerTimezone(
            context,
            lastLogin, middleLayer.repository, middleLayer.umsService.serverTimeOffsetValue.offsetFromCurrentTimezone
        )
        val resultString = StringBuilder()

        if (lastLoginFormatted.isNotEmpty()
        ) {
            resultString.append(I18N.get("LOBBY_TEXT_LAST_LOGIN")).append(" ")
                .append(lastLoginFormatted)
            return resultString.toString()
        }
        return ""
    }

    /**
     * BUTTON, LABEL, LABEL_LOCATION and IMAGE are sub-style keys passed to getStyleByKey.
     * SEPARATOR_ID is matched against the cropped candidate key. STYLE_LOGO is matched, ignoring
     * case, against entry keys to decide row breaks and the logo image.
     */
    companion object {
        const val BUTTON = "button:button_"
        const val LABEL = "label:label_"
        const val LABEL_LOCATION = "label:label_location"
        const val SEPARATOR_ID = "separator"
        const val IMAGE = "imageview:icon"
        const val STYLE_LOGO = "footer_element:logo"
    }
}
