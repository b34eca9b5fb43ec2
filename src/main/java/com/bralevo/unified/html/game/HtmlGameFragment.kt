/*
 * Runs one HTML casino game inside a WebView and links it to the lobby. onCreate reads the game
 * info and mode flags from the arguments and builds, in this order, the web view client, the
 * WebView, the model, the presenter, the game context and the MessageManager. onViewCreated then
 * wires the loading screen, the help search, the regulation panel and the busy and autoplay flows.
 * onStart adds the back handling and the balance and "message on screen" flows. Page messages go
 * from UnifiedWebViewClient.postMessageFlow through BaseMessageDto into MessageManager, and
 * replies go back through webView.evaluateJavascript. The presenter gets this fragment as its view
 * and Navigator. Pausing depends on scroll mode, whether the game is on stage and which lobby
 * messages are on screen.
 */
package com.bralevo.unified.html.game

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.bralevo.unified.commons.dialogs.AlertDialogConstants
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bralevo.core.ui.common.regulation.panel.game.SwedenGameRegulationPanel
import com.bralevo.core.ui.common.regulation.panel.game.UnifiedGameRegulationPanel
import com.bralevo.gameplatform.component.GameContextProvider
import com.bralevo.gameplatform.context.IGameBusyInterface
import com.bralevo.gameplatform.overlay.view.game.IHelpSearchField
import com.bralevo.instrumentationtesting.InstrumentedTestingEvent
import com.bralevo.keyboard.KeyboardVisibilityEventListener
import com.bralevo.keyboard.KeyboardVisibilityHandler
import com.bralevo.middle.windowsession.WindowSessionManager
import com.bralevo.unified.commons.AndroidUtils
import com.bralevo.unified.commons.IMSEngagementMessagesManager
import com.bralevo.unified.commons.UrlType
import com.bralevo.unified.commons.analytics.Events
import com.bralevo.unified.commons.busy.BusyManager
import com.bralevo.unified.commons.dialogs.AutoplayStateInterface
import com.bralevo.unified.commons.ext.addOnBackPressedCallback
import com.bralevo.unified.commons.ext.withCommonLaunchGamePlaceholders
import com.bralevo.unified.commons.game.GameContract
import com.bralevo.unified.commons.game.GameLoadingScreenListener
import com.bralevo.unified.commons.game.GameWrapper
import com.bralevo.unified.commons.game.IGameLoadingScreenView
import com.bralevo.unified.commons.game.LaunchGameParams
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.commons.menu.Action
import com.bralevo.unified.commons.model.GameInfo
import com.bralevo.unified.commons.model.GameTechnologySetting
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.commons.webkit.ExternalPageParams
import com.bralevo.unified.commons.webkit.UnifiedWebViewClient
import com.bralevo.unified.html.R
import com.bralevo.unified.html.features.realitycheck.RealityCheckHtmlGame
import com.bralevo.unified.html.features.regulation.GameRegulationViewModel
import com.bralevo.unified.html.features.regulation.GameRegulationViewModelFactory
import com.bralevo.unified.html.features.search.HelpSearchStrategy
import com.bralevo.unified.html.features.search.ScriptHelpSearchStrategy
import com.bralevo.unified.html.features.search.WebViewHelpSearchStrategy
import com.bralevo.unified.html.game.menu.GameMenuFragment
import com.bralevo.unified.html.model.GameError
import com.bralevo.unified.html.protocols.MessageManager
import com.bralevo.unified.multiple.display.strategy.multiple.animation.GameFragmentAnimator
import com.bralevo.unified.realitycheck.delegate.RealityCheckDelegate
import com.bralevo.unified.utils.Logger
import com.bralevo.unified.utils.coroutines.cancelSafely
import com.bralevo.unified.utils.coroutines.completableCoroutine
import com.bralevo.unified.utils.coroutines.onNext
import com.bralevo.unified.utils.coroutines.uiScopeNonCancelable
import com.bralevo.unified.waitingmessages.WaitingMessagesManager
import com.bralevo.unified.windowsession.IWindowSessionManager
import com.bralevo.utils.IoUtils
import java.net.URLDecoder
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.properties.Delegates
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Several members used below are assigned here but not declared in this class: lobby, gameInfo,
 * gameId, messageManager, webViewContainer, popupWebViewContainer and closePopupWebViewButton.
 */
open class HtmlGameFragment : GameMenuFragment(),
    HtmlGameContract.View,
    GameContextProvider,
    HtmlMessageView {

    /**
     * Holds the argument keys for newInstance and the JavaScript snippets and interface names used
     * with the page.
     */
    companion object {
        val TAG = "HtmlGameFragment"

        /**
         * These Bundle keys are written by newInstance and read back in onCreate and in
         * muteOnInitialization, so both sides must keep the same keys.
         */
        const val GAME_INFO = "GAME_INFO"
        const val REAL_MODE = "REAL_MODE"
        const val SCROLL_MODE = "SCROLL_MODE"
        const val MUTE_GAME = "MUTE_GAME"

        /**
         * Empty URLs and this URL are ignored by the page-start, page-finish and navigation
         * handling. As a result, showBlankPage does not reach the presenter.
         */
        const val ABOUT_BLANK_URL = "about:blank"

        /**
         * Each snippet is wrapped in try/catch, so a page that lacks these element ids or the
         * class runs the script without throwing.
         */
        const val HIDE_MENU_BUTTONS_JS = "try {document.getElementById('quickMenuButton').style.display = 'none';document.getElementById('mainMenuButton').style.display = 'none';" +
                "document.getElementsByClassName('btnQuickMenuContainer')[0].style.display = 'none';} catch (err) {}"
        const val SHOW_MENU_BUTTONS_JS = "try {document.getElementById('quickMenuButton').style.display = '';document.getElementById('mainMenuButton').style.display = '';" +
                "document.getElementsByClassName('btnQuickMenuContainer')[0].style.display = '';} catch (err) {}"

        /**
         * These snippets fire window events named nativeSoundOff and nativeSoundOn, which only
         * page scripts that listen for them will react to.
         */
        const val DISABLE_SOUND_JS = "try {window.dispatchEvent(new Event('nativeSoundOff'));} catch (err) {}"
        const val ENABLE_SOUND_JS = "try {window.dispatchEvent(new Event('nativeSoundOn'));} catch (err) {}"

        /**
         * Page scripts reach the two bridge objects under these names, as registered by
         * addJavascriptInterface in initWebView. Renaming either one breaks existing page code.
         */
        const val SEARCH_COUNTER_ID_INTERFACE = "searchCounterJSInterface"
        const val SESSION_ID_INTERFACE = "androidJsInterface"

        /**
         * A null gameInfo is accepted here, but onCreate calls requireNotNull on GAME_INFO, so the
         * fragment fails in onCreate rather than at this point.
         */
        fun newInstance(
            gameInfo: LobbyGameInfo?,
            realMode: Boolean,
            scrollMode: Boolean,
            muteOnInitialization: Boolean
        ): HtmlGameFragment {
            return HtmlGameFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(GAME_INFO, gameInfo)
                    putBoolean(REAL_MODE, realMode)
                    putBoolean(SCROLL_MODE, scrollMode)
                    putBoolean(MUTE_GAME, muteOnInitialization)
                }
            }
        }
    }

    /**
     * Exposed to the page as androidJsInterface. The page reports its window session id here, and
     * the id is stored through the presenter for this gameId.
     */
    inner class HtmlGameWindowSessionIdInterface {
        @JavascriptInterface
        fun updateWindowID(windowSessionId: String?) {
            // WebView calls @JavascriptInterface methods on a background thread, not the main
            // thread, so this runs off the UI thread.
            saveWindowId(windowSessionId)
        }
    }

    /**
     * Exposed to the page as searchCounterJSInterface, so a search script can report which match
     * is selected and how many matches exist.
     */
    inner class HelpSearchUpdateCounterInterface {
        @JavascriptInterface
        fun updateSearchCounter(index: Int, total: Int) {
            // Hops to the main thread, because the bridge call arrives on a WebView thread and the
            // search field is a view.
            lifecycleScope.launch(Dispatchers.Main) {
                gameHelpSearchField.updateMatchesCounter(index, total)
            }
        }
    }


    /**
     * Assigned in onCreate. Any call that reaches it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: HtmlGameContract.Presenter

    /**
     * Assigned in onViewCreated. onResume, onPause, onConfigurationChanged and the splash and
     * progress methods all depend on it being set.
     */
    private lateinit var loadingScreenView: IGameLoadingScreenView

    /**
     * The notNull delegate throws IllegalStateException if this is read before onViewCreated sets
     * it. That includes a search-counter callback that arrives too early.
     */
    private var gameHelpSearchField: IHelpSearchField by Delegates.notNull()

    /**
     * The window-session and waiting-message managers are set in onViewCreated, while the toaster
     * and popup managers are set earlier in onCreate.
     */
    private lateinit var windowSessionManager: IWindowSessionManager
    private lateinit var waitingMessagesManager: WaitingMessagesManager
    private lateinit var toasterMessageManager: IMSEngagementMessagesManager
    private lateinit var popupMessageManager: IMSEngagementMessagesManager

    /**
     * Assigned by the open initUnifiedWebViewClient, so a subclass can supply its own client. It
     * must exist before initWebView and HtmlGameModel are built.
     */
    lateinit var unifiedWebViewClient: UnifiedWebViewClient

    /**
     * Created with the activity context on first access, which is initWebView in onCreate. The
     * fragment must therefore be attached by then.
     */
    val webView: WebView by lazy { WebView(requireActivity()) }

    /**
     * Comes from REAL_MODE in onCreate, and reloadGame replaces it when the game is reloaded in
     * the other mode.
     */
    private var isRealMode = false

    private var isScrollMode: Boolean = false

    /**
     * Bundle.getBoolean returns false when the key is missing, so requireNotNull only fails when
     * the fragment has no arguments at all.
     */
    override val muteOnInitialization: Boolean by lazy {
        requireNotNull(arguments?.getBoolean(MUTE_GAME))
    }

    private val keyboardVisibilityHandler by lazy {
        KeyboardVisibilityHandler()
    }
    /**
     * Shared flag returned by isGameBusy. canShowMessage and the regulation panel callbacks read
     * it to hold back session messages, regulation actions and help search while the game is busy.
     */
    private val gameBusy = AtomicBoolean(false)
    override fun isGameBusy(): AtomicBoolean {
        return gameBusy
    }

    /**
     * Collection of the page post-message flow, started in initSubscribers. forceCloseGame cancels
     * it so no further page messages are handled after a forced close.
     */
    private var postCommunicationJob: Job? = null

    /**
     * Jobs launched in onStart. onStop cancels and clears them, so each start launches a fresh set
     * and collectors never pile up.
     */
    private val startedJobs = mutableListOf<Job>()

    var htmlGameModel: HtmlGameModel by Delegates.notNull()

    var isMultipleGamesSwitchingEnabled = true

    /**
     * Timer that hides the loading screen after the licensee's maximum loading time. It is also
     * used to stop repeated shows from restarting the timer.
     */
    private var loadingVisibleJob: Job? = null

    /**
     * Turns true once in onGameLoaded and back to false in reloadGame. While false, the launch
     * analytics can run again, redirect links are not taken out of the WebView, and errors count
     * as failed launches.
     */
    private var isGameReady = false

    /**
     * The first access is onScrollModeChanged at the end of onViewCreated. requireNotNull fails if
     * this is read while no view exists.
     */
    private val gameHeader: View by lazy {
        requireNotNull(view?.findViewById<View>(R.id.game_header))
    }

    private val gameBorder: View by lazy {
        requireNotNull(view?.findViewById<View>(R.id.game_border))
    }

    /**
     * True after resizeWebView(true) scales the container by 2, and false after the reset branch
     * restores both scales to 1.
     */
    val isWebViewScaled: Boolean
        get() = webViewContainer.scaleX != 1f || webViewContainer.scaleY != 1f

    private lateinit var htmlGameContext: HtmlGameContext

    /**
     * Built on first use, which is lifecycle.addObserver in initSubscribers, after presenter and
     * htmlGameContext are set in onCreate. The cast throws ClassCastException if the lobby's
     * manager is another IWindowSessionManager implementation.
     */
    private val realityCheckDelegate by lazy {
        RealityCheckDelegate(
            RealityCheckHtmlGame(
                htmlGameContext,
                (lobby.windowSessionManager as WindowSessionManager).windowSessionService.realityCheckStateFlow
            ),
            isRealityCheckDisabled = presenter.isRealityCheckDisabled()
        )
    }

    /**
     * The game technology setting picks the search strategy: a script-based search when
     * useScriptForGameSearch is set, otherwise the WebView's built-in find. Both are built on the
     * same WebView.
     */
    private val helpSearchStrategy: HelpSearchStrategy by lazy {
        if (lobby.getGameTechnologySetting(gameInfo.gameTechnology).useScriptForGameSearch) {
            ScriptHelpSearchStrategy(webView)
        } else {
            WebViewHelpSearchStrategy(webView)
        }
    }

    /**
     * Wraps the game_wrapper card, which may be null if the layout has no such view. The first
     * access is in onScrollModeChanged.
     */
    val gameFragmentAnimator by lazy {
        GameFragmentAnimator(view?.findViewById<CardView>(R.id.game_wrapper))
    }

    /**
     * The factory reads lobby, gameWrapper and gameInfo, so the view model must not be touched
     * before onCreate has assigned them.
     */
    private val gameRegulationViewModel: GameRegulationViewModel by viewModels { gameRegulationViewModelFactory() }

    /**
     * Looked up again on every read, so it always reflects the lobby's current setting for this
     * game's technology.
     */
    val gameTechnologySetting: GameTechnologySetting
        get() = lobby.getGameTechnologySetting(gameInfo.gameTechnology)

    /**
     * The order here matters. lobby and gameInfo feed everything after them, the client must exist
     * before initWebView and the model, and initSubscribers comes last because it reaches the lazy
     * realityCheckDelegate, which needs both presenter and htmlGameContext.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.v(TAG, "onCreate")
        lobby = gameWrapper.lobby
        // requireNotNull throws IllegalArgumentException when GAME_INFO is missing or was passed
        // as null.
        gameInfo = requireNotNull(arguments?.getParcelable<LobbyGameInfo>(GAME_INFO))
        gameId = gameInfo.id
        isScrollMode = requireNotNull(arguments?.getBoolean(SCROLL_MODE))
        isRealMode = requireNotNull(arguments?.getBoolean(REAL_MODE))
        // initUnifiedWebViewClient reads lobby and gameInfo, so it has to come after both.
        initUnifiedWebViewClient()
        unifiedWebViewClient.ignoreSslErrors = lobby.isSslIgnoreEnabled()
        toasterMessageManager = lobby.toasterMessageManager
        popupMessageManager = lobby.popupMessageManager
        // Page start, finish, error, timeout and navigation events from the client are routed to
        // webViewStateChangedListener.
        unifiedWebViewClient.listener = webViewStateChangedListener
        initWebView(webView, unifiedWebViewClient)
        htmlGameModel = HtmlGameModel(unifiedWebViewClient, lobby, gameInfo, isRealMode)
        // The Navigator is the activity when it implements GameContract.Navigator, otherwise the
        // parent fragment. If neither implements it, the cast throws ClassCastException.
        presenter = HtmlGamePresenter(
            htmlGameModel,
            this,
            activity as? GameContract.Navigator ?: parentFragment as GameContract.Navigator,
            lobby,
            lifecycleScope,
            requireActivity()
        )
        // The context uses this game's own busy manager, and its gameCode is set to the same id
        // used for the busy and session calls.
        htmlGameContext = HtmlGameContext(
            this,
            gameWrapper,
            requireActivity(),
            gameWrapper.busyManager.forGame(gameId)
        ).apply {
            gameCode = gameId
        }
        // MessageManager writes to the page through this WebView's evaluateJavascript, so its
        // commands reach only this fragment's WebView.
        messageManager = MessageManager(
            this,
            gameWrapper,
            gameInfo.integrationType,
            gameInfo.id,
            webView::evaluateJavascript
        )
        initSubscribers()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_html_game, container, false)

    /**
     * Uses lobby and presenter from onCreate. The loading screen has to be created before
     * showGameSplashScreen and handleOneClickGameLaunch further down, which use it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        presenter.onViewCreated(requireContext())

        view.findViewById<ViewGroup>(R.id.loading_screen_container).also {
            loadingScreenView = createLoadingScreenView(it)
        }

        // The field is added as a view, its search events go to helpSearchStrategy, and the
        // WebView's find results are reported back to it as a FindListener.
        view.findViewById<ViewGroup>(R.id.help_search_container).apply {
            gameHelpSearchField = lobby.getHelpSearchField(requireContext())
            addView(gameHelpSearchField as View)
            gameHelpSearchField.setHelpSearchEventListener(helpSearchStrategy)
            webView.setFindListener(gameHelpSearchField)
        }
        // Closing the soft keyboard hides the search field. Opening it changes nothing.
        keyboardVisibilityHandler.registerEventListener(
            requireActivity(),
            object : KeyboardVisibilityEventListener {
                override fun onVisibilityChanged(keyboardVisible: Boolean) {
                    if (!keyboardVisible) gameHelpSearchField.hide()
                }
            }
        )

        // The pivots are set to 0,0 so that the 2x scale in resizeWebView grows the container from
        // its top-left corner and a half-size container fills the screen.
        webViewContainer = view.findViewById(R.id.web_view_container)
        popupWebViewContainer = view.findViewById(R.id.popup_web_view_container)
        closePopupWebViewButton = view.findViewById(R.id.close_image_view)
        closePopupWebViewButton.setOnClickListener { closePopupWebView() }
        webViewContainer.addView(webView)
        webViewContainer.pivotX = 0f
        webViewContainer.pivotY = 0f

        windowSessionManager = lobby.windowSessionManager
        waitingMessagesManager = lobby.waitingMessagesManager

        // to receive "stop autoplay" event from toaster manager
        (toasterMessageManager as AutoplayStateInterface).stopAutoplay
            .flowOn(Dispatchers.IO)
            .onEach {
                Logger.v(
                    TAG,
                    "${lobby.javaClass.simpleName} - stopAutoplay changed to : $it"
                )
                // true pauses the game through MessageManager.onPauseGame, and false resumes it
                // through onResumeGame.
                sendPauseCommand(it)
            }
            .onCompletion {
                Logger.v(
                    TAG,
                    "${it ?: "without exception"}"
                )
            }
            .catch {
                Logger.e(
                    TAG,
                    "${it.message}"
                )
            }
            .launchIn(lifecycleScope)

        // This collector, like the autoplay one above, runs in the fragment's lifecycleScope. It
        // therefore keeps running until the fragment is destroyed, not just its view.
        gameWrapper.busyManager
            .forGame(gameId)
            .busyFlow
            .onEach { event ->
                Logger.v(
                    TAG,
                    event
                )
                // Each busy event for this game may release queued popups and toasts once a round
                // is over. See showPendingMessages.
                showPendingMessages(event)
            }
            .onCompletion {
                Logger.v(
                    TAG,
                    "${it ?: "without exception"}"
                )
            }
            .catch {
                Logger.e(
                    TAG,
                    "${it.message}"
                )
            }
            .launchIn(lifecycleScope)

        setupRegulationPanel()

        // The splash screen is shown and waiting messages are disabled until onGameLoaded turns
        // them back on in real mode.
        showGameSplashScreen()
        waitingMessagesManager.state = WaitingMessagesManager.WaitingMessagesState.Disabled
        handleOneClickGameLaunch()

        // A failure while loading the icon is only logged, so the rest of the view setup still
        // runs.
        try {
            view.findViewById<ImageView>(R.id.game_image).let {
                // The "10x10" size and the flags are passed to getImageIcon as they are, with the
                // login state taken from the current user info.
                val iconUrl =
                    gameInfo.getImageIcon("10x10", true, true, lobby.getUserInfo().isLoggedIn)
                val options = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE)
                    .transform(
                        CenterCrop(),
                        RoundedCorners(resources.getDimensionPixelSize(R.dimen.scroll_mode_game_icon_corner_radius))
                    )
                Glide
                    .with(it)
                    .load(iconUrl)
                    .apply(options)
                    .into(it)
            }
        } catch (e: Exception) {
            Logger.e(TAG, e.message, e)
        }
        view.findViewById<TextView>(R.id.game_name).also {
            it.text = gameInfo.name
        }
        // Applies the initial scroll mode from the arguments without animation. It also first
        // touches the lazy header, border and animator.
        onScrollModeChanged(isScrollMode, false)
    }

    /**
     * Every start sends a resume to the page and launches three collectors that onStop cancels.
     */
    override fun onStart() {
        super.onStart()
        Logger.v(
            TAG,
            "onStart, gameId: $gameId, type: ${gameInfo.integrationType?.name}"
        )
        Logger.v(
            TAG,
            "gameId: $gameId, technology: ${GameInfo.GameTechnology.fromString(gameInfo.gameTechnology)}"
        )
        messageManager.onResumeGame()
        // Back is handled in a fixed order: a hideable search field is hidden first, then an open
        // popup WebView is closed, and only then does the presenter handle back.
        addOnBackPressedCallback {
            if (gameHelpSearchField.canHide) {
                gameHelpSearchField.hide()
            } else if (isPopupWebViewVisible()) {
                closePopupWebView()
            } else {
                presenter.onBackButtonClicked()
            }
        }

        // The user state is only logged here, tagged with gameId.
        lobby.getUserStateFlow()
            .flowOn(Dispatchers.IO)
            .onEach { state ->
                Logger.v(
                    TAG,
                    "$state",
                    gameId
                )
            }.onCompletion {
                Logger.v(
                    TAG,
                    "${it ?: "without exception"}"
                )
            }.catch {
                Logger.e(
                    TAG,
                    "${it.message}"
                )
            }.launchIn(lifecycleScope).also { startedJobs += it }

        // Each total balance value is pushed to the page through MessageManager.sendBalance.
        lobby.getTotalBalanceFlow()
            .flowOn(Dispatchers.IO)
            .flowOn(Dispatchers.IO)
            .onEach(messageManager::sendBalance)
            .onCompletion {
                Logger.v(
                    TAG,
                    "${it ?: "without exception"}"
                )
            }.catch {
                Logger.e(
                    TAG,
                    "${it.message}"
                )
            }.launchIn(lifecycleScope).also { startedJobs += it }

        // Emissions from the popup, waiting-message, window-session and reality-check flows are
        // interleaved into one stream. distinctUntilChanged drops an emission that repeats the
        // previous value, and each remaining value goes to messageManager.pauseGame.
        merge(
            popupMessageManager.isAnyMessageOnScreenFlow(),
            waitingMessagesManager.isAnyMessageOnScreenFlow(),
            windowSessionManager.isAnyMessageOnScreenFlow(),
            realityCheckDelegate.isAnyMessageOnScreenFlow
        )
            .distinctUntilChanged()
            .flowOn(Dispatchers.IO)
            .flowOn(Dispatchers.IO)
            .onEach(messageManager::pauseGame)
            .onCompletion {
                Logger.v(
                    TAG,
                    "isAnyMessageOnScreenFlow - completed"
                )
            }.catch {
                Logger.e(
                    TAG,
                    "isAnyMessageOnScreenFlow - error ${it.message}"
                )
            }.launchIn(lifecycleScope).also { startedJobs += it }
    }

    /**
     * Cancelling and clearing the jobs keeps the next onStart from running a second copy of each
     * collector. The page is also told to pause.
     */
    override fun onStop() {
        super.onStop()
        startedJobs.forEach { it.cancel() }
        startedJobs.clear()
        messageManager.onPauseGame()
    }

    /**
     * The order follows onPause in reverse. The client, loading screen and WebView resume, the
     * scale is reapplied, and window-session messages resume only while the game is not busy.
     */
    override fun onResume() {
        super.onResume()
        unifiedWebViewClient.onResume()
        loadingScreenView.onResume()
        webView.onResume()
        resizeWebView(isWebViewScaled)
        presenter.onResume()
        if (canShowMessage()) {
            windowSessionManager.onResume(requireActivity())
        }
        // The game screen is reported to statistics only once the game has loaded. onGameLoaded
        // reports the first opening itself.
        if (isGameReady) {
            lobby.statistics.onScreenOpened("game")
        }
    }

    /**
     * The presenter's server is stopped only when the whole activity is finishing, not for an
     * ordinary pause.
     */
    override fun onPause() {
        super.onPause()
        if (requireActivity().isFinishing) {
            presenter.stopServer()
        }
        presenter.onPause()
        unifiedWebViewClient.onPause()
        loadingScreenView.onPause()
        webView.onPause()
        windowSessionManager.onPause(requireActivity())
        AndroidUtils.hideKeyboard(view)
    }

    /**
     * The WebView is removed from its container before it is destroyed. The client listener is
     * cleared so no late page event reaches this fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        Logger.v(TAG, "onDestroy()")
        messageManager.clearListener()
        presenter.onDestroy()
        webViewContainer.removeView(webView)
        webView.removeAllViews()
        webView.destroy()
        unifiedWebViewClient.listener = null
    }

    /**
     * The current scale mode is reapplied so a scaled container is resized to the new screen size.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        loadingScreenView.onConfigurationChangedPublic(newConfig)
        resizeWebView(this.isWebViewScaled)
    }

    override fun onReload() {
        presenter.reload()
    }

    /**
     * Records the start time used for the game_launching_time event in onGameLoaded, then loads
     * the decoded URL.
     */
    override fun loadGame(gameUrl: String) {
        startEventTime = System.currentTimeMillis()
        val decodedGameUrl = getDecodeUrl(gameUrl)
        Logger.d(
            TAG,
            "Going to open game",
            gameId
        )
        // Clearing history keeps a reload from leaving earlier pages in the WebView's back stack.
        webView.clearHistory()
        if (!isWrapperAllowed()) {
            webView.loadUrl(decodedGameUrl)
        } else {
            // The wrapper HTML is loaded with the game URL as its base URL, so the wrapper's
            // relative links and origin resolve against the game's address.
            val data = IoUtils.readStream(resources.openRawResource(R.raw.wrapper_html))
            webView.loadDataWithBaseURL(
                decodedGameUrl, data, "text/html", "UTF-8", null
            )
        }
        // The post-message interface is injected after every load, whether or not the wrapper is
        // used.
        unifiedWebViewClient.injectPostMessageInterface(webView)
    }

    /**
     * The version and features sent by the page are not used. Only cancelTimeout(true) on the
     * client is called.
     */
    override fun onInitializationRequest(version: String, features: List<String>) {
        unifiedWebViewClient.cancelTimeout(true)
    }

    /**
     * The registered listener runs first, and then the game is paused if it is in scroll mode or
     * not on stage.
     */
    override fun onGameReady() {
        gameLoadedListener.invoke()
        pauseGameIf()
    }

    /**
     * The isGameReady guard makes this run once per load. A repeated call, including one from the
     * blocking dialog's OK button, does nothing.
     */
    override fun onGameLoaded() {
        if(!isGameReady) {
            lobby.analytics.sendEvent(
                Events.multiStepEvent("game_launching_time", startEventTime).apply {
                    withPlaceholder("{gameId}", gameId)
                }
            )
            lobby.statistics.onScreenOpened("game")
            messageManager.onGameReady()
            htmlGameContext.gameLoaded.onNext(true)
            isGameReady = true
            // In real mode, waiting messages switch to LiveGameMode for redirect games and to
            // Enabled otherwise.
            if (isRealMode) {
                waitingMessagesManager.state =
                    if (presenter.isRedirectMode())
                        WaitingMessagesManager.WaitingMessagesState.LiveGameMode
                    else
                        WaitingMessagesManager.WaitingMessagesState.Enabled
                waitingMessagesManager.onRealModeLaunch()
            }

            // UCIP games are not paused here and do not push the GAME_LOADED testing event.
            if (gameInfo.integrationType != GameInfo.IntegrationType.UCIP) {
                pauseGameIf()
                lobby.pushInstrumentationTestingEvent(InstrumentedTestingEvent.GAME_LOADED)
            }
        }
    }

    /**
     * Pauses when the game is shown in scroll mode or is not the one on stage. Otherwise it leaves
     * the game running.
     */
    private fun pauseGameIf() {
        if (isScrollModeOn() || !gameWrapper.isGameOnStage(gameId)) {
            sendPauseCommand(true)
        }
    }

    /**
     * URLDecoder.decode also turns '+' into a space. For example, "a%20b+c" becomes "a b c".
     * Subclasses can override this to change how the URL is decoded.
     */
    open fun getDecodeUrl(gameUrl: String): String = URLDecoder.decode(gameUrl)

    /**
     * Saves the start time for game_launch_success, then sends the mode-specific start event and
     * game_start. Each is filled with the same launch placeholders and passed through the lobby.
     */
    fun sendReloadGameAnalytics(isRealMode: Boolean) {
        lobby.analytics.saveEventStartTime("game_launch_success", System.currentTimeMillis())
        listOf(
            Events.just(if (isRealMode) "game_start_play_for_real" else "game_start_play_for_fun"),
            Events.just("game_start")
        ).forEach { event ->
            event.withCommonLaunchGamePlaceholders(
                gameInfo.id,
                gameInfo.gameType,
                gameInfo.gameType,
                null,
                null,
                "game",
                gameInfo.name
            )
            lobby.sendReloadGameAnalytics(event, gameInfo)
        }
    }

    /**
     * A non-null technology setting decides on its own. Only when it is null does the integration
     * type's flag apply, and a null integration type gives false.
     */
    private fun isWrapperAllowed() =
        lobby.getGameTechnologySetting(gameInfo.gameTechnology).isWrapperAllowed
            ?: gameInfo.integrationType?.isWrapperAllowed == true

    /**
     * With scale 2, the container is laid out at half the screen and drawn at double size. On a
     * 1080x2340 screen it gets 540x1170 params, scaled to cover the screen. Odd pixel counts are
     * truncated by the integer division, so 1081 becomes 540.
     */
    fun resizeWebView(toBeScaled: Boolean) {
        if (toBeScaled) {
            DisplayMetrics().also { displayMetrics ->
                requireActivity().getSystemService(Context.WINDOW_SERVICE)
                    .let { it as WindowManager }
                    .defaultDisplay
                    .getMetrics(displayMetrics)
                val scale = 2f
                webViewContainer.layoutParams.width = displayMetrics.widthPixels / scale.toInt()
                webViewContainer.layoutParams.height = displayMetrics.heightPixels / scale.toInt()
                webViewContainer.scaleX = scale
                webViewContainer.scaleY = scale
            }
        } else {
            // The reset branch replaces the layout params with LinearLayout MATCH_PARENT params
            // and restores both scales to 1.
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            webViewContainer.layoutParams = params
            webViewContainer.scaleX = 1f
            webViewContainer.scaleY = 1f
        }
    }

    /**
     * Tells the lobby the game closed and clears the UI, round and autoplay busy states, so this
     * game no longer counts as busy.
     */
    override fun onAfterFinished() {
        lobby.onGameClosed(gameInfo.id)
        gameWrapper.busyManager.forGame(gameInfo.id).notifyUiState(false)
        gameWrapper.busyManager.forGame(gameInfo.id).notifyRoundState(false)
        gameWrapper.busyManager.forGame(gameInfo.id).notifyAutoplayState(false)
    }

    /**
     * Runs completableCoroutine on the main dispatcher and hands its completion handle to
     * closeGameRequest.
     */
    override suspend fun finalize() {
        withContext(Dispatchers.Main) {
            completableCoroutine<Unit> {
                messageManager.closeGameRequest(it)
            }
        }
    }

    /**
     * Sends app_exit_game with the name and balance, drops the stored window session id, and stops
     * handling page messages before the wrapper closes the game with the parental flag.
     */
    override fun forceCloseGame(parental: Boolean) {
        lobby.analytics.sendEvent(
            Events.just("app_exit_game").apply {
                withPlaceholder("{name}", gameInfo.name)
                withPlaceholder(
                    "{account_balance}", lobby.getTotalBalance()
                )
            }
        )
        presenter.removeWindowSessionId(gameId)
        postCommunicationJob.cancelSafely()
        gameWrapper.closeForceFromWrapper(parental)
    }

    /**
     * Bridges WebView client events to the presenter. Empty URLs and about:blank are kept away
     * from it so that loading a blank page is not treated as a game page.
     */
    private val webViewStateChangedListener = object : UnifiedWebViewClient.StateChangedListener {
        override fun onPageStarted(url: String) {
            if (!TextUtils.isEmpty(url) && ABOUT_BLANK_URL != url) {
                presenter.onPageStarted()
            }
        }

        // Without the wrapper, the JS post-message listener is attached here after each page
        // finishes. The search script is injected on every finish, including about:blank.
        override fun onPageFinished(url: String) {
            if (!isWrapperAllowed()) {
                unifiedWebViewClient.addJsPostMessageInterfaceListener(webView)
            }
            helpSearchStrategy.injectSearchIntoWebView()
            if (!TextUtils.isEmpty(url) && ABOUT_BLANK_URL != url) {
                presenter.onPageFinished(url)
            }
        }

        override fun onReceivedError() {
            presenter.onWebViewError()
        }

        override fun onPageTimeout() {
            presenter.onPageTimeout()
        }

        override fun onInterceptRequest() {

        }

        // The presenter gets the first chance to handle a real URL. After the game is ready, a
        // REDIRECT game's further links open externally. Anything else, such as about:blank or any
        // link before the game is ready, returns false and loads in the WebView.
        override fun shouldOverrideUrlLoading(url: String): Boolean {
            val navigationAllowed = !TextUtils.isEmpty(url) && ABOUT_BLANK_URL != url
            if (navigationAllowed && presenter.shouldOverrideUrlLoading(url)) {
                return true
            }
            if (navigationAllowed && isGameReady && gameInfo.integrationType == GameInfo.IntegrationType.REDIRECT) {
                lobby.openUrl(requireActivity(), ExternalPageParams(url, ""))
                return true
            }
            return false
        }
    }

    /**
     * The popup counts as visible while its container has any child. addPopupWebView and
     * closePopupWebView keep it to zero or one.
     */
    private fun isPopupWebViewVisible(): Boolean {
        return popupWebViewContainer.childCount > 0
    }

    /**
     * The watermark and native-loader flags come from the game's technology setting. The screen is
     * added to the container and starts out indeterminate.
     */
    private fun createLoadingScreenView(container: ViewGroup): IGameLoadingScreenView {
        val loadingWatermarkEnabled = gameTechnologySetting.loadingWatermarkEnabled
        val isNativeGameLoaderNeeded = gameTechnologySetting.isNativeGameLoaderNeeded
        val loadingScreen = lobby.createGameLoadingScreen(
            requireActivity(),
            container,
            gameId,
            loadingWatermarkEnabled,
            isNativeGameLoaderNeeded
        )
        container.addView(loadingScreen as View)
        loadingScreen.setIndeterminate(true)
        return loadingScreen
    }

    /**
     * JavaScript and DOM storage are on, multiple windows and automatic window opening follow
     * lobby flags, and console output is logged under gameId.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView(webView: WebView, webViewClient: WebViewClient?) {
        webView.apply {
            setBackgroundColor(Color.BLACK)
            settings.javaScriptEnabled = true
            settings.loadWithOverviewMode = true
            settings.useWideViewPort = false
            settings.domStorageEnabled = true
            settings.setSupportMultipleWindows(lobby.isSupportMultipleWindowsEnabled())
            settings.javaScriptCanOpenWindowsAutomatically = lobby.isCanOpenWindowsAutomatically()
            this.webViewClient = webViewClient
            webChromeClient = object : WebChromeClient() {
                override fun onConsoleMessage(message: String, lineNumber: Int, sourceID: String) {
                    onConsoleMessageReceived(message, lineNumber, sourceID)
                }

                // Returning true marks the console message as handled after it is logged.
                override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                    onConsoleMessageReceived(
                        consoleMessage.message(),
                        consoleMessage.lineNumber(),
                        consoleMessage.sourceId()
                    )
                    return true
                }

                fun onConsoleMessageReceived(message: String, lineNumber: Int, sourceID: String) {
                    Logger.d(TAG, "Console message $message, line number $lineNumber, source: $sourceID", gameId)
                }

                // When the technology allows custom links, the new window gets a detached WebView
                // whose first navigation is opened outside through openUrlWithMappingCheck.
                // Otherwise, a link under the touch point is opened outside, and a window with no
                // such link is shown in the popup.
                override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
                    if (gameTechnologySetting.supportCustomLinkInBrowser) {
                        val newWebView = WebView(view.context)
                        newWebView.webViewClient = object : WebViewClient() {
                            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                                Logger.d(
                                    TAG,
                                    "Intercept opening url: $url",
                                    gameInfo.id
                                )
                                if (url != null) {
                                    openUrlWithMappingCheck(ExternalPageParams(url = url))
                                }
                                return true
                            }
                        }
                        (resultMsg.obj as WebView.WebViewTransport).webView = newWebView
                        resultMsg.sendToTarget()
                        return true
                    }
                    val urlFromHitTest = AndroidUtils.getUrlFromHitTest(view)
                    if (!urlFromHitTest.isNullOrEmpty()) {
                        AndroidUtils.getUrlFromHitTest(view)?.let {
                            openUrlWithMappingCheck(ExternalPageParams(it, " ", false, false, false, false))
                        }
                    } else {
                        // Window opened without a link under the touch point is shown in the popup web view
                        addPopupWebView(view.context, resultMsg)
                    }
                    return true
                }
            }
            // Both bridges are registered before any page loads, so scripts can find them from the
            // first page.
            addJavascriptInterface(HelpSearchUpdateCounterInterface(), SEARCH_COUNTER_ID_INTERFACE)
            addJavascriptInterface(HtmlGameWindowSessionIdInterface(), SESSION_ID_INTERFACE)
            // Compatibility mode lets the WebView decide which insecure resources may load on a
            // secure page, instead of blocking all of them or allowing all of them.
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

        // Third-party cookies are allowed for this WebView only.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
    }

    /**
     * Subclasses may supply another client. The client must be assigned before onCreate continues.
     */
    open fun initUnifiedWebViewClient() {
        unifiedWebViewClient = UnifiedWebViewClient(
            lobby.getGameHtcmdUrlAdapter(),
            gameInfo.id
        )
    }

    /**
     * Uses ALERT_ID_HTML_GAME_ERROR, which onAlertButtonClicked turns into forceCloseGame for any
     * button.
     */
    override fun showNoInternetError() {
        lobby.commonDialogs.builder()
            .message(I18N.get("LOBBY_NO_INTERNET_MESSAGE"))
            .requestId(AlertDialogConstants.ALERT_ID_HTML_GAME_ERROR)
            .show(requireActivity())
    }

    /**
     * With one-click launch, closing the loading screen asks for exit confirmation. The game is
     * also downloaded or updated if needed, and its install state is checked.
     */
    fun handleOneClickGameLaunch() {
        if (lobby.isOneClickGameLaunchEnabled()) {
            loadingScreenView.setGameLoadingScreenListener(object : GameLoadingScreenListener {
                override fun onCloseClicked() {
                    lobby.commonDialogs.showGameLaunchExitDialog(requireActivity())
                }
            })
            startGameDownloadingIfNeeded()
            checkGameState()
        }
    }

    /**
     * An installed game is handed to the presenter. A game that is downloading or installing shows
     * its current progress, and in any other state nothing happens.
     */
    fun checkGameState() {
        if (lobby.checkGameIsInstalled(gameInfo)) {
            presenter.onGameInstalled()
        } else if (lobby.checkGameDownloading(gameInfo) || lobby.checkGameInstalling(gameInfo)) {
            val downloadProgress = lobby.getDownloadProgress(gameInfo)
            loadingScreenView.setGameDownloadProgress(downloadProgress)
        }
    }

    /**
     * New or paused games start downloading and outdated ones start updating, both from 0
     * progress. An installed game returns here without any flows. If no check matches, the flows
     * below still start.
     */
    fun startGameDownloadingIfNeeded() {
        if (lobby.checkGameNeedToDownload(gameInfo) || lobby.checkGameIsPaused(gameInfo)) {
            loadingScreenView.setGameDownloadProgress(0)
            lobby.downloadGame(gameInfo)
        } else if (lobby.checkGameNeedToUpdate(gameInfo)) {
            loadingScreenView.setGameDownloadProgress(0)
            lobby.updateGame(gameInfo)
        } else if (lobby.checkGameIsInstalled(gameInfo)) {
            return
        }
        // flowWithLifecycle collects only while the fragment is at least STARTED and restarts
        // collection on each start.
        lobby.getGameStateFlow(gameInfo)
            // a download that ends before the collection starts is seen here
            .onStart { emit(lobby.checkGameIsInstalled(gameInfo)) }
            .flowWithLifecycle(lifecycle)
            .flowOn(Dispatchers.IO)
            .onEach {
                loadingScreenView.setGameInstalled(it)
                // the downloaded game loads once it is installed
                if (it) checkGameState()
            }
            .onCompletion {
                Logger.v(
                    TAG,
                    "${it ?: "without exception"}"
                )
            }
            .catch { Logger.e(TAG, it.message, it) }
            .launchIn(lifecycleScope)
        // Each progress value is shown on the loading screen while the fragment is started.
        lobby.getDownloadProgressFlow(gameInfo)
            .flowWithLifecycle(lifecycle)
            .flowOn(Dispatchers.IO)
            .onEach { loadingScreenView.setGameDownloadProgress(it) }
            .onCompletion {
                Logger.v(
                    TAG,
                    "${it ?: "without exception"}"
                )
            }
            .catch { Logger.e(TAG, it.message, it) }
            .launchIn(lifecycleScope)
    }

    /**
     * Does nothing when the intent has no "gameID" extra. The analytics params are set only when
     * given.
     */
    fun startGameFromResultIntent(intent: Intent, analyticsParams: Map<String, String>?) {
        intent.getStringExtra("gameID")?.let { launchedGameId ->
            val params = LaunchGameParams(launchedGameId)
            if (analyticsParams != null) {
                params.analyticsParams = analyticsParams
            }
            gameWrapper.launchGame(params)
        }
    }

    override fun allowShowFSB2Dialog() = false

    /**
     * With one-click launch and the game not installed, a download progress of 0 is shown.
     * Otherwise, a loading progress of 0 is shown.
     */
    override fun showGameSplashScreen() {
        setLoadingVisible(true)
        if (lobby.isOneClickGameLaunchEnabled() && !lobby.checkGameIsInstalled(gameInfo)) {
            loadingScreenView.setGameDownloadProgress(0)
        } else {
            loadingScreenView.setProgress(0)
        }
    }

    /**
     * false leaves the loading screen as it is. It does not show it.
     */
    override fun hideGameSplashScreen(hide: Boolean) {
        if (hide) {
            loadingScreenView.hide()
        }
    }

    override fun showDiscoveryDialogCommand() {
        activity?.also {
            lobby.showFSB2DiscoveryDialog(it)
        }
    }

    /**
     * Same message and alert id as showGameSwitchUnavailable, so both end in forceCloseGame when
     * answered.
     */
    override fun showFatalError() {
        lobby.commonDialogs.builder()
            .message(I18N.get("LOBBY_GAME_ERROR_GAME_UNAVAILABLE"))
            .requestId(AlertDialogConstants.ALERT_ID_HTML_GAME_ERROR)
            .show(requireActivity())
    }

    override fun showGameSwitchUnavailable() {
        lobby.commonDialogs.builder()
            .message(I18N.get("LOBBY_GAME_ERROR_GAME_UNAVAILABLE"))
            .requestId(AlertDialogConstants.ALERT_ID_HTML_GAME_ERROR)
            .show(requireActivity())
    }

    /**
     * A restored connection reloads the game, and closing the reconnection dialog force-closes it
     * with the parental flag set.
     */
    override fun onReconnected() {
        presenter.reload()
    }

    override fun onReconnectionDialogClose() {
        forceCloseGame(true)
    }

    override fun showHelpSearch() {
        gameHelpSearchField.show()
    }

    override fun showLogin() {
        gameWrapper.showLogin()
    }

    override fun onLoggedIn() {
        presenter.onLoggedIn()
    }

    override fun onLoginFailed() {
        presenter.reload()
    }

    /**
     * Only UCIP games get a sound notification. The flag sent is true when sound is enabled here
     * or the lobby has sound off. For example, false here with lobby sound on sends false.
     */
    override fun updateSoundSetting(isSoundEnabled: Boolean) {
        if (gameInfo.integrationType == GameInfo.IntegrationType.UCIP) {
            messageManager.sender.ucipTransmitter.soundUpdateNotification(100, isSoundEnabled || !lobby.isSoundEnabled())
        }
    }

    /**
     * Redirect games keep an indeterminate bar. Other games show the given progress.
     */
    override fun setLoadingViewProgress(progress: Int) {
        loadingScreenView.setIndeterminate(presenter.isRedirectMode())
        loadingScreenView.setProgress(progress)
    }

    /**
     * Showing starts a timer that hides the screen after maximumGameLoadingTimeSeconds; for
     * example, 30 gives 30000 ms. Another show while the timer is active does nothing, and hiding
     * cancels the timer.
     */
    override fun setLoadingVisible(isLoadingVisible: Boolean) {
        if (isLoadingVisible) {
            if (loadingVisibleJob?.isActive == true) return
            loadingScreenView.setVisible(true)
            loadingVisibleJob =
                uiScopeNonCancelable.launch {
                    delay(lobby.getLicenseeSettings().maximumGameLoadingTimeSeconds * 1000L)
                    loadingScreenView.setVisible(false)
                }
        } else {
            loadingVisibleJob?.cancel()
            loadingVisibleJob = null
            loadingScreenView.setVisible(false)
        }
    }

    override fun isLoadingVisible(): Boolean {
        return loadingScreenView.isVisible
    }

    /**
     * Resolved on every read: the activity when it is a GameWrapper, else the parent fragment. If
     * neither is, the cast throws ClassCastException.
     */
    override val gameWrapper: GameWrapper
        get() = requireActivity() as? GameWrapper ?: parentFragment as GameWrapper

    override fun getGameContext(): IGameBusyInterface {
        return htmlGameContext
    }

    /**
     * Messages may be shown only while the shared gameBusy flag is false.
     */
    override fun canShowMessage(): Boolean {
        return !isGameBusy().get()
    }

    override fun canShowWaitingMessages() = true

    /**
     * Native messages are skipped for redirect games and whenever the technology setting disables
     * them.
     */
    override fun shouldSkipMessage(): Boolean =
        presenter.isRedirectMode() || lobby.getGameTechnologySetting(gameInfo.gameTechnology).disableNativeMessages

    //region GameMenuButton.GameMenuListener

    override fun onShowMenuButton() {
        // Does nothing without a view. base_container must be a ConstraintLayout, or the cast
        // throws.
        view?.also {
            it.findViewById<View>(R.id.base_container).also { viewGroup ->
                addMenuButton(viewGroup as ConstraintLayout)
            }
        }
    }

    override fun onMenuItemClick(menuItem: Action, parameter: String?) {
        presenter.onMenuItemClick(menuItem, gameInfo, parameter)
    }

    override fun openGameHistory(gameCode: String) {
        context
            ?.let {
                lobby.openGameHistory(it, gameCode)
            }
    }

    override fun openWithdrawal() {
        presenter.openUrl(
            ExternalPageParams(UrlType.WITHDRAW.id, I18N.get("LOBBY_MENU_WITHDRAW"))
        )
    }

    override fun openTransactions() {
        presenter.openUrl(
            ExternalPageParams(UrlType.TRANSACTIONS.id, I18N.get("GAMEUI_MENU_TRANSACTIONS"))
        )
    }

    override fun openDeposit() {
        lobby.openDepositPage(requireActivity(), gameId)
    }

    /**
     * Logout runs in lifecycleScope, so it is cancelled if the fragment is destroyed first.
     */
    override fun logout() {
        lifecycleScope.launch {
            lobby.logout()
        }
    }

    override fun redirect(url: String) {
        webView.loadUrl(url)
    }

    /**
     * With confirmation, the exit dialog is shown. Otherwise, closeGame() picks between a polite
     * close request and a forced close.
     */
    override fun closeGame(withConfirmation: Boolean) {
        if (withConfirmation) {
            lobby.commonDialogs.showGameExitDialog(requireActivity(), "GAME_EXIT_DIALOG")
        } else {
            closeGame()
        }
    }

    /**
     * A close request goes to the page only when the loading screen is hidden, MessageManager says
     * one is needed, and the fragment is resumed. In every other case the game is closed by force.
     */
    override fun closeGame() {
        if (!loadingScreenView.isVisible && messageManager.isCloseRequestNeeded() && lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            messageManager.closeGameRequest()
        } else {
            forceCloseGame()
        }
    }

    override fun saveWindowId(windowSessionId: String?) {
        presenter.saveWindowSessionId(gameId, windowSessionId)
    }

    override fun playForReal() {
        presenter.playForReal()
    }

    override fun switchGame(params: LaunchGameParams) {
        lobby.switchGame(requireActivity(), params)
    }

    /**
     * Marks the game as not ready, so launch analytics and waiting-message setup run again in
     * onGameLoaded. The mode is updated in the wrapper, the fragment and the model before the
     * presenter loads again.
     */
    override fun reloadGame(isRealMode: Boolean) {
        isGameReady = false
        sendReloadGameAnalytics(isRealMode)
        loadingScreenView.setIndeterminate(true)
        gameWrapper.updateRealMode(isRealMode)
        this.isRealMode = isRealMode
        htmlGameModel.setRealMode(isRealMode)
        presenter.loadGame()
    }

    override fun sendPauseCommand(isStopped: Boolean) {
        if (isStopped) {
            messageManager.onPauseGame()
        } else {
            messageManager.onResumeGame()
        }
    }

    /**
     * Only one listener is kept, and a new call replaces the previous one. The default does
     * nothing.
     */
    override fun addOnGameLoadedListener(listener: () -> Unit) {
        gameLoadedListener = listener
    }

    private var gameLoadedListener: () -> Unit = {}

    /**
     * The close command is ignored while the wrapper is re-logging in after an IP change or
     * retrying a login.
     */
    override fun onCloseGameCommand() {
        if (!gameWrapper.isIPChangeReLoginProcessing() && !gameWrapper.isTryReLogin()) {
            forceCloseGame()
        }
    }

    /**
     * Any earlier popup is closed first, so at most one popup WebView exists.
     */
    private fun addPopupWebView(context: Context, message: Message) {
        closePopupWebView()
        val popupWebView = WebView(context).apply {
            this.isVerticalScrollBarEnabled = false
            this.isHorizontalScrollBarEnabled = false
            this.settings.javaScriptEnabled = true
            this.settings.domStorageEnabled = true
            this.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

            var gameUrlReceived = false
            val htcmdUrlAdapter = lobby.getGameHtcmdUrlAdapter()
            val popupGameId = gameId
            webViewClient = object : WebViewClient() {
                // A URL that is not an htcmd one is opened outside as well, and returning false
                // also loads it in the popup. Every navigation sets gameUrlReceived.
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    Logger.v(TAG, "shouldOverrideUrlLoading [$url]", popupGameId)
                    if (url != null && htcmdUrlAdapter?.isHtcmd(url) != true) {
                        openUrlWithMappingCheck(ExternalPageParams(url = url))
                    }
                    gameUrlReceived = true
                    return false
                }

                // The popup closes once a navigation has happened and the page that finished is an
                // htcmd URL.
                override fun onPageFinished(view: WebView?, url: String?) {
                    Logger.d(TAG, "onPageFinished [$url]", popupGameId)
                    if (gameUrlReceived && htcmdUrlAdapter?.isHtcmd(url) == true) {
                        Logger.v(TAG, "popup will be closed", popupGameId)
                        closePopupWebView()
                    }
                }
            }
            webChromeClient = object : WebChromeClient() {
                override fun onCloseWindow(window: WebView?) {
                    closePopupWebView()
                }
            }
        }
        // The popup is attached and handed to the transport, which completes the page's window
        // request, and the close button is shown.
        popupWebViewContainer.addView(popupWebView)
        (message.obj as WebView.WebViewTransport).webView = popupWebView
        message.sendToTarget()
        closePopupWebViewButton.visibility = View.VISIBLE
    }

    /**
     * Hides the button, removes the popup and destroys it. When the container is empty, getChildAt
     * returns null and nothing is destroyed.
     */
    private fun closePopupWebView() {
        closePopupWebViewButton.visibility = View.GONE
        val webView = popupWebViewContainer.getChildAt(0) as WebView?
        popupWebViewContainer.removeAllViews()
        webView?.destroy()
    }

    /**
     * An installed target game causes this game to force-close first. The launch itself needs an
     * attached activity.
     */
    override fun switchToGame(gameId: String, params: Map<String, String>) {
        LaunchGameParams(gameId = gameId, analyticsParams = params).apply {
            if (lobby.isGameInstalled(gameId, this)) forceCloseGame()
            activity?.also {
                lobby.launchGame(it, this)
            }
        }
    }

    override fun openPage(urlType: String, params: String?, isExternal: Boolean) {
        presenter.openPage(urlType, params, isExternal)
    }

    override fun isScrollModeOn(): Boolean {
        return isScrollMode
    }

    /**
     * Scroll mode shows the header and border and changes the corner radius. Leaving scroll mode
     * records this game as the last one launched.
     */
    override fun onScrollModeChanged(isScrollMode: Boolean, animate: Boolean) {
        this.isScrollMode = isScrollMode
        gameHeader.visibility = if (isScrollMode) View.VISIBLE else View.GONE
        gameBorder.visibility = if (isScrollMode) View.VISIBLE else View.GONE
        gameFragmentAnimator.applyGameCornerRadius(isScrollMode, animate)
        if (!isScrollMode) {
            lobby.updateLastGameLaunch(gameId)
        }
    }

    /**
     * Loading about:blank here does not reach the presenter, because the state listener skips that
     * URL.
     */
    override fun showBlankPage() {
        webView.setBackgroundColor(Color.BLACK)
        webView.loadUrl("about:blank")
    }

    /**
     * The error is always forwarded to the page handling. The game_failed_to_launch event is sent
     * only before the game has loaded.
     */
    override fun onErrorReceived(gameError: GameError) {
        messageManager.onGameError(gameError)
        if (!isGameReady) {
            lobby.analytics.sendEvent(
                Events.just("game_failed_to_launch").apply {
                    withPlaceholder("{gameId}", gameId)
                }
            )
        }
    }

    /**
     * Nothing is shown during a round. After a round, popups appear only when autoplay is off,
     * while toasts appear either way. For example, isGameRound false with isAutoplay true
     * processes only toasts.
     */
    private fun showPendingMessages(event: BusyManager.BusyEvent) {
        if (!event.isGameRound) {
            if (!event.isAutoplay) popupMessageManager.processPendingMessages()
            toasterMessageManager.processPendingMessagesAfterGameRound()
        }
    }

    /**
     * The reality-check delegate sees every alert first, then the alert id decides what this
     * fragment does.
     */
    override fun onAlertButtonClicked(alertId: Int, clickedButton: Int, data: Bundle?) {
        realityCheckDelegate.onAlertButtonClicked(alertId, clickedButton ,data)
        when (alertId) {
            AlertDialogConstants.ALERT_ID_HTML_GAME_ERROR -> forceCloseGame()
            AlertDialogConstants.ALERT_ID_CLOSE_GAME -> if (clickedButton == AlertDialogConstants.BUTTON_POSITIVE_ID) {
                closeGame()
            }

            AlertDialogConstants.ALERT_ID_BLOCKING_GAME_DIALOG -> when (clickedButton) {
                AlertDialogConstants.BUTTON_CLOSE_ID -> closeGame()
                // OK on the blocking dialog calls onGameLoaded, which has no effect once the game
                // is ready.
                AlertDialogConstants.BUTTON_OK_ID -> onGameLoaded()
            }

            AlertDialogConstants.ALERT_ID_SELF_EXCLUDED_FROM_PLAYING_DIALOG -> if (clickedButton == AlertDialogConstants.BUTTON_POSITIVE_ID) {
                closeGame()
            }

            // With one-click launch, confirming the exit cancels the download of a game that is
            // not installed before the game is closed.
            AlertDialogConstants.ALERT_ID_CLOSE_GAME_LAUNCH -> if (clickedButton == AlertDialogConstants.BUTTON_POSITIVE_ID) {
                if (lobby.isOneClickGameLaunchEnabled() && !lobby.checkGameIsInstalled(gameInfo)) {
                    lobby.cancelDownload(gameInfo)
                }
                closeGame()
            }
        }
    }

    override fun onAlertCheckBoxStateChanged(alertId: Int, checked: Boolean) {
        // Only alert id 6 stores its checkbox state as the "do not show exit dialog again"
        // preference.
        if (alertId == 6) {
            lobby.getGamePreferences().setNotShowExitDialogAgain(checked)
        }
    }

    override fun onAlertUrlClicked(alertId: Int, url: String) {
        openUrlWithMappingCheck(ExternalPageParams(url, null, false, false, false, false))
    }

    /**
     * The web view client gets the first chance to handle the URL as an htcmd command. Only when
     * it declines does the presenter open the page.
     */
    fun openUrlWithMappingCheck(params: ExternalPageParams) {
        if (!unifiedWebViewClient.onHtcmd(params.url)) {
            presenter.openUrl(params)
        }
    }

    /**
     * Set in loadGame and used as the start of the game_launching_time event in onGameLoaded.
     */
    private var startEventTime = 0L

    //endregion

    private fun gameRegulationViewModelFactory(): ViewModelProvider.Factory =
        GameRegulationViewModelFactory(
            lobby.getUseCase(gameWrapper, gameInfo),
            lobby,
            gameId,
            requireActivity().application
        )

    /**
     * Returns silently when there is no view or no regulation_panel_compose. A regulation type of
     * "SE" selects the Sweden panel, and any other type selects the unified panel. Both panels get
     * the same three callbacks.
     */
    private fun setupRegulationPanel() {
        val view = view ?: return
        val composeView = view.findViewById<ComposeView?>(R.id.regulation_panel_compose) ?: return
        composeView.setContent {
            val state by gameRegulationViewModel.regulationPanelUiState.collectAsState()
            val keyboardController = LocalSoftwareKeyboardController.current
            val activity = LocalContext.current as Activity

            if (lobby.getRegulationConfig().type == "SE") {
                SwedenGameRegulationPanel(
                    state,
                    { gameRegulationType ->
                        if (gameRegulationType != null) {
                            // The keyboard is hidden before a regulation item opens. Null types
                            // are ignored, and the busy flag is passed along so the view model can
                            // take it into account.
                            keyboardController?.hide()
                            gameRegulationViewModel.onRegulationItemClick(
                                activity,
                                gameRegulationType,
                                isGameBusy().get()
                            )
                        }
                    },
                    { historyUrl ->
                        gameRegulationViewModel.onGameHistoryClick(
                            activity,
                            historyUrl,
                            isGameBusy().get()
                        )
                    },
                    {
                        // Help search opens only while the game is not busy.
                        if (!isGameBusy().get()) {
                            showHelpSearch()
                        }
                    }
                )
            } else {
                UnifiedGameRegulationPanel(
                    state,
                    { gameRegulationType ->
                        if (gameRegulationType != null) {
                            keyboardController?.hide()
                            gameRegulationViewModel.onRegulationItemClick(
                                activity,
                                gameRegulationType,
                                isGameBusy().get()
                            )
                        }
                    },
                    { historyUrl ->
                        gameRegulationViewModel.onGameHistoryClick(
                            activity,
                            historyUrl,
                            isGameBusy().get()
                        )
                    },
                    {
                        if (!isGameBusy().get()) {
                            showHelpSearch()
                        }
                    }
                )
            }
        }
    }

    /**
     * Registers the reality-check delegate as a lifecycle observer. Each page message is wrapped
     * as BaseMessageDto on the IO dispatcher and handled by MessageManager in lifecycleScope. The
     * job is kept so forceCloseGame can cancel it.
     */
    private fun initSubscribers() {
        lifecycle.addObserver(realityCheckDelegate)
        unifiedWebViewClient.postMessageFlow
            .map { BaseMessageDto(it) }
            .flowOn(Dispatchers.IO)
            .onEach { messageManager.handleMessage(it) }
            .onCompletion {
                Logger.v(
                    TAG,
                    "${it ?: "without exception"}"
                )
            }
            .catch {
                Logger.e(
                    TAG,
                    "${it.message}"
                )
            }
            .launchIn(lifecycleScope)
            .also {
                postCommunicationJob = it
            }
    }
}
