/*
 * Hosts a web-based login screen: a WebView kept in WebViewModel shows the login page, and
 * WebLoginPresenter drives it through this fragment's view methods (loadUrl, executeJs, progress
 * and retry). createPresenter builds one UnifiedWebViewClient and hands it to WebLoginModel, the
 * presenter and later the chrome client and WebViewController, so they all see the same page
 * events. The biometrics helper is wrapped in a BiometricsDecorator, which the presenter, the
 * login popups manager and this fragment's dialog callbacks all share. webViewClient must be built
 * by createPresenter before initController reads it, or the lateinit access throws. Retry
 * visibility and stayOnPageAfterLogin survive recreation through the saved-state bundle.
 */
package com.bralevo.unified.login.weblogin

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView

import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope

import com.bralevo.game.web.Html5HtcmdConfigUrlAdapter
import com.bralevo.keyboard.KeyboardVisibilityEventListener
import com.bralevo.keyboard.KeyboardVisibilityHandler
import com.bralevo.middle.model.config.getHtcmdConfig
import com.bralevo.middle.model.menu.MenuItemWrapperStyle
import com.bralevo.middle.userservice.AfterLoginAction
import com.bralevo.unified.R
import com.bralevo.unified.commons.AndroidUtils
import com.bralevo.unified.commons.dialogs.AlertButtonListener
import com.bralevo.unified.commons.ext.executeJs
import com.bralevo.unified.commons.fa.FAHelper
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.commons.model.GameInfo
import com.bralevo.unified.commons.webkit.ExternalPageParams
import com.bralevo.unified.commons.webkit.HtcmdMitIdAuthHandler
import com.bralevo.unified.commons.webkit.UnifiedWebViewClient
import com.bralevo.unified.dialogs.alert.AlertDialogFragmentSupport
import com.bralevo.unified.dialogs.biometrics.BiometricsDialogs
import com.bralevo.unified.dialogs.biometrics.login.web.WebBiometricsLoginDialog
import com.bralevo.unified.externalpage.FileChooserDialogSupportChromeClient
import com.bralevo.unified.externalpage.StarterForResult
import com.bralevo.unified.header.HeaderViewType
import com.bralevo.unified.login.BaseLoginContract
import com.bralevo.unified.login.BaseLoginFragment
import com.bralevo.unified.login.biometrics.BiometricsDecorator
import com.bralevo.unified.login.biometrics.BiometricsHelper
import com.bralevo.unified.login.biometrics.web.WebBiometricsHelperImpl
import com.bralevo.unified.login.loginpopups.LoginPopupsManager
import com.bralevo.unified.login.showErrorAlert
import com.bralevo.unified.utils.Utils
import com.bralevo.unified.utils.coroutines.onNext
import com.bralevo.unified.utils.extentions.applyBackground
import com.bralevo.unified.utils.extentions.applyBasicStyle
import com.bralevo.unified.utils.extentions.applyButtonStyle
import com.bralevo.unified.utils.extentions.applyStyle
import com.bralevo.unified.view.LoadingView
import com.bralevo.unified.webview.RetryDialog
import com.bralevo.unified.webview.WebViewController
import com.bralevo.unified.webview.viewmodel.WebViewModel
import com.bralevo.unified.webview.viewmodel.WebViewModelFactory

@StabilityInferred(parameters = 0)
class WebLoginFragment : BaseLoginFragment<WebLoginContract.Presenter, BaseLoginContract.BaseLoginContainer>(),
    WebLoginContract.View, AlertButtonListener, WebBiometricsLoginDialog.Listener, StarterForResult {

    companion object {
        const val ALERT_ID_ERROR = 2000
        /**
         * Bundle keys: STAY_ON_PAGE_AFTER_LOGIN and RETRY_VISIBLE are written in
         * onSaveInstanceState and read back in createPresenter and onViewCreated, and both read as
         * false when absent.
         */
        const val STAY_ON_PAGE_AFTER_LOGIN = "stayOnPageAfterLogin"
        const val ERROR_DIALOG = "errorDialog"
        const val RETRY_VISIBLE = "retryVisible"

        fun builder() = Builder()
    }

    class Builder : BaseLoginFragment.Builder<WebLoginFragment>() {
        /**
         * Gives the base builder a fresh instance to configure.
         */
        override fun createFragment() = WebLoginFragment()
    }

    private lateinit var loadingView: LoadingView

    private var navPanel: View? = null
    private var backgroundView: View? = null
    private var retryView: View? = null
    private lateinit var webView: WebView
    private lateinit var webViewClient: UnifiedWebViewClient
    private var webBiometricsDialogListener: WebBiometricsLoginDialog.Listener? = null
    private var model: WebLoginContract.Model? = null
    private var retryStyle: RetryStyle? = null
    /**
     * Built on first access, so it captures whatever presenter holds at that moment.
     */
    val retryDialog by lazy { RetryDialog(this, presenter) }
    /**
     * Used only for the delayed script posted in onActivityResult; onDestroy and
     * onMitIdAuthHandler clear it.
     */
    private var handler = Handler(Looper.getMainLooper())

    private var keyboardVisibilityHandler: KeyboardVisibilityHandler? = null

    /**
     * The WebView lives in this ViewModel, so it outlives view recreation; initController relies
     * on that when it checks whether a URL is already loaded.
     */
    private val viewModel: WebViewModel by viewModels {
        WebViewModelFactory(context)
    }

    /**
     * A new one for each view, in initController: it needs that view's popup container and the
     * webViewClient built in createPresenter.
     */
    private val supportChromeClient: FileChooserDialogSupportChromeClient
        get() = FileChooserDialogSupportChromeClient(
            requireViewById<ViewGroup>(R.id.popupWebViewContainer),
            webViewClient,
            middle.lobby.commonDialogs,
            middle.permissionManager,
            this,
            this,
            viewModel
        )

    override fun createPresenter(
        savedInstanceState: Bundle?,
        gameInfo: GameInfo?,
        menuItemWrapperStyle: MenuItemWrapperStyle?,
        map: Map<String, String>?,
        biometricsModel: BiometricsHelper.Model,
        loginPopupsManager: LoginPopupsManager,
        afterLoginAction: AfterLoginAction?
    ): WebLoginContract.Presenter {

        // valueOf throws IllegalArgumentException unless the string resource exactly matches a
        // RetryStyle constant name; the value picks full-screen or popup in showRetryView and
        // hideRetryDialog.
        retryStyle = RetryStyle.valueOf(getString(R.string.web_login_retry_style))

        webViewClient = UnifiedWebViewClient(
            Html5HtcmdConfigUrlAdapter(
                middle.repository.commandMappingConfig.getHtcmdConfig(
                    "deepLinking"
                )
            )
        )
        webViewClient.disableTimeout()

        // Cookies are cleared only on a fresh start, not when the fragment is recreated, so a
        // login in progress keeps its session.
        if (savedInstanceState == null) {
            middle.cookies.clear()
        }

        // False on a fresh start; otherwise the value saved from the model in onSaveInstanceState.
        val stayOnPageAfterLogin = savedInstanceState != null &&
                savedInstanceState.getBoolean(STAY_ON_PAGE_AFTER_LOGIN)


        // Kept in a field because onSaveInstanceState reads stayOnPageAfterLogin from it.
        model = WebLoginModel(
            middle.biometricsLogin,
            context,
            middle,
            webViewClient,
            middle.getUrls,
            gameInfo,
            action,
            menuItemWrapperStyle,
            stayOnPageAfterLogin,
            map,
            afterLoginAction
        )

        val webBiometricsHelper: BiometricsHelper = WebBiometricsHelperImpl(
            middle.biometricsLogin,
            biometricsModel,
            this,
            model!!,
            middle.cookies,
            middle.settings,
            middle.analytics
        )

        val isBiometricsEnabled = middle.repository.configs.licenseeSettings.touchId.isEnabled

        // The decorator receives the licensee's touchId enabled flag, and every later user gets
        // the decorator rather than the raw WebBiometricsHelperImpl.
        val biometricsHelper = BiometricsDecorator(
            webBiometricsHelper, isBiometricsEnabled
        )

        this.biometricsHelper = biometricsHelper
        // The dialog callbacks below forward to this listener; before createPresenter sets it, the
        // safe calls drop them.
        webBiometricsDialogListener = biometricsHelper
        this.loginPopupsManager.injectBiometricsHelper(biometricsHelper)

        val presenter = WebLoginPresenter(
            middle,
            biometricsHelper,
            this,
            navigator,
            model!!,
            loginPopupsManager,
            lifecycleScope,
            webViewClient.commandManager,
            context
        )

        return presenter
    }

    override fun onBiometricsSuccess(result: String) {
        webBiometricsDialogListener?.onBiometricsSuccess(result)
    }

    override fun onCancelBiometricsClicked() {
        webBiometricsDialogListener?.onCancelBiometricsClicked()
    }

    override fun onBiometricsBlocked() {
        webBiometricsDialogListener?.onBiometricsBlocked()
    }

    override fun onShowStandardLoginClicked() {
        webBiometricsDialogListener?.onShowStandardLoginClicked()
    }

    override fun onBiometricsUnexpectedResult() {
        webBiometricsDialogListener?.onBiometricsUnexpectedResult()
    }

    override fun onBiometricsCancel() {
        webBiometricsDialogListener?.onBiometricsCancel()
    }

    /**
     * Throws if called before initController assigns webView.
     */
    override fun getShownUrl() = webView.url

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) =
        inflater.inflate(R.layout.fragment_web_login, container, false)

    /**
     * Drops any pending delayed script so it never runs against a destroyed screen, and resets the
     * UI-blocked flag so a block raised here does not outlive the fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        keyboardVisibilityHandler?.unregister()

        FAHelper.isUiBlocked().onNext(false)
    }

    override fun onBackButtonClicked() {
        // While the UI is blocked the back press is ignored entirely.
        if (!FAHelper.isUiBlocked().value) {
            AndroidUtils.hideKeyboard(requireActivity().currentFocus)
            super.onBackButtonClicked()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.loadingView = requireViewById(R.id.webLoginLoadingView)

        val style = middle.lobbyRepository.commonStyles.requireConfigStyle("webview_navbar:external_page")

        headerView.setTitleWithMode(I18N["LOBBY_LOGIN_SCREEN_TITLE"])
        headerView.removeMode(HeaderViewType.USER_CONTROL)

        val navPanelStyle = style.getStyleByKey("view:navigation_panel")

        this.backgroundView = findViewById(R.id.screen_background)
        this.navPanel = findViewById(R.id.external_page_nav_panel)
        this.retryView = findViewById(R.id.retryContainer)

        // pageConfig comes from the base fragment and is resolved from configType.
        backgroundView?.applyBackground(pageConfig)
        if (navPanelStyle != null) {
            navPanel?.applyBasicStyle(navPanelStyle)
        }

        retryView?.applyBasicStyle(pageConfig)

        // The layout must contain retryText and retry, or these non-null assertions throw.
        val text = findViewById<TextView>(R.id.retryText)!!
        text.applyStyle(pageConfig.getStyleByKey("label:retry_label"))
        text.text = I18N["LOBBY_ERROR_PERFORMING_LOGIN"]

        val retry = findViewById<Button>(R.id.retry)!!
        retry.applyButtonStyle(pageConfig.getStyleByKey("button:retry"))
        retry.text = I18N["LOBBY_POPUP_RETRY"]
        retry.setOnClickListener {
            presenter!!.onRetryClicked()
        }

        // Restores the full-screen retry view only when it was visible at save time; otherwise it
        // starts hidden.
        this.retryView!!.visibility =
                if (savedInstanceState != null && savedInstanceState.getBoolean(RETRY_VISIBLE, false))
                    View.VISIBLE else View.GONE

        keyboardVisibilityHandler = KeyboardVisibilityHandler().apply {
            registerEventListener(requireActivity(), object : KeyboardVisibilityEventListener {
                override fun onVisibilityChanged(isOpen: Boolean) {
                    // Hides the navigation panel while the soft keyboard is open and shows it
                    // again when it closes.
                    navPanel?.let { it.visibility = if (isOpen) View.GONE else View.VISIBLE }
                }
            })
        }

        initController()
    }

    fun initController() {
        webView = viewModel.webView.value
        // True only when the retained WebView has no URL yet, such as on first creation; after
        // recreation the page already loaded is kept instead of being fetched again.
        presenter?.fetchUrlOnResume = webView.url.isNullOrEmpty()
        webView.id = R.id.webview
        webView.setBackgroundColor(Color.TRANSPARENT)
        viewModel.onCreate(context)
        // Each read of supportChromeClient builds a new client bound to the current view's popup
        // container.
        webView.webChromeClient = supportChromeClient

        val style = middle.lobbyRepository.commonStyles.requireConfigStyle("webview_navbar:external_page")

        WebViewController(
            webView,
            webViewClient,
            requireViewById<ViewGroup>(R.id.loginWebViewContainer),
            requireViewById<View>(R.id.external_navigation_back),
            requireViewById<View>(R.id.external_navigation_forward),
            loadingView,
            presenter,
            null,
            navPanel,
            navigator,
            middle.repository.urlsMapping,
            null,
            middle.repository,
            style,
            middle,
            this
        )

        // Reapplies the loading view's current visibility so changeProgress agrees with it after
        // the view is recreated.
        if (loadingView.visibility == View.VISIBLE) {
            showProgressView()
        } else {
            hideProgressView()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Throws if the view was never created, because retryView is only set in onViewCreated.
        outState.putBoolean(RETRY_VISIBLE, retryView!!.visibility == View.VISIBLE)
        outState.putBoolean(STAY_ON_PAGE_AFTER_LOGIN, model!!.stayOnPageAfterLogin)
    }

    override fun onStop() {
        super.onStop()
        // Persists cookies whenever the screen stops, so a session set on the login page is kept
        // even if the process ends.
        middle.cookies.sync()
    }

    override fun onHtcmd(url: String) {
        webViewClient.onHtcmd(url)
    }

    override fun loadUrl(url: String?, isWithUUID: Boolean): Boolean {
        // A null URL loads nothing, yet the method still returns true.
        if (url != null) {
            webView.loadUrl(url)
        }
        return true
    }


    override fun executeJs(js: String) {
        webView.executeJs(js)
    }

    override fun scrollContentUp() {
        webView.scrollTo(0, 0)
    }

    override fun showError(message: String) = showErrorAlert(message)

    override fun showLocalError(message: String) =
        showErrorAlert(message)

    override val configType =
        "screen_login:login"

    /**
     * Retry popup buttons go to retryDialog, and ids this fragment does not handle go to the base
     * class.
     */
    override fun onAlertButtonClicked(alertId: Int, button: Int, data: Bundle?) {
        when (alertId) {
            ALERT_ID_ERROR -> {
                presenter!!
            }
            // Retry popup alert
            RetryDialog.ALERT_ID_RETRY -> retryDialog.onAlertButtonClicked(button)
            else -> super.onAlertButtonClicked(alertId, button, data)
        }
    }

    override fun showRetryView() {
        // Progress is hidden first, so the spinner and the retry UI are never shown together.
        hideProgressView()
        if (retryStyle == RetryStyle.FullScreen) {
            showRetryFullScreen()
        } else {
            retryDialog.showRetryPopup()
        }
    }

    fun showRetryFullScreen() {
        this.retryView!!.visibility = View.VISIBLE
    }

    override fun hideRetryDialog() {
        // Only Popup uses the dialog; FullScreen and an unset style both fall to hiding the inline
        // view.
        if (retryStyle == RetryStyle.Popup) {
            val alertDialog = childFragmentManager.findFragmentByTag("retryDialog")
            (alertDialog as? AlertDialogFragmentSupport)?.dismissAllowingStateLoss()
        } else {
            retryView!!.visibility = View.GONE
        }
    }

    override fun hideProgressView() {
        changeProgress(false)
        loadingView.visibility = View.GONE
    }

    override fun showProgressView() {
        changeProgress(true)
        loadingView.visibility = View.VISIBLE
        // Closes the keyboard so it does not cover the loading view.
        AndroidUtils.hideKeyboard(webView)
    }

    override fun setTitle(title: String?) {
        headerView.setTitle(title)
    }

    override fun downloadFileWithJS(url: String, mimeType: String, fileName: String?) {
        // Blob URLs cannot be downloaded directly, so the client injects script into the page to
        // read the blob as a base64 string.
        webViewClient.injectDownloadBase64StringFromBlobUrl(webView, url, mimeType, fileName)
    }

    override fun loadUrlInCustomTab(url: String) {
        // The callback lets the custom tab flow run script back in this WebView.
        Utils.loadUrlInCustomTab(context, url) { jsString: String -> webView.executeJs(jsString) }
    }

    override fun openUrlAsExternalPage(url: String) {
        middle.lobby.openUrl(context, ExternalPageParams(url))
    }

    override fun startForResult(intent: Intent, requestCode: Int) {
        // Results come back through onActivityResult below.
        startActivityForResult(intent, requestCode, null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For example, if onMitIdAuthHandler runs 500 ms after this result, the pending error
        // script is removed and only its own script runs; if it runs after 2000 ms, both scripts
        // reach the page.
        if (requestCode == 513) {
            // Reports an unfinished MitID authentication unless onMitIdAuthHandler arrives first
            handler.postDelayed(
                { webView.executeJs(HtcmdMitIdAuthHandler.makeWasNotCompletedErrorJS()) },
                2000L
            )
        }
    }

    override fun onMitIdAuthHandler(js: String) {
        // Removes every pending message on this handler, not only the delayed error script.
        handler.removeCallbacksAndMessages(null)
        webView.executeJs(js)
    }

    override fun dismissBiometricsDialog() = BiometricsDialogs.dismissDialog(childFragmentManager)

    override fun showWebBiometricsLoginDialog() =
        BiometricsDialogs.showWebLoginDialog(
            childFragmentManager,
            arguments?.getParcelable("AFTER_LOGIN_ACTION")
        )
}
