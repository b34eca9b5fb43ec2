/*
 * Shows the sports web page in a header fragment. The WebView is taken from SportWebViewModel, so
 * when the view is rebuilt it may already hold a page, and onViewCreated then only reattaches
 * interfaces and clients instead of setting it up again. onDestroyView undoes that wiring in
 * reverse. PDFs take two hops: the web client emits a URL on pdfReadyFlow, onPdfReady stores it
 * and starts the zip loader, and the zipFileDownloadedFlow collector opens the stored file. A
 * bottom sheet container holds a simplified casino page or a game page, and a game launch first
 * passes a permission check and, if the user is logged out, a login activity.
 */
package com.bralevo.unified.sportswrapper

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.bralevo.game.web.Html5HtcmdConfigUrlAdapter
import com.bralevo.middle.features.geolocation.GeolocationRequestCancelledException
import com.bralevo.middle.features.nuvei.Nuvei
import com.bralevo.middle.model.config.get
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.permissions.PermissionManager
import com.bralevo.permissions.PermissionsHelper
import com.bralevo.unified.R
import com.bralevo.unified.accessibility.Focusable
import com.bralevo.unified.commons.ext.addOnBackPressedCallback
import com.bralevo.unified.commons.fragmentscope.FragmentScope
import com.bralevo.unified.commons.model.GameInfo
import com.bralevo.unified.commons.webkit.UnifiedWebViewClient
import com.bralevo.unified.externalpage.FileChooserDialogSupportChromeClient
import com.bralevo.unified.externalpage.StarterForResult
import com.bralevo.unified.header.HeaderFragment
import com.bralevo.unified.header.HeaderViewType
import com.bralevo.unified.header.verticalbar.VerticalBarContainer
import com.bralevo.unified.login.LoginActivity
import com.bralevo.unified.login.LoginFragmentFactory
import com.bralevo.unified.utils.Logger
import com.bralevo.unified.utils.Utils
import com.bralevo.unified.utils.coroutines.cancelSafely
import com.bralevo.unified.utils.extentions.applyBasicStyle
import com.bralevo.unified.utils.extentions.onMeasured
import com.bralevo.unified.view.LoadingView
import com.bralevo.unified.view.bottomsheet.BottomSheetStateCallback
import com.bralevo.unified.view.bottomsheet.GameBottomSheet
import com.bralevo.unified.view.bottomsheet.SimplifiedCasinoBottomSheet
import com.bralevo.unified.view.bottomsheet.SimplifiedLobbyState
import com.bralevo.unified.view.draggableview.DraggableOpenSimplifiedView
import com.bralevo.unified.view.draggableview.DraggableOpenSimplifiedViewActionsListener
import com.bralevo.unified.webview.BaseWebViewController
import com.bralevo.unified.webview.setupDownloadListener
import com.bralevo.unified.webview.viewmodel.SportWebViewModel
import com.bralevo.unified.webview.viewmodel.SportWebViewModelFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

abstract class BaseSportsWrapperFragment :
    HeaderFragment<SportsWrapperContract.Presenter, SportsWrapperContract.Navigator>(),
    SportsWrapperContract.View,
    StarterForResult,
    Focusable {

    /**
     * Built by SportWebViewModelFactory with the fragment's context. It supplies the WebView, the
     * first launched URL, sportsReadyFlow and a place to keep the back-press callback.
     */
    val viewModel by viewModels<SportWebViewModel> { SportWebViewModelFactory(context) }
    private val actionsListener = object : DraggableOpenSimplifiedViewActionsListener {

        override fun onClick() {
            showSimplifiedCasinoPage()
        }
    }

    /**
     * Lazy, so the fragment builds one client and keeps it across view recreation. Overriding
     * activePage lets a finished page tell the navigator it may hide the loading view. The adapter
     * gets the command mapping read from config at first access.
     */
    val webViewClient: UnifiedWebViewClient by lazy {
        object : SportsWrapperWebViewClient(
            this@BaseSportsWrapperFragment,
            Html5HtcmdConfigUrlAdapter(middle.repository.commandMappingConfig.get())
        ) {

            override fun activePage() {
                navigator.prepareToHideLoadingView()
            }
        }
    }

    /**
     * Read once from the view model's current value on first access. A later change to
     * viewModel.webView is not seen by this fragment.
     */
    private val webView: WebView by lazy { viewModel.webView.value }
    /**
     * Built on first access because it needs the popup container view. The first access must come
     * after the view exists, as in setWebChromeClient. It is dropped in onDestroyView.
     */
    private var chromeClient: FileChooserDialogSupportChromeClient? = null
    /**
     * The first read caches the instance in chromeClient, and later reads reuse it. After
     * onDestroyView nulls the cache, the next read builds a client bound to the new view's popup
     * container.
     */
    val supportChromeClient: FileChooserDialogSupportChromeClient
        get() = chromeClient ?: FileChooserDialogSupportChromeClient(
            popupWebViewContainer = requireViewById<ViewGroup>(R.id.externalPagePopupWebViewContainer),
            client = webViewClient,
            commonDialogs = middle.lobby.commonDialogs,
            permissionManager = middle.permissionManager,
            contextProvider = this,
            starterForResult = this,
            popupViewModel = viewModel
        ).also { chromeClient = it }

    /**
     * Kept so that onResume can cancel the previous pdfReadyFlow collection before starting
     * another, which keeps onPdfReady to one collector.
     */
    private var pdfReadyJob: Job? = null
    private var pdfFileName: String = ""
    /**
     * Does nothing when utilsUrl is empty. Otherwise it keeps the URL for the
     * zipFileDownloadedFlow collector and then starts the zip download.
     */
    private val onPdfReady = { url: String ->
        if (middle.repository.utilsUrl.isNotEmpty()) {
            pdfFileName = url
            middle.pdfJsZipFileLoader.loadFile()
        }
    }

    /**
     * Supplied by subclasses. Whenever its value is EXPANDED, onViewCreated opens the simplified
     * casino sheet.
     */
    abstract var simplifiedLobbyState: MutableStateFlow<SimplifiedLobbyState>

    private fun firstLaunchedUrl(): String? = viewModel.firstLaunchedUrl

    /**
     * Set just before the login activity starts, and read when the login result comes back.
     */
    private var gameToBeLaunchedAfterLogin: GameInfo? = null

    override val screenName: String = "sports"
    override val fragmentScope: FragmentScope = FragmentScope.SPORTS

    /**
     * Gives "screen_sports_wrapper:sports_wrapper".
     */
    override val configType: String get() = "$CONFIG_TILE_NAME:$CONFIG_NAME"

    /**
     * Follows the WebView's history. Both the back-press registration in onStart and returnToHome
     * read it.
     */
    override val canGoBack: Boolean
        get() = webView.canGoBack()

    override val currentUrl: String
        get() = webView.url.orEmpty()

    private var draggableOpenSimplifiedView: DraggableOpenSimplifiedView? = null

    /**
     * Every result goes first to the chrome client, which handles results it started through
     * startForResult. The pending game is shown only for the login request code with RESULT_OK, so
     * a cancelled login shows nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        chromeClient?.onActivityResult(requestCode, resultCode, data)
        if (requestCode == LOGIN_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                gameToBeLaunchedAfterLogin?.let { showGame(it) }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // launchWhenStarted suspends collection while the fragment is below STARTED. collectLatest
        // drops the previous handling when a new value arrives. A value with both portalReady and
        // sportsbookReady false counts as a reset and sends the page back to its first URL.
        lifecycleScope.launchWhenStarted {
            viewModel.sportsReadyFlow
                .collectLatest { sportsReady ->
                    if (isSportsReset(sportsReady)) {
                        returnToHome()
                    }
                }
        }

        // Runs in the fragment's scope, not the view's, so it lasts across view recreation. Each
        // download opens whatever name onPdfReady last stored. catch logs an error and the
        // collection then ends.
        middle.pdfJsZipFileLoader.zipFileDownloadedFlow
            .flowOn(Dispatchers.IO)
            .onEach {
                middle.pdfJsUtils.openPdfDocument(pdfFileName, this@BaseSportsWrapperFragment)
            }
            .onCompletion { }
            .catch { Logger.error(it) }
            .launchIn(lifecycleScope)

        // Called after the collectors above are launched.
        viewModel.onCreate(context)
    }

    override fun onDestroyView() {
        // The draggable listener is detached and the WebView is removed from its container before
        // super.onDestroyView. The WebView outlives this view in the view model, so it must not
        // stay attached to the destroyed layout.
        draggableOpenSimplifiedView?.addActionsListener(null)
        view?.apply {
            findViewById<FrameLayout>(R.id.externalPageWebViewContainer)?.removeAllViews()
        }
        super.onDestroyView()
        // These run after super, and they undo what initWebViewClient and setWebChromeClient
        // attached.
        clearWebView()
        clearWebViewClient()
        // Dropped so that the next view builds a chrome client with its own popup container.
        chromeClient = null
    }

    /**
     * Inside apply, webViewClient names the WebView's own client, not the fragment property. It is
     * replaced with a plain WebViewClient so page events no longer reach this fragment's client.
     */
    private fun clearWebView() {
        webView.apply {
            webChromeClient = null
            webViewClient = WebViewClient()
            setDownloadListener(null)
        }
    }

    private fun clearWebViewClient() {
        // Removes the listener and both JavaScript interfaces that initWebViewClient injected.
        webViewClient.apply {
            listener = null
            removeDownloadPdfFileBlobDataInterface(webView)
            removeJavaScriptInterface(webView)
        }
    }

    override fun executeJs(js: String) {
        // The null callback means any value returned by the script is discarded.
        webView.evaluateJavascript(js, null)
    }

    override fun loadUrl(url: String) {
        webView.loadUrl(url)
    }

    override fun loadUrlInCustomTab(url: String) {
        // If the custom tab can't be used, the callback's fallback URL is loaded in this
        // fragment's WebView instead.
        Utils.loadUrlInCustomTab(context, url) { fallbackUrl -> loadUrl(fallbackUrl) }
    }

    override fun goBack() {
        webView.goBack()
    }

    override fun refreshPage() {
        webView.reload()
    }

    override fun scrollContentUp() {
        webView.scrollTo(0, 0)
    }

    fun reload(url: String) {
        // Goes through the presenter, so nothing happens when the presenter is null.
        presenter?.reloadUrl(url)
    }

    /*
     * Reloads page starting from start URL
     */
    fun returnToHome() {
        // Acts only when there is history and the current page differs from the first URL. For
        // example, while already on the first URL, or when no first URL was recorded, nothing
        // loads.
        if (canGoBack && currentUrl != viewModel.firstLaunchedUrl) {
            viewModel.firstLaunchedUrl?.let { loadUrl(it) }
        }
    }

    override fun onResume() {
        super.onResume()
        // Cancels the previous collector, including the one started in initWebView, before
        // starting a fresh one.
        pdfReadyJob?.cancelSafely()
        pdfReadyJob = webViewClient.pdfReadyFlow
            .onEach { onPdfReady(it) }
            .onCompletion { }
            .catch { Logger.error(it) }
            .launchIn(lifecycleScope)
        // Covers a page that finished loading while the fragment was not resumed.
        if (webViewClient.pageLoaded) {
            navigator.prepareToHideLoadingView()
        }
        viewModel.subscribe(middle)

        // The location banner is hidden as soon as location permissions are granted.
        if (middle.permissionManager.hasPermissionsFor(requireActivity(), *PermissionManager.LOCATION_PERMISSIONS)) {
            findViewById<LocationBottomBanner>(R.id.locationBottomBanner)?.isVisible = false
        }
    }

    override fun onStart() {
        super.onStart()
        // Tells the command manager the app is in the foreground. onStop sets it back before
        // super.onStop.
        webViewClient.commandManager.appInBackground = false
        // canGoBack is read once here, at start time. The returned callback is stored in the view
        // model.
        viewModel.onBackPressedCallback = addOnBackPressedCallback(canGoBack) { webView.goBack() }
    }

    override fun onStop() {
        webViewClient.commandManager.appInBackground = true
        super.onStop()
        viewModel.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The draggable handle is visible only when the simplified casino is enabled.
        findViewById<ViewGroup>(R.id.draggableOpenSimplifiedView)?.isVisible =
            isSimplifiedCasinoEnabled
        draggableOpenSimplifiedView =
            findViewById<DraggableOpenSimplifiedView>(R.id.draggableOpenSimplifiedView)?.apply {
                addActionsListener(this@BaseSportsWrapperFragment.actionsListener)
            }
        // Handles a state that is already EXPANDED when the view is built. The flow below handles
        // later changes.
        if (simplifiedLobbyState.value == SimplifiedLobbyState.EXPANDED) {
            showSimplifiedCasinoPage()
        }
        simplifiedLobbyState
            .onEach {
                // This reads the flow's current value rather than the item emitted.
                if (simplifiedLobbyState.value == SimplifiedLobbyState.EXPANDED) {
                    showSimplifiedCasinoPage()
                }
            }
            .flowOn(Dispatchers.Main)
            .onEach { }
            .onCompletion { }
            .catch { Logger.error(it) }
            .launchIn(viewLifecycleOwner.lifecycleScope)
        // On each sheet state change, every child fragment implementing BottomSheetStateCallback
        // is told about the change. States other than expanded and collapsed are ignored.
        findViewById<View>(R.id.simplifiedViewContainer)?.let { container ->
            BottomSheetBehavior.from(container).addBottomSheetCallback(
                object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onSlide(bottomSheet: View, slideOffset: Float) {
                        // ignore
                    }

                    override fun onStateChanged(bottomSheet: View, stateCurrent: Int) {
                        val sortedListeners = childFragmentManager
                            .fragments
                            .filterIsInstance<BottomSheetStateCallback>()

                        sortedListeners.forEach {
                            when (stateCurrent) {
                                BottomSheetBehavior.STATE_EXPANDED -> it.onBottomSheetExpanded()
                                BottomSheetBehavior.STATE_COLLAPSED -> it.onBottomSheetCollapsed()
                            }
                        }
                    }
                }
            )
        }
        // Reset so that the loading view waits for the new page to signal again.
        navigator.isPreparedToHideLoadingView = false
        val container = requireViewById<FrameLayout>(R.id.externalPageWebViewContainer)
        container.applyBasicStyle(
            externalPageStyle.getStyleByKey(STYLE_KEY_WEBVIEW)
        )
        headerView.addMode(HeaderViewType.MENU)
        headerView.addMode(HeaderViewType.LOGO)
        // Emptied so that the controller below starts from an empty container.
        container.removeAllViews()

        // A non-empty URL means the WebView kept a page from an earlier view. In that case only
        // the interfaces and chrome client removed in onDestroyView are restored. The full setup,
        // including its pdf collector, runs only for a blank WebView.
        val url = webView.url
        if (url != null && url.isNotEmpty()) {
            initWebViewClient()
            setWebChromeClient()
        } else {
            initWebView()
        }

        // Not stored in a field; only the constructor's effects are used.
        BaseWebViewController(
            webView,
            webViewClient,
            requireViewById<FrameLayout>(R.id.externalPageWebViewContainer),
            requireViewById<LoadingView>(R.id.externalPageLoadingView),
            presenter,
            urlsMapping = middle.repository.urlsMapping,
            webViewSchemeHandler = navigator,
            cookiesManager = presenter,
            repository = middle.repository,
            pageConfig = externalPageStyle,
            middleLayer = middle,
            fragment = this
        )

        Nuvei.instance.connect(webView, requireActivity())
        webView.setupDownloadListener(navigator, webViewClient)
        // Makes the root view focusable in touch mode so it can take focus right away.
        view.isFocusableInTouchMode = true
        view.requestFocus()

        findViewById<View>(R.id.main_appbar)?.setHeaderBackground()
        findViewById<View>(R.id.header_layout)?.setHeaderBackground()

        // With a non-sticky bar, the container's bottom padding follows the app bar. For example,
        // with a measured height of 160 px the padding is 160, at an offset of -60 it is 100, and
        // fully collapsed at -160 it is 0.
        if (!requireViewById<VerticalBarContainer>(R.id.vertical_bar_container).isSticky) {
            var appBarHeight = 0
            val appBarLayout = requireViewById<AppBarLayout>(
                R.id.main_appbar
            ).apply {
                onMeasured {
                    appBarHeight = measuredHeight
                    container.setPadding(0, 0, 0, appBarHeight)
                }
            }

            // appBarHeight is filled in by onMeasured, and this listener reads its latest value.
            appBarLayout.addOnOffsetChangedListener { _, verticalOffset ->
                container.clipToPadding = true
                container.setPadding(0, 0, 0, appBarHeight + verticalOffset)
            }
        }
    }

    /**
     * Full setup for a blank WebView: interfaces, multiple windows per licensee config, full-size
     * layout params, file access, chrome client and the first pdf collector.
     */
    private fun initWebView() {
        initWebViewClient()
        webView.settings.setSupportMultipleWindows(
            middle.repository.configs.licenseeSettings.supportMultipleWindows.isSportsPageEnabled
        )

        webView.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )

        webView.settings.allowFileAccess = true
        setWebChromeClient()

        pdfReadyJob = webViewClient.pdfReadyFlow
            .onEach { onPdfReady(it) }
            .onCompletion { }
            .catch { Logger.error(it) }
            .launchIn(lifecycleScope)
    }

    private fun initWebViewClient() {
        webViewClient.injectJavaScriptInterface(webView)
        webViewClient.injectDownloadPdfFileBlobDataInterface(
            fragment = this,
            webView = webView,
            commonDialogs = middle.lobby.commonDialogs,
            openPdfByDefault = middle.repository.configs.licenseeSettings.openPdfByDefault
        )
    }

    /**
     * Only the portal needs to be ready. A reset needs both flags false, so portal false with
     * sportsbook true is neither ready nor reset.
     */
    override fun isSportsReady(sportsReady: SportsReady): Boolean =
        sportsReady.portalReady

    private fun isSportsReset(sportsReady: SportsReady): Boolean =
        !sportsReady.portalReady && !sportsReady.sportsbookReady

    fun setWebChromeClient() {
        // Must run after the view exists, because supportChromeClient needs the popup container.
        webView.webChromeClient = supportChromeClient
    }

    override fun showProgress() {
        findViewById<View>(R.id.externalPageLoadingView)?.visibility = View.VISIBLE
    }

    fun hideProgress() {
        findViewById<View>(R.id.externalPageLoadingView)?.visibility = View.GONE
        // Each time the loading view hides, the geolocation config check also runs.
        showPermissions()
    }

    private fun showPermissions() {
        middle.geoLocationHelper.isGeolocationEnabledInConfigs()
    }

    override fun showSimplifiedCasinoPage() {
        findViewById<View>(R.id.simplifiedViewContainer)?.let { container ->
            BottomSheetBehavior.from(container).apply {
                state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        childFragmentManager.beginTransaction().apply {
            replace(R.id.simplifiedViewContainer, SimplifiedCasinoBottomSheet(), null)
        }.commitAllowingStateLoss()
    }

    private fun showGame(info: GameInfo) {
        findViewById<View>(R.id.simplifiedViewContainer)?.let { container ->
            BottomSheetBehavior.from(container).apply {
                state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        childFragmentManager.beginTransaction().apply {
            replace(R.id.simplifiedViewContainer, GameBottomSheet.newInstance(info), null)
            // Unlike the casino page, the game page goes on the back stack, so back removes it.
            addToBackStack("ModalBottomSheetGame")
        }.commitAllowingStateLoss()
    }

    override suspend fun runGeoComplyFlow() {
        // Suspends until scopeStateFlow emits true. Without location permission it returns without
        // checking.
        scopeStateFlow.filter { it }.first()
        if (!middle.permissionManager.hasPermissionsFor(requireActivity(), *PermissionManager.LOCATION_PERMISSIONS)) return

        try {
            middle.geoLocationHelper.checkGeolocation()
        } catch (e: GeolocationRequestCancelledException) {
            if (middle.geoLocationHelper.geolocationConfig.blockSportsPageIfCheckFailed) {
                throw e
            }
        }
    }

    override fun showSimplifiedGamePage(gameInfo: GameInfo) {
        PermissionsHelper.checkPermissionBeforeGameLaunch(
            activity = requireActivity(),
            permissionManager = middle.permissionManager,
        ) {
            // A denied permission does nothing. A logged-in user sees the game at once. Otherwise
            // the game is remembered and login starts, and onActivityResult shows the game after a
            // successful login.
            if (it) {
                if (middle.repository.userInfo.isLoggedIn) {
                    showGame(gameInfo)
                } else {
                    val afterLoginAction = LoginFragmentFactory.buildAfterLoginAction(
                        null,
                        gameInfo,
                        null,
                        null
                    )
                    val loginIntent = LoginActivity.getIntent(
                        context = requireContext(),
                        action = afterLoginAction,
                    )
                    gameToBeLaunchedAfterLogin = gameInfo
                    startActivityForResult(loginIntent, LOGIN_REQUEST_CODE)
                }
            }
        }
    }

    override fun startForResult(intent: Intent, code: Int) {
        // The chrome client starts its activities through this, so their results come back in
        // onActivityResult.
        startActivityForResult(intent, code)
    }

    companion object {

        private const val CONFIG_TILE_NAME = "screen_sports_wrapper"
        private const val CONFIG_NAME = "sports_wrapper"
        private const val STYLE_KEY_WEBVIEW = "view:webview"
        /**
         * Matched in onActivityResult to replay the pending game.
         */
        private const val LOGIN_REQUEST_CODE = 1
    }

    /**
     * Read once, on first use in onViewCreated. Its STYLE_KEY_WEBVIEW entry styles the WebView
     * container.
     */
    private val externalPageStyle: Style by lazy {
        middle.repository.configs.lobbyCommon.requireConfigStyle("webview_navbar:external_page")
    }
}
