/*
 * Hosts one HTML game inside a modal bottom sheet. It reads the game from its arguments, sends
 * launch analytics, styles the header and embeds HtmlGameFragment in the container. As the game's
 * wrapper and navigator it turns most callbacks into no-ops, sends navigation requests to the
 * lobby or the hosting activity, and closes by popping the parent fragment's back stack. The lobby
 * must be set in onCreate before the lazily built reconnection delegate or any lobby call is used.
 * Folding or unfolding the sheet changes the embedded game's sound setting and records an
 * analytics event.
 */
package com.bralevo.unified.view.bottomsheet

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.R
import com.bralevo.unified.commons.GamesLobbyInterface
import com.bralevo.unified.commons.ReconnectionManager
import com.bralevo.unified.commons.analytics.Events
import com.bralevo.unified.commons.busy.BusyManager
import com.bralevo.unified.commons.ext.withCommonLaunchGamePlaceholders
import com.bralevo.unified.commons.game.GameContract
import com.bralevo.unified.commons.game.GameWrapper
import com.bralevo.unified.commons.game.LaunchGameParams
import com.bralevo.unified.commons.model.GameInfo
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.databinding.FragmentModalBottomSheetGameBinding
import com.bralevo.unified.html.game.HtmlGameFragment
import com.bralevo.unified.multiple.MultipleGamesActivity
import com.bralevo.unified.multiple.MultipleGamesPlatform
import com.bralevo.unified.navigation.GlobalNavigator
import com.bralevo.unified.reconnection.ReconnectionDelegate
import com.bralevo.unified.utils.extentions.applyBasicStyle
import com.bralevo.unified.utils.extentions.applyStyle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import javax.inject.Inject

/**
 * Sets a single-game wrapper over the sheet dialog, so per-game questions such as which game is on
 * stage have fixed answers.
 */
class GameBottomSheet : DaggerBottomSheetDialogFragment(), GameWrapper, GameContract.Navigator, BottomSheetStateCallback,
    ReconnectionManager.ReconnectionListener {

    companion object {

        /**
         * Bundle key written by newInstance and read back by the lazy gameInfo property.
         */
        const val GAME_INFO_ARGUMENT: String = "game_info_arg"

        /**
         * Keys into the screen style, looked up by applyStyle for the grabber, title, close and
         * back views.
         */
        const val GRABBER_IMAGE: String = "imageview:grabber_image"
        const val TITLE: String = "label:title"
        const val CLOSE_IMAGE: String = "imageview:close_image"
        const val BACK_IMAGE: String = "imageview:back_image"

        fun newInstance(gameInfo: GameInfo): GameBottomSheet {
            val fragment = GameBottomSheet()
            val arguments = Bundle().apply { putParcelable(GAME_INFO_ARGUMENT, gameInfo) }
            fragment.arguments = arguments
            return fragment
        }

        const val TAG: String = "ModalBottomSheetGame"
    }

    @Inject
    lateinit var middle: MiddleLayer

    /**
     * Set in onCreate only when the platform is initialized; reading it otherwise throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var lobby: GamesLobbyInterface

    override val isSingleGameLaunch: Boolean get() = true

    /**
     * Evaluated once on first access and null when no arguments were set. The typed getParcelable
     * overload is used from Android 13 on, and the untyped one below that level.
     */
    private val gameInfo: LobbyGameInfo? by lazy {
        arguments?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                return@lazy it.getParcelable(GAME_INFO_ARGUMENT, LobbyGameInfo::class.java)
            } else {
                return@lazy it.getParcelable(GAME_INFO_ARGUMENT)
            }
        }
    }

    /**
     * First resolved in onViewCreated through applyStyle, by which time the injected middle layer
     * is available.
     */
    private val style: Style by lazy {
        middle.repository.getCommonStyles().requireConfigStyle("screen_simplified_casino:simplified_casino")
    }

    override fun isTryReLogin(): Boolean = reconnectionDelegate.reconnectionManager.isTryReLogin()

    override fun isIPChangeReLoginProcessing(): Boolean = reconnectionDelegate.reconnectionManager.isIPChangeReLoginProcessing()

    // Created lazily: the lobby is only assigned in onCreate
    private val reconnectionDelegate: ReconnectionDelegate by lazy {
        // The sheet itself is passed as the reconnection listener, so the reconnection callbacks
        // below receive the events, and they ignore them.
        ReconnectionDelegate(lobby.getReconnectionManager(), this)
    }

    /**
     * Falls back to an empty id when no game info was passed.
     */
    override val gameIdInForeground: String
        get() = gameInfo?.id ?: ""

    /**
     * Reports true for any id, because the sheet only ever holds its own game.
     */
    override fun isGameOnStage(gameId: String?) = true

    override fun ignoreNavigation(pageType: String) = lobby.ignoreNavigation(pageType)

    override fun updateRealMode(isPlayForReal: Boolean) = Unit
    override fun onGameStateChanged(closed: Boolean) = Unit
    /**
     * Reads the busy manager from MultipleGamesActivity's companion, so it is shared with that
     * activity rather than owned by the sheet.
     */
    override val busyManager: BusyManager get() = MultipleGamesActivity.busyManager
    override fun onPlayForReal() = Unit
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Sends two launch events that use the same placeholders; the game type fills three slots
        // and the lobby name fills two.
        listOf(
            "game_start_play_for_real",
            "simplified_casino_lobby_game_launched"
        ).forEach { eventName ->
            middle.analytics.sendEvent(
                Events.just(eventName).apply {
                    withCommonLaunchGamePlaceholders(
                        gameInfo?.id ?: "",
                        gameInfo?.gameType,
                        gameInfo?.gameType,
                        gameInfo?.gameType,
                        "simplified_casino_lobby",
                        "simplified_casino_lobby",
                        gameInfo?.name
                    )
                }
            )
        }
        applyStyle(view, style)
        with(binding) {
            titleTextView.text = gameInfo?.title
            // A replace transaction means a re-created view swaps out the previous game instead of
            // stacking a second one. The tag is how the fold and unfold callbacks find the
            // fragment later. commitAllowingStateLoss avoids an exception when state has already
            // been saved.
            childFragmentManager.beginTransaction()
                .replace(
                    R.id.fragmentContainer,
                    HtmlGameFragment.newInstance(gameInfo, true, false, false),
                    HtmlGameFragment.TAG
                )
                .commitAllowingStateLoss()
            // Close dismisses the dialog, while back only pops the parent's child back stack.
            closeButton.setOnClickListener {
                middle.analytics.sendEvent(
                    Events.just("simplified_casino_lobby_game_closed").apply {
                        withPlaceholder("{gameId}", gameInfo?.id)
                    }
                )
                dismiss()
            }
            backButton.setOnClickListener {
                middle.analytics.sendEvent(
                    Events.just("simplified_casino_lobby_game_returned").apply {
                        withPlaceholder("{gameId}", gameInfo?.id)
                    }
                )
                // Does nothing when the sheet has no parent fragment.
                parentFragment?.childFragmentManager?.popBackStackImmediate()
            }
        }
    }

    override fun openGameInfo(gameId: String, gameSource: String) = lobby.openGameInfo(requireContext(), gameId, gameSource)

    override fun showLogin() = lobby.showLogin(requireActivity(), 1, gameInfo?.id)
    override fun showSuitePage(suite: String, subpage: String) = lobby.showSuitePage(requireContext(), suite, subpage)

    override fun onCreate(savedInstanceState: Bundle?) {
        if (MultipleGamesPlatform.isInitialized) {
            lobby = MultipleGamesPlatform.lobby
        }
        // The lobby is assigned before super.onCreate runs.
        super.onCreate(savedInstanceState)
    }

    lateinit var binding: FragmentModalBottomSheetGameBinding
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager attaches the returned view.
        binding = FragmentModalBottomSheetGameBinding.inflate(LayoutInflater.from(context), container, false)
        return binding.root
    }

    /**
     * Needs binding, so it may only be called after onCreateView.
     */
    fun applyStyle(root: View, style: Style) {
        root.applyBasicStyle(style)
        binding.grabberView.applyBasicStyle(style.getStyleByKey(GRABBER_IMAGE))
        binding.titleTextView.applyStyle(style.getStyleByKey(TITLE))
        binding.closeButton.applyStyle(style.getStyleByKey(CLOSE_IMAGE))
        binding.backButton.applyStyle(style.getStyleByKey(BACK_IMAGE))
    }

    override fun onReconnectionDialogClose() = Unit
    override fun onFailedToReconnect() = Unit
    override fun onReconnected(isTryRelogin: Boolean) = Unit

    /**
     * The cast throws unless the host activity implements GlobalNavigator.
     */
    override fun launchGame(params: LaunchGameParams) {
        (requireActivity() as GlobalNavigator).runGame(params)
    }

    override suspend fun closeSoft(requestCode: Int, data: Intent?) = Unit

    /**
     * Only the game id is forwarded; gameSource is dropped.
     */
    override fun goToGame(gameId: String, gameSource: String) {
        launchGame(LaunchGameParams(gameId))
    }

    /**
     * Ignores animate and takes the same path as the back button.
     */
    override fun closeForceFromWrapper(animate: Boolean) {
        parentFragment?.childFragmentManager?.popBackStackImmediate()
    }

    /**
     * Kept only for the wrapper contract and starts as false.
     */
    private var autoPlay: Boolean = false
    override fun isAutoPlay(): Boolean = autoPlay
    override fun setAutoPlay(autoPlay: Boolean) {
        this.autoPlay = autoPlay
    }
    /**
     * Expects the HtmlGameFragment added in onViewCreated under its tag; the cast fails if it is
     * absent. Collapsing passes true to the sound setting and expanding passes false.
     */
    override fun onBottomSheetCollapsed() {
        (childFragmentManager.findFragmentByTag(HtmlGameFragment.TAG) as HtmlGameFragment).updateSoundSetting(true)
        middle.analytics.sendEvent(
            Events.just("simplified_casino_lobby_game_folded").apply {
                withPlaceholder("{gameId}", gameInfo?.id)
            }
        )
    }

    override fun onBottomSheetExpanded() {
        (childFragmentManager.findFragmentByTag(HtmlGameFragment.TAG) as HtmlGameFragment).updateSoundSetting(false)
        middle.analytics.sendEvent(
            Events.just("simplified_casino_lobby_game_unfolded").apply {
                withPlaceholder("{gameId}", gameInfo?.id)
            }
        )
    }

    /**
     * Runs in the lifecycle scope, so it is cancelled when the sheet is destroyed. Logout runs on
     * the IO dispatcher, and closeForceFromWrapper runs back on the main thread only after logout
     * returns normally.
     */
    override fun logOut() {
        lifecycleScope.launch {
            try {
                withContext(Dispatchers.IO + SupervisorJob()) { lobby.logout() }
                closeForceFromWrapper()
            } catch (e: Throwable) {
                // Logout failures are ignored and the sheet stays open
            }
        }
    }
}
