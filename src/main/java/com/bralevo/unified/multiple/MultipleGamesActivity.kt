/*
 * Hosts the game screen that the lobby opens for one game or for a set of games. onCreate takes
 * the lobby from MultipleGamesPlatform, reads the LaunchGameParams extra, builds a
 * MultipleGamesModel and a MultipleGamesPresenter, and then a display router. The router either
 * shows one game fragment in the game container or spreads several games. Alert clicks, activity
 * results, touches, configuration changes and login or reconnection events are passed to four
 * delegates and to the router. Most ways out go through close, which lets the router clean up,
 * tells the presenter, sets the result code and finishes. Game download errors from the lobby are
 * collected only while the activity is resumed.
 */
package com.bralevo.unified.multiple

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.IdRes
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.bralevo.app.AppStateAwareActivity
import com.bralevo.gameplatform.component.GameContextProvider
import com.bralevo.gameplatform.component.getGameContext
import com.bralevo.unified.AlertActivityDelegate
import com.bralevo.unified.commons.GamesLobbyInterface
import com.bralevo.unified.commons.ReconnectionManager
import com.bralevo.unified.commons.ServerMessagesListener
import com.bralevo.unified.commons.analytics.Events
import com.bralevo.unified.commons.busy.BusyManager
import com.bralevo.unified.commons.dialogs.AlertButtonListener
import com.bralevo.unified.commons.dialogs.AlertCheckBoxListener
import com.bralevo.unified.commons.dialogs.AlertDialogConstants
import com.bralevo.unified.commons.dialogs.AlertUrlListener
import com.bralevo.unified.commons.dialogs.ConnectManagerSnackbar
import com.bralevo.unified.commons.dialogs.PopupContainerProvider
import com.bralevo.unified.commons.game.GameContract
import com.bralevo.unified.commons.game.GameLauncher
import com.bralevo.unified.commons.game.GameWrapper
import com.bralevo.unified.commons.game.LaunchGameParams
import com.bralevo.unified.commons.model.GameInfo
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.commons.transit.TransitAction
import com.bralevo.unified.commons.webkit.DepositNavigator
import com.bralevo.unified.commons.webkit.ExternalPageNavigator
import com.bralevo.unified.commons.webkit.ExternalPageParams
import com.bralevo.unified.html.R
import com.bralevo.unified.html.game.HtmlGameContext
import com.bralevo.unified.multiple.display.router.MultipleGameDisplayRouter
import com.bralevo.unified.multiple.display.router.SingleGameRouterDisplayRouter
import com.bralevo.unified.multiple.display.strategy.DisplayStrategyCompleteInterface
import com.bralevo.unified.notifications.ServerNotificationBlocker
import com.bralevo.unified.reconnection.ReconnectionDelegate
import com.bralevo.unified.utils.Logger
import com.bralevo.unified.utils.coroutines.onNext
import com.bralevo.unified.waitingmessages.WaitingMessagesDelegate
import com.bralevo.unified.waitingmessages.WaitingMessagesManager
import com.bralevo.unified.windowsession.delegate.WindowSessionDelegate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

/**
 * Implements many callback interfaces so that the lobby, the presenter, dialogs and game fragments
 * can all call back into this one activity.
 */
class MultipleGamesActivity :
    AppStateAwareActivity(),
    GameWrapper,
    GameContract.Navigator,
    MultipleGamesContract.View,
    AlertButtonListener,
    AlertCheckBoxListener,
    AlertUrlListener,
    ServerMessagesListener,
    GameLauncher,
    ReconnectionManager.ReconnectionListener,
    ExternalPageNavigator,
    DepositNavigator,
    PopupContainerProvider,
    ConnectManagerSnackbar {

    companion object {
        /**
         * Request code for the game details pager; its result may carry either KEY_DATA launch
         * params or a KEY_DATA_TRANSIT_ACTION, and onActivityResult checks them in that order.
         */
        const val REQUEST_CODE_PAGER_GAME_DETAILS = 5674589

        /**
         * Passed to lobby.showLogin; the login result comes back through the LOGIN_REQUEST_CODE
         * branch of onActivityResult.
         */
        const val LOGIN_REQUEST_CODE = 1
        /**
         * Handled in the same onActivityResult branch as request code 257.
         */
        const val REQUEST_CODE_GAME_DETAILS = 1000

        /**
         * Result extra key under which the LobbyGameInfo of the next game is returned to the
         * caller when this screen closes.
         */
        const val GAME_INFO = "GAME_INFO"
        /**
         * Boolean extra; when an existing instance receives it through onNewIntent, the screen
         * runs onReconnected(true).
         */
        const val AFTER_RELOGIN = "after_relogin"
        const val KEY_DATA = "data_info"
        const val KEY_DATA_TRANSIT_ACTION = "data_toaster_transit_action"

        /**
         * Lives in the companion, so every instance of this activity shares one BusyManager
         * through the busyManager override further down.
         */
        val busyManager = BusyManager()

        /**
         * With CLEAR_TOP and SINGLE_TOP, an instance already at the top of the task is reused, and
         * onNewIntent gets the params under the same "gameParamsResult" key that onCreate reads.
         */
        fun createIntent(context: Activity, params: LaunchGameParams) = Intent(
            context,
            MultipleGamesActivity::class.java
        ).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)

            putExtra("gameParamsResult", params)
        }

        /**
         * Carries no launch params, only AFTER_RELOGIN, so a reused instance routes it to
         * onReconnected(true) instead of launching a game.
         */
        fun createAfterReLoginIntent(
            context: Activity
        ): Intent {
            return Intent(context, MultipleGamesActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)

                putExtra(AFTER_RELOGIN, true)
            }
        }
    }

    /**
     * Assigned in onCreate only when MultipleGamesPlatform.isInitialized. Reading it before
     * assignment throws UninitializedPropertyAccessException, and so does reading any lazy value
     * below that uses it.
     */
    override lateinit var lobby: GamesLobbyInterface

    /**
     * Both are created in onCreate. isAutoPlay and setAutoPlay check ::model.isInitialized because
     * they may be called before that.
     */
    lateinit var presenter: MultipleGamesContract.Presenter
    lateinit var model: MultipleGamesContract.Model

    /**
     * Set by openGame. onReconnected uses it to choose between restarting the whole activity and
     * letting the router reconnect the running games.
     */
    private var isAnyGameOpened = false

    /**
     * Starts at false; openGame passes true to it through onNext.
     */
    private var onGameOpenedStateFlow = MutableStateFlow<Boolean>(false)

    /**
     * Returns the MutableStateFlow itself rather than a read-only view of it.
     */
    fun gameOpenedFlow() = onGameOpenedStateFlow

    /**
     * These delegates are built on first access from the lobby's managers, so lobby must already
     * be set; onCreate first touches them when it registers the lifecycle observers.
     */
    private val reconnectionDelegate by lazy { ReconnectionDelegate(lobby.getReconnectionManager(), this) }
    private val waitingMessagesDelegate by lazy {
        WaitingMessagesDelegate(lobby.waitingMessagesManager, lobby.bonusManager, supportFragmentManager)
    }
    private val windowSessionDelegate by lazy { WindowSessionDelegate(lobby.windowSessionManager) }
    val gameDownloadConnectivityDelegate: AlertActivityDelegate by lazy { lobby.getGameDownloadConnectivityDelegate(this) }

    /**
     * Reads the list and index shared through LaunchGameParams, not the intent. For example, 3
     * games with gameIndex -1 gives true, 3 games with gameIndex 1 gives false, and 0 or 1 games
     * always gives true.
     */
    override val isSingleGameLaunch: Boolean by lazy {
        with(LaunchGameParams.gameInfoList) {
            if (size >= 2) {
                LaunchGameParams.gameIndex == -1
            } else {
                true
            }
        }
    }

    /**
     * Chosen once, on first read, and captures model, so it must not be read before onCreate
     * assigns model. The single-game router places its fragment in R.id.game_container; the
     * multiple-game router is given the activity and the lobby.
     */
    val displayGameRouter: DisplayStrategyCompleteInterface by lazy {
        if (isSingleGameLaunch) {
            SingleGameRouterDisplayRouter(
                supportFragmentManager,
                R.id.game_container,
                model
            )
        } else {
            MultipleGameDisplayRouter(
                this,
                model,
                lobby
            )
        }
    }

    override fun canShowWaitingMessages() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        // The lobby is taken before super.onCreate so that it is already set when the base class
        // runs.
        if (MultipleGamesPlatform.isInitialized) {
            lobby = MultipleGamesPlatform.lobby
        }

        super.onCreate(savedInstanceState)

        lifecycleScope.launch(Dispatchers.IO + SupervisorJob()) {
            Logger.debug("MultipleGamesActivity onCreate")
        }

        setContentView(R.layout.activity_multiple_games)

        // An empty listener makes the overlay clickable, so when blockUI shows it, it takes the
        // taps meant for the views underneath.
        findViewById<View>(R.id.block_ui_view).setOnClickListener {}

        // Adding these observers is also what first builds reconnectionDelegate and
        // gameDownloadConnectivityDelegate.
        lifecycle.addObserver(reconnectionDelegate)
        lifecycle.addObserver(gameDownloadConnectivityDelegate)

        // createIntent stores the params under this key.
        val multipleGamesParams = intent.getParcelableExtra<LaunchGameParams>("gameParamsResult")!!

        val gameInfo = multipleGamesParams.gameInfo
        val realMode = multipleGamesParams.isRealMode
        val skipExtraQuestion = multipleGamesParams.skipKriseCheck

        val gameContainer = findViewById<View>(R.id.game_container)
        lobby.applyGameSplashScreenBackgroundStyle(gameContainer)
        findViewById<LinearLayout>(R.id.regulation_top_panel_parent).removeAllViews()

        // The full game list comes from the shared LaunchGameParams state; only the primary game,
        // the mode and the skip flag come from the intent.
        val games = LaunchGameParams.gameInfoList

        model = MultipleGamesModel(
            realMode = realMode,
            primaryGameInfo = gameInfo,
            extraGames = games,
            skipKriseCheck = skipExtraQuestion
        )

        // The presenter gets lifecycleScope, so the coroutines it starts are cancelled when this
        // activity is destroyed.
        presenter = MultipleGamesPresenter(this, this.model, lobby, lifecycleScope)

        // Runs only on a fresh start, not when the activity is recreated from saved state; the
        // subscribers below are set up in both cases.
        if (savedInstanceState == null) {
            presenter.onCreate()
        }

        initSubscribers()
    }

    override fun ignoreNavigation(pageType: String): Boolean = lobby.ignoreNavigation(pageType)

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // A relogin intent goes to the reconnection path; any other reused intent with params
        // starts that game through launchGameInNewActivity, and an intent with neither is ignored.
        if (intent.getBooleanExtra(AFTER_RELOGIN, false)) {
            onReconnected(true)
        } else {
            intent.getParcelableExtra<LaunchGameParams?>("gameParamsResult")?.let {
                launchGameInNewActivity(it)
            }
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        presenter.onResume()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Whatever state the screen left it in, waiting messages are set back to Enabled once it
        // is destroyed.
        lobby.waitingMessagesManager.state = WaitingMessagesManager.WaitingMessagesState.Enabled
    }

    /**
     * Each click first goes to all four delegates, whatever its id, and is then handled by alert
     * id below.
     */
    override fun onAlertButtonClicked(id: Int, buttonId: Int, bundle: Bundle?) {
        reconnectionDelegate.onAlertButtonClicked(id, buttonId, bundle)

        waitingMessagesDelegate.onAlertButtonClicked(id, buttonId, bundle)

        windowSessionDelegate.onAlertButtonClicked(id, buttonId, bundle)

        gameDownloadConnectivityDelegate.onAlertButtonClicked(id, buttonId, bundle)

        when (id) {
            AlertDialogConstants.ALERT_ID_CLOSE_GAME -> {
                displayGameRouter.onAlertButtonClicked(id, buttonId, bundle)
            }

            // Alert 7 closes softly only for button 107. The coroutine runs on IO, and closeSoft
            // itself switches to the main thread.
            7 -> {
                if (buttonId == 107) {
                    lifecycleScope.launch(Dispatchers.IO + SupervisorJob()) {
                        closeSoft(0, null)
                    }
                }
            }

            // Alert 8 closes softly for any button.
            8 -> {
                lifecycleScope.launch(Dispatchers.IO + SupervisorJob()) {
                    closeSoft(0, null)
                }
            }

            // Bonus messages are handled only by the delegates above and, unlike unknown ids, are
            // not passed to the router.
            AlertDialogConstants.ALERT_ID_BONUS_MESSAGE -> {}

            22 -> showLogin()

            // Button 107 relaunches the game whose params were stored in the alert bundle; the !!
            // means that bundle must hold them.
            29 -> {
                if (buttonId == 107 && bundle != null) {
                    val launchParams: LaunchGameParams = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        bundle.getParcelable("gameParamsResult", LaunchGameParams::class.java)!!
                    } else {
                        @Suppress("DEPRECATION")
                        bundle.getParcelable<LaunchGameParams>("gameParamsResult")!!
                    }
                    presenter.onLaunchGameInNewScreen(launchParams)
                }
            }

            32 -> closeForce()

            34 -> closeForce()

            // Alert 46 force-closes only when a bundle came with it and the button is not 105.
            46 -> {
                if (bundle != null && buttonId != 105) {
                    closeForce()
                }
            }

            // The presenter is told whether the positive button was chosen. The loading view is
            // then hidden before the router also handles the click.
            AlertDialogConstants.ALERT_ID_KRISE_PENDING_POPUP -> {
                presenter.showPendingFeature(buttonId == AlertDialogConstants.BUTTON_POSITIVE_ID)
                setLoadingView(false)
                displayGameRouter.onAlertButtonClicked(id, buttonId, bundle)
            }

            // Only button 1002 closes the screen; any other button leaves it open.
            AlertDialogConstants.ALERT_ID_GAME_DOWNLOAD_ERROR -> {
                if (buttonId == 1002) {
                    closeForce()
                }
            }

            AlertDialogConstants.ALERT_ID_CLOSE_GAME_LAUNCH -> {
                displayGameRouter.onAlertButtonClicked(id, buttonId, bundle)
            }

            else -> {
                // Every id not matched above, including ALERT_ID_CLOSE_GAME and
                // ALERT_ID_CLOSE_GAME_LAUNCH, ends up in the router.
                displayGameRouter.onAlertButtonClicked(id, buttonId, bundle)
            }
        }
    }

    override fun onAlertCheckBoxStateChanged(id: Int, checked: Boolean) {
        displayGameRouter.onAlertCheckBoxStateChanged(id, checked)
    }

    override fun onAlertUrlClicked(id: Int, url: String) {
        displayGameRouter.onAlertUrlClicked(id, url)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        when (requestCode) {
            LOGIN_REQUEST_CODE -> {
                if (resultCode == RESULT_OK) {
                    // A logged-in user who is verified gets onLoginResult posted to the main
                    // thread. One who is not verified sees the restriction dialog, and the screen
                    // closes with code 0. An OK result without a logged-in user calls
                    // onLoginResult directly.
                    if (lobby.getUserInfo().isLoggedIn) {
                        val isUserVerified = lobby.isUserVerified()
                        if (isUserVerified) {
                            lifecycleScope.launch(Dispatchers.IO + SupervisorJob()) {
                                withContext(Dispatchers.Main) {
                                    onLoginResult(intent)
                                }
                            }
                        } else {
                            lobby.showGameRestrictionDialog()
                            closeForce()
                        }
                    } else {
                        onLoginResult(intent)
                    }
                } else {
                    // Any result other than RESULT_OK counts as a failed login for the router.
                    displayGameRouter.onLoginFailed()
                }
            }
            // Both payloads end with a return, so at most one of them is acted on, with KEY_DATA
            // taking priority.
            REQUEST_CODE_PAGER_GAME_DETAILS -> {
                if (resultCode == RESULT_OK) {
                    intent?.let {
                        if (it.extras?.containsKey(KEY_DATA) == true) {
                            val extras: Bundle? = it.extras
                            val launchParams: LaunchGameParams? = extras?.let { extras ->
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                    extras.getParcelable(KEY_DATA, LaunchGameParams::class.java)
                                } else {
                                    @Suppress("DEPRECATION")
                                    extras.getParcelable<LaunchGameParams>(KEY_DATA)
                                }
                            }
                            launchParams?.let { launchGameParams ->
                                if (launchGameParams.isRealMode && !lobby.getUserInfo().isLoggedIn) {
                                    lobby.showLogin(this, LOGIN_REQUEST_CODE, launchGameParams.gameId)
                                    return
                                }
                                // Otherwise the screen closes with RESULT_OK and hands the chosen
                                // params back to its caller under "gameParamsResult".
                                lifecycleScope.launch(Dispatchers.IO + SupervisorJob()) {
                                    Logger.debug("Details -> ${launchGameParams.gameId}, ${launchGameParams.isRealMode}")
                                    withContext(Dispatchers.Main) {
                                        close(Activity.RESULT_OK,
                                            Intent().apply {
                                                putExtra("gameParamsResult", launchGameParams)
                                            }
                                        )
                                    }
                                }
                            }
                            return
                        }
                        if (it.extras?.containsKey(KEY_DATA_TRANSIT_ACTION) == true) {
                            val action: TransitAction? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                it.extras?.getParcelable(KEY_DATA_TRANSIT_ACTION, TransitAction::class.java)
                            } else {
                                @Suppress("DEPRECATION")
                                it.extras?.getParcelable(KEY_DATA_TRANSIT_ACTION)
                            }
                            // A null action or any other action type is ignored.
                            when (action) {
                                is TransitAction.OpenDepositTransitAction -> {
                                    showDeposit()
                                }
                                is TransitAction.OpenUrlTransitAction -> {
                                    openUrl(action.params)
                                }
                                is TransitAction.OpenGameTransitAction -> {
                                    // Goes through runGameForReal, so the game starts in real mode
                                    // with the action's source and live-launch flag.
                                    runGameForReal(
                                        action.gameCode,
                                        action.gameSource,
                                        action.isForcedLiveLaunch
                                    )
                                }
                                is TransitAction.OpenShopTransitAction -> {
                                    openUrl(ExternalPageParams(predefinedUrl = action.url, modal = true))
                                }
                                is TransitAction.OpenMapTransitAction -> {
                                    openUrl(ExternalPageParams(predefinedUrl = action.url, modal = true))
                                }
                                else -> {}
                            }
                            return
                        }
                    }
                }
            }

            // Both codes read params under "gameParamsResult" and close with RESULT_OK, returning
            // the lobby info for that game under GAME_INFO. Nothing happens unless the result is
            // OK and params are present.
            257, REQUEST_CODE_GAME_DETAILS -> {
                val launchParams: LaunchGameParams? = intent?.extras?.let { extras ->
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        extras.getParcelable("gameParamsResult", LaunchGameParams::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        extras.getParcelable<LaunchGameParams>("gameParamsResult")
                    }
                }
                if (resultCode == RESULT_OK && launchParams != null) {
                    // For request 257, the returned params take this screen's current real-mode
                    // flag before they are logged.
                    if (requestCode == 257) {
                        launchParams.isRealMode = model.isRealMode
                    }
                    lifecycleScope.launch(Dispatchers.IO + SupervisorJob()) {
                        Logger.debug("Details -> ${launchParams.gameId}, ${launchParams.isRealMode}")
                        withContext(Dispatchers.Main) {
                            close(Activity.RESULT_OK,
                                Intent().apply {
                                    putExtra(GAME_INFO, lobby.getLobbyGameInfo(launchParams.gameId))
                                }
                            )
                        }
                    }
                }
            }

            // Clears the blocker flag for request 513 whatever the result code.
            513 -> {
                ServerNotificationBlocker.bonusMessagesAndRealityCheckBlocked = false
            }
        }
    }

    override fun canShowMessage() = displayGameRouter.canShowMessage()

    override fun shouldSkipMessage() = displayGameRouter.shouldSkipMessage()

    /**
     * Together with the empty click listener set in onCreate, showing this view stops taps from
     * reaching the screen below.
     */
    override fun blockUI(block: Boolean) {
        val blockUiView = findViewById<View>(R.id.block_ui_view)
        blockUiView.visibility = if (block) View.VISIBLE else View.GONE
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // The router adapts the game layout before the lobby gets the new configuration.
        displayGameRouter.onConfigurationChanged(newConfig)

        lobby.onConfigurationChanged(newConfig, this)
    }

    override fun setLoadingView(show: Boolean) {
        displayGameRouter.setLoadingVisible(show)
    }

    override fun onGameStateChanged(isRunning: Boolean) {
        presenter.onGameStateChanged(isRunning)
    }

    override fun onPlayForReal() {
        displayGameRouter.onLoggedIn()
    }

    /**
     * Does nothing for a null intent. It tags the params with game source "game" and compares the
     * game id with the current one. For example, current "A" and result "B" switches to B if it is
     * installed, or closes with 10020 and B's lobby info. An empty id or the same id calls
     * presenter.onLoggedIn instead.
     */
    fun onLoginResult(intent: Intent?) {
        intent?.let {
            val params = HashMap<String, String>().apply {
                put("{game_source}", "game")
            }
            val gameInfoParams: LaunchGameParams =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.extras?.getParcelable("gameParamsResult", LaunchGameParams::class.java)!!
                } else {
                    @Suppress("DEPRECATION")
                    it.extras?.getParcelable<LaunchGameParams>("gameParamsResult")!!
                }
            gameInfoParams.analyticsParams = params
            if (!TextUtils.isEmpty(gameInfoParams.gameId) && model.gameState.gameId != gameInfoParams.gameId) {
                if (lobby.isGameInstalled(gameInfoParams.gameId, gameInfoParams)) {
                    lobby.switchGame(this, gameInfoParams)
                } else {
                    val resultIntent = Intent().apply {
                        putExtra(GAME_INFO, lobby.getLobbyGameInfo(gameInfoParams.gameId))
                    }
                    // lifecycleScope runs on the main thread, and the launch is needed because
                    // closeSoft suspends.
                    lifecycleScope.launch { closeSoft(10020, resultIntent) }
                }
            } else {
                presenter.onLoggedIn()
            }
        }
    }

    /**
     * The id comes from gameInfo when it is present, otherwise from params.gameId. An installed
     * game starts a fresh activity; one that is not installed opens its info page with the
     * "{game_source}" analytics value.
     */
    override fun launchGameInNewActivity(params: LaunchGameParams) {
        val gameId = if (params.gameInfo != null) params.gameInfo!!.id else params.gameId

        if (lobby.isGameInstalled(gameId, params)) {
            lifecycleScope.launch(Dispatchers.IO + SupervisorJob()) {
                // Without SINGLE_TOP, CLEAR_TOP finishes this screen and starts a new one for the
                // game; with it, the intent would come back to onNewIntent and start it again.
                val result = createIntent(this@MultipleGamesActivity, params)
                    .apply { removeFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP) }

                startActivity(result)
            }
        } else {
            val gameSource = params.analyticsParams["{game_source}"]
            lobby.openGameInfo(this, gameId, gameSource as String)
        }
    }

    /**
     * Only a reconnect after relogin does anything. With no game opened yet, the activity is
     * finished and started again with its current intent; otherwise the router reconnects the
     * running games.
     */
    override fun onReconnected(afterRelogin: Boolean) {
        if (!afterRelogin) {
            return
        }
        if (!isAnyGameOpened) {
            // Posting defers the restart until the current callback has returned.
            Handler(Looper.getMainLooper()).post {
                finish()
                startActivity(intent)
            }
        } else {
            displayGameRouter.onReconnected()
        }
    }

    override fun onFailedToReconnect() {
    }

    override fun onReconnectionDialogClose() {
        displayGameRouter.onReconnectionDialogClose()
    }

    override fun showDeposit() {
        // Without a current game, an empty id is passed.
        lobby.openDepositPage(this, model.gameInfo?.id ?: "")
    }

    override fun showSuitePage(suite: String, subpage: String) {
        lobby.showSuitePage(this, suite, subpage)
    }

    /**
     * If a dialog was already shown, only a result of 10010 with the game name under "extraGames"
     * is set, and the screen does not finish here. Otherwise the lobby shows the not-available
     * message.
     */
    override fun showGameUnavailableMessage(gameName: String, dialogShown: Boolean) {
        if (dialogShown) {
            val intent = Intent()
            val bundle = Bundle()
            bundle.putStringArrayList("extraGames", arrayListOf(gameName))
            intent.putExtras(bundle)
            setResult(10010, intent)
        } else {
            lobby.commonDialogs.showGamesNotAvailableMessage(this, arrayListOf(gameName))
        }
    }

    override fun showKRisePendingDialog() {
        lobby.commonDialogs.showKRisePendingDialog(this)
    }

    override fun isAutoPlay(): Boolean = if (::model.isInitialized) {
        model.isAutoPlay
    } else false

    override fun setAutoPlay(autoPlay: Boolean) {
        if (::model.isInitialized) {
            model.isAutoPlay = autoPlay
        }
    }

    override fun provideFragmentManager() = this.supportFragmentManager

    /**
     * Returns early once the activity is destroyed, so a late callback does not touch the router
     * or tag the screen.
     */
    fun showGameFragment(gameInfo: LobbyGameInfo) {
        if (isDestroyed) {
            return
        }

        displayGameRouter.displayGame(gameInfo)

        lobby.analytics.tagScreen(Events.screen("game_loading"))
    }

    /**
     * Marks a game as opened; onReconnected reads that flag, and gameOpenedFlow collectors get
     * true.
     */
    override fun openGame(gameInfo: LobbyGameInfo) {
        showGameFragment(gameInfo)

        isAnyGameOpened = true

        onGameOpenedStateFlow.onNext(true)
    }

    override fun switchGame(params: LaunchGameParams) {
        lobby.switchGame(this, params)
    }

    override fun switchGamesToLoginState() {
        displayGameRouter.onLoggedIn()
    }

    override fun isTryReLogin() = reconnectionDelegate.reconnectionManager.isTryReLogin()

    override fun isIPChangeReLoginProcessing() = reconnectionDelegate.reconnectionManager.isIPChangeReLoginProcessing()

    override fun openGameInfo(gameId: String, gameSource: String) {
        lobby.openGameInfo(this, gameId, gameSource)
    }

    /**
     * Throws IllegalStateException through getGameContextProvider when the router's current
     * fragment is not a GameContextProvider.
     */
    override val gameIdInForeground: String
        get() = getGameContextProvider().getGameContext<HtmlGameContext>().gameCode

    /**
     * Works only while the router's current game fragment implements GameContextProvider;
     * otherwise it throws instead of returning null.
     */
    fun getGameContextProvider(): GameContextProvider {
        val currentFragment: GameContract.View? = displayGameRouter.currentGameFragment

        return if (currentFragment is GameContextProvider) {
            currentFragment
        } else {
            throw IllegalStateException("Fragment is not attached")
        }
    }

    /**
     * In a single-game launch any id counts as on stage, and the fragment is never read.
     */
    override fun isGameOnStage(gameId: String?): Boolean {
        return isSingleGameLaunch || getGameContextProvider().getGameContext<HtmlGameContext>().gameCode == gameId
    }

    fun showHelpSearch() {
        displayGameRouter.showHelpSearch()
    }

    /**
     * Logs out on IO and then closes softly with the lobby's redirect action as the result code.
     */
    override fun logOut() {
        lifecycleScope.launch(Dispatchers.IO + SupervisorJob()) {
            Logger.debug("logout")

            lobby.logout()

            closeSoft(GamesLobbyInterface.ACTION_GAME_CLOSED_REDIRECT, null)
        }
    }

    override fun updateRealMode(realMode: Boolean) {
        model.isRealMode = realMode
    }

    override fun showLogin() {
        lobby.showLogin(this, LOGIN_REQUEST_CODE, model.gameState.gameId)
    }

    /**
     * Goes through launchGame, so the user verification check applies.
     */
    override fun goToGame(gameId: String, gameSource: String) {
        launchGame(LaunchGameParams(gameId))
    }

    /**
     * Uses the lobby's info for the game. If there is none and forceLiveLaunch is set, a live mock
     * info is used; otherwise gameInfo stays null. The game always starts in real mode.
     */
    override fun runGameForReal(
        gameId: String,
        analyticsParams: Map<String, String>,
        forceLiveLaunch: Boolean
    ) {
        val params = LaunchGameParams(gameId)

        params.gameInfo = lobby.getLobbyGameInfo(gameId)
            ?: if (forceLiveLaunch) LobbyGameInfo.liveMockGameInfo(gameId, lobby.getIntegrationType(GameInfo.GameTechnology.LIVE)) else null

        params.isRealMode = true
        params.analyticsParams = analyticsParams

        launchGame(params)
    }

    /**
     * Unverified users never reach the presenter: they get the restriction dialog, and the screen
     * force-closes with code 0.
     */
    override fun launchGame(params: LaunchGameParams) {
        val isUserVerified = lobby.isUserVerified()
        if (isUserVerified) {
            presenter.onLaunchGameInNewScreen(params)
        } else {
            lobby.showGameRestrictionDialog()
            closeForce()
        }
    }

    /**
     * Returns the companion instance, so busy state is shared by all instances of this activity.
     */
    override val busyManager: BusyManager get() = Companion.busyManager

    override fun openUrl(pageParams: ExternalPageParams) {
        // no external pages while the current game has a round or autoplay running
        val gameId = model.gameInfo?.id
        if (gameId != null) {
            // Reads the current value only, so the check reflects the game's state at the moment
            // of the call.
            val busyEvent = busyManager.forGame(gameId).busyFlow.value
            if (busyEvent.isGameRound || busyEvent.isAutoplay) {
                return
            }
        }
        lobby.openUrl(this, pageParams)
    }

    @IdRes
    override fun getPopupFragmentContainerId(): Int = R.id.popup_container


    override fun closeForceFromView() {
        closeForce()
    }

    override fun closeForceFromWrapper(wrapperClosed: Boolean) {
        closeForce(wrapperClosed)
    }

    /**
     * The result code is 10000 when the wrapper was closed and 0 otherwise, and close then
     * finishes the screen.
     */
    fun closeForce(wrapperClosed: Boolean = false) {
        val closeAction = if (wrapperClosed) {
            10000
        } else {
            0
        }
        close(closeAction)
    }

    /**
     * Switches to the main thread, so it can be called from the IO coroutines above. It finalizes
     * the router before the shared close steps run.
     */
    override suspend fun closeSoft(resultCode: Int, data: Intent?) {
        withContext(Dispatchers.Main) {
            displayGameRouter.finalize()
            close(resultCode, data)
        }
    }

    /**
     * The router and the presenter are wound down first. setResult must come before finish for the
     * code and data to reach the caller.
     */
    fun close(returnCode: Int, intent: Intent? = null) {
        displayGameRouter.onAfterFinished()

        presenter.closeSoft()

        setResult(returnCode, intent)

        finish()
    }

    override fun canShowConnectionSnackbar(): Boolean {
        return true
    }

    /**
     * A null event is reported as consumed. The router gets each event first, and any event it
     * consumes never reaches this activity's views.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev == null) {
            return true
        }
        if (displayGameRouter.dispatchTouchEvent(ev)) {
            return true
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun allowShowFSB2Dialog(): Boolean {
        return displayGameRouter.allowShowFSB2Dialog()
    }

    /**
     * flowOn moves only the upstream lobby flow to IO, so onEach, and with it the error dialog,
     * runs on the collector's main-thread context. catch logs a failure in either part and ends
     * that collection.
     */
    private fun initSubscribers() {
        val gameDownloadErrors = lobby.gameDownloadErrorsFlow
            .flowOn(Dispatchers.IO)
            .onEach { throwable ->
                Logger.err("Failed to load game", throwable)
                lobby.commonDialogs.showGameDownloadErrorDialog(this@MultipleGamesActivity, throwable)
            }
            .onCompletion { }
            .catch { error ->
                Logger.err("Game download errors flow failed", error)
            }

        // errors are only collected while the activity is resumed
        lifecycleScope.launch {
            // repeatOnLifecycle cancels the collection when the activity leaves RESUMED and starts
            // a new one on the next resume, so collection also starts again after catch has ended
            // it.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                gameDownloadErrors.collect()
            }
        }
    }
}
