/*
 * Runs the native login screen: it styles each widget from pageConfig style keys, wires user input
 * to the presenter, and renders login progress and errors. Text watchers enable the login button
 * only while both fields hold text, and triggerLogin passes the credentials and the fit-to-play
 * choice to presenter.login. The presenter reports back through the show* callbacks. Each callback
 * writes flags into viewState through updateViewState, and updateView redraws the loading overlay,
 * field borders and error labels from those flags. viewState is saved to the Bundle and restored
 * in onCreate, so the loading or error state survives recreation.
 */
package com.bralevo.unified.login.nativelogin

import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.lifecycleScope
import com.google.android.material.textfield.TextInputLayout
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.middle.model.menu.MenuItemWrapperStyle
import com.bralevo.middle.userservice.AfterLoginAction
import com.bralevo.middle.userservice.CredentialPolicy
import com.bralevo.unified.BaseActivity
import com.bralevo.unified.R
import com.bralevo.unified.commons.AndroidUtils
import com.bralevo.unified.commons.HtmlUtils
import com.bralevo.unified.commons.analytics.Events
import com.bralevo.unified.commons.dialogs.AlertButtonListener
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.commons.model.GameInfo
import com.bralevo.unified.databinding.FragmentLoginBinding
import com.bralevo.unified.header.HeaderViewType
import com.bralevo.unified.login.BaseLoginContract
import com.bralevo.unified.login.BaseLoginFragment
import com.bralevo.unified.login.BaseLoginModel
import com.bralevo.unified.login.accountcheck.AccountCheckContract
import com.bralevo.unified.login.accountcheck.AccountCheckFragment
import com.bralevo.unified.login.biometrics.BiometricsDecorator
import com.bralevo.unified.login.biometrics.BiometricsHelper
import com.bralevo.unified.login.biometrics.common.NativeBiometricsHelperImpl
import com.bralevo.unified.login.loginpopups.LoginPopupsManager
import com.bralevo.unified.navigation.BackPressedNavigator
import com.bralevo.unified.utils.FragmentArgumentDelegate
import com.bralevo.unified.utils.extentions.ImageHandlerContainer
import com.bralevo.unified.utils.extentions.applyBasicStyle
import com.bralevo.unified.utils.extentions.applyButtonStyle
import com.bralevo.unified.utils.extentions.applyStyle
import com.bralevo.unified.utils.extentions.applyTextFieldStyle
import com.bralevo.unified.utils.extentions.setViewBorderColor

/**
 * Class represents view for login data entering.
 */
class LoginFragment : BaseLoginFragment<LoginContract.Presenter, BaseLoginContract.BaseLoginContainer>(),
    LoginContract.View, AlertButtonListener, AccountCheckContract.TargetNavigator {

    companion object {


        /**
         * Bundle key under which onSaveInstanceState stores viewState and onCreate reads it back.
         */
        const val VIEW_MODEL_KEY = "viewModel"

        /**Style of fit to play button*/
        const val STYLE_FIT_TO_PLAY = "button:fit_to_play"

        /**Style of fit to play error label*/
        const val STYLE_FIT_TO_PLAY_ERROR = "label:fit_to_play_error"

        /**Style of view with whole content*/
        const val STYLE_CONTENT = "view:content"

        /**Style of button remember me*/
        const val STYLE_REMEMBER_ME = "button:remember_me"

        /**Style of forgot password button*/
        const val STYLE_FORGOT_PASSWORD = "button:forgot_password"

        /**Style of back button*/
        const val STYLE_IMG_BACK = "button:back"

        /**Style of title label*/
        const val STYLE_TITLE = "label:title"

        /**Style of join now button*/
        const val STYLE_JOIN_NOW = "button:join_now"

        /**Style of errors label*/
        const val STYLE_ERROR_LABEL = "label:error"

        /**Style of loading view*/
        const val STYLE_LOADING = "loading"

        /**Style of username label*/
        const val STYLE_USERNAME_LABEL = "label:username"

        /**Style of username field*/
        const val STYLE_USERNAME = "textfield:username"

        /**Style of password field*/
        const val STYLE_PASSWORD = "textfield:password"

        /**Style of login button*/
        const val STYLE_LOGIN_BUTTON = "button:login_button"

        /**Style of password label*/
        const val STYLE_PASSWORD_LABEL = "label:password"

        /**
         * The method creates builder instance to set arguments and create fragment
         *@return instance of builder
         */
        fun builder(): Builder {
            // Callers set fillCredentials on the returned builder, and createFragment then copies
            // that flag into the new fragment.
            return Builder()
        }
    }

    /**
     * Mirrors viewState.isLoading and is written only by updateViewState.
     */
    private var isLoadingViewShown = false
    /**
     * Assigned in onCreateView, so any view access before that point throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentLoginBinding
    /**
     * Field styles are kept after onViewCreated so that setFieldBorder can restore the normal
     * border color once an error flag is cleared.
     */
    private var stylePassword: Style? = null
    private var styleUserName: Style? = null
    /**
     * Only Builder.createFragment sets this. When it is true, onViewCreated prefills both fields
     * with the stored login credentials.
     */
    var isFillCredentials: Boolean by FragmentArgumentDelegate<Boolean>()
        private set
    /**
     * Every piece of screen state that updateView renders lives here. onCreate replaces it with
     * the restored copy on recreation.
     */
    private var viewState = LoginViewState()
    private val credentialPolicy = CredentialPolicy()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only a recreated fragment has a saved Bundle, so a first creation keeps the default
        // LoginViewState.
        savedInstanceState?.let {
            // API 33 and above use the typed getParcelable overload, and older versions fall back
            // to the untyped call with a cast.
            val viewModel: LoginViewState? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                savedInstanceState.getParcelable(VIEW_MODEL_KEY, LoginViewState::class.java)
            } else {
                savedInstanceState.getParcelable(VIEW_MODEL_KEY) as LoginViewState?
            }
            // A missing key yields null, which leaves the default state in place.
            viewModel?.let {
                viewState = it
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentLoginBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Persisting viewState here is what lets a rotation keep the spinner or error message that
        // was showing.
        outState.putParcelable(VIEW_MODEL_KEY, viewState)
    }

    override fun onBackButtonClicked() {
        // A navigator that handles back presses takes over, and any other navigator falls back to
        // the base behaviour.
        val backPressedNavigator = navigator as? BackPressedNavigator
        if (backPressedNavigator != null) {
            backPressedNavigator.handleBackPress()
        } else {
            super.onBackButtonClicked()
        }
    }

    override fun onStop() {
        super.onStop()
    }

    public override fun createPresenter(
        arguments: Bundle?,
        gameInfo: GameInfo?,
        styleInfo: MenuItemWrapperStyle?,
        messages: Map<String, String>?,
        biometricsModel: BiometricsHelper.Model,
        loginPopupsManager: LoginPopupsManager,
        afterLoginAction: AfterLoginAction?
    ): LoginContract.Presenter {
        // The model bundles the game, action, style and after-login data that the presenter works
        // with.
        val model = BaseLoginModel(context, gameInfo, action, styleInfo, messages, afterLoginAction)

        val biometricsHelperImpl = NativeBiometricsHelperImpl(
            middle.biometricsLogin, this, biometricsModel
        )
        val touchIdEnabled = middle.repository.configs.licenseeSettings.touchId.isEnabled
        // The decorator receives the licensee touch-ID flag together with the native helper.
        biometricsHelper = BiometricsDecorator(biometricsHelperImpl, touchIdEnabled)
        // biometricsHelper was assigned on the line above, so the non-null assertions here cannot
        // fail.
        this.loginPopupsManager.injectBiometricsHelper(biometricsHelper!!)
        return LoginPresenter(this, biometricsHelper!!, navigator, middle, model, loginPopupsManager, lifecycleScope)
    }

    override fun onViewCreated(container: View, savedInstanceState: Bundle?) {
        super.onViewCreated(container, savedInstanceState)
        binding.controlsContainer.applyBasicStyle(pageConfig.getStyleByKey(STYLE_CONTENT))

        // The header's back and user-control modes are removed because imgClose provides the close
        // action for this screen.
        headerView.removeMode(HeaderViewType.USER_CONTROL)
        headerView.removeMode(HeaderViewType.BACK)

        binding.footer.setPadding(0, 0, 0, 0)

        binding.imgClose.applyStyle(pageConfig.getStyleByKey(STYLE_IMG_BACK))
        binding.imgClose.setOnClickListener {
            // The keyboard is hidden before navigating away so it does not stay open over the
            // previous screen.
            AndroidUtils.hideKeyboard(requireActivity().currentFocus)
            onBackButtonClicked()
        }

        binding.txtTitle.applyStyle(pageConfig.getStyleByKey(STYLE_TITLE))
        // The error label is styled only when its style exists. The second call adds the login
        // field border size on top of the basic style.
        pageConfig.getStyleByKey(STYLE_ERROR_LABEL)?.let {
            binding.txtLoginError.applyBasicStyle(it)
            binding.txtLoginError.applyStyle(it, null, false, R.dimen.login_field_border_size)
        }
        binding.txtFitToPayError.applyStyle(pageConfig.getStyleByKey(STYLE_FIT_TO_PLAY_ERROR))
        // Color.parseColor throws IllegalArgumentException if errorColor is not a parsable color
        // string.
        binding.txtLoginError.setTextColor(Color.parseColor(pageConfig.errorColor))
        binding.txtFitToPayError.setTextColor(Color.parseColor(pageConfig.errorColor))

        styleUserName = pageConfig.getStyleByKey(STYLE_USERNAME)
        binding.usernameField.applyTextFieldStyle(styleUserName)
        styleUserName?.let {
            binding.usernameField.setViewBorderColor(R.dimen.login_field_border_size, it.borderColor)
        }
        binding.txtUsername.applyStyle(pageConfig.getStyleByKey(STYLE_USERNAME_LABEL))

        stylePassword = pageConfig.getStyleByKey(STYLE_PASSWORD)
        binding.passwordField.applyTextFieldStyle(stylePassword)
        // Unlike the username field, this call runs even without a style and then passes a null
        // border color.
        binding.passwordField.setViewBorderColor(R.dimen.login_field_border_size, stylePassword?.borderColor)

        // The end icon toggles password visibility. Its look is overridden only when the password
        // style has a selected_icon sub-style.
        binding.passwordLayout.endIconMode = TextInputLayout.END_ICON_PASSWORD_TOGGLE
        stylePassword?.getStyleByKey("button:selected_icon")?.let { showPasswordButtonStyle ->
            ImageHandlerContainer.instance?.applyPasswordLayoutStyle(binding.passwordLayout, showPasswordButtonStyle)
        }
        binding.txtPassword.applyStyle(pageConfig.getStyleByKey(STYLE_PASSWORD_LABEL))

        binding.btnLogin.text = I18N["LOBBY_BUTTON_LOGIN"]
        binding.btnLogin.applyButtonStyle(pageConfig.getStyleByKey(STYLE_LOGIN_BUTTON), true)

        binding.btnForgotPassword.setTypeface(null, Typeface.NORMAL)
        binding.btnForgotPassword.text = I18N["LOBBY_LOGIN_FORGOT_PASSWORD"]
        binding.btnForgotPassword.setOnClickListener {
            middle.analytics.sendEvent(Events.just("open_forgot_password"))
            // The typed username is passed along so the presenter can use it for the
            // forgot-password flow.
            presenter?.forgotPasswordButtonClicked(binding.usernameField.text.toString())
        }
        binding.btnForgotPassword.applyButtonStyle(pageConfig.getStyleByKey(STYLE_FORGOT_PASSWORD))

        binding.btnJoinNow.text = I18N["LOBBY_LOGIN_TEXT_JOIN_NOW"]
        binding.btnJoinNow.setOnClickListener {
            // checkConnection gates registration exactly as it gates login in triggerLogin.
            if (checkConnection()) {
                presenter?.registrationButtonClicked()
            }
        }
        binding.btnJoinNow.applyButtonStyle(pageConfig.getStyleByKey(STYLE_JOIN_NOW), true)

        pageConfig.getStyleByKey(STYLE_REMEMBER_ME)?.let {
            binding.imgRememberMe.applyButtonStyle(it)
            binding.imgRememberMe.setOnClickListener {
                // Each tap flips the selection and reports the new value. Without a remember-me
                // style this listener is never set.
                binding.imgRememberMe.isSelected = !binding.imgRememberMe.isSelected
                presenter?.rememberMeOptionChanged(binding.imgRememberMe.isSelected)
            }

            binding.txtRememberMe.setTypeface(null, Typeface.NORMAL)
            binding.txtRememberMe.applyStyle(it)
        }

        // The fit-to-play row is shown only when licensee settings require it before login. Its
        // checkbox becomes tappable only when its style also exists.
        val isFitToPlayRequired = middle.repository.configs.licenseeSettings.isFitToPlayRequiredBeforeLogin
        binding.layoutFitToPlay.visibility = if (isFitToPlayRequired) View.VISIBLE else View.GONE
        if (isFitToPlayRequired) {
            pageConfig.getStyleByKey(STYLE_FIT_TO_PLAY)?.let {
                binding.imgFitToPlay.applyButtonStyle(it)
                binding.imgFitToPlay.setOnClickListener {
                    binding.imgFitToPlay.isSelected = !binding.imgFitToPlay.isSelected
                }

                binding.txtFitToPlay.setTypeface(null, Typeface.NORMAL)
                binding.txtFitToPlay.applyStyle(it)
            }
        }
        pageConfig.getStyleByKey(STYLE_LOADING)?.let {
            binding.loginLoadingView.background = null
            binding.loginLoadingView.applyBasicStyle(it)
        }
        binding.loginLoadingView.progressView
            .applyStyle(pageConfig.getStyleByKey("progress:progress_"))

        // The IME Go action is always consumed. It logs in only when the button is enabled, so
        // pressing Go with an empty field does nothing.
        binding.passwordField.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_GO) {
                if (binding.btnLogin.isEnabled) {
                    triggerLogin()
                }
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        // Both watchers recompute the button state after every edit, so clearing either field
        // disables login again.
        binding.passwordField.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateLoginButtonState()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        binding.usernameField.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateLoginButtonState()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        binding.btnLogin.setOnClickListener {
            triggerLogin()
        }

        // A restored loading state goes through showProgressView, which resets the error fields. A
        // non-loading state is redrawn exactly as it was saved.
        if (viewState.isLoading) {
            setProgressIndicator(true)
        } else {
            changeProgress(false)
            updateView()
        }
        updateLoginButtonState()
        // setText fires the text watchers, so prefilling also re-enables the login button.
        if (isFillCredentials) {
            binding.usernameField.setText(middle.repository.userInfo.loginCredentials.loginName)
            binding.passwordField.setText(middle.repository.userInfo.loginCredentials.password)
        }
    }

    override fun scrollContentUp() {
        binding.nestedScrollView.smoothScrollTo(0, 0)
    }

    private fun setProgressIndicator(isLoading: Boolean) {
        if (isLoading) {
            showProgressView()
        } else {
            hideProgressView()
        }
    }

    /**
     * The fit-to-play value is the checkbox selection. When the row is hidden no click listener is
     * set, so that selection never changes.
     */
    fun triggerLogin() {
        if (checkConnection()) {
            presenter?.login(
                binding.usernameField.text.toString(),
                binding.passwordField.text.toString(), binding.imgFitToPlay.isSelected
            )
        }
    }

    /**
     * Whitespace counts as content. For example, username "a" with an empty password leaves the
     * button disabled, and "a" with " " enables it.
     */
    fun updateLoginButtonState() {
        val isLoginButtonEnable = binding.usernameField.text.toString().isNotEmpty()
                && binding.passwordField.text.toString().isNotEmpty()
        binding.btnLogin.isEnabled = isLoginButtonEnable
    }

    /**
     * The error flag wins over the style, for example true gives pageConfig.errorColor while false
     * gives the style's border color or null.
     */
    fun setFieldBorder(editText: AppCompatEditText, isBorderWithError: Boolean, style: Style?) {
        val color =
            if (isBorderWithError) pageConfig.errorColor else style?.borderColor
        editText.setViewBorderColor(R.dimen.login_field_border_size, color)
    }

    /**
     * Identifies this screen's page configuration.
     */
    override val configType: String
        get() = "screen_login:login"

    /**
     * The progress overlay is hidden and every error flag is cleared as well.
     */
    override fun hideProgressView() {
        changeProgress(false)
        updateViewState(false, "", false, false, false, false)
    }

    override fun showProgressView() {
        changeProgress(true)
        updateViewState(true, "", false, false, false, false)
    }

    /**
     * Each show* method first calls hideProgressView, then sets its own flags in the order
     * username, password, server and fit-to-play. A server error shows only the message, without
     * red field borders.
     */
    override fun showError(errorLabelText: String) {
        hideProgressView()
        updateViewState(false, errorLabelText, false, false, true, false)
    }

    override fun showUserNameError(errorLabelText: String) {
        hideProgressView()
        updateViewState(false, errorLabelText, true, false, false, false)
    }

    override fun showPasswordError(errorLabelText: String) {
        hideProgressView()
        updateViewState(false, errorLabelText, false, true, false, false)
    }

    /**
     * Local validation errors mark both fields red at the same time.
     */
    override fun showLocalError(errorLabelText: String) {
        hideProgressView()
        updateViewState(false, errorLabelText, true, true, false, false)
    }

    /**
     * A fit-to-play failure shows the fit-to-play label and marks the username border, while the
     * main error label stays empty.
     */
    override fun showFitToPlayError() {
        hideProgressView()
        updateViewState(false, "", true, false, false, true)
    }

    /**
     * Nothing happens unless the host is a BaseActivity. The check screen replaces the container,
     * goes on the back stack and keeps this fragment as its target for the yes and no callbacks.
     */
    override fun showAccountCheckScreen() {
        if (getFragmentActivity() is BaseActivity) {
            val fragmentContainerId = (getFragmentActivity() as BaseActivity).getFragmentContainerId()
            val fragment = AccountCheckFragment.newInstance()
            fragment.setTargetFragment(this@LoginFragment, 0)
            if (fragmentManager != null) {
                fragmentManager?.beginTransaction()?.apply {
                    replace(fragmentContainerId, fragment, null)
                    addToBackStack(null)
                    commit()
                }
            }
        }
    }

    override fun accountCheckYesClicked() {
        // When the fragment is detached and no activity is available, the yes answer is dropped.
        getFragmentActivity()?.let { presenter?.accountCheckYesClicked(it) }
    }

    override fun accountCheckNoClicked() {
        presenter?.accountCheckNoClicked()
    }

    override fun clearPassword() {
        binding.passwordField.setText("")
    }

    override fun setUserName(userName: String) {
        // Only an empty field is filled, so a username the user already typed is never
        // overwritten.
        if (binding.usernameField.text.isNullOrEmpty()) {
            binding.usernameField.setText(userName)
        }
    }

    override fun setRememberMeOption(isRememberMe: Boolean) {
        binding.imgRememberMe.isSelected = isRememberMe
    }

    /**
     * The boolean arguments are positional, so their order matters and must match every show* call
     * site.
     */
    fun updateViewState(
        isLoading: Boolean,
        error: String,
        isUserNameError: Boolean,
        isPasswordError: Boolean,
        isServerError: Boolean,
        isFitToPlayError: Boolean
    ) {
        viewState.isLoading = isLoading
        viewState.error = error
        viewState.isUserNameError = isUserNameError
        viewState.isPasswordError = isPasswordError
        viewState.isServerError = isServerError
        viewState.isFitToPlayError = isFitToPlayError

        isLoadingViewShown = isLoading
        updateView()
    }

    fun updateView() {
        // The spinner runs without a known end point, and the overlay is shown only while loading.
        binding.loginLoadingView.progressView.isIndeterminate = true
        binding.loginLoadingView.visibility = if (viewState.isLoading) View.VISIBLE else View.GONE
        // The keyboard is hidden during loading, and only while the fragment still has an
        // activity.
        if (viewState.isLoading && getFragmentActivity() != null) {
            AndroidUtils.hideKeyboard(requireActivity().currentFocus)
        }

        setFieldBorder(binding.usernameField, viewState.isUserNameError, styleUserName)
        setFieldBorder(binding.passwordField, viewState.isPasswordError, stylePassword)

        binding.txtLoginError.text = HtmlUtils.fromHtml(viewState.error)
        // An empty error sets the label to INVISIBLE, which keeps its space, while the fit-to-play
        // label uses GONE and collapses.
        binding.txtLoginError.visibility =
            if (viewState.error == null || viewState.error?.isEmpty() == true) View.INVISIBLE else View.VISIBLE
        binding.txtFitToPayError.visibility = if (viewState.isFitToPlayError) View.VISIBLE else View.GONE
    }

    /**
     * Builder class used to create [LoginFragment] instances.
     */
    class Builder : BaseLoginFragment.Builder<LoginFragment>() {

        /**
         * Defaults to false, so fields are not prefilled unless fillCredentials(true) is called.
         */
        var isFillCredentials = false
            private set

        override fun createFragment(): LoginFragment {
            return LoginFragment().apply {
                // The this@Builder qualifier is needed because inside apply the bare name would
                // resolve to the fragment's own property.
                isFillCredentials = this@Builder.isFillCredentials
            }
        }

        fun fillCredentials(isFillCredentials: Boolean) {
            this.isFillCredentials = isFillCredentials
        }
    }

}
