/*
 * Lays out one or more balance buttons inside a container, built from a lobby `Style`.
 * `applyStyle` clears the container, then adds one button per key in the style's ordered content,
 * leaving out loyalty keys when no loyalty SDK has a balance; with no order, it adds a single
 * button styled by the whole style. Each button is tagged with its key, so the text setters and
 * getters later find it with `findViewWithTag`, and they do nothing or return an empty string when
 * the button is absent.
 */
package com.bralevo.unified.header.balance

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.LobbyApplication
import com.bralevo.unified.R
import com.bralevo.unified.utils.extentions.applyBasicStyle
import com.bralevo.unified.utils.extentions.applyButtonStyle
import com.bralevo.unified.utils.extentions.applyStyle
import com.bralevo.unified.view.CustomButtonWithImageView

class BalanceButtonContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    companion object {
        const val LABEL_BALANCE = "button:balance_"
        const val LABEL_LOYALTY_BALANCE = "button:loyalty_balance"
        const val LABEL_SINGLE_BALANCE = "LABEL_SINGLE_BALANCE"
        const val ICON_STYLE = "imageview:icon"
    }

    /**
     * Resolved on first use, which is the loyalty check in `isNeedToShow`; the application context
     * must be a `LobbyApplication`.
     */
    private val middle: MiddleLayer by lazy { (context.applicationContext as LobbyApplication).middleLayer }
    private val container: ViewGroup
    private val icon: ImageView

    init {
        with(LayoutInflater.from(context).inflate(R.layout.balance_button_container, this)) {
            container = findViewById(R.id.balance_container)
            icon = findViewById(R.id.icon)
        }
    }

    fun applyStyle(style: Style) {
        // Clearing first stops repeated calls from stacking duplicate buttons.
        if (container.childCount > 0) container.removeAllViews()

        applyButtonStyle(style, true)

        // INVISIBLE rather than GONE, so the icon keeps its space when there is no ordered
        // content.
        icon.visibility = if(style.orderedContent.order != null) VISIBLE else INVISIBLE
        icon.applyStyle(style.getStyleByKey(ICON_STYLE))

        style.orderedContent.order?.also { balanceButtons ->
            val buttons = balanceButtons.filter { isNeedToShow(it) }
            buttons.map { key -> createButton(style, key) }.forEach { container.addView(it) }
        } ?: container.addView(createButton(style, LABEL_SINGLE_BALANCE))
    }

    private fun createButton(style: Style, key: String): View {
        val inflater = LayoutInflater.from(context)
        // Only exact matches of the two balance keys are built from the order; any other key
        // throws.
        val button = when (key) {
            LABEL_LOYALTY_BALANCE, LABEL_BALANCE -> {
                val customButton: View = if (key == LABEL_LOYALTY_BALANCE) {
                    inflater.inflate(R.layout.loyalty_balance_button_with_image_view, null)
                } else {
                    inflater.inflate(R.layout.balance_button_with_image_view, null)
                }
                // The `as` cast fails if the entry for this key is missing or is not a `Style`.
                val customStyle = style.orderedContent[key] as Style
                val customButtonView = (customButton as CustomButtonWithImageView)
                customButtonView.applyButtonStyle(customStyle, true)
                val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                params.gravity = Gravity.RIGHT
                customButtonView.layoutParams = params

                // Starts hidden; `updateText` shows it once non-empty text arrives. The single
                // button is not hidden this way.
                customButton.visibility = GONE
                // The tag is the key that `updateText` and the getters search by.
                customButtonView.tag = key
                customButton.applyBasicStyle(customStyle)
                customButton
            }
            LABEL_SINGLE_BALANCE -> {
                val customButton = inflater.inflate(R.layout.single_balance_button_with_image_view, null)
                (customButton as CustomButtonWithImageView).applyButtonStyle(style, true)
                customButton.tag = key
                customButton
            }
            else -> {
                throw java.lang.IllegalArgumentException("Unknown button key")
            }
        }
        return button
    }

    fun setBalanceText(text: String) {
        // Only one of these buttons exists at a time, since the single button is added only when
        // there is no order, so one call finds nothing and is skipped.
        updateText(LABEL_BALANCE, text)
        updateText(LABEL_SINGLE_BALANCE, text)
    }

    fun setLoyaltyBalanceText(text: String) {
        updateText(LABEL_LOYALTY_BALANCE, text)
    }

    private fun updateText(labelStyle: String, text: String) {
        findViewWithTag<CustomButtonWithImageView>(labelStyle).apply {
            this?.text = text
            // Empty text hides the button but keeps its space.
            this?.visibility = if (text.isEmpty()) INVISIBLE else VISIBLE
        }
    }

    /**
     * Prefers the ordered balance button, then the single one, then an empty string.
     */
    fun getBalanceText(): String {
        return findViewWithTag<CustomButtonWithImageView>(LABEL_BALANCE)?.text
            ?: findViewWithTag<CustomButtonWithImageView>(LABEL_SINGLE_BALANCE)?.text
            ?: ""
    }

    fun getLoyaltyBalanceText() = findViewWithTag<TextView>(LABEL_LOYALTY_BALANCE)?.text?.toString() ?: ""

    /**
     * After this, the setters find nothing and the getters return an empty string until
     * `applyStyle` runs again.
     */
    fun clearBalanceContainer() {
        container.removeAllViews()
    }

    private fun isNeedToShow(key: String): Boolean {
        val isLoyaltyBalance = key.contains(LABEL_LOYALTY_BALANCE)
        // Any key that does not contain the loyalty key is always shown; a loyalty key is shown
        // only when an active SDK has a balance.
        return !isLoyaltyBalance || isLoyaltyBalance && middle.loyaltyImpl.isAnyActiveSdkWithBalance()
    }
}
