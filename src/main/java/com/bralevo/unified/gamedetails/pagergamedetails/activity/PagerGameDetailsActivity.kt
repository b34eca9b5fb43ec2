/*
 * Shows the games from a shared game list holder as a horizontal, snapping pager of cards, each of
 * which can expand and collapse, and ends by returning a result to the caller: launch parameters
 * for a game, a transit action, or a cancel. onCreate restores the saved position and card state,
 * then builds the adapter, configures the recycler view and submits the list, in that order. The
 * snap scroll listener keeps currentItemPosition, which most other methods use to find the current
 * card's holder. Per-card observation jobs in jobMap and the pending title-scroll job are
 * cancelled in onDestroy. Each exit path clears the shared game list holder, and onDestroy also
 * clears it whenever the activity is finishing.
 */
package com.bralevo.unified.gamedetails.pagergamedetails.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import android.widget.LinearLayout
import androidx.annotation.IdRes
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.doOnNextLayout
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import com.bralevo.game.GameWrapperFactory
import com.bralevo.game.download.GameState
import com.bralevo.game.download.connectivity.GameDownloadConnectivityDelegate
import com.bralevo.middle.bottomtoast.BottomToastManager
import com.bralevo.middle.bottomtoast.BottomToastMessage
import com.bralevo.middle.features.fragmentname.ScreenNameHelper
import com.bralevo.permissions.PermissionManagementActivity
import com.bralevo.unified.R
import com.bralevo.unified.bottomtoast.BottomToastHelper
import com.bralevo.unified.commons.AndroidUtils
import com.bralevo.unified.commons.ReconnectionManager
import com.bralevo.unified.commons.dialogs.AlertButtonListener
import com.bralevo.unified.commons.dialogs.AlertDialogConstants
import com.bralevo.unified.commons.dialogs.ConnectManagerSnackbar
import com.bralevo.unified.commons.dialogs.PopupContainerProvider
import com.bralevo.unified.commons.ext.addOnBackPressedCallback
import com.bralevo.unified.commons.game.LaunchGameParams
import com.bralevo.unified.commons.model.GameIconType
import com.bralevo.unified.commons.model.GameInfo
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.commons.transit.TransitAction
import com.bralevo.unified.commons.transit.TransitActivity
import com.bralevo.unified.commons.webkit.ExternalPageNavigator
import com.bralevo.unified.commons.webkit.ExternalPageParams
import com.bralevo.unified.databinding.ActivityPagerGameDetailsBinding
import com.bralevo.unified.debug.DebugWindow
import com.bralevo.unified.dialogs.CommonDialogsImpl
import com.bralevo.unified.notifications.ServerNotificationBlocker
import com.bralevo.unified.realitycheck.delegate.RealityCheckDelegate
import com.bralevo.unified.reconnection.ReconnectionDelegate
import com.bralevo.unified.utils.coroutines.collectWhenResumed
import com.bralevo.unified.utils.coroutines.newUiScope
import com.bralevo.unified.utils.coroutines.onNext
import com.bralevo.unified.utils.extentions.applyTextStyle
import com.bralevo.unified.waitingmessages.WaitingMessagesDelegate
import com.bralevo.unified.windowsession.delegate.WindowSessionDelegate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

/**
 * Several of the implemented callbacks end the screen: transit and URL requests go through
 * finishWithTransitAction, a downloaded-game toast goes through finishWithNewGame, and closing the
 * reconnection dialog calls finishAfterTransition.
 */
class PagerGameDetailsActivity : PermissionManagementActivity(),
    PopupContainerProvider, AlertButtonListener,
    ExternalPageNavigator, TransitActivity, ReconnectionManager.ReconnectionListener,
    BottomToastManager.ViewLayerInterface, ConnectManagerSnackbar {

    companion object {

        fun makeIntent(
            context: Context,
            gameInfo: LobbyGameInfo,
            gameSource: String,
            withSceneTransitionAnimation: Boolean,
        ): Intent {
            // The "game_source" and "with_scene_transition_animation" keys are read back by the
            // lazy properties of the same names, so a key renamed here must be renamed there too.
            return Intent(context, PagerGameDetailsActivity::class.java)
                .putExtra("game_info", gameInfo)
                .putExtra("game_source", gameSource)
                .putExtra("with_scene_transition_animation", withSceneTransitionAnimation)
        }
    }

    /**
     * Reads binding, so it must not be touched before onCreate inflates the layout; it is used by
     * onGoToItem and calculateWidthHeight.
     */
    private val isTablet by lazy { AndroidUtils.isTablet(binding.rootView.context) }
    /**
     * Adapter position of a card to expand once the pager snaps, with -1 meaning nothing is
     * pending; it is set by onGoToItem on tablets while a card is expanded and is consumed and
     * reset by the snap listener.
     */
    private var postponeScrollToPositionEndExpand: Int = -1
    /**
     * Evaluated once on first access, so a list of zero or one game hides the page counter for the
     * life of this instance even if the holder's list later changes.
     */
    private val isCounterPermanentlyHidden: Boolean by lazy { middleLayer.gameListHolderForPagerGameDetails.getGameInfoList().size <= 1 }
    /**
     * Falls back to an empty string when the extra is missing.
     */
    private val gameSource: String by lazy { intent.getStringExtra("game_source") ?: "" }
    private val withSceneTransitionAnimation: Boolean by lazy {
        intent.getBooleanExtra("with_scene_transition_animation", false)
    }
    private lateinit var pagerGameDetailsAdapter: PagerGameDetailsAdapter
    private lateinit var snapHelper: PagerSnapHelper
    /**
     * Stays -1 until the first snap or a restore; initRecyclerView then falls back to the holder's
     * initItemPosition for the first scroll.
     */
    private var currentItemPosition: Int = -1
    /**
     * Mirrors the last state the adapter reported through onItemStateChange; the back press and
     * onGoToItem branch on whether it is Expanded.
     */
    private var currentItemState: ItemState = ItemState.Collapsed

    /**
     * Keyed by game id, one observation job per card attached to the window; entries are added on
     * attach, cancelled and removed on detach, and all are cancelled in onDestroy.
     */
    private val jobMap = mutableMapOf<String, Job>()

    private lateinit var binding: ActivityPagerGameDetailsBinding

    /**
     * Holds the single pending delayed start of title scrolling, so a newer request can cancel an
     * older one.
     */
    private var startAutoScrollJob: Job? = null
    /**
     * Registered as a lifecycle observer in onCreate and also receives every alert button result.
     */
    private val reconnectionDelegate by lazy {
        ReconnectionDelegate(middleLayer.reconnectionManager, this)
    }
    private val realityCheckDelegate: RealityCheckDelegate by lazy {
        // The second argument is true when the licensee settings disable the in-lobby reality
        // check.
        RealityCheckDelegate(
            middleLayer.realityCheckLobby,
            !middleLayer.repository.configs.licenseeSettings.realityCheck.isInLobbyEnabled
        )
    }

    /**
     * Not a lifecycle observer here; in this activity it only receives alert button results.
     */
    private val waitingMessagesDelegate by lazy {
        WaitingMessagesDelegate(
            middleLayer.waitingMessagesManager,
            middleLayer.bonusManager,
            supportFragmentManager
        )
    }

    /**
     * Like waitingMessagesDelegate, it only receives alert button results in this activity.
     */
    private val windowSessionDelegate by lazy {
        WindowSessionDelegate(
            middleLayer.windowSessionManager
        )

    }

    /**
     * Registered as a lifecycle observer in onCreate and forwarded alert button results.
     */
    private val gameDownloadConnectivityDelegate by lazy {
        GameDownloadConnectivityDelegate(
            this,
            middleLayer
        )
    }


    /**
     * True only on a fresh start that asked for a shared element transition; the adapter's
     * trailing callback consumes it once, centers the card and starts the postponed transition.
     */
    private var needPostponeEnterTransition = false

    /**
     * Assigned at the end of onCreate, after the messaging container exists in the inflated
     * layout.
     */
    override lateinit var bottomToastHelper: BottomToastManager.BottomToastHelperInterface

    override fun onCreate(savedInstanceState: Bundle?) {
        // Restored before initAdapter runs, because the adapter takes currentItemPosition and
        // currentItemState when it is constructed.
        if (savedInstanceState != null) {
            currentItemPosition = savedInstanceState.getInt("current_position", -1)
            currentItemState = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                savedInstanceState.getParcelable("current_item_state", ItemState::class.java)
            } else {
                @Suppress("DEPRECATION")
                savedInstanceState.getParcelable<ItemState>("current_item_state")
            }!!
        } else if (withSceneTransitionAnimation) {
            //We need to delay shared element enter transition because list of images isn't laid out yet.
            needPostponeEnterTransition = true
            postponeEnterTransition()
        }
        // The postponement decision is made before super.onCreate, and only when there is no saved
        // state, so a recreated activity never waits for a transition.
        super.onCreate(savedInstanceState)

        lifecycle.addObserver(reconnectionDelegate)
        lifecycle.addObserver(realityCheckDelegate)
        lifecycle.addObserver(gameDownloadConnectivityDelegate)

        if (middleLayer.repository.configs.licenseeSettings.statusBar.isSystemBarHidden) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }

        // The layout is inflated before the init calls because each of them reads binding.
        binding = ActivityPagerGameDetailsBinding.inflate(layoutInflater, null, false)
        setContentView(binding.rootView)

        // The adapter must exist before initRecyclerView attaches it, and the list is submitted
        // last, once the layout manager, snap helper and scroll listener are in place.
        initAdapter()
        initRecyclerView()
        initRemainingUI()
        initGameDownloadListener()
        submitData(middleLayer.gameListHolderForPagerGameDetails.getGameInfoList())

        binding.debugButton.visibility = View.GONE
        // Toasts are shown in the layout's messaging container; taps on them come back through
        // handleBottomMessageAction.
        bottomToastHelper = BottomToastHelper.DefaultBottomToastHelper(
            binding.messagingContainer,
            middleLayer
        )
    }

    private fun onDebugButtonClick(view: View) {
        DebugWindow.show(supportFragmentManager)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 513 resets the global flag, so bonus messages and the reality check
        // stop being blocked after that result.
        if (requestCode == 513) {
            ServerNotificationBlocker.bonusMessagesAndRealityCheckBlocked = false
        }
    }

    override fun onDestroy() {
        // The holder is cleared only when the activity is really finishing, so a configuration
        // change keeps the list for the recreated instance, which reads getGameInfoList again.
        if (isFinishing) clearGameListHolder()
        startAutoScrollJob?.cancel()
        startAutoScrollJob = null
        // Cancels every per-card observation job still running, including those whose cards never
        // received a detach callback.
        jobMap.entries.forEach {
            it.value.cancel()
        }
        jobMap.clear()
        super.onDestroy()
    }

    /**
     * An inbox message closes the screen with no result set and returns false; a downloaded game
     * is launched with its params and returns true.
     */
    override fun handleBottomMessageAction(message: BottomToastMessage<*>): Boolean {
        return when (message) {
            is BottomToastMessage.InboxMessage -> {
                finish()
                false
            }
            is BottomToastMessage.DownloadedGame -> {
                finishWithNewGame(message.gameLaunchGameParams)
                true
            }
        }
    }

    /**
     * Written by onRunGame just before the browser game dialog is shown and read when that
     * dialog's positive button is reported; they are not reset afterwards.
     */
    private var gameInfo: LobbyGameInfo? = null
    private var analyticsParams: Map<String, String>? = null

    override fun onAlertButtonClicked(requestCode: Int, resultCode: Int, data: Bundle?) {
        // Every alert result is forwarded to all five delegates, whatever its request code, before
        // this activity checks for its own dialog.
        reconnectionDelegate.onAlertButtonClicked(requestCode, resultCode, data)
        realityCheckDelegate.onAlertButtonClicked(requestCode, resultCode, data)
        waitingMessagesDelegate.onAlertButtonClicked(requestCode, resultCode, data)
        windowSessionDelegate.onAlertButtonClicked(requestCode, resultCode, data)
        gameDownloadConnectivityDelegate.onAlertButtonClicked(requestCode, resultCode, data)
        // Local copies let the null checks below smart-cast the mutable properties.
        val gameInfo = gameInfo
        val analyticsParams = analyticsParams
        // The browser-game alert is shown by onRunGame, which also stores
        // gameInfo and analyticsParams. Both must be present before a real-chips launch.
        if (requestCode == AlertDialogConstants.ALERT_ID_GAME_BROWSER &&
            resultCode == AlertDialogConstants.BUTTON_POSITIVE_ID &&
            gameInfo != null && analyticsParams != null
        ) {
            finishWithNewGame(
                LaunchGameParams(
                    gameId = gameInfo.id,
                    gameInfo = gameInfo,
                    isRealMode = true,
                    analyticsParams = analyticsParams
                )
            )
        }
    }

    private fun initAdapter() {
        // Receives the holder's initial position, the restored position and state, and the
        // orientation and tablet flags; the two listeners below carry card state changes and game
        // actions back to this activity.
        pagerGameDetailsAdapter = PagerGameDetailsAdapter(
            middleLayer,
            gameSource,
            resources.getBoolean(R.bool.showFavouriteStarOnGameDetails),
            middleLayer.gameListHolderForPagerGameDetails.initItemPosition,
            currentItemPosition,
            currentItemState,
            AndroidUtils.isLandscape(this),
            AndroidUtils.isTablet(this),
            object : ItemStateListener {
                override fun onGoToItem(position: Int) {
                    // On tablets an expanded card is collapsed first and the target position is
                    // remembered; the snap listener expands the target card after the pager
                    // settles on it.
                    if (isTablet && currentItemState == ItemState.Expanded) {
                        postponeScrollToPositionEndExpand = position

                        (binding.recyclerView.findViewHolderForAdapterPosition(
                            currentItemPosition
                        ) as? PagerGameDetailsAdapter.GameViewHolder)?.collapseItem()
                    } else {
                        // Otherwise the pager smooth-scrolls so the requested card is centered.
                        centeringItem(position, true)
                    }
                }

                override fun onItemStateChange(itemState: ItemState) {

                    currentItemState = itemState
                    // Expanding hides the counter, stops the pager from intercepting touches and
                    // stretches the recycler view to full height so the card can grow.
                    if (itemState == ItemState.StartExpand) {
                        binding.counterCardView.visibility = View.GONE
                        binding.recyclerView.setInterceptTouchEnabled(false)

                        with(binding.recyclerView) {
                            layoutParams = layoutParams.apply {
                                height = ViewGroup.LayoutParams.MATCH_PARENT
                            }
                        }

                    } else if (itemState == ItemState.Expanded) {


                        with(binding.recyclerView) {
                            setInterceptTouchEnabled(false)
                            layoutParams = layoutParams.apply {
                                height = ViewGroup.LayoutParams.MATCH_PARENT
                            }
                            // Snap distances are valid only when the view is laid out with no
                            // layout pending; otherwise centering waits for the next layout caused
                            // by the height change.
                            if (isLaidOut && !isLayoutRequested) {
                                centeringItem(currentItemPosition)
                            } else {
                                doOnNextLayout { centeringItem(currentItemPosition) }
                            }
                        }

                        binding.counterCardView.visibility = View.GONE


                    } else if (itemState == ItemState.StartCollapse) {
                        // While collapsing, the counter comes back unless there is at most one
                        // game, but touch interception stays off until Collapsed.
                        binding.counterCardView.visibility = if (isCounterPermanentlyHidden) View.GONE else View.VISIBLE
                        binding.recyclerView.setInterceptTouchEnabled(false)
                    } else if (itemState == ItemState.Collapsed) {
                        // Only the fully collapsed state gives paging gestures back to the
                        // recycler view.
                        binding.recyclerView.setInterceptTouchEnabled(true)
                        binding.counterCardView.visibility = if (isCounterPermanentlyHidden) View.GONE else View.VISIBLE
                        lifecycleScope.launch {
                            // Let the collapse settle before restarting the title scrolling
                            yield()
                            (binding.recyclerView.findViewHolderForAdapterPosition(
                                currentItemPosition
                            ) as? PagerGameDetailsAdapter.GameViewHolder)?.startAutoScrollText()
                        }
                    }
                }

                // The progress value is not used; each transition step re-centers the current
                // card, waiting for layout when one is pending.
                override fun onTransitionChange(progress: Float) {
                    with(binding.recyclerView) {
                        if (isLaidOut && !isLayoutRequested) {
                            centeringItem(currentItemPosition)
                        } else {
                            doOnNextLayout { centeringItem(currentItemPosition) }
                        }
                    }
                }

                override fun onViewAttachedToWindow(holder: PagerGameDetailsAdapter.GameViewHolder) {
                    // Starts observing this card's game state for as long as it is attached; the
                    // job is stored under its game id so the detach callback can cancel it.
                    jobMap[holder.mGameInfo.id] = lifecycleScope.launch {
                        holder.observeGameInfo()
                    }
                }

                override fun onViewDetachedFromWindow(holder: PagerGameDetailsAdapter.GameViewHolder) {
                    jobMap.remove(holder.mGameInfo.id)?.cancel()
                }
            },
            object : GameActionListener {
                override fun onFavoriteGameIconClicked(gameInfo: LobbyGameInfo, isFavourite: Boolean) {
                    // Runs in the activity's lifecycle scope, so the update is cancelled if the
                    // activity is destroyed first.
                    lifecycleScope.launch {
                        middleLayer.gamesRepository.setGameFavourite(gameInfo, isFavourite)
                    }
                }

                override fun onRunGame(gameInfo: LobbyGameInfo, analyticsParams: Map<String, String>) {
                    // A game counts as latest when the server reports no version for it; otherwise
                    // the locally computed download version must equal the server version.
                    val setting = middleLayer.repository.configs.gameContent.gameTechnologiesSettings[gameInfo.gameTechnology]?.setting
                    val gameVersionOnServer = setting?.getGameVersion(gameInfo.id)
                    val isLatestGame = if (gameVersionOnServer != null) {
                        GameWrapperFactory.getGameWrapper(gameInfo).createDownloadInfo(
                            this@PagerGameDetailsActivity, gameInfo
                        ).gameVersion == gameVersionOnServer
                    } else {
                        true
                    }

                    // Example: server version 5 and local version 4 with one-click launch disabled
                    // starts an update and does not launch. With one-click launch enabled, the
                    // same outdated game skips the update and goes on to the dialog or the launch.
                    if (!middleLayer.gamesRepository.isOneClickGameLaunchEnabled(gameInfo) && !isLatestGame) {
                        middleLayer.gameLayer.updateGame(gameInfo, false)
                    } else if (
                        middleLayer.repository.configs.licenseeSettings.showBrowserGamingDialog
                        && gameInfo.gameTechnology == GameInfo.GameTechnology.SGA.value
                    ) {
                        // Stored so onAlertButtonClicked can launch the same game in real mode
                        // when the browser dialog's positive button is pressed.
                        this@PagerGameDetailsActivity.gameInfo = gameInfo
                        this@PagerGameDetailsActivity.analyticsParams = analyticsParams
                        (middleLayer.lobby.commonDialogs as CommonDialogsImpl).showBrowserGameDialog(
                            supportFragmentManager,
                            AlertDialogConstants.ALERT_ID_GAME_BROWSER
                        )
                    } else finishWithNewGame(
                        LaunchGameParams(
                            gameId = gameInfo.id,
                            gameInfo = gameInfo,
                            isRealMode = true,
                            analyticsParams = analyticsParams
                        )
                    )
                }

                // Demo launches skip the version check and the browser dialog and always use
                // isRealMode false.
                override fun onRunGameForDemo(gameInfo: LobbyGameInfo, analyticsParams: Map<String, String>) {
                    finishWithNewGame(
                        LaunchGameParams(
                            gameId = gameInfo.id,
                            gameInfo = gameInfo,
                            isRealMode = false,
                            analyticsParams = analyticsParams
                        )
                    )
                }

            }) {
            // Invoked from the adapter; it acts only once per fresh start that postponed its enter
            // transition, centering the card before the transition begins so the shared elements
            // land on a settled layout.
            if (needPostponeEnterTransition) {
                needPostponeEnterTransition = false
                with(binding.rootView) {
                    if (isLaidOut && !isLayoutRequested) {
                        centeringItem(currentItemPosition)
                        startPostponedEnterTransition()
                    } else {
                        doOnNextLayout {
                            centeringItem(currentItemPosition)
                            startPostponedEnterTransition()
                        }
                    }
                }
            }
        }
    }

    private fun initGameDownloadListener() {
        // The error flow runs upstream on Dispatchers.IO, and each error it emits opens a download
        // error dialog with this activity as the context.
        collectWhenResumed(middleLayer.gameLayer.getGameDownloadErrorsFlow().flowOn(Dispatchers.IO)) { error ->
                (middleLayer.lobby.commonDialogs as CommonDialogsImpl).showGameDownloadErrorDialog(
                    this,
                    error
                )
            }
    }

    private fun finishWithNewGame(params: LaunchGameParams) {
        // The result is set only after the fade, so the caller gets RESULT_OK with the params
        // under "data_info" about one animation duration after the request.
        newUiScope.launch {
            fadeOut()
            val result = Intent()
            result.putExtra("data_info", params)
            setResult(RESULT_OK, result)
            clearGameListHolder()
            finish()
        }
    }

    private suspend fun fadeOut() {
        // Fades the first child of the content view and then suspends for the same duration,
        // because the animator is started without being awaited; with a 300 ms duration, finish
        // comes about 300 ms later.
        val rootView: ViewGroup = findViewById(android.R.id.content)
        rootView.getChildAt(0).animate()
            .alpha(0f)
            .setDuration(resources.getInteger(R.integer.animation_duration).toLong())
            .start()
        delay(resources.getInteger(R.integer.animation_duration).toLong())
    }

    @IdRes
    override fun getPopupFragmentContainerId(): Int {
        return R.id.popup_container
    }

    override fun onEnterAnimationComplete() {
        super.onEnterAnimationComplete()
        // The initial position is used only until the enter animation ends; after the reset, every
        // item is rebound with payload true so the adapter can refresh the bound cards.
        middleLayer.gameListHolderForPagerGameDetails.resetInitItemPosition()
        pagerGameDetailsAdapter.notifyItemRangeChanged(
            0,
            pagerGameDetailsAdapter.itemCount,
            true
        )
    }

    override fun onResume() {
        super.onResume()
        // Screen registration here pairs with the unregister call in onPause.
        middleLayer.statistics.onScreenOpened("game_info")
        ScreenNameHelper.registerScreenName("game_info")
    }

    override fun onPause() {
        super.onPause()
        ScreenNameHelper.unregisterScreenName("game_info")
        // Replaces the default exit animation with a fade only when the activity is actually
        // closing.
        if (isFinishing) {
            overridePendingTransition(R.anim.alpha_from_zero_to_one, R.anim.alpha_from_one_to_zero)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These keys are read back in onCreate before the adapter is built.
        outState.putInt("current_position", currentItemPosition)
        outState.putParcelable("current_item_state", currentItemState)
    }

    override fun provideFragmentManager(): FragmentManager {
        return supportFragmentManager
    }

    override fun onStart() {
        super.onStart()
        // Back first collapses an expanded card and only then leaves with RESULT_CANCELED,
        // clearing the holder.
        addOnBackPressedCallback {
            if (currentItemState == ItemState.Expanded) {
                (binding.recyclerView.findViewHolderForAdapterPosition(
                    currentItemPosition
                ) as? PagerGameDetailsAdapter.GameViewHolder)?.collapseItem()
            } else {
                setResult(RESULT_CANCELED, Intent())
                clearGameListHolder()
                finish()
            }
        }
    }

    private fun initRecyclerView() {
        snapHelper = PagerSnapHelper()
        binding.recyclerView.run {
            ViewCompat.setAccessibilityDelegate(
                this,
                object : AccessibilityDelegateCompat() {
                    // Accessibility focus events pass only from the child whose tag equals
                    // currentItemPosition; focus on any other card is dropped and the current card
                    // refreshes its accessibility instead, keeping screen readers on the centered
                    // card.
                    override fun onRequestSendAccessibilityEvent(
                        host: ViewGroup,
                        child: View,
                        event: AccessibilityEvent
                    ): Boolean {
                        if (event.eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                            if (currentItemPosition == child.tag) {
                                return super.onRequestSendAccessibilityEvent(host, child, event)
                            } else {
                                (
                                        binding.recyclerView.findViewHolderForAdapterPosition(
                                            currentItemPosition
                                        ) as? PagerGameDetailsAdapter.GameViewHolder
                                        )?.updateAccessibility()
                                return false
                            }
                        }
                        return super.onRequestSendAccessibilityEvent(host, child, event)
                    }
                }
            )
            //calculating padding to display item in center of screen

            val padding = if (middleLayer.gameListHolderForPagerGameDetails.getGameInfoList().size == 1) {
                0
            } else {
                val cardWidth =
                    resources.getDimensionPixelSize(R.dimen.card_width_tablet)
                val horizontalPadding = if (cardWidth > 0) {
                    (AndroidUtils.screenWidth - cardWidth) / 2
                } else {
                    resources.getDimensionPixelSize(R.dimen.card_horizontal_margin)
                }
                horizontalPadding
            }
            setPadding(
                padding, 0, padding, 0
            )
            // A horizontal linear layout with a PagerSnapHelper makes the list settle on one card
            // per swipe.
            layoutManager = LinearLayoutManager(this@PagerGameDetailsActivity, LinearLayout.HORIZONTAL, false)

            snapHelper.attachToRecyclerView(this)

            adapter = pagerGameDetailsAdapter

            // Called with the snapped position. Title scrolling is stopped on the previous card
            // and restarted on the new one after a delay. The counter is then updated and the
            // shown game is published with its direction flag.
            addOnScrollListener(
                SnapOnScrollListener(
                    snapHelper,
                    SnapOnScrollListener.NOTIFY_ON_SCROLL
                ) { position, isForward ->
                    val previousPosition = currentItemPosition
                    currentItemPosition = position
                    middleLayer.gamesRepository.getGameInfoShownGame().onNext(
                        position to isForward
                    )
                    pagerGameDetailsAdapter.currentItemPositionInPager = position
                    // Title scrolling on the old card is stopped right away, while the restart on
                    // the new card waits for the delay in startAutoScrollText.
                    stopAutoScrollText(previousPosition)
                    startAutoScrollText(position)
                    updateCounterUI(position, pagerGameDetailsAdapter.itemCount)

                    val holder = binding.recyclerView.findViewHolderForAdapterPosition(
                        position
                    ) as PagerGameDetailsAdapter.GameViewHolder

                    holder.updateAccessibility()
                    // Completes an onGoToItem request from a tablet with an expanded card: the
                    // card at the remembered position is expanded, then the request is cleared.
                    if (postponeScrollToPositionEndExpand != -1) {
                        (binding.recyclerView.findViewHolderForAdapterPosition(
                            postponeScrollToPositionEndExpand
                        ) as? PagerGameDetailsAdapter.GameViewHolder)?.expandItem()
                        postponeScrollToPositionEndExpand = -1
                    }
                }
            )
            (currentItemPosition
                .takeIf { it >= 0 } ?: middleLayer.gameListHolderForPagerGameDetails.initItemPosition)
                .also { scrollToPosition(it) }
                .let {
                    with(binding.recyclerView) {
                        if (isLaidOut && !isLayoutRequested) {
                            centeringItem(it)
                        } else {
                            // The listener removes itself on the first layout change, so centering
                            // runs once after the first layout.
                            addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                                override fun onLayoutChange(
                                    v: View?,
                                    left: Int,
                                    top: Int,
                                    right: Int,
                                    bottom: Int,
                                    oldLeft: Int,
                                    oldTop: Int,
                                    oldRight: Int,
                                    oldBottom: Int
                                ) {
                                    v!!.removeOnLayoutChangeListener(this)
                                    centeringItem(it)
                                }
                            })
                        }
                    }
                }
        }
    }

    private fun initRemainingUI() {
        // Missing sub-styles are skipped, leaving the counter text and corner radius at their
        // layout defaults; the page_container corner radius is given in dp and converted to
        // pixels.
        middleLayer.lobbyRepository.commonStyles.requireConfigStyle("screen_game_info:new_game_info")
            .let { viewStyle ->
                viewStyle.getStyleByKey("label:page_numbers")?.let {
                    binding.counterTextView.applyTextStyle(
                        it
                    )
                }
                viewStyle.getStyleByKey("view:page_container")
                    ?.cornerRadius?.let {
                        val dp = it
                        val px = AndroidUtils.dpToPixels(this, dp)
                        binding.counterCardView.radius = px.toFloat()
                    }
            }
        // The counter starts visible only when the restored state is Collapsed and there is more
        // than one game.
        binding.counterCardView.isVisible = (currentItemState == ItemState.Collapsed &&
                !isCounterPermanentlyHidden)
        // Tapping the background outside the cards leaves with RESULT_CANCELED, like back on a
        // collapsed card.
        binding.rootView.setOnClickListener {
            setResult(RESULT_CANCELED, Intent())
            clearGameListHolder()
            finish()
        }
    }

    private fun clearGameListHolder() =
        middleLayer.gameListHolderForPagerGameDetails.clearData()

    private fun submitData(list: List<LobbyGameInfo>) {
        pagerGameDetailsAdapter.submitList(list)
    }

    @SuppressLint("SetTextI18n")
    fun updateCounterUI(currentPosition: Int, totalItemsCount: Int) {
        with(binding.rootView) {
            if (isLaidOut && !isLayoutRequested) {
                binding.counterTextView.text =
                    "${currentPosition + 1} of $totalItemsCount"
            } else {
                addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View?, left: Int, top: Int, right: Int, bottom: Int,
                        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                    ) {
                        v!!.removeOnLayoutChangeListener(this)
                        binding.counterTextView.text =
                            "${currentPosition + 1} of $totalItemsCount"
                    }
                })
            }
        }
    }

    private fun calculateWidthHeight(): Pair<Int, Int> {
        // A non-positive tablet card width means the card spans the screen minus one margin on
        // each side.
        var gameWidth = resources.getDimensionPixelSize(R.dimen.card_width_tablet)
        val margin = resources.getDimensionPixelSize(R.dimen.card_horizontal_margin)
        if (gameWidth <= 0) {
            gameWidth = AndroidUtils.screenWidth - 2 * margin
        }
        // RECTANGLE icons use factor 1.2 on tablets and 1.1 on phones, and other icon types use
        // 1.35; for example, a 600 px wide RECTANGLE card on a tablet is 720 px high.
        val gameHeightFactor = if (
            middleLayer.repository.configs.licenseeSettings.gameListConfig.gameIconType
            == GameIconType.RECTANGLE
        ) if (isTablet) {
            1.2f
        } else {
            1.1f
        } else {
            1.35f
        }
        // Tablets and phones in portrait derive the height from the width; phones in landscape use
        // the fixed card height dimension.
        val gameHeight = when {
            isTablet ->
                (gameWidth * gameHeightFactor).toInt()
            !AndroidUtils.isLandscape(binding.rootView.context) ->
                (gameWidth * gameHeightFactor).toInt()
            else ->
                resources.getDimensionPixelSize(R.dimen.card_height)
        }
        return gameWidth to gameHeight
    }

    private fun centeringItem(position: Int, smoothScroll: Boolean = false) {
        with(binding.recyclerView) {
            val layoutManager = layoutManager as LinearLayoutManager
            // The snap helper gives the x and y offsets needed to bring the card to the snap
            // position; when the card's view is not laid out, the distance is null and nothing
            // scrolls.
            val calculateDistanceToFinalSnap = layoutManager.findViewByPosition(position)
                ?.let { snapHelper.calculateDistanceToFinalSnap(layoutManager, it) }
            if (smoothScroll && calculateDistanceToFinalSnap != null) {
                smoothScrollBy(calculateDistanceToFinalSnap[0], calculateDistanceToFinalSnap[1])
            } else if (calculateDistanceToFinalSnap != null) {
                scrollBy(calculateDistanceToFinalSnap[0], calculateDistanceToFinalSnap[1])
            }
        }
    }

    private suspend fun PagerGameDetailsAdapter.GameViewHolder.observeGameInfo() {
        // Re-emits whenever the login state or this game's state changes; onStart makes the
        // current state visible before any event arrives, and each matching event triggers a fresh
        // getGameState read instead of using the event itself. Collection runs until the job from
        // onViewAttachedToWindow is cancelled.
        combine(
            middleLayer.userService.userStateFlow.map { it.isLoggedIn },
            // The game's state now and again on each state event of this game.
            middleLayer.gameLayer.getGameStateFlow().filter { it.gameId == mGameInfo.id }
                .map { middleLayer.gameLayer.getGameState(mGameInfo) }
                .onStart { emit(middleLayer.gameLayer.getGameState(mGameInfo)) }
        ) { isLoggedIn, gameState ->
            updateVisualGameState(isLoggedIn, gameState, mGameInfo)
        }.collect { visualGameState ->
            setVisualGameState(visualGameState)
        }
    }

    private fun updateVisualGameState(
        isLoggedIn: Boolean,
        state: GameState,
        info: LobbyGameInfo
    ): VisualGameState {
        val gameLayer = middleLayer.gameLayer
        // The when is exhaustive over GameState, so a new state needs a branch here. Installed and
        // WaitingForUpdate split on login, checking logged-in demo support for users who are
        // logged in and plain demo support otherwise, while CheckingUpdate always checks logged-in
        // demo support.
        return when (state) {
            GameState.Deleting -> VisualGameState.Deleting
            // Downloading and Updating carry the current download progress read when the state is
            // mapped.
            GameState.Downloading -> VisualGameState.Downloading(middleLayer.gameLayer.getGameDownloadingProgress(info))
            GameState.Updating -> VisualGameState.Updating(middleLayer.gameLayer.getGameDownloadingProgress(info))
            GameState.Installed -> if (isLoggedIn) {
                VisualGameState.InstalledLoggedIn(gameLayer.isDemoModeLoggedInSupported(info))
            } else {
                VisualGameState.InstalledLoggedOut(gameLayer.isDemoModeSupported(info))
            }
            GameState.WaitingForUpdate -> if (isLoggedIn) {
                VisualGameState.WaitingForUpdateLoggedIn(gameLayer.isDemoModeLoggedInSupported(info))
            } else {
                VisualGameState.WaitingForUpdateLoggedOut(gameLayer.isDemoModeSupported(info))
            }
            GameState.Downloaded -> VisualGameState.Downloaded
            GameState.Installing -> VisualGameState.Installing
            GameState.InstallingUpdate -> VisualGameState.InstallingUpdate
            GameState.Paused -> VisualGameState.Paused
            GameState.CheckingUpdate -> VisualGameState.CheckingUpdate(gameLayer.isDemoModeLoggedInSupported(info))
            GameState.Failed -> VisualGameState.Failed
            GameState.Non -> VisualGameState.Non
        }
    }

    override fun transitAction(action: TransitAction) {
        finishWithTransitAction(action)
    }

    override fun openUrl(pageParams: ExternalPageParams) {
        val action = TransitAction.OpenUrlTransitAction(pageParams)
        finishWithTransitAction(action)
    }

    /**
     * The caller receives the action under "data_toaster_transit_action" with RESULT_OK; unlike
     * finishWithNewGame, this finishes at once with no fade.
     */
    private fun finishWithTransitAction(action: TransitAction) {
        val result = Intent()
        result.putExtra("data_toaster_transit_action", action)
        setResult(RESULT_OK, result)
        clearGameListHolder()
        finish()
    }

    /**
     * Cancelling the previous job leaves at most one pending start, so fast paging does not start
     * scrolling on old cards. The default delay is START_AUTO_SCROLL_TEXT_DELAY.
     */
    private fun startAutoScrollText(position: Int, scrollInDelay: Long = PagerGameDetailsActivityKt.START_AUTO_SCROLL_TEXT_DELAY) {
        startAutoScrollJob?.cancel()
        startAutoScrollJob = lifecycleScope.launch {
            // If the card has scrolled out of view by the time the delay ends, its holder is not
            // found and nothing starts.
            delay(scrollInDelay)
            (binding.recyclerView.findViewHolderForAdapterPosition(
                position
            ) as? PagerGameDetailsAdapter.GameViewHolder)?.startAutoScrollText()
        }
    }

    private fun stopAutoScrollText(position: Int) {
        // Does nothing when the position is -1 or that card's holder is no longer in the recycler
        // view.
        val gameHolder = binding.recyclerView.findViewHolderForAdapterPosition(
            position
        ) as? PagerGameDetailsAdapter.GameViewHolder
        gameHolder?.stopAutoScrollText()
    }

    override fun canShowConnectionSnackbar() = true

    override fun onReconnected(isOnline: Boolean) {}

    override fun onReconnectionDialogClose() {
        // Closing the reconnection dialog ends the screen; the game list holder is then cleared in
        // onDestroy because the activity is finishing.
        finishAfterTransition()
    }

    override fun onFailedToReconnect() {
    }
}
