/*
 * Acts as the game layer's single entry point: it wires download, update, jackpot, favorites,
 * game-switching and multiple-games helpers and routes lobby requests to them. One state flow and
 * one error flow are created here and handed to the helpers, so their state events and download
 * errors reach the lobby through getGameStateFlow and getGameDownloadErrorsFlow. Download and
 * update requests first check the connection and the Wi-Fi-only setting, and errors go out on the
 * error flow. Game launches are debounced, logged as analytics events, then passed to a game
 * wrapper. init(middleLayer, lobby) must run before any launch, because launchGame reads the lobby
 * that init stores.
 */
package com.bralevo.game

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.bralevo.game.download.GameDownloadHelper
import com.bralevo.game.download.GameDownloadInfoProvider
import com.bralevo.game.download.GamePackageManager
import com.bralevo.game.download.GameState
import com.bralevo.game.download.GameUpdateHelper
import com.bralevo.game.dynamicload.AssetsGamesUtils
import com.bralevo.game.multiplegames.MultipleGamesManagerImpl
import com.bralevo.middle.GamesInterface
import com.bralevo.middle.Lobby
import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.analytics.Analytics
import com.bralevo.middle.data.Repository
import com.bralevo.middle.data.content.ContentFilter
import com.bralevo.middle.data.games.GamesRepository
import com.bralevo.middle.downloadmanager.DownloadManager
import com.bralevo.middle.favorites.FavoritesImpl
import com.bralevo.middle.jackpot.JackpotManager
import com.bralevo.middle.jackpot.JackpotManagerImpl
import com.bralevo.middle.lobby.LobbyRepository
import com.bralevo.middle.model.Category
import com.bralevo.middle.network.Network
import com.bralevo.middle.realitycheck.RealityCheckLobby
import com.bralevo.middle.recentlyplayed.RecentlyPlayedImpl
import com.bralevo.middle.search.SearchImpl
import com.bralevo.middle.settings.Settings
import com.bralevo.middle.userservice.UserService
import com.bralevo.unified.commons.AndroidUtils
import com.bralevo.unified.commons.analytics.AnalyticsEvent
import com.bralevo.unified.commons.analytics.Events
import com.bralevo.unified.commons.ext.withCommonLaunchGamePlaceholders
import com.bralevo.unified.commons.game.BingoLobbyNextGenNavigator
import com.bralevo.unified.commons.game.LaunchGameParams
import com.bralevo.unified.commons.game.download.exception.GameLimitReachedException
import com.bralevo.unified.commons.game.download.exception.NoInternetException
import com.bralevo.unified.commons.game.download.exception.NotEnoughSpaceException
import com.bralevo.unified.commons.game.download.exception.OnlyWifiException
import com.bralevo.unified.commons.game.user.UserGameService
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.commons.model.GameInfo
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.commons.utils.AppPreferences
import com.bralevo.unified.config.utils.MultiDomain
import com.bralevo.unified.dialogs.CommonDialogsImpl
import com.bralevo.unified.multiple.MultipleGamesActivity
import com.bralevo.unified.multiple.MultipleGamesPlatform
import com.bralevo.unified.utils.coroutines.collectIn
import com.bralevo.unified.utils.coroutines.ioScopeNonCancelable
import com.bralevo.unified.utils.coroutines.launchCatching
import com.bralevo.unified.utils.coroutines.onNext
import com.bralevo.unified.utils.coroutines.throttleLast
import com.bralevo.unified.utils.coroutines.uiScopeNonCancelable
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import okhttp3.OkHttpClient

/**
 * multiDomain, okHttpClient, userGameService, lobby and recentlyPlayedMaxNumberContainer are not
 * stored as properties; they are read only while the object is being built. Inside the init block,
 * the name lobby means this constructor parameter, not the lateinit property.
 */
class GameLayerImpl internal constructor(
    private val context: Context,
    private val realityCheckLobby: RealityCheckLobby,
    private val network: Network,
    private val userService: UserService,
    private val repository: Repository,
    private val gamesRepository: GamesRepository,
    private val lobbyRepository: LobbyRepository,
    multiDomain: MultiDomain,
    private val analytics: Analytics,
    okHttpClient: OkHttpClient,
    private val contentFilter: ContentFilter,
    private val settings: Settings,
    userGameService: UserGameService,
    lobby: Lobby,
    recentlyPlayedMaxNumberContainer: RecentlyPlayedMaxNumberContainer,
    private val bingoNextGenNavigator: BingoLobbyNextGenNavigator
) : GameLayer {

    /**
     * A MutableSharedFlow created with no replay and no buffer; an event emitted while nothing is
     * collecting is not kept. GameManagementImpl, GameDownloadHelper and GameUpdateHelper all emit
     * into this same instance.
     */
    private val gamesStateFlow: MutableSharedFlow<StateChangedEvent> = MutableSharedFlow()
    /**
     * Receives errors from the publish* methods below and from GameDownloadHelper; the lobby reads
     * them through getGameDownloadErrorsFlow.
     */
    private val gameErrorsSharedFlow = MutableSharedFlow<Throwable>()
    val gameDownloadedFlow = MutableSharedFlow<LobbyGameInfo>()
    /**
     * Property initializers and the init block run in declaration order, so gameDownloadHelper and
     * gameUpdateHelper are still unassigned when this receives `this`. Anything it calls back
     * during construction must not reach them.
     */
    override val gameManagement: GameManagementImpl = GameManagementImpl(
        context,
        this,
        gamesRepository,
        settings,
        gamesStateFlow
    )
    override val search: SearchImpl = SearchImpl(gamesRepository)
    override val recentlyPlayed =
        RecentlyPlayedImpl(gamesRepository, recentlyPlayedMaxNumberContainer)
    /**
     * Takes recentlyPlayed, so it must stay declared below that property.
     */
    override val gameSwitcher: GameSwitcherImpl =
        GameSwitcherImpl(repository, gamesRepository, lobbyRepository, this, recentlyPlayed, contentFilter)
    /**
     * Does nothing until subscribe() calls onStart, first from init and again on every reconnect.
     */
    private val jackpotManager: JackpotManagerImpl =
        JackpotManagerImpl(
            userService,
            repository,
            gamesRepository,
            multiDomain,
            okHttpClient,
            analytics
        )
    /**
     * Assigned in the init block, together with gameUpdateHelper, because both share a package
     * manager and download manager created there.
     */
    private val gameDownloadHelper: GameDownloadHelper
    private val gameUpdateHelper: GameUpdateHelper
    /**
     * Its gamesRepository is also read directly by getFavorites and getGameStateFlow.
     */
    private val favoritesImpl =
            FavoritesImpl(
                network,
                userService,
                gamesRepository,
                analytics
            )

    /**
     * Its init(middleLayer) runs on the UI scope from init().
     */
    override val multipleGamesManager: MultipleGamesManagerImpl =
        MultipleGamesManagerImpl(userGameService)

    /**
     * Fed by gameUpdatedByIdNotify and exposed read-only through getGameUpdatedByIdFlow.
     */
    val gameUpdatedByIdFlow = MutableSharedFlow<String>()

    override fun getGameUpdatedByIdFlow(): Flow<String> = gameUpdatedByIdFlow

    override fun getGameDownloadedFlow(): Flow<LobbyGameInfo> = gameDownloadedFlow

    /**
     * Assigned only by init(). Calling startGame or switchGame before init fails with
     * UninitializedPropertyAccessException when launchGame reaches the lobby.
     */
    private lateinit var lobby: Lobby
    /**
     * Makes init run once; setInitialized(false) lets the next init call run its steps again.
     */
    private var isInitialized = false
    /**
     * Kept apart from isInitialized, so that re-running init after setInitialized(false) does not
     * add a second collector on connectEventFlow.
     */
    private var isReconnectCollectorAdded = false

    init {
        // Set before any helper is built.
        GameDownloadInfoProvider.context = context

        // One package manager and one download manager instance are shared by both helpers.
        val gamePackageManager = GamePackageManager(context)
        val downloadManager = DownloadManager.get()

        gameDownloadHelper = GameDownloadHelper(
            context,
            gamesRepository,
            downloadManager,
            gamePackageManager,
            gamesStateFlow,
            gameErrorsSharedFlow,
            gameDownloadedFlow,
            analytics,
            lobby
        )
        // Receives gameDownloadHelper, so it has to be built after it.
        gameUpdateHelper = GameUpdateHelper(
            context,
            repository,
            gamesRepository,
            downloadManager,
            gamePackageManager,
            gamesStateFlow,
            gameDownloadHelper
        )
    }

    override fun cancelDownload(gameInfo: GameInfo) {
        gameDownloadHelper.cancelDownload(gameInfo)
    }

    /**
     * Marks every game bundled in the app's assets as installed, once the assets are copied. init
     * calls this on the IO scope.
     */
    override fun copyGamesFromAssets() {
        val allGames = AssetsGamesUtils.copyGamesFromAssets(
            context, gamesRepository
        )
        // The result maps keys to collections of game ids; empty collections are dropped.
        allGames.values.mapNotNull {
            it.takeIf { it.isNotEmpty() }
        }.forEach {
            // Ids the repository does not know are skipped by mapNotNull. Each remaining game gets
            // a download info whose state is set to Installed.
            it.mapNotNull { id ->
                gamesRepository.getLobbyGame(id)
            }.forEach {
                GameWrapperFactory.getGameWrapper(it)
                    .createDownloadInfo(context, it).state = GameState.Installed
            }
        }
    }

    override fun updateGames(
        gameTechnology: String
    ) {
        gameUpdateHelper.updateGames(gameTechnology)
    }

    override fun updateGames(
        gameTechnology: String,
        gamesToUpdate: List<GameInfo>
    ) {
        gameUpdateHelper.updateGames(gameTechnology, gamesToUpdate)
    }


    /**
     * Same as downloadGame(gameInfo, false): the Wi-Fi-only check applies.
     */
    override fun downloadGame(gameInfo: GameInfo) = downloadGame(gameInfo, false)

    /**
     * Checks run in order and the first match wins: no connection, then the Wi-Fi-only rule unless
     * skipped, then the game limit. Resuming a Paused game skips checkGameLimit, so it continues
     * even when a new download would be refused. Downloads are launched on the IO scope, so this
     * returns before they start.
     */
    override fun downloadGame(gameInfo: GameInfo, skipWifiCheck: Boolean) {
        when {
            !AndroidUtils.hasConnection(context) -> {
                publishNoInternetError(gameInfo)
            }
            // checkWifiOnly() returning false means downloading is not allowed on the current
            // network.
            skipWifiCheck.not() && gameManagement.checkWifiOnly().not() -> {
                publishWifiError(gameInfo)
            }

            getGameState(gameInfo) != GameState.Paused -> {
                if (gameManagement.checkGameLimit()) {
                    ioScopeNonCancelable.launchCatching {
                        gameDownloadHelper.downloadGame(gameInfo)
                    }
                } else {
                    publishGameLimitError(gameInfo)
                }
            }
            else -> ioScopeNonCancelable.launchCatching {
                gameDownloadHelper.downloadGame(gameInfo)
            }
        }
    }

    override fun getCategory(id: String): Category? = gamesRepository.getCategory(id)

    /**
     * Returns the size that saveGameSize stored under the game id; nothing is measured here.
     */
    override suspend fun getDownloadedGameSize(info: GameInfo): Long {
        return AppPreferences.instance(context).getGameSize(info.id)
    }

    override fun getFavorites(): Flow<List<LobbyGameInfo>> =
        favoritesImpl.gamesRepository.getFavorites()

    override fun getGameDownloadErrorsFlow(): Flow<Throwable> = gameErrorsSharedFlow

    override fun getGameDownloadProgressFlow(gameInfo: GameInfo): Flow<GameLayer.ProgressEvent> =
        gameDownloadHelper.getGameDownloadProgressFlow(gameInfo)

    /**
     * Each call builds the download info again through the wrapper for the game's technology and
     * reads its progress.
     */
    override fun getGameDownloadingProgress(gameInfo: GameInfo): Int =
        GameWrapperFactory.getGameWrapper(gameInfo)
            .createDownloadInfo(context, gameInfo).progress

    override fun getGameInstallationDate(game: LobbyGameInfo): Long =
        GameWrapperFactory.getGameWrapper(game)
            .createDownloadInfo(context, game).installationDate

    suspend fun getGameSize(info: GameInfo): Long = gameDownloadHelper.getGameSize(info)

    /** A game of a technology that is not downloaded is played from its server: always ready. */
    override fun getGameState(gameInfo: GameInfo): GameState =
        if (!isGameDownloadable(gameInfo)) GameState.Installed
        else GameWrapperFactory.getGameWrapper(gameInfo)
            .createDownloadInfo(context, gameInfo).state

    /**
     * Favorite changes carry no details; each one becomes an empty StateChangedEvent, so
     * collectors just refresh. The merged stream goes through throttleLast with a 16 ms period;
     * toMillis on MILLISECONDS leaves 16 unchanged.
     */
    override fun getGameStateFlow(): Flow<StateChangedEvent> =
        merge(
            gamesStateFlow,
            favoritesImpl.gamesRepository.getFavorites().map { StateChangedEvent() }
        )
            .throttleLast(TimeUnit.MILLISECONDS.toMillis(16))

    /**
     * The id is compared ignoring case, so "Recently_Played" also returns the in-memory recently
     * played list, not repository results.
     */
    override fun getLobbyGames(category: Category): List<LobbyGameInfo> =
        if (category.id.equals("recently_played", ignoreCase = true))
            recentlyPlayed.getRecentlyPlayedList()
        else gamesRepository.getLobbyGames(category)

    /**
     * Runs in this order: reset the download info provider, store the lobby, set the platform
     * lobby, start jackpots, add the reconnect collector once, start the update helper, then copy
     * assets (IO scope) and init multiple games (UI scope). Those last two are launched, not
     * awaited, so isInitialized becomes true before they finish.
     */
    @SuppressLint("CheckResult")
    override fun init(middleLayer: MiddleLayer, lobby: Lobby) {
        if (isInitialized) {
            return
        }
        GameDownloadInfoProvider.reset()
        this.lobby = lobby
        initPlatforms(middleLayer, lobby)
        subscribe()
        // Re-subscribe to jackpots after every reconnect
        if (!isReconnectCollectorAdded) {
            // The flag is set before collecting starts, so a later init never adds a second
            // collector.
            isReconnectCollectorAdded = true
            network.connectEventFlow.collectIn(ioScopeNonCancelable) {
                subscribe()
            }
        }
        gameUpdateHelper.onStart()
        ioScopeNonCancelable.launchCatching {
            copyGamesFromAssets()
        }
        uiScopeNonCancelable.launchCatching {
            multipleGamesManager.init(middleLayer)
        }
        isInitialized = true
    }

    override suspend fun onGameUninstalled(info: GameInfo) {
        gameDownloadHelper.onGameUninstalled(info)
    }

    /**
     * Delegates with false as the second argument.
     */
    override fun pauseDownload(gameInfo: GameInfo) {
        gameDownloadHelper.pauseDownload(gameInfo, false)
    }

    /**
     * Each publish* method wraps its game in a one-element list; publishSpaceLimitError carries no
     * game.
     */
    fun publishGameLimitError(info: GameInfo) {
        gameErrorsSharedFlow.onNext(
            GameLimitReachedException(
                listOf(info)
            )
        )
    }

    fun publishNoInternetError(info: GameInfo) {
        gameErrorsSharedFlow.onNext(
            NoInternetException(
                listOf(info)
            )
        )
    }

    fun publishSpaceLimitError() {
        gameErrorsSharedFlow.onNext(NotEnoughSpaceException())
    }

    fun publishWifiError(info: GameInfo) {
        gameErrorsSharedFlow.onNext(
            OnlyWifiException(
                listOf(info)
            )
        )
    }

    /**
     * A game still transferring or waiting for an update is cancelled first. Deletion then happens
     * whatever the state.
     */
    override fun removeGame(gameInfo: GameInfo) {
        when (getGameState(gameInfo)) {
            GameState.Downloading,
            GameState.Paused,
            GameState.CheckingUpdate,
            GameState.WaitingForUpdate -> {
                cancelDownload(gameInfo)
            }
            else -> {}
        }
        gameDownloadHelper.deleteGame(gameInfo)
    }

    @SuppressLint("CheckResult")
    override fun removeUnnecessaryGames() {
        // Brand game ids become a set for lookups. Each wrapper in GameWrapperFactory.ALL cleans
        // up in its own launched coroutine, so the call returns before any of them finish.
        gamesRepository.getBrandGamesIds().toSet().let { ids ->
            GameWrapperFactory.ALL.forEach { gameWrapper ->
                ioScopeNonCancelable.launchCatching {
                    gameWrapper.removeUnnecessaryGames(context, ids)
                }
            }
        }
    }

    /**
     * Computes the size through gameDownloadHelper and stores it under the game id, where
     * getDownloadedGameSize later reads it.
     */
    private fun saveGameSize(info: GameInfo) {
        ioScopeNonCancelable.launchCatching {
            AppPreferences.instance(context).saveGameSize(info.id, getGameSize(info))
        }
    }

    override fun startGame(activity: FragmentActivity, launchGameParams: LaunchGameParams) {
        // Only startGame records the start time for "game_launch_success"; switchGame records
        // none.
        analytics.saveEventStartTime("game_launch_success", System.currentTimeMillis())
        launchGameParams.isGameSwitch = false
        launchGame(activity, launchGameParams)
    }

    override fun switchGame(activity: FragmentActivity, launchGameParams: LaunchGameParams) {
        launchGameParams.isGameSwitch = true
        launchGame(activity, launchGameParams)
    }

    /**
     * Called from init and again on every network connect event.
     */
    private fun subscribe() {
        jackpotManager.onStart()
    }

    /**
     * All four conditions must hold, and they are checked left to right. This differs from
     * isDemoModeSupported only in using the logged-in licensee flag.
     */
    override fun isDemoModeLoggedInSupported(gameInfo: GameInfo): Boolean {
        return repository.configs.licenseeSettings.demoMode.isLoggedInEnabled
                && !gameInfo.isFunModeDisabled
                && lobbyRepository.getGameTechnologySetting(gameInfo.gameTechnology).isFunModeEnabled
                && GameWrapperFactory.getGameWrapper(gameInfo).isDemoModeSupported
    }

    override fun isDemoModeSupported(gameInfo: GameInfo): Boolean =
        repository.configs.licenseeSettings.demoMode.isLoggedOutEnabled
                && !gameInfo.isFunModeDisabled
                && lobbyRepository.getGameTechnologySetting(gameInfo.gameTechnology).isFunModeEnabled
                && GameWrapperFactory.getGameWrapper(gameInfo).isDemoModeSupported

    override fun isFavorite(gameInfo: GameInfo): Boolean = favoritesImpl.isFavorite(gameInfo)

    override fun isGameDownloadable(gameInfo: GameInfo): Boolean =
        lobbyRepository.getGameTechnologySetting(gameInfo.gameTechnology).isDownloadable

    /**
     * When activity is not a MultipleGamesActivity, the left side is null. Kotlin's nullable
     * equals then returns true only if gameId is also null.
     */
    override fun isGameInForeground(activity: FragmentActivity?, gameId: String?): Boolean =
        (activity as? MultipleGamesActivity)?.gameIdInForeground.equals(gameId)

    override fun isGameInstalled(gameInfo: GameInfo) =
        getGameState(gameInfo) == GameState.Installed

    /**
     * The size is saved first, before the connection check, in a launched coroutine. After the
     * same connection and Wi-Fi checks as downloadGame, any active transfer is cancelled and the
     * game deleted. The deletion callback then downloads it again through downloadGame, which runs
     * all its checks again with the same skipWifiCheck.
     */
    override fun updateGame(gameInfo: GameInfo, skipWifiCheck: Boolean) {
        saveGameSize(gameInfo)
        when {
            !AndroidUtils.hasConnection(context) -> {
                publishNoInternetError(gameInfo)
            }
            skipWifiCheck.not() && gameManagement.checkWifiOnly().not() -> {
                publishWifiError(gameInfo)
            }
            else -> {
                when (getGameState(gameInfo)) {
                    GameState.Downloading,
                    GameState.Paused,
                    GameState.CheckingUpdate,
                    GameState.WaitingForUpdate -> {
                        cancelDownload(gameInfo)
                    }
                    else -> {}
                }
                gameDownloadHelper.deleteGame(gameInfo) {
                    downloadGame(gameInfo, skipWifiCheck)
                }
            }
        }
    }

    /**
     * Debounce flag for launches. After a launch, non-switch launches are ignored for 500 ms; for
     * example, a second tap 200 ms later does nothing, while switchGame is never blocked.
     */
    private var allowedGameLaunch = true

    private fun launchGame(activity: FragmentActivity, params: LaunchGameParams) {
        // Falls back to a repository lookup by id. The result is written back into params, so the
        // wrapper and the bingo check below see it.
        val gameInfo = params.gameInfo ?: gamesRepository.getLobbyGame(params.gameId, params.htmlGameLaunch) ?: throw NullPointerException("gameInfo == null")
        params.gameInfo = gameInfo

        // A game the content filter removes (returns null) opens an "unavailable" dialog and is
        // not launched. This assumes commonDialogs is a CommonDialogsImpl.
        if (contentFilter.filterItem(gameInfo) == null) {
            (lobby.commonDialogs as CommonDialogsImpl).BuilderImpl().apply {
                message = I18N.get("LOBBY_GAME_INFO_GAME_UNAVAILABLE")
            }.show(activity)
            return
        }

        val gameState = getGameState(gameInfo)

        // A game with a pending update is sent to updateGame with the Wi-Fi check on, not
        // launched. The player has to start it again afterwards.
        if (gameState == GameState.CheckingUpdate || gameState == GameState.WaitingForUpdate) {
            updateGame(gameInfo, false)
            return
        }

        // Analytics keys include their braces; a missing source is reported as "unknown".
        val from: String =
            params.analyticsParams.get("{game_source}") ?: "unknown"
        val horizontalSectionName: String? =
            params.analyticsParams.get("{horizontal_section_name}")
        val position: String? = params.analyticsParams.get("{position}")

        // One-click launch allows starting a game that is not installed; any other game not
        // installed opens its info screen instead.
        if (gamesRepository.isOneClickGameLaunchEnabled(gameInfo) || gameState == GameState.Installed) {
            if (!allowedGameLaunch && !params.isGameSwitch) {
                return
            }

            // Builds the swipe-between-games list in the static LaunchGameParams fields,
            // overwritten on every launch. It holds every lobby game of an allowed technology that
            // is Installed or Downloaded, and the index of the current game in it.
            val allowedGameScrollTechnologies =
                repository.configs.gameContent.gameScrollAllowedTechnologies

            if (settings.isGamesScrollEnabled() && isReadyToPlay(gameState) && allowedGameScrollTechnologies.contains(
                    gameInfo.gameTechnology
                )
            ) {
                val gameInfoList: List<LobbyGameInfo> = gamesRepository
                    .getLobbyGames().filter {
                        allowedGameScrollTechnologies.contains(it.gameTechnology)
                    }
                    .filter {
                        isReadyToPlay(getGameState(it))
                    }
                    .onEach { System.out.println(it.gameTechnology) }
                    .toList()

                LaunchGameParams.gameInfoList = gameInfoList

                val index =
                    gameInfoList.indexOfFirst { it -> it.id == gameInfo.id }

                LaunchGameParams.gameIndex = index
            } else {
                // When scrolling does not apply, for example on a one-click launch of a game not
                // installed, the list is cleared and the index set to -1.
                LaunchGameParams.gameInfoList = listOf<LobbyGameInfo>()
                LaunchGameParams.gameIndex = -1
            }

            allowedGameLaunch = false
            // The flag is reset on the main looper, whatever thread launched the game.
            Handler(Looper.getMainLooper()).postDelayed({ allowedGameLaunch = true }, 500L)

            if (params.isGameSwitch) {
                gameSwitcher.onGameSwitch(context, gameInfo)
            } else {
                gameSwitcher.onGameStart(context, gameInfo)
            }

            // BINGO and LIVE games are used as given. Others are looked up again, and
            // requireNotNull throws IllegalArgumentException if the repository has no entry.
            val lobbyGame = if (gameInfo.gameTechnology == GameInfo.GameTechnology.BINGO.value || gameInfo.gameTechnology == GameInfo.GameTechnology.LIVE.value)
                gameInfo
            else requireNotNull(gamesRepository.getLobbyGame(gameInfo.id, params.htmlGameLaunch))

            val gameType: String? = lobbyGame.gameType

            val gameWrapper: GameWrapper = GameWrapperFactory.getGameWrapper(gameInfo)
            // Reported as "" when the key is absent.
            val source: String? =
                if (params.analyticsParams.containsKey("{source}"))
                    params.analyticsParams.get("{source}")
                else ""

            val gameStart: AnalyticsEvent =
                Events.just(if (params.isRealMode) "game_start_play_for_real" else "game_start_play_for_fun")

            // A second event is chosen from the source: promo_banner adds the promotion name (""
            // if absent), and bonus_msg and push_msg add their own events. Any other source sends
            // none.
            var gameStartMisc: AnalyticsEvent? = null
            if (from == "promo_banner") {
                gameStartMisc = Events.just("game_start_promotion")
                gameStartMisc.withPlaceholder(
                    "{promotion_name}",
                    if (params.analyticsParams
                            .containsKey("{promotion_name}")
                    ) params.analyticsParams
                        .getValue("{promotion_name}")
                    else ""
                )
            } else if (from == "bonus_msg") {
                gameStartMisc = Events.just("game_start_bonus")
            } else if (from == "push_msg") {
                gameStartMisc = Events.just("game_start_push")
            }

            // Sources for which tile-label and animated-tile values are actually reported.
            val fromList: List<String> =
                listOf<String>(
                    "home_screen",
                    "horizontal_section",
                    "welcome_screen",
                    "search"
                )

            // Both values stay "" when labels are not supported.
            var hasLabel: String = ""
            var labelStyle: String = ""

            if (repository.configs.licenseeSettings.supportGamesLabels) {
                labelStyle = "unidentified"
                // Outside fromList, hasLabel is "N/A" when a promo, bonus or push event is sent,
                // otherwise "false". Inside fromList, for example from "search" with
                // tileLabelStyle "  ", hasLabel is "false" and labelStyle "unidentified".
                if (!fromList.contains(from)) {
                    hasLabel = if (gameStartMisc != null)
                        "N/A" else "false"
                } else {
                    hasLabel = (gameInfo.tileLabelStyle?.isNotBlank() == true).toString()
                    labelStyle = gameInfo.tileLabelStyle?.takeIf { it.isNotBlank() } ?: "unidentified"
                }
            }

            // "" when no animated tiles are configured; otherwise the game's flag as text for
            // fromList sources, and "false" for any other source.
            val animatedGameTiles = gamesRepository.getAnimatedGameTiles()
            val animatedTileFlag: String =
                when (animatedGameTiles.isNullOrEmpty()) {
                    true -> "";
                    else -> {
                        if (fromList.contains(from)) "${gameInfo.isAnimatedGameTile}" else "false"
                    }
                }

            val userId = repository.userInfo.userId
            // Sends up to three events in this order: play mode, the optional source event, then
            // "game_start". All carry the same placeholders, and gameType fills two of them.
            arrayOf(
                gameStart,
                gameStartMisc,
                Events.just("game_start")
            ).filterNotNull().forEach { event ->
                event.withCommonLaunchGamePlaceholders(
                    gameInfo.id, gameType, gameType, gameWrapper.gameType, source, from,
                    lobbyGame.name ?: lobbyGame.title, horizontalSectionName, position, hasLabel, labelStyle,
                    userId,
                    animatedTileFlag
                )
                analytics.sendEvent(event)
            }

            // The reality check is deactivated before the game is opened.
            realityCheckLobby.deactivate(true)

            // With the web bingo lobby enabled, a bingo game opens a next-gen bingo room and
            // startGame is never called.
            if (repository.configs.licenseeSettings.webBingoLobby.enabled) {
                if (params.gameInfo?.gameTechnology == GameInfo.GameTechnology.BINGO.value) {
                    gameWrapper.startNextGenBingoRoom(activity, params, bingoNextGenNavigator)
                    return
                }
            }

            gameWrapper.startGame(activity, params)
        } else {
            lobby.openGameInfo(activity, gameInfo.id, from)
        }
    }

    private fun initPlatforms(layer: MiddleLayer, lobby: Lobby) {
        // Stores the lobby bridge in a static field on MultipleGamesPlatform, replacing it on each
        // init.
        MultipleGamesPlatform.lobby = GamesInterface(context, layer, lobby)
    }

    /**
     * Only these two states let a game join the scroll list.
     */
    private fun isReadyToPlay(state: GameState) =
        state == GameState.Installed || state == GameState.Downloaded

    override fun isInitialized(): Boolean = isInitialized
    override fun setInitialized(isInitialized: Boolean) {
        this.isInitialized = isInitialized
    }

    override suspend fun addFavorite(info: GameInfo) {
        favoritesImpl.addFavorite(info)
    }

    override suspend fun removeFavorite(info: GameInfo) {
        favoritesImpl.removeFavorite(info)
    }


    /**
     * Returns "" for a null or empty list. Otherwise min and max go through formatMoney and are
     * joined with "-" when they differ. The currency sign and every space are stripped, and the
     * sign is put back in front or behind, spaced if the format says so. For instance, values
     * formatted as "€0.10" and "€0.50", with prefix and no space, give "€0.10-0.50". Equal min and
     * max give a single amount.
     */
    override fun buildGameBetPerLineString(betPerLineList: List<Long>?): String {
        var betPerLine = ""
        if (!(betPerLineList ?: emptyList()).isNullOrEmpty()) {
            val maxBet: Long = (betPerLineList ?: emptyList()).max()
            val minBet: Long = (betPerLineList ?: emptyList()).min()
            val currencyId: String = repository.userInfo.balanceInfo.currencyId
            val currencySign: String = repository.configs.currencyConfig.getCurrencySign(currencyId)
            val isCurrencyPrefix: Boolean = repository.configs.currencyConfig.getCurrencyFormat(currencyId).isSymbolPrefix
            val isCurrencySymbolSeparated: Boolean = repository.configs.currencyConfig.getCurrencyFormat(currencyId).isSymbolSeparatedWithSpace
            var formattedMinBet = userService.formatMoney(minBet)
            if (minBet != maxBet) {
                val formattedMaxBet = userService.formatMoney(maxBet)
                val rangeBuilder = StringBuilder()
                rangeBuilder.append(formattedMinBet)
                rangeBuilder.append("-$formattedMaxBet")
                formattedMinBet = rangeBuilder.toString()
            }
            // Removing every space also removes any spaces formatMoney put inside an amount.
            formattedMinBet = formattedMinBet.replace(currencySign, "").replace(" ", "")
            val betPerLineBuilder = StringBuilder()
            if (isCurrencyPrefix) {
                betPerLineBuilder.append(currencySign)
                if (isCurrencySymbolSeparated) betPerLineBuilder.append(" ")
                betPerLineBuilder.append(formattedMinBet)
            } else {
                betPerLineBuilder.append(formattedMinBet)
                if (isCurrencySymbolSeparated) betPerLineBuilder.append(" ")
                betPerLineBuilder.append(currencySign)
            }
            betPerLine = betPerLineBuilder.toString()
        }
        return betPerLine
    }

    override fun getSimpleGameJackpotFlow(gameInfo: GameInfo): Flow<String> =
        jackpotManager.getSimpleGameJackpotFlow(gameInfo)

    override suspend fun getInstantJackpotList(): List<JackpotManager.JackpotInfo> =
        jackpotManager.getInstantJackpotList()

    /**
     * Publishes the id to collectors of getGameUpdatedByIdFlow.
     */
    override suspend fun gameUpdatedByIdNotify(gameId: String) {
        gameUpdatedByIdFlow.onNext(gameId)
    }
}
