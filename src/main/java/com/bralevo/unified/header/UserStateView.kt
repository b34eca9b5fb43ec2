/*
 * Header control that shows either a logged-in group (balance, deposit, account button) or a
 * logged-out group (login, register, account button) and styles them from a `Style`. The layout is
 * inflated into this view at construction, and the login/register pair is added to the logged-out
 * container in the order set by the header config. `applyStyle` stores the style that the
 * `*ButtonStyle` helpers and `isDepositControlsShown` read later, so it must run before deposit
 * visibility is set. `updateUserState` switches the groups, and `refreshBalance` fills the balance
 * only for logged-in users.
 */
package com.bralevo.unified.header

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.core.view.isVisible

import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.model.config.lobby.style.NavigationStyle
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.LobbyApplication
import com.bralevo.unified.R
import com.bralevo.unified.commons.model.Balance
import com.bralevo.unified.commons.model.UserState
import com.bralevo.unified.header.badged.AccountButtonView
import com.bralevo.unified.header.balance.BalanceButtonContainer
import com.bralevo.unified.utils.extentions.applyButtonStyle
import com.bralevo.unified.utils.extentions.setAccessibilityDelegateClassName
import com.bralevo.unified.view.CustomButtonWithImageView

class UserStateView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null
) : FrameLayout(context, attributeSet) {

    /**
     * The cast requires the application to be a `LobbyApplication`. Although lazy, this is
     * resolved during construction, because the `loggedOutControls` initializer reads it.
     */
    private val middle: MiddleLayer by lazy { (context.applicationContext as LobbyApplication).middleLayer }

    private val inflater = LayoutInflater.from(context)

    var style: Style? = null

    /**
     * Inflating with `this` as root attaches the layout to this view and returns the root, so
     * `view` is this view itself.
     */
    private val view = inflater.inflate(R.layout.layout_user_state_control, this)
    private val loggedInControls = view.findViewById<ViewGroup>(R.id.logged_in_controls)
    private val loggedOutControls = view.findViewById<ViewGroup>(R.id.logged_out_controls).also { loggedOutContainer ->
        // The order of the login and register buttons depends on the header configuration
        val headerStyle = middle.repository.getConfigs().headerDefaultConfigs["navigation_bar_login_element:user_control"]
        val buttonsType = HeaderView.ButtonsType.fromString(headerStyle?.buttonsType)
        // The `when` has exactly two branches, one for each supported button order.
        val layout = when (buttonsType) {
            HeaderView.ButtonsType.LOGIN_JOIN -> R.layout.layout_login_register
            HeaderView.ButtonsType.JOIN_LOGIN -> R.layout.layout_register_login
        }
        // Inflated without attaching, then inserted at index 0, so the buttons come before any
        // children the container already has.
        loggedOutContainer.addView(inflater.inflate(layout, loggedOutContainer, false), 0)
    }

    lateinit var balanceContainer: BalanceButtonContainer
    lateinit var depositButton: CustomButtonWithImageView
    lateinit var myAccountButtonLoggedIn: AccountButtonView
    lateinit var myAccountButtonLoggedOut: CustomButtonWithImageView

    lateinit var myAccountButtonLoggedOutClickContainer: View
    lateinit var myAccountButtonLoggedInClickContainer: View

    lateinit var registerButton: AppCompatButton
    lateinit var loginButton: AppCompatButton

    lateinit var loginButtonClick: View
    lateinit var registerButtonClickContainer: View

    /**
     * Runs after the property initializers declared above it, so `view` is already inflated when
     * these lookups run.
     */
    init {
        balanceContainer = view.findViewById<BalanceButtonContainer>(R.id.balance_button_container)
        depositButton = view.findViewById<CustomButtonWithImageView>(R.id.btn_deposit)
        myAccountButtonLoggedIn = view.findViewById<AccountButtonView>(R.id.btn_my_account_logged_in)
        myAccountButtonLoggedOut = view.findViewById<CustomButtonWithImageView>(R.id.btn_my_account_logged_out)
        myAccountButtonLoggedOutClickContainer = view.findViewById(R.id.btn_my_account_logged_out_click_container)
        myAccountButtonLoggedInClickContainer = view.findViewById(R.id.btn_my_account_logged_in_click_container)

        registerButton = view.findViewById<AppCompatButton>(R.id.btn_register)
        loginButton = view.findViewById<AppCompatButton>(R.id.btn_login)

        loginButtonClick = view.findViewById(R.id.btn_login_click_container)
        registerButtonClickContainer = view.findViewById(R.id.btn_register_click_container)
    }

    fun clearBalance() {
        balanceContainer.clearBalanceContainer()
    }

    /**
     * Returns null until `applyStyle` has stored a style.
     */
    fun depositButtonStyle() = style?.getStyleByKey("button:deposit")

    /**
     * Can only hide the account buttons, because the new value is ANDed with their current
     * visibility. Setting false hides both; setting true afterwards leaves them hidden.
     */
    var isMyAccountButtonShown = false
        set(value) {
            field = value
            myAccountButtonLoggedIn.isVisible = myAccountButtonLoggedIn.isVisible && value
            myAccountButtonLoggedOut.isVisible = myAccountButtonLoggedOut.isVisible && value
        }

    fun noVisibleAccountButton() =
        !myAccountButtonLoggedIn.isVisible && !myAccountButtonLoggedOut.isVisible

    fun refreshBalance(
        userState: UserState,
        balanceText: String?,
        balance: Balance?,
        style: Style?,
        skipBorderReset: Boolean
    ) {
        // When logged out, nothing changes and the balance views keep their previous content.
        if (userState.isLoggedIn) {
            // Hex string of the transparent color int, used as the border colors below.
            val transparentColor = Integer.toHexString(Color.TRANSPARENT)
            if (!skipBorderReset) {
                // This mutates the caller's `Style` object, so the cleared borders persist in it.
                // Passing `skipBorderReset` keeps the existing border colors.
                style?.borderColor = transparentColor
                style?.buttonBorderPressedColor = transparentColor
            }
            // With a null style, nothing below runs, including the visibility update.
            style?.let { style ->
                balanceContainer.applyStyle(style)
                // Always true here, since this code is inside the logged-in branch.
                balanceContainer.isVisible = userState.isLoggedIn
                balanceContainer.setBalanceText(balanceText ?: "")
                // A missing balance is shown as "0", and a null `balanceText` above becomes empty
                // text.
                balanceContainer.setLoyaltyBalanceText(balance?.formattedValue ?: "0")
            }
        }
    }

    fun registerButtonStyle() = style?.getStyleByKey("button:register")

    fun loginButtonStyle() = style?.getStyleByKey("button:login")

    fun updateUnreadInboxMessagesCount(msgCount: Int) {
        myAccountButtonLoggedIn.updateUnreadMessagesCount(msgCount)
    }

    fun updateUserState(userState: UserState) {
        // Exactly one of the two groups is visible at a time.
        loggedInControls.isVisible = userState.isLoggedIn
        loggedOutControls.isVisible = !userState.isLoggedIn
    }

    var isDepositControlsShown = false
        set(value) {
            field = value
            // The button is visible only when the value is true, a style has been applied, it has
            // a deposit entry, and that entry is not hidden.
            val button = if (value) depositButtonStyle() else null
            depositButton.isVisible = button != null && button.isHidden.not()
        }


    fun applyStyle(style: Style) {
        // Stored first so that `registerButtonStyle` and `loginButtonStyle` below read this style.
        this.style = style

        val depositStyle = style.getStyleByKey("button:deposit")
        val text = depositStyle?.text
        if (depositStyle != null) {
            // The deposit button shows its image as a left icon
            if (depositStyle.buttonImage != null && depositStyle.buttonLeftIcon == null) {
                depositStyle.buttonLeftIcon = depositStyle.buttonImage
                depositStyle.buttonLeftIconSelected = depositStyle.buttonImageSelected
                depositStyle.buttonImage = null
                depositStyle.buttonImageSelected = null
            }
        }
        // This also applies when there is no deposit style, since `text` is then null. The button
        // becomes a square of `header_button_height` with equal padding and keeps its start
        // margin. The cast assumes a `LinearLayout` parent.
        if (text.isNullOrBlank()) {
            val oldLayoutParams = depositButton.layoutParams as LinearLayout.LayoutParams
            val newSize = resources.getDimension(R.dimen.header_button_height).toInt()
            val padding = resources.getDimension(R.dimen.phone_6dp_h).toInt()
            val newLayoutParams = LinearLayout.LayoutParams(newSize, newSize).apply {
                marginStart = oldLayoutParams.marginStart
            }
            depositButton.layoutParams = newLayoutParams
            depositButton.setPadding(padding, padding, padding, padding)
        }
        depositButton.applyButtonStyle(depositStyle)

        val myAccountButtonStyle = style.getStyleByKey("button:my_account")
        // Both account buttons share one style entry.
        applyMyAccountButtonStyle(myAccountButtonLoggedIn, myAccountButtonStyle)
        applyMyAccountButtonStyle(myAccountButtonLoggedOut, myAccountButtonStyle)

        registerButton.applyButtonStyle(registerButtonStyle())
        loginButton.applyButtonStyle(loginButtonStyle())
    }

    fun applyMyAccountButtonStyle(button: View, style: Style?) {
        // A null style or blank text makes the button a square of `header_button_height` that
        // keeps its start margin. The cast assumes a `FrameLayout` parent.
        if (style?.text.isNullOrBlank()) {
            val oldLayoutParams = button.layoutParams as FrameLayout.LayoutParams
            val newSize = resources.getDimension(R.dimen.header_button_height).toInt()
            val newLayoutParams = FrameLayout.LayoutParams(newSize, newSize).apply {
                marginStart = oldLayoutParams.marginStart
            }
            button.layoutParams = newLayoutParams
        }

        // Other view types only get the layout and accessibility changes. An `AccountButtonView`
        // is left unstyled when the style is null.
        when (button) {
            is CustomButtonWithImageView -> button.applyButtonStyle(style)
            is AccountButtonView -> style?.let { button.applyStyle(it) }
        }
        button.setAccessibilityDelegateClassName()
    }
}
