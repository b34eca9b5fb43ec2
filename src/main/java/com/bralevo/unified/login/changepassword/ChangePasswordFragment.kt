/*
 * Shows a change-password form whose look comes from page config keys, hands each submission to a
 * presenter and mirrors the presenter's callbacks into a parcelable view-state object.
 * onViewCreated binds and styles the views, wires both submit paths, restores that state from the
 * saved bundle and draws it once. Presenter callbacks go through updateViewModel, which rewrites
 * every state field and then redraws with updateView. Alert button clicks come back through
 * onAlertButtonClicked and go to the presenter or to the login popups manager created in
 * createPresenter. onSaveInstanceState reads both lateinit fields, so it must not run before they
 * are set.
 */
package com.bralevo.unified.login.changepassword

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.view.ViewCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.middle.userservice.AfterLoginAction
import com.bralevo.unified.R
import com.bralevo.unified.commons.AndroidUtils
import com.bralevo.unified.commons.HtmlUtils
import com.bralevo.unified.commons.dialogs.AlertButtonListener
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.commons.model.GameInfo
import com.bralevo.unified.dialogs.alert.Alert
import com.bralevo.unified.header.HeaderFragment
import com.bralevo.unified.header.HeaderViewType
import com.bralevo.unified.login.LoginViewModel
import com.bralevo.unified.login.loginpopups.LoginPopupsManager
import com.bralevo.unified.login.showFitToPlayDialog
import com.bralevo.unified.login.showTermsAndConditions
import com.bralevo.unified.utils.extentions.applyBasicStyle
import com.bralevo.unified.utils.extentions.applyButtonStyle
import com.bralevo.unified.utils.extentions.applyStyle
import com.bralevo.unified.utils.extentions.applyTextFieldStyle
import com.bralevo.unified.utils.extentions.setViewBorderColor
import com.bralevo.unified.view.LoadingView

class ChangePasswordFragment : HeaderFragment<ChangePasswordContract.Presenter, ChangePasswordContract.Navigator>(), ChangePasswordContract.View,
                               AlertButtonListener {

    /**
     * Scoped to this fragment and used only to obtain the LoginPopupsManager in createPresenter.
     */
    private val loginViewModel: LoginViewModel by viewModels()
    /**
     * Plain screen state rather than a Jetpack ViewModel; it is put in and read from the
     * saved-state Bundle under VIEW_MODEL_KEY.
     */
    private lateinit var viewModel: ChangePasswordViewModel

    private lateinit var loadingView: LoadingView
    private lateinit var loginExplanationText: TextView
    private lateinit var loginErrorText: TextView
    private lateinit var oldPassword: EditText
    private lateinit var newPassword: EditText
    private lateinit var reEnterNewPassword: EditText
    private lateinit var submitButton: AppCompatButton

    /**
     * Kept so setFieldBorder can return a field to its configured border color once its error flag
     * clears; null when the page config has no password style.
     */
    private var passwordStyle: Style? = null

    private lateinit var loginPopupsManager: LoginPopupsManager

    /**
     * Read from the arguments on every access; the Builder stores it under GAME_KEY, and it is
     * null when no game was given.
     */
    val gameInfo: GameInfo? get() = arguments?.getParcelable(GAME_KEY)

    override val configType: String = "screen_change_password:change_password"

    /**
     * Both viewModel and loginPopupsManager are lateinit, so saving state before onViewCreated and
     * createPresenter have run would throw.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(VIEW_MODEL_KEY, viewModel)
        loginPopupsManager.onSaveInstanceState(outState)
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_change_password, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The container and logo are looked up as optional and only styled when present, while the
        // other views use requireViewById and must exist in the layout.
        val background = findViewById<View>(R.id.controls_container)
        val contentStyle = pageConfig.getStyleByKey(STYLE_CONTENT)
        if (background != null && contentStyle != null) {
            background.applyBasicStyle(contentStyle)
        }

        val headerView = headerView
        headerView.setTitleWithMode(I18N.get("LOBBY_CHANGE_PASSWORD_SCREEN_TITLE"))
        headerView.removeMode(HeaderViewType.USER_CONTROL)

        findViewById<ImageView>(R.id.login_logo)?.apply {
            applyStyle(pageConfig.getStyleByKey(STYLE_LOGO))
        }
        loginExplanationText = requireViewById(R.id.login_explanation_text)
        loginExplanationText.text = I18N.get("LOBBY_CHANGE_PASSWORD_DESCRIPTION")
        loginExplanationText.applyStyle(pageConfig.getStyleByKey(STYLE_INFO_LABEL))

        loginErrorText = requireViewById(R.id.login_error_text)
        loginErrorText.applyStyle(pageConfig.getStyleByKey(STYLE_INFO_LABEL))
        // Color.parseColor throws IllegalArgumentException if the configured error color is not a
        // parsable color string.
        loginErrorText.setTextColor(Color.parseColor(pageConfig.errorColor))

        oldPassword = requireViewById(R.id.old_password_field)
        oldPassword.hint = I18N.get("LOBBY_CHANGE_PASSWORD_OLD_PASSWORD")
        newPassword = requireViewById(R.id.new_password_field)
        newPassword.hint = I18N.get("LOBBY_CHANGE_PASSWORD_NEW_PASSWORD")
        reEnterNewPassword = requireViewById(R.id.re_enter_new_password_field)
        reEnterNewPassword.hint = I18N.get("LOBBY_CHANGE_PASSWORD_RE_ENTER_NEW_PASSWORD")

        passwordStyle = pageConfig.getStyleByKey(STYLE_PASSWORD)
        oldPassword.applyTextFieldStyle(passwordStyle, passwordStyle)
        newPassword.applyTextFieldStyle(passwordStyle, passwordStyle)
        reEnterNewPassword.applyTextFieldStyle(passwordStyle, passwordStyle)

        // These initial borders are drawn again by setFieldBorder when updateView runs at the end
        // of this method.
        passwordStyle?.let {
            oldPassword.setViewBorderColor(R.dimen.login_field_border_size, it.borderColor)
            newPassword.setViewBorderColor(R.dimen.login_field_border_size, passwordStyle?.borderColor)
        }
        reEnterNewPassword.setViewBorderColor(R.dimen.login_field_border_size, passwordStyle?.borderColor)

        submitButton = requireViewById(R.id.submit_btn)
        submitButton.text = I18N.get("LOBBY_CHANGE_PASSWORD_SUBMIT")
        submitButton.applyButtonStyle(pageConfig.getStyleByKey(STYLE_SUBMIT_BUTTON))

        loadingView = requireViewById(R.id.login_loading_view)
        val style = pageConfig.getStyleByKey(STYLE_LOADING)
        if (style != null) {
            loadingView.applyBasicStyle(style)
        }
        val progressStyle = pageConfig.getStyleByKey("progress:progress_")

        progressStyle?.let {
            loadingView.progressView.applyStyle(progressStyle)
        }

        // Only IME_ACTION_GO on the last field submits and consumes the event; returning false for
        // other actions leaves them to the default handling.
        reEnterNewPassword.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_GO) {
                triggerSubmit()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        submitButton.setOnClickListener { triggerSubmit() }

        // Restores the previous loading and error state after recreation, and falls back to a
        // fresh state if the bundle has no entry.
        viewModel = if (savedInstanceState != null) {
            savedInstanceState.getParcelable(VIEW_MODEL_KEY) ?: ChangePasswordViewModel()
        } else {
            ChangePasswordViewModel()
        }
        // Must come after viewModel is assigned, because updateView reads it.
        updateView()
    }

    /**
     * Rebuilds all visible state from viewModel alone, so calling it repeatedly with the same
     * state gives the same screen.
     */
    private fun updateView() {
        loadingView.progressView.isIndeterminate = true
        loadingView.visibility = if (viewModel.isLoading) View.VISIBLE else View.GONE
        if (viewModel.isLoading) {
            AndroidUtils.hideKeyboard(requireActivity().currentFocus)
        }

        setFieldBorder(oldPassword, viewModel.isOldPasswordError, passwordStyle)
        setFieldBorder(newPassword, viewModel.isNewPasswordError, passwordStyle)
        setFieldBorder(reEnterNewPassword, viewModel.isReEnterPasswordError, passwordStyle)

        // Only one of the error text and the explanation is visible at a time. For example, error
        // "" gives an empty error text that is hidden and a visible explanation, while error
        // "Wrong" shows the parsed HTML and hides the explanation.
        loginErrorText.text = viewModel.error?.let { HtmlUtils.fromHtml(it) }
        loginErrorText.visibility = if (viewModel.error.isNullOrEmpty()) View.GONE else View.VISIBLE
        loginExplanationText.visibility = if (viewModel.error.isNullOrEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * An errored field gets pageConfig.errorColor and Z 1, which draws it above sibling fields
     * left at Z 0. A cleared field returns to the style's border color, or null when there is no
     * style.
     */
    fun setFieldBorder(field: EditText, isError: Boolean, style: Style?) {
        val errorColor = pageConfig.errorColor
        field.setViewBorderColor(R.dimen.login_field_border_size,
                                 if (isError) errorColor else style?.borderColor,
        )
        ViewCompat.setZ(field, if (isError) 1f else 0f)
    }

    /**
     * Wraps any game into a LaunchGame action for the popups manager and passes savedInstanceState
     * so that pending popups can restore. The manager is assigned here and reused by
     * onSaveInstanceState and onAlertButtonClicked.
     */
    override fun createPresenter(savedInstanceState: Bundle?): ChangePasswordContract.Presenter {
        val gameKey = gameInfo
        val game = gameKey?.let { AfterLoginAction.LaunchGame(gameKey, null) }
        loginPopupsManager = loginViewModel.getLoginPopupsManager(requireActivity().supportFragmentManager, game, savedInstanceState)
        return ChangePasswordPresenter(this, navigator, middle, gameInfo, loginPopupsManager, lifecycleScope)
    }

    override fun showProgressView() {
        updateViewModel(isLoading = true)
    }

    /**
     * Calling updateViewModel with defaults also clears every error flag and the message.
     */
    override fun hideProgressView() {
        updateViewModel()
    }

    /**
     * The OK click is matched by this request id in onAlertButtonClicked and forwarded to the
     * presenter.
     */
    override fun showSuccessMessage(message: String) {
        Alert.builder().apply {
            requestId(ALERT_ID_SUCCESSFULLY_CHANGED_PASSWORD)
            message(message)
            positiveButton(I18N.get("LOBBY_CHANGE_PASSWORD_OK"))
        }.show(childFragmentManager, null)
    }

    /**
     * A general error marks all three fields at once.
     */
    override fun showError(message: String) {
        updateViewModel(error = message, isOldPasswordError = true, isNewPasswordError = true, isReEnterPasswordError = true)
    }

    /**
     * Only the named field is flagged; updateViewModel resets the other two flags to false.
     */
    override fun showOldPasswordError(message: String) {
        updateViewModel(error = message, isOldPasswordError = true)
    }

    override fun showNewPasswordError(message: String) {
        updateViewModel(error = message, isNewPasswordError = true)
    }

    override fun showReEnterNewPasswordError(message: String) {
        updateViewModel(error = message, isReEnterPasswordError = true)
    }

    /**
     * Hides the loader directly without touching viewModel.isLoading, so a later updateView call
     * sets the visibility from that flag again.
     */
    override fun showFitToPlay() {
        showFitToPlayDialog(this, middle)
        loadingView.visibility = View.GONE
    }

    override fun showTermsAndConditions(rawHtml: String) {
        showTermsAndConditions(this, middle, rawHtml)
        loadingView.visibility = View.GONE
    }

    /**
     * The two request ids defined in the companion are handled here, and any other id is passed to
     * the popups manager with its action and payload.
     */
    override fun onAlertButtonClicked(requestId: Int, actionId: Int, alertPayload: Bundle?) {
        when (requestId) {
            ALERT_ID_SUCCESSFULLY_CHANGED_PASSWORD -> presenter?.successMessageOkClick()
            // action 0 is the accepting button of the terms dialog
            ALERT_ID_TERMS_AND_CONDITIONS -> presenter?.acceptTermsAndConditions(actionId == 0)
            else -> loginPopupsManager.onLoginPopupButtonPressed(requestId, actionId, alertPayload)
        }
    }

    /**
     * Sends the raw texts of all three fields, with no checks made here; it does nothing while
     * presenter is null.
     */
    fun triggerSubmit() {
        presenter?.submitNewPassword(oldPassword.text.toString(), newPassword.text.toString(), reEnterNewPassword.text.toString())
    }

    /**
     * Every call overwrites all five fields, so omitted arguments reset to their defaults. For
     * example, showNewPasswordError("x") yields isLoading false, error "x", and only
     * isNewPasswordError true.
     */
    fun updateViewModel(
        isLoading: Boolean = false,
        error: String = "",
        isOldPasswordError: Boolean = false,
        isNewPasswordError: Boolean = false,
        isReEnterPasswordError: Boolean = false,
    ) {
        viewModel.isLoading = isLoading
        viewModel.error = error
        viewModel.isOldPasswordError = isOldPasswordError
        viewModel.isNewPasswordError = isNewPasswordError
        viewModel.isReEnterPasswordError = isReEnterPasswordError
        updateView()
    }

    /**
     * Adds the optional game to the arguments that HeaderFragment.Builder sets up.
     */
    class Builder : HeaderFragment.Builder<ChangePasswordFragment>() {

        var gameInfo: GameInfo? = null

        fun withGameInfo(gameInfo: GameInfo?) = apply { this.gameInfo = gameInfo }

        override fun createFragment(): ChangePasswordFragment = ChangePasswordFragment()

        /**
         * A null gameInfo is stored as well, which makes the gameInfo getter return null.
         */
        override fun setupArgs(args: Bundle) {
            super.setupArgs(args)
            args.putParcelable(GAME_KEY, gameInfo)
        }
    }

    companion object {

        /**
         * Request ids that onAlertButtonClicked uses to tell the success and terms dialogs apart
         * from login popups.
         */
        const val ALERT_ID_SUCCESSFULLY_CHANGED_PASSWORD = 1001
        const val ALERT_ID_TERMS_AND_CONDITIONS = 1000

        /**
         * Bundle key for the saved screen state, followed by the page config style keys read in
         * onViewCreated.
         */
        const val VIEW_MODEL_KEY = "viewModel"
        const val STYLE_CONTENT = "content"
        const val STYLE_LOGO = "imageview:logo"
        const val STYLE_INFO_LABEL = "label:info_label"
        const val STYLE_PASSWORD = "textfield:password_field"
        const val STYLE_SUBMIT_BUTTON = "button:submit_button"
        const val STYLE_LOADING = "loading"

        /**
         * Argument key shared by Builder.setupArgs and the gameInfo getter.
         */
        const val GAME_KEY = "GAME"

        /**
         * Create a new instance of ChangePasswordFragment with default parameters
         */
        fun newInstance(gameInfo: GameInfo? = null) = Builder()
            .withGameInfo(gameInfo)
            .withBack()
            .apply { noSearch = true }
            .build()

    }
}
