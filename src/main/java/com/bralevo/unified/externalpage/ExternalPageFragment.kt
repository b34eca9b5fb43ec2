/*
 * Hosts a web page inside a header fragment. The companion factories and the Builder pack URL,
 * title, navigation, zoom, scope and action options into the arguments Bundle. createPresenter
 * reads them back, takes the WebView from ExternalWebViewModel, configures it in initWebView and
 * builds the model and ExternalPagePresenter. onViewCreated then wires that WebView and its client
 * into ExternalPageWebViewController, the chrome client, the navigation panel and keyboard
 * handling, so createPresenter must have run first. Page messages arrive on the client's
 * messagesFlow and postMessageFlow and go to deposit analytics, the registration command and, in
 * wrapper mode, a request consumer that replies through executeJs.
 */
package com.bralevo.unified.externalpage

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.URLUtil
import android.webkit.WebSettings
import android.webkit.WebStorage
import android.webkit.WebView
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.bralevo.unified.login.BaseLoginFragment
import com.bralevo.unified.webview.RetryDialog
import com.google.android.material.appbar.AppBarLayout
import com.bralevo.game.web.Html5HtcmdConfigUrlAdapter
import com.bralevo.htcmd.GameLauncher
import com.bralevo.keyboard.KeyboardVisibilityEventListener
import com.bralevo.keyboard.KeyboardVisibilityHandler
import com.bralevo.middle.features.krise.SuiteHelper
import com.bralevo.middle.features.nuvei.Nuvei
import com.bralevo.middle.features.nuvei.UnifiedWebViewClientFactory
import com.bralevo.middle.model.config.get
import com.bralevo.permissions.WebViewPermissionHandler
import com.bralevo.unified.R
import com.bralevo.unified.accessibility.Focusable
import com.bralevo.unified.commons.AndroidUtils
import com.bralevo.unified.commons.NavigableFragment
import com.bralevo.unified.commons.accessibility.FullAccessibilityFragment
import com.bralevo.unified.commons.analytics.Events
import com.bralevo.unified.commons.analytics.ScreenAnalyticsFragment
import com.bralevo.unified.commons.balancescope.BalanceScopeHelper
import com.bralevo.unified.commons.dialogs.AlertButtonListener
import com.bralevo.unified.commons.ext.addOnBackPressedCallback
import com.bralevo.unified.commons.fa.FAHelper
import com.bralevo.unified.commons.fragmentscope.FragmentScope
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.commons.menu.ActionType
import com.bralevo.unified.commons.model.GameInfo
import com.bralevo.unified.commons.webkit.ExternalPageParams
import com.bralevo.unified.commons.webkit.UnifiedWebViewClient
import com.bralevo.unified.dialogs.CommonDialogsImpl
import com.bralevo.unified.header.BaseHeaderFragment
import com.bralevo.unified.header.HeaderViewType
import com.bralevo.unified.header.NavigableHeaderFragment
import com.bralevo.unified.login.BaseLoginContract
import com.bralevo.unified.login.LoginViewModel
import com.bralevo.unified.login.autologin.AutoLoginListener
import com.bralevo.unified.login.loginpopups.LoginPopupsManager
import com.bralevo.unified.login.showErrorAlert
import com.bralevo.unified.login.showFitToPlayDialog
import com.bralevo.unified.login.showGamStopSelfExcludedAlert
import com.bralevo.unified.login.showNameVerificationFailAlert
import com.bralevo.unified.login.showTermsAndConditions
import com.bralevo.unified.navigation.backstack.IgnoreToPopBack
import com.bralevo.unified.utils.Logger
import com.bralevo.unified.utils.Utils
import com.bralevo.unified.utils.coroutines.onNext
import com.bralevo.unified.utils.extentions.applyBackground
import com.bralevo.unified.utils.extentions.applyBasicStyle
import com.bralevo.unified.view.LoadingView
import com.bralevo.unified.webview.ExternalPageWebViewController
import com.bralevo.unified.webview.RetryDialogExternalPage
import com.bralevo.unified.webview.WebViewControllerView
import com.bralevo.unified.webview.setupDownloadListener
import com.bralevo.unified.webview.viewmodel.ExternalWebViewModel
import com.bralevo.unified.webview.viewmodel.ExternalWebViewModelFactory
import com.bralevo.utils.IoUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Acts as the View for ExternalPagePresenter and the host view for ExternalPageWebViewController
 * and the file-chooser chrome client. It also takes alert button clicks and auto-login callbacks.
 * Most state is read from the arguments Bundle in createPresenter rather than in onCreate.
 */
class ExternalPageFragment :
    NavigableHeaderFragment<ExternalPageContract.Presenter, ExternalPageContract.Navigator>(),
    ExternalPageContract.View,
    AlertButtonListener,
    FullAccessibilityFragment,
    AutoLoginListener,
    WebViewControllerView,
    ExternalFileChooserView,
    Focusable,
    IgnoreToPopBack,
    ScreenAnalyticsFragment,
    NavigableFragment {

    companion object {
        const val TAG = "ExternalPageFragment"

        /**
         * Argument keys. Builder.setupArgs writes them and onCreate and createPresenter read them.
         * Renaming a key on one side only makes the reader fall back to its default, usually null
         * or false.
         */
        const val URL = "url"
        const val URL_ID = "urlId"
        const val CURRENT_GAME = "currentGame"
        const val PARAMETERS = "parameters"
        const val QUERY = "query"
        const val ACTION = "action"
        const val TITLE = "title"
        const val PAGE_NAME = "page_name"
        const val HIDE_SEARCH = "hide_search"
        const val WITH_NAVIGATION = "with_navigation"
        const val IGNORE_WEB_VIEW_TITLE = "ignore_web_view_title"
        const val OPEN_NEW_WINDOW_URLS_IN_EXTERNAL_BROWSER = "openNewWindowUrlsInExternalBrowser"
        const val ZOOM_SUPPORTED = "zoomSupported"
        const val FRAGMENT_SCOPE = "fragmentScope"
        const val HIDE_HEADER_BUTTONS = "hideHeaderButtons"
        const val NO_DEPOSIT_BUTTON = "noDepositButton"
        const val WITH_POST_MESSAGE_WRAPPER = "WITH_POST_MESSAGE_WRAPPER"

        // Commands sent by the web page
        const val ACTION_FIRST_DEPOSIT = "madeFirstDeposit"
        const val ACTION_DEPOSIT = "madeDeposit"
        const val ACTION_FB_LOGIN_STATUS = "checkFbLoginStatus"

        /**
         * A String.format template: the consumer in initWebView puts the request text in as-is, so
         * the request must already be a valid JavaScript expression.
         */
        const val SEND_POST_MESSAGE = "window.nw.sendToCP(%s);"

        /**
         * Style keys looked up in pageConfig. A missing NAVIGATION_PANEL style turns navigation
         * off for the whole screen in onViewCreated.
         */
        const val NAVIGATION_PANEL = "view:navigation_panel"
        const val WEB_VIEW = "view:webview"
        const val LOADING = "view:loading"

        const val BACK_NAVIGATION_BUTTON = "button:back_navigation_button"
        const val FORWARD_NAVIGATION_BUTTON = "button:forward_navigation_button"

        /**
         * Saved-state key for the navigation panel's visibility. onSaveInstanceState writes it and
         * onViewCreated reads it when state is restored.
         */
        const val NAV_BAR_VISIBLE = "NavBarVisible"

        /**
         * Saved-state key for the model's stayOnPageAfterLogin flag. createPresenter reads it
         * back, and when it is absent the flag becomes true.
         */
        const val STAY_ON_PAGE_AFTER_LOGIN = "stayOnPageAfterLogin"

        const val ALERT_BUTTON_ID_CLOSE = 1
        const val ALERT_BUTTON_ID_RETRY = 2
        const val ALERT_BUTTON_ID_OK = 3

        const val FILECHOOSER_RESULTCODE = 1

        const val ABOUT_BLANK = "about:blank"

        /**
         * Builds a page with back navigation and search hidden but without withNavigation(), so
         * the navigation panel never shows for it.
         */
        fun forSampleUrl(
            title: String?,
            url: String?,
            isUsePostMessageWrapper: Boolean,
        ): ExternalPageFragment =
            Builder().apply {
                withTitle(title)
                withUrl(url)
                hideSearch()
                withBack()
                noSearch = true
                withPostMessageWrapper(isUsePostMessageWrapper)
            }.build()

        /**
         * Builds from ExternalPageParams. A string that URLUtil rejects as a URL is stored as a
         * url id, to be resolved through the URL mapping instead of loaded directly.
         */
        fun forParams(params: ExternalPageParams): ExternalPageFragment =
            Builder().apply {
                val url = params.url
                if (!URLUtil.isValidUrl(url)) {
                    withUrlId(url)
                } else {
                    withUrl(url)
                }
                if (params.ignoreWebViewTitle) {
                    ignoreWebViewTitle = true
                }
                if (params.hideHeader) {
                    noHeader = true
                }
                if (params.hideHeaderButtons) {
                    hideHeaderButtons()
                }
                if (params.popBackStack) {
                    popBackStack = true
                }
                withPageName(params.statisticsPageName)
                withTitle(params.title)
                withNavigation()
                withBack()
                noSearch = true
                // The comparison with true covers a null isUsePostMessageWrapper, which turns the
                // wrapper off.
                withPostMessageWrapper(params.isUsePostMessageWrapper == true)
            }.build()

        /**
         * Builds from a url id. pageName defaults to the id itself, so statistics see the raw id
         * unless a name is given.
         */
        fun forUrlId(
            title: String?,
            urlId: String,
            noDepositButton: Boolean,
            hideSearch: Boolean = true,
            isWithBack: Boolean = true,
            fragmentScope: FragmentScope? = null,
            pageName: String = urlId,
        ): ExternalPageFragment =
            createForUrl(
                Builder().withUrlId(urlId),
                title,
                noDepositButton,
                hideSearch,
                isWithBack,
                fragmentScope,
                pageName,
            )

        /**
         * Passes the url to Builder.withUrl, which still reroutes a string that is not a valid URL
         * to urlId.
         */
        fun forUrl(
            title: String,
            url: String,
            noDepositButton: Boolean = false,
            hideSearch: Boolean = true,
            isWithBack: Boolean = true,
            fragmentScope: FragmentScope? = null,
            pageName: String = url,
            isUseAction: Boolean = false,
        ): ExternalPageFragment =
            createForUrl(
                Builder().withUrl(url),
                title,
                noDepositButton,
                hideSearch,
                isWithBack,
                fragmentScope,
                pageName,
                isUseAction,
            )

        /**
         * Returns a Builder that always has back enabled. Navigation is on unless
         * withoutNavigation is true.
         */
        fun builder(withoutNavigation: Boolean = false): Builder =
            if (withoutNavigation) {
                Builder().apply { withBack() }
            } else {
                Builder()
                    .withNavigation()
                    .apply { withBack() }
            }

        fun builderWithMenu(): Builder =
            Builder()
                .withNavigation()
                .apply { withMenu() }

        fun builderWithBack(): Builder =
            Builder()
                .withNavigation()
                .apply { withBack() }

        /**
         * Shared by forUrlId and forUrl and always enables navigation. isWithBack picks a back
         * button and otherwise a menu. isUseAction maps to popBackStack, and fragmentScope is
         * applied only when it is non-null.
         */
        private fun createForUrl(
            builder: Builder,
            title: String?,
            noDepositButton: Boolean = false,
            hideSearch: Boolean = true,
            isWithBack: Boolean = true,
            fragmentScope: FragmentScope? = null,
            pageName: String,
            isUseAction: Boolean = false,
        ): ExternalPageFragment {
            builder.withTitle(title)
            builder.withPageName(pageName)
            builder.withNavigation()
            builder.noDepositButton(noDepositButton)
            fragmentScope?.let { builder.withScope(it) }
            if (isWithBack) {
                builder.withBack()
            } else {
                builder.withMenu()
            }
            if (hideSearch) {
                builder.noSearch = true
            }
            if (isUseAction) {
                builder.popBackStack = true
            }
            return builder.build()
        }
    }

    /**
     * The view fields are set in onViewCreated. webView and webViewClient are lateinit and are set
     * in createPresenter, which must happen before onViewCreated reads them.
     */
    private var headerLayout: View? = null
    private var navPanel: View? = null
    /**
     * urlId and url are alternatives. urlId is a key resolved through middle.getUrls and the URL
     * mapping, and url is an address loaded as given.
     */
    private var urlId: String? = null
    private var url: String? = null
    /**
     * Holds the argument page name after it is mapped through getUrlMapping. It is used for
     * balance scopes and as the first choice in onScreenOpened.
     */
    private var pageName: String? = null
    private var query: Bundle? = null
    private var parameters: Bundle? = null
    private lateinit var loadingView: LoadingView
    private var withNavigation = false
    private var hideSearch = false
    private lateinit var screenContainer: ExternalPageContainer
    lateinit var scope: FragmentScope
    private var noDepositButton: Boolean = false
    private var hideHeaderButtons: Boolean = false
    private lateinit var webView: WebView
    private lateinit var popupWebViewContainer: ViewGroup
    private lateinit var webViewClient: UnifiedWebViewClient
    private lateinit var webViewContainer: ViewGroup
    /**
     * Created in createPresenter and handed to the presenter. onSaveInstanceState reads
     * stayOnPageAfterLogin from it.
     */
    private var model: ExternalPageModel? = null
    private lateinit var webViewController: ExternalPageWebViewController

    /**
     * Created on first use, so a RetryDialogExternalPage exists only once a retry popup is shown
     * or clicked.
     */
    val retryDialog by lazy { RetryDialogExternalPage(this, presenter) }

    private lateinit var loginPopupsManager: LoginPopupsManager
    private val loginViewModel: LoginViewModel by viewModels()

    /**
     * Created lazily from the lobby's common dialogs and the permission manager on first access.
     */
    val webviewPermissionsHandler by lazy {
        val dialogs = middle.lobby.commonDialogs
        val permissionManager = middle.permissionManager
        WebViewPermissionHandler(dialogs, permissionManager)
    }
    /**
     * The header title. It comes from the TITLE argument or a localized lookup in createPresenter,
     * and later from setTitle or from the presenter through setTitleValue.
     */
    private var titleValue: String? = null

    /**
     * Restored from the ACTION argument ordinal in createPresenter. Reading it earlier throws
     * because the property is lateinit.
     */
    override lateinit var action: ActionType

    /**
     * Function references to the private command handlers. initWebView collects the client flows
     * into them.
     */
    private val onDeposit: (String) -> Unit = ::onDepositCommand
    private val onFacebookRegistration: (String) -> Unit = ::onFacebookRegistrationCommand
    private val onKRiseEvent: (String) -> Unit = ::onKRiseEventCommand
    /**
     * Updated by the keyboard listener and setKeyboardVisible. When it is true,
     * onBackButtonClicked hides the keyboard instead of leaving the screen.
     */
    private var isKeyboardVisible: Boolean = false
    private val keyboardVisibilityHandler by lazy {
        KeyboardVisibilityHandler()
    }
    private var appBarLayout: AppBarLayout? = null
    /**
     * Set in initWebViewChromeClient or replaced through setWebChromeClient. getWebChromeClient
     * returns this field, so a replacement is installed on the WebView only if
     * initWebViewChromeClient runs again.
     */
    private lateinit var webChromeClient: FileChooserDialogSupportChromeClient
    private var isWithPostMessageWrapper: Boolean = false
    /**
     * The factory passes the context, user service and reconnection manager. createPresenter takes
     * the WebView instance from this view model.
     */
    val viewModel: ExternalWebViewModel by viewModels {
        ExternalWebViewModelFactory(context, middle.userService, middle.reconnectionManager)
    }

    // //////////////////////////////////////// //
    // ////////////////// LIFECYCLE
    // //////////////////////////////////////// //

    override fun onCreate(savedInstanceState: Bundle?) {
        // The "krise" url id forces the no-header argument before the base class reads its
        // arguments later in the lifecycle.
        super.onCreate(savedInstanceState)
        requireArguments().getString(URL_ID)?.let { urlId ->
            when (urlId) {
                "krise" -> {
                    requireArguments().putBoolean(KEY_NO_HEADER, true)
                }
            }
        }
        // Read here rather than in createPresenter because setupUserStateControl uses them when
        // the header is set up.
        noDepositButton = requireArguments().getBoolean(NO_DEPOSIT_BUTTON, false)
        hideHeaderButtons = requireArguments().getBoolean(HIDE_HEADER_BUTTONS, false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_external_page, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Updates the balance scope under the "web_page" screen key with the mapped page name.
        // onScreenOnTop repeats this each time the screen comes back on top.
        BalanceScopeHelper.updateBalanceScope(
            "web_page",
            pageName,
            middle.repository.configs.licenseeSettings.balanceScopes,
            middle.repository.configs.urlsConfig.balanceScopeUrlMapping,
        )

        // A null style is allowed. A null web view style skips the backgrounds and a null
        // navigation panel style turns navigation off further below.
        val navPanelStyle = pageConfig.getStyleByKey(NAVIGATION_PANEL)
        val webViewStyle = pageConfig.getStyleByKey(WEB_VIEW)
        appBarLayout = findViewById(R.id.main_appbar)
        headerLayout = findViewById<View>(R.id.header_layout)
        headerView.addMode(HeaderViewType.TITLE)
        if (hideSearch) {
            headerView.removeMode(HeaderViewType.SEARCH)
            headerView.setSearchShown(false)
        }
        loadingView = requireViewById(R.id.externalPageLoadingView)
        webViewContainer = requireViewById(R.id.externalPageWebViewContainer)
        popupWebViewContainer = requireViewById(R.id.externalPagePopupWebViewContainer)
        navPanel = findViewById(R.id.external_page_nav_panel)
        // Needs webView and webViewClient from createPresenter. initWebViewChromeClient below
        // passes this controller to the chrome client, so the controller must exist first.
        webViewController = ExternalPageWebViewController(
            webView,
            webViewClient,
            webViewContainer,
            requireViewById(R.id.external_navigation_back),
            requireViewById(R.id.external_navigation_forward),
            loadingView,
            presenter,
            this,
            navPanel,
            middle.repository,
            pageConfig,
            this,
            middle,
            navigator,
            middle.repository.urlsMapping,
            presenter,
            this,
        )
        // The download listener is set after the controller and before the chrome client, and it
        // uses the same client that handles the page's commands.
        webView.setupDownloadListener(navigator, webViewClient)
        initWebViewChromeClient()

        if (webViewStyle != null) {
            webView.applyBackground(webViewStyle)
            webViewContainer.applyBackground(webViewStyle)
        }

        if (titleValue != null) {
            headerView.title = titleValue
        }
        // Reset on each view creation because the listener below is registered again for the new
        // view.
        isKeyboardVisible = false
        // While the keyboard is open the navigation panel is hidden. When the keyboard closes, the
        // controller recomputes the buttons, which can show the panel again.
        keyboardVisibilityHandler.registerEventListener(requireActivity(), object : KeyboardVisibilityEventListener {
            override fun onVisibilityChanged(isVisible: Boolean) {
                isKeyboardVisible = isVisible
                if (isVisible) {
                    navPanel?.isVisible = false
                } else {
                    checkNavigationButtonsState()
                }
            }
        })
        checkNavigationButtonsState()
        // On restore the saved visibility is used, otherwise the WebView history decides. Either
        // way the panel shows only when withNavigation is true. Example: with withNavigation true
        // and a WebView that can go back, the panel is visible on a fresh start.
        if (savedInstanceState != null) {
            navPanel?.isVisible = withNavigation && savedInstanceState.getBoolean(NAV_BAR_VISIBLE, false)
        } else {
            navPanel?.isVisible = withNavigation && (webViewController.canWebViewGoBack || webView.canGoForward())
        }

        // This check runs after the visibility code above, so a missing style hides the panel even
        // if history would show it.
        if (navPanelStyle != null) {
            navPanel?.applyBasicStyle(navPanelStyle)
        } else {
            withNavigation = false
            navPanel?.isVisible = false
        }

        // upcast to Flow: flowOn is rejected on a StateFlow
        (FAHelper.isUiBlocked as Flow<Boolean>)
            .flowOn(Dispatchers.IO)
            .onEach { isLocked ->
                if (isLocked) {
                    // While the UI is blocked the whole fragment view is dimmed to half opacity
                    // and ignores clicks and focus. onDestroy pushes false so the block does not
                    // outlive the screen.
                    view.alpha = 0.5f
                    view.isClickable = false
                    view.isFocusable = false
                } else {
                    view.alpha = 1f
                    view.isClickable = true
                    view.isFocusable = true
                }
            }.catch { e ->
                Logger.e(TAG, e)
            }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(NAV_BAR_VISIBLE, navPanel!!.isVisible)
        outState.putBoolean(STAY_ON_PAGE_AFTER_LOGIN, model!!.stayOnPageAfterLogin)
        loginPopupsManager.onSaveInstanceState(outState)
    }

    override fun onStop() {
        super.onStop()
        middle.cookies.sync()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        keyboardVisibilityHandler.unregister()
        Nuvei.instance.disconnect()
    }

    /**
     * Configures the WebView taken from the view model, creates the client, injects its interfaces
     * and starts the collectors. The collectors run in lifecycleScope, the fragment's lifecycle
     * rather than the view's, so they are not restarted with each new view.
     */
    private fun initWebView() {
        val isZoomSupported = requireArguments().getBoolean(ZOOM_SUPPORTED)

        val webSettings: WebSettings = webView.settings

        // Lets page media start without a tap.
        webSettings.mediaPlaybackRequiresUserGesture = false

        // File access is enabled only when PDFs are not opened by default, and universal access
        // from file URLs stays off.
        if (middle.repository.configs.licenseeSettings.openPdfByDefault.not()) {
            webSettings.allowFileAccess = true
            webSettings.allowFileAccessFromFileURLs = true
            webSettings.allowUniversalAccessFromFileURLs = false
        }

        // Zoom settings are applied only when the argument asks for them. Otherwise the WebView
        // keeps its current zoom settings.
        if (isZoomSupported) {
            webSettings.builtInZoomControls = true
            webSettings.setSupportZoom(true)
            webSettings.useWideViewPort = true
            webSettings.displayZoomControls = true
        }

        // The client gets refreshBackPressCallbackState as a callback so it can re-enable or
        // disable the back-press callback as the page history changes.
        webViewClient = UnifiedWebViewClientFactory.getUnifiedWebViewClient(
            Html5HtcmdConfigUrlAdapter(get(middle.repository.commandMappingConfig)),
            middle.analytics,
            ::refreshBackPressCallbackState,
        )
        webViewClient.injectJavaScriptInterface(webView)
        webViewClient.injectDownloadPdfFileBlobDataInterface(
            this@ExternalPageFragment,
            webView,
            middle.lobby.commonDialogs,
            middle.repository.configs.licenseeSettings.openPdfByDefault,
        )
        webViewClient.injectPostMessageInterface(webView)
        // In wrapper mode the consumer turns postMessageFlow messages into requests. Replies go
        // back to the page through SEND_POST_MESSAGE, game opens go to the presenter with
        // map-source parameters, and close goes to onCloseKRiseScreen.
        if (isWithPostMessageWrapper) {
            val consumer = object : SuiteHelper.RequestConsumer(middle.userService, middle.gamesRepository, lifecycleScope) {
                override fun makeRequest(request: String) {
                    executeJs(String.format(SEND_POST_MESSAGE, request))
                }

                override fun openGame(gameId: String) {
                    val gameParams = hashMapOf(
                        "{source}" to "map",
                        "{game_source}" to "map",
                    )
                    (presenter as GameLauncher?)?.openGame(gameId, gameParams)
                }

                override fun close() {
                    presenter?.onCloseKRiseScreen()
                }
            }
            // upcast to Flow: flowOn is rejected on a SharedFlow
            (webViewClient.postMessageFlow as Flow<String>)
                .flowOn(Dispatchers.IO)
                .onEach {
                    consumer.handle(it)
                }.catch {
                    Logger.e(TAG, it)
                }.launchIn(lifecycleScope)
        }
        webView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // devicePrint gets the same messagesFlow that the deposit and registration collectors
        // below read.
        middle.devicePrint.inject(webView, webViewClient.messagesFlow)

        (webViewClient.messagesFlow as Flow<String>)
            .flowOn(Dispatchers.IO)
            .onEach { onDeposit(it) }
            .catch { th ->
                Logger.e(TAG, th)
            }
            .launchIn(lifecycleScope)

        (webViewClient.messagesFlow as Flow<String>)
            .flowOn(Dispatchers.IO)
            .onEach { onFacebookRegistration(it) }
            .catch { th ->
                Logger.e(TAG, th)
            }
            .launchIn(lifecycleScope)

        (webViewClient.postMessageFlow as Flow<String>)
            .flowOn(Dispatchers.IO)
            .onEach { onKRiseEvent(it) }
            .catch { th ->
                Logger.e(TAG, th)
            }
            .launchIn(lifecycleScope)

    }

    /**
     * Reads the external-browser argument and the licensee's multiple-window setting, then builds
     * and installs the chrome client. It must run after webViewController exists.
     */
    fun initWebViewChromeClient() {
        val openNewWindowUrlsInExternalBrowser = requireArguments().getBoolean(OPEN_NEW_WINDOW_URLS_IN_EXTERNAL_BROWSER)

        webView.settings.setSupportMultipleWindows(
            middle.repository.configs.licenseeSettings.supportMultipleWindows.isExternalPageEnabled,
        )
        // Turns file access on again whatever initWebView chose for the openPdfByDefault case.
        webView.settings.allowFileAccess = true
        webChromeClient = ExternalFileChooserDialogSupportChromeClient(
            openNewWindowUrlsInExternalBrowser,
            popupWebViewContainer,
            webViewClient,
            middle.lobby.commonDialogs,
            middle.permissionManager,
            this,
            this,
            webViewController,
            navigator,
            viewModel,
        )
        webView.webChromeClient = getWebChromeClient()
    }

    // ////////////////////////////////////////// //
    // ////////////////// PRESENTER
    // ////////////////////////////////////////// //

    @SuppressLint("SetJavaScriptEnabled")
    override fun createPresenter(savedInstanceState: Bundle?): ExternalPageContract.Presenter {
        // Reads every argument before the model is built. urlId and url can both be null, and then
        // the model gets nulls.
        urlId = requireArguments().getString(URL_ID)
        url = requireArguments().getString(URL)
        isWithPostMessageWrapper = requireArguments().getBoolean(WITH_POST_MESSAGE_WRAPPER, false)
        pageName = requireArguments().getString(PAGE_NAME)?.let {
            middle.getUrls.getUrlMapping(it)
        }
        // An explicit TITLE wins. Otherwise a non-blank urlId is mapped and turned into an I18N
        // key. Example: a mapping of "promo" gives the key "PROMO_TITLE". A missing key leaves the
        // title null.
        titleValue = requireArguments().getString(TITLE)
            ?: if (!urlId.isNullOrBlank()) I18N.get().getValueOrNull("${middle.getUrls.getUrlMapping(urlId!!)}_TITLE".uppercase()) else titleValue
        query = requireArguments().getBundle(QUERY)
        parameters = requireArguments().getBundle(PARAMETERS)
        // Navigation needs both the argument and the licensee's webviewNavControlsAllowed. Either
        // one false turns it off.
        withNavigation = requireArguments().getBoolean(WITH_NAVIGATION) &&
            middle.repository.configs.licenseeSettings.webviewNavControlsAllowed
        hideSearch = requireArguments().getBoolean(HIDE_SEARCH)

        // The enums are rebuilt from ordinals written by Builder.setupArgs, so reordering
        // ActionType or FragmentScope changes how stored arguments are read. A missing ACTION
        // gives ActionType.None.
        action = ActionType.values()[requireArguments().getInt(ACTION, ActionType.None.ordinal)]
        scope = FragmentScope.values()[requireArguments().getInt(FRAGMENT_SCOPE, FragmentScope.NOT_SPECIFIED.ordinal)]

        // The WebView comes from the view model's state, and initWebView must run before
        // Nuvei.connect and before the presenter, which both use the client or the WebView.
        webView = viewModel.webView.value
        viewModel.onCreate(context)

        initWebView()
        Nuvei.instance.connect(webView, requireActivity())
        model = ExternalPageModel(
            context,
            requireArguments().getParcelable<GameInfo>(CURRENT_GAME),
            middle,
            urlId,
            pageName,
            url,
            query,
            parameters,
        )
        // Without saved state the expression is null != false, which is true. It is false only
        // when false was saved. Example: a first launch stays on the page after login.
        model?.stayOnPageAfterLogin = savedInstanceState?.getBoolean(STAY_ON_PAGE_AFTER_LOGIN) != false
        loginPopupsManager = loginViewModel.getLoginPopupsManager(requireActivity().supportFragmentManager, null, savedInstanceState, true)
        // The presenter receives the client's command manager, so initWebView must have created
        // webViewClient before this point.
        return ExternalPagePresenter(
            this,
            navigator,
            model!!,
            loginPopupsManager,
            middle,
            lifecycleScope,
            viewModel,
            webViewClient.commandManager,
            context
        )
    }

    override fun getUrl(): String? = url

    override fun getWebChromeClient(): FileChooserDialogSupportChromeClient {
        return webChromeClient
    }

    override fun getTitleValue(): String? {
        return titleValue
    }

    override val fragmentScope: FragmentScope
        get() = scope

    override fun setUrl(url: String?) {
        this.url = url
    }

    override fun setWebChromeClient(webChromeClient: FileChooserDialogSupportChromeClient) {
        this.webChromeClient = webChromeClient
    }

    override fun setTitleValue(titleValue: String?) {
        this.titleValue = titleValue
    }

    override fun setWithNavigation(withNavigation: Boolean) {
        this.withNavigation = withNavigation
    }

    // ///////////////////////////// //
    // ////////////////// CALL
    // ///////////////////////////// //

    override fun onScreenOpened() {
        // Chooses the statistics page name: the mapped page name first, then the mapped urlId when
        // it is non-empty, then the raw url.
        val page = pageName ?: if (!TextUtils.isEmpty(urlId)) {
            middle.getUrls.getUrlMapping(urlId!!)
        } else {
            url
        }
        middle.statistics.onScreenOpened(screenName, page)
    }

    override fun onScreenOnTop() {
        BalanceScopeHelper.updateBalanceScope(
            "web_page",
            pageName,
            middle.repository.configs.licenseeSettings.balanceScopes,
            middle.repository.configs.urlsConfig.balanceScopeUrlMapping,
        )
    }

    override fun setTitle(title: String?) {
        titleValue = title
        headerView.title = title
    }

    /**
     * Skipped when IGNORE_WEB_VIEW_TITLE is set. Otherwise the title from the page is applied once
     * the fragment is resumed, so an update that arrives while paused waits until then.
     */
    override fun setIframeTitle(title: String) {
        if (requireArguments().getBoolean(IGNORE_WEB_VIEW_TITLE)) return
        lifecycleScope.launchWhenResumed {
            setTitle(title)
        }
    }

    /**
     * The callback starts enabled only if the WebView can go back. refreshBackPressCallbackState
     * keeps it in step afterwards, and a press steps the WebView back through the controller.
     */
    override fun onBackNavigationCallback(): OnBackPressedCallback {
        return addOnBackPressedCallback(webViewController.canWebViewGoBack) {
            goBackFromCallback()
        }
    }

    override fun shouldLogoutAfterLostConnection(): Boolean {
        return resources.getBoolean(R.bool.logoutAfterLostConnection)
    }

    /**
     * Does nothing while the UI is blocked. An open keyboard is closed first, so leaving the
     * screen takes a second press. Otherwise the fragment pops itself or asks the container to
     * close the screen.
     */
    override fun onBackButtonClicked() {
        if (!FAHelper.isUiBlocked.value) {
            if (isKeyboardVisible) {
                AndroidUtils.hideKeyboard(requireActivity().currentFocus)
            } else {
                if (shouldPopFragment()) {
                    popFragment()
                } else {
                    screenContainer.onCloseScreen()
                }
            }
        }
    }

    override val screenName: String = "web_page"

    override val configType: String = "webview_navbar:external_page"

    override fun getInvisibleViewAccessibility(): Int = View.IMPORTANT_FOR_ACCESSIBILITY_AUTO

    override fun setFitToPlay(flag: Boolean) {
        super<ExternalPageContract.View>.setFitToPlay(flag)
    }

    /**
     * Ignores the text: it sends the user to the main screen and opens the standard login.
     */
    override fun showError(text: String) {
        navigator.goToMainScreen()
        navigator.showStandardLogin()
    }

    override fun onAutoLoginFinished() {
        presenter?.onAutoLoginFinished()
    }

    /**
     * If the custom tab cannot take the url, the callback opens it as a new external page through
     * the lobby instead.
     */
    override fun loadUrlInCustomTab(url: String) {
        Utils.loadUrlInCustomTab(context, url) { externalUrl ->
            openUrlAsExternalPage(externalUrl)
        }
    }

    override fun openUrlAsExternalPage(url: String) {
        middle.lobby.openUrl(
            requireActivity(),
            ExternalPageParams(url, ""),
        )
    }

    override fun loadUrl(url: String?, ignoreRepeats: Boolean): Boolean {
        if ((!url.equals(webView.url, ignoreCase = true) && !ignoreRepeats) or ignoreRepeats) {
            // When the licensee config asks for it, all WebStorage data is cleared before each
            // load that goes ahead.
            if (middle.repository.configs.licenseeEnvironmentConfig.clearLocalStorageBeforeExternalPage) {
                WebStorage.getInstance().deleteAllData()
            }
            loadUrlToWebView(url!!)
            return true
        } else {
            return false
        }
    }

    /**
     * In wrapper mode the raw wrapper HTML is loaded with the url as its base, so the wrapper runs
     * under that url's origin. Otherwise the url is loaded directly.
     */
    fun loadUrlToWebView(url: String) {
        if (isWithPostMessageWrapper) {
            val htmlData = IoUtils.readStream(webView.resources.openRawResource(R.raw.wrapper_html))
            webView.loadDataWithBaseURL(url, htmlData, "text/html", "UTF-8", null)
        } else {
            webView.loadUrl(url)
        }
    }

    /**
     * Hides the navigation panel while loading. hideProgressView decides again whether to show it.
     */
    override fun showProgressView() {
        headerLayout?.requestLayout()
        navPanel?.isVisible = false
        loadingView.visibility = View.VISIBLE
    }

    /**
     * Expands the app bar without animation, hides the loader and shows the navigation panel only
     * when navigation is on and the WebView has history either way.
     */
    override fun hideProgressView() {
        appBarLayout!!.setExpanded(true, false)
        headerLayout!!.requestLayout()
        loadingView.visibility = View.GONE

        // hide/show navPanel
        if (withNavigation && (webViewController.canWebViewGoBack || webView.canGoForward())) {
            navPanel!!.visibility = View.VISIBLE
            // The global layout listener removes itself on its first call, so it runs once for
            // each time the panel is shown.
            navPanel!!.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    navPanel!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    webViewContainer.setPadding(
                        webViewContainer.paddingLeft,
                        webViewContainer.paddingTop,
                        webViewContainer.paddingRight,
                        webViewContainer.paddingBottom,
                    )
                }
            })
        }
    }

    override fun showRetryDialog(message: String, drawableId: Int) {
        retryDialog.showRetryPopup(message, drawableId)
    }

    /**
     * Hides the dialog by its "retryDialog" tag in the child fragment manager. The lobby's
     * commonDialogs is cast to CommonDialogsImpl for this.
     */
    override fun hideRetryDialog() {
        (middle.lobby.commonDialogs as CommonDialogsImpl).hideDialog(childFragmentManager, "retryDialog")
    }

    /**
     * evaluateJavascript has to run on the UI thread. Posting to the view queues it there whatever
     * thread calls executeJs, and the result is ignored.
     */
    override fun executeJs(scriptToExecute: String) {
        webView.post { webView.evaluateJavascript(scriptToExecute, null) }
    }

    override fun getShownUrl(): String? = webView.url

    override fun close() {
        navigator.enqueueClosingCurrentScreen()
    }

    override fun showFitToPlay() {
        showFitToPlayDialog(middle)
    }

    override fun showTermsAndConditions(htmlData: String) {
        showTermsAndConditions(this, middle, htmlData)
    }

    override fun startForResult(intent: Intent, requestCode: Int) {
        startActivityForResult(intent, requestCode, null)
    }

    override fun stopLoading() {
        webView.stopLoading()
    }

    /**
     * Posted like executeJs, so the reload runs after work already queued on the view.
     */
    override fun reload() {
        webView.post { webView.reload() }
    }

    /**
     * Every result goes to both the client and the chrome client, and each one decides whether the
     * request code belongs to it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        webViewClient.onActivityResult(requestCode, resultCode, intent, requireActivity())
        getWebChromeClient().onActivityResult(requestCode, resultCode, intent)
    }

    /**
     * For the fit-to-play and terms dialogs, button type 0 counts as accept and any other type as
     * decline. Retry dialog clicks are passed to retryDialog. Other dialog ids are ignored.
     */
    override fun onAlertButtonClicked(dialogId: Int, buttonType: Int, extras: Bundle?) {
        when (dialogId) {
            // fit to play dialog
            BaseLoginFragment.ALERT_ID_FIT_TO_PLAY -> {
                presenter?.setFitToPlay(buttonType == 0)
            }
            // terms and conditions dialog
            BaseLoginFragment.ALERT_ID_TERMS_AND_CONDITIONS -> {
                presenter?.acceptTermsAndConditions(buttonType == 0)
            }
            // retry dialog
            RetryDialog.ALERT_ID_RETRY -> retryDialog.onAlertButtonClicked(buttonType)
        }
    }

    /**
     * Hands a blob url to the client, which injects script to read it as Base64 with the given
     * type and disposition.
     */
    override fun downloadFileWithJS(url: String, mimeType: String, contentDisposition: String?) {
        webViewClient.injectDownloadBase64StringFromBlobUrl(webView, url, mimeType, contentDisposition)
    }

    override fun setKeyboardVisible(isKeyboardVisible: Boolean) {
        this.isKeyboardVisible = isKeyboardVisible
    }

    override fun isKeyboardVisible(): Boolean {
        return isKeyboardVisible
    }

    override fun getWithNavigation(): Boolean {
        return withNavigation
    }

    override fun scrollContentUp() {
        appBarLayout?.setExpanded(true, true)
        webView.scrollTo(0, 0)
    }

    /**
     * The host context must implement ExternalPageContainer. Otherwise the cast throws when the
     * fragment attaches.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        screenContainer = context as ExternalPageContainer
    }

    /**
     * Hidden header buttons turn off the user-state control instead of using the base setup. The
     * deposit button follows the NO_DEPOSIT_BUTTON argument in both cases.
     */
    override fun setupUserStateControl() {
        if (hideHeaderButtons) {
            headerView.setUserStateControlEnabled(false)
        } else {
            super.setupUserStateControl()
        }
        headerView.setDepositShown(!noDepositButton)
    }

    /**
     * Removes the PDF interface and the client listener, and unblocks the UI so a block set on
     * this page does not carry over to the next screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        webViewClient.removeDownloadPdfFileBlobDataInterface(webView)
        webViewClient.listener = null
        FAHelper.isUiBlocked.onNext(false)
    }

    /**
     * Each error path hides the loader before showing its alert, so the spinner does not stay over
     * the dialog.
     */
    override fun showLocalError(text: String) {
        hideProgressView()
        showErrorAlert(text)
    }

    override fun onGamStopSelfExcluded(errorMessage: String) {
        hideProgressView()
        showGamStopSelfExcludedAlert(errorMessage)
    }

    override fun onNameVerificationFail() {
        hideProgressView()
        showNameVerificationFailAlert()
    }

    /**
     * Expects "action:amount:currency" and drops empty trailing parts first. Example:
     * "madeDeposit:10:EUR:" becomes three parts and sends deposit_successful with the username,
     * amount 10 and currency EUR. "madeDeposit:10" has two parts and is ignored. Unknown actions
     * send nothing.
     */
    private fun onDepositCommand(message: String) {
        // 0. $action 1. $amount 2. $currency
        val data = message.split(":").dropLastWhile { it.isEmpty() }.toTypedArray()
        val length = data.size
        if (length == 3) {
            val action = data[0]
            val amount = data[1]
            val currency = data[2]
            when {
                ACTION_FIRST_DEPOSIT.equals(action, ignoreCase = true) -> {
                    val event = Events.just("first_deposit_successful")
                    event.withPlaceholder("{amount}", amount)
                    event.withPlaceholder("{currency}", currency)
                    middle.analytics.sendEvent(event)
                }
                ACTION_DEPOSIT.equals(action, ignoreCase = true) -> {
                    val event = Events.just("deposit_successful")
                    event.withPlaceholder("{username}", middle.repository.userInfo.loginCredentials.userName)
                    event.withPlaceholder("{amount}", amount)
                    event.withPlaceholder("{currency}", currency)
                    middle.analytics.sendEvent(event)
                }
            }
        }
    }

    /**
     * Starts registration through the presenter only when the message is exactly the login-status
     * command.
     */
    private fun onFacebookRegistrationCommand(message: String) {
        if (ACTION_FB_LOGIN_STATUS == message) {
            presenter?.facebookRegistration(requireActivity())
        }
    }

    /**
     * Gets postMessageFlow messages and uses the same exact match and presenter call as the
     * messagesFlow handler above.
     */
    private fun onKRiseEventCommand(message: String) {
        if (ACTION_FB_LOGIN_STATUS == message) {
            presenter?.facebookRegistration(requireActivity())
        }
    }

    private fun goBackFromCallback() {
        webViewController.goBack()
    }

    fun checkNavigationButtonsState() {
        webViewController.checkNavigationButtonsState()
    }

    /**
     * Passed to the client in initWebView. The back-press callback stays enabled only while the
     * WebView can go back, so presses fall through to the fragment otherwise.
     */
    fun refreshBackPressCallbackState() {
        onBackPressedCallback?.isEnabled = webViewController.canWebViewGoBack
    }

    /**
     * Collects options as fields and writes them in setupArgs. Only the fields it writes reach the
     * fragment, and the fields without a private modifier can also be set directly, as the
     * companion factories do.
     */
    open class Builder : BaseHeaderFragment.Builder<ExternalPageFragment>() {
        private var url: String? = null
        private var urlId: String? = null
        private var query: Bundle? = null
        private var parameters: Bundle? = null
        var gameInfo: GameInfo? = null
        private var statisticsPageName: String? = null
        private var noDepositButton: Boolean = false
        var hideHeaderButtons: Boolean = false
        var title: String? = null
        var ignoreWebViewTitle: Boolean = false
        private var withNavigation: Boolean = false
        private var hideSearch: Boolean = false
        private var openNewWindowUrlInExternalBrowser: Boolean = false
        private var zoomSupported: Boolean = false
        /**
         * NOT_SPECIFIED is the default, so setupArgs always writes a scope ordinal.
         */
        private var scope: FragmentScope = FragmentScope.NOT_SPECIFIED
        private var action: ActionType? = null
        private var withPostMessageWrapper: Boolean = false

        override fun createFragment(): ExternalPageFragment {
            return ExternalPageFragment()
        }

        fun hideSearch() = apply {
            hideSearch = true
        }

        fun withGameInfo(gameInfo: GameInfo?) = apply {
            this.gameInfo = gameInfo
        }

        fun withAction(action: ActionType?) = apply {
            this.action = action
        }

        /**
         * Null and valid URLs are stored as url. Any other string becomes urlId, so a relative
         * path or a bare key is resolved through the mapping.
         */
        fun withUrl(url: String?) = apply {
            if (URLUtil.isValidUrl(url) || url == null) {
                this.url = url
            } else {
                this.urlId = url
            }
        }

        fun withPostMessageWrapper(isUse: Boolean) = apply {
            this.withPostMessageWrapper = isUse
        }

        fun withUrlId(urlId: String?) = apply {
            this.urlId = urlId
        }

        fun withPageName(pageName: String) = apply {
            this.statisticsPageName = pageName
        }

        fun noDepositButton(noDepositButton: Boolean = true) = apply {
            this.noDepositButton = noDepositButton
        }

        fun hideHeaderButtons(hideHeaderButtons: Boolean = true) = apply {
            this.hideHeaderButtons = hideHeaderButtons
        }

        fun withTitle(title: String?) = apply {
            this.title = title
        }

        fun withNavigation() = apply {
            this.withNavigation = true
        }

        fun withQuery(query: Bundle?) = apply {
            this.query = query
        }

        fun withParameters(parameters: Bundle?) = apply {
            this.parameters = parameters
        }

        fun openNewWindowUrlInExternalBrowser(openNewWindowUrlInExternalBrowser: Boolean) = apply {
            this.openNewWindowUrlInExternalBrowser = openNewWindowUrlInExternalBrowser
        }

        fun ignoreWebViewTitle() = apply {
            ignoreWebViewTitle = true
        }

        fun withZoom() = apply {
            this.zoomSupported = true
        }

        fun withScope(scope: FragmentScope) = apply {
            this.scope = scope
        }

        /**
         * Writes every option under the companion keys. action is written only when it is set, and
         * the fragment reads ActionType.None when the key is missing. Enum values are stored as
         * ordinals.
         */
        override fun setupArgs(args: Bundle) {
            super.setupArgs(args)
            args.putString(URL, url)
            args.putString(URL_ID, urlId)
            args.putBoolean(WITH_POST_MESSAGE_WRAPPER, withPostMessageWrapper)
            args.putString(TITLE, title)
            args.putBoolean(HIDE_HEADER_BUTTONS, hideHeaderButtons)
            args.putBoolean(NO_DEPOSIT_BUTTON, noDepositButton)
            args.putString(PAGE_NAME, statisticsPageName)
            args.putBoolean(WITH_NAVIGATION, withNavigation)
            args.putBoolean(IGNORE_WEB_VIEW_TITLE, ignoreWebViewTitle)
            args.putBoolean(HIDE_SEARCH, hideSearch)
            args.putParcelable(CURRENT_GAME, gameInfo)
            args.putBundle(QUERY, query)
            args.putBundle(PARAMETERS, parameters)
            args.putBoolean(ZOOM_SUPPORTED, zoomSupported)
            args.putInt(FRAGMENT_SCOPE, scope.ordinal)
            args.putBoolean(OPEN_NEW_WINDOW_URLS_IN_EXTERNAL_BROWSER, openNewWindowUrlInExternalBrowser)
            action?.let { args.putInt(ACTION, it.ordinal) }
        }
    }
}
