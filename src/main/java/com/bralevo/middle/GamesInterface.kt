/*
 * Adapts the middle layer and the lobby to the games-facing GamesLobbyInterface, so most calls
 * either forward to a collaborator taken from MiddleLayer or Lobby or read flags from the
 * repository's licensee and regulation configs. Game download state is read from GameLayer and
 * turned into the yes/no checks the lobby asks about. Launching, switching and closing games go
 * through GameLayer and its switcher. Rules for timers, the in-game clock and net position combine
 * three inputs: the regulation panel config, the real/fun mode held by the user game service and
 * the user's login state. URL helpers add game identifiers before delegating to the middle layer's
 * URL resolution, and two coroutine-launched helpers open suite pages and the free spin discovery
 * dialog.
 */
package com.bralevo.middle

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.bralevo.game.GameLayer
import com.bralevo.game.GameSwitcherImpl
import com.bralevo.game.GameWrapperFactory
import com.bralevo.game.download.GameState
import com.bralevo.game.web.Html5HtcmdConfigUrlAdapter
import com.bralevo.gameplatform.GameLaunchMode
import com.bralevo.gameplatform.overlay.view.game.IHelpSearchField
import com.bralevo.instrumentationtesting.InstrumentedTestingEvent
import com.bralevo.middle.data.Repository
import com.bralevo.middle.data.games.GamesRepository
import com.bralevo.middle.instrumentedtests.AutoTestManager
import com.bralevo.middle.model.config.get
import com.bralevo.middle.network.Network
import com.bralevo.middle.recentlyplayed.RecentlyPlayedImpl
import com.bralevo.middle.settings.Settings
import com.bralevo.middle.ums.UmsService
import com.bralevo.middle.userservice.UserService
import com.bralevo.unified.AlertActivityDelegate
import com.bralevo.unified.HtmlMenuFragmentInterface
import com.bralevo.unified.commons.AndroidUtils
import com.bralevo.unified.commons.GamePreferences
import com.bralevo.unified.commons.GamesLobbyInterface
import com.bralevo.unified.dialogs.fsb2.dialog.discovery.FSB2DiscoveryDialog
import com.bralevo.unified.dialogs.fsb2.dialog.discovery.FSB2DiscoveryDialogBuilder
import com.bralevo.unified.commons.IGetGameRegulationPanelConfigUseCase
import com.bralevo.unified.commons.IMSEngagementMessagesManager
import com.bralevo.unified.commons.ReconnectionManager
import com.bralevo.unified.commons.analytics.AnalyticsEvent
import com.bralevo.unified.commons.analytics.Events
import com.bralevo.unified.commons.analytics.SimpleAnalytics
import com.bralevo.unified.commons.analytics.SimpleStatistics
import com.bralevo.unified.commons.dialogs.CommonDialogs
import com.bralevo.unified.commons.dialogs.realitycheck.RealityCheckDialogs
import com.bralevo.unified.commons.game.GameWrapper
import com.bralevo.unified.commons.game.IGameLoadingScreenView
import com.bralevo.unified.commons.game.LaunchGameParams
import com.bralevo.unified.commons.game.multiple.MultipleGamesManager
import com.bralevo.unified.commons.game.user.UserGameService
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.commons.model.GameInfo
import com.bralevo.unified.commons.model.GameIntegrationInterface
import com.bralevo.unified.commons.model.GameTechnologySetting
import com.bralevo.unified.commons.model.LicenseeSettings
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.commons.model.NetPosition
import com.bralevo.unified.commons.model.RegulationConfig
import com.bralevo.unified.commons.model.RegulationType
import com.bralevo.unified.commons.model.UserInfo
import com.bralevo.unified.commons.model.UserState
import com.bralevo.unified.commons.model.regulation.panel.RegulationPanelConfig
import com.bralevo.unified.commons.model.servertime.ServerTimeOffsetInfo
import com.bralevo.unified.config.utils.Utils
import com.bralevo.unified.commons.webkit.ExternalPageParams
import com.bralevo.unified.commons.webkit.HtcmdUrlAdapter
import com.bralevo.unified.config.utils.MultiDomain
import com.bralevo.unified.dialogs.CommonDialogsImpl
import com.bralevo.unified.messages.IBonusManager
import com.bralevo.unified.network.NCNetworkManager
import com.bralevo.unified.realitycheck.message.RealityCheckState
import com.bralevo.unified.utils.Logger
import com.bralevo.unified.utils.coroutines.getIoScopeNonCancelable
import com.bralevo.unified.waitingmessages.WaitingMessagesManager
import com.bralevo.unified.windowsession.IWindowSessionManager
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds no state of its own apart from the collaborators cached below. Config values are read
 * through repository and middleLayer at call time rather than copied here.
 */
class GamesInterface(
    val context: Context,
    val middleLayer: MiddleLayer,
    val lobby: Lobby
) : GamesLobbyInterface {

    /**
     * STYLE_BACKGROUND selects the background entry of the game splash screen style in
     * applyGameSplashScreenBackgroundStyle.
     */
    companion object {
        //Style params
        const val STYLE_BACKGROUND = "view:background"
        const val DIALOG_IMAGE = "imageview:dialog_image"
    }

    /**
     * These references are read from middleLayer once, when this object is constructed, so if
     * middleLayer later exposed a different instance these fields would not see it. Some methods
     * below still go through middleLayer directly for the same services.
     */
    private val network: Network = middleLayer.network
    private val repository: Repository = middleLayer.repository
    private val multiDomain: MultiDomain = middleLayer.multiDomain
    private val gamesRepository: GamesRepository = middleLayer.gamesRepository
    private val settings: Settings = middleLayer.settings
    private val gameLayer: GameLayer = middleLayer.gameLayer
    private val userService: UserService = middleLayer.userService
    private val umsService: UmsService = middleLayer.umsService

    override fun getSessionStartTime(): Long {
        return middleLayer.userService.lastUserSessionStartTime
    }

    override fun setSoundEnabled(soundEnabled: Boolean) = settings.setSoundEnabled(soundEnabled)

    override fun getAppLaunchCounter(): Int = settings.appLaunchCounter

    /**
     * Server time shows only when both the user's own setting and the licensee status-bar flag are
     * on. For example, user setting true with licensee flag false gives false.
     */
    override fun isServerTimeEnabled(): Boolean =
        settings.isServerTimeEnabled() && middleLayer.repository.configs.licenseeSettings.statusBar.isServerTimeEnabled

    override fun setServerTimeEnabled(value: Boolean) {
        settings.setServerTimeEnabled(value)
    }

    /**
     * Reports whether the licensee offers the server time option at all, independent of the user's
     * choice stored in settings.
     */
    override fun hasServerTimeSetting(): Boolean =
        repository.configs.licenseeSettings.statusBar.isServerTimeEnabled

    override fun getShowScrollModeTutorial(): Boolean {
        return settings.showScrollModeTutorial
    }

    override fun setShowScrollModeTutorial(value: Boolean) {
        settings.showScrollModeTutorial = value
    }

    override fun getScrollModeTutorialLastShownIndex(): Int {
        return settings.scrollModeTutorialLastShownIndex
    }

    override fun setScrollModeTutorialLastShownIndex(value: Int) {
        settings.scrollModeTutorialLastShownIndex = value
    }

    /**
     * Unknown game ids are ignored, so nothing is recorded when the lobby repository has no entry.
     * The cast requires gameLayer.recentlyPlayed to be a RecentlyPlayedImpl; any other
     * implementation throws ClassCastException.
     */
    override fun updateLastGameLaunch(gameId: String) {
        gamesRepository.getLobbyGame(gameId)?.let {
            (gameLayer.recentlyPlayed as RecentlyPlayedImpl).updateLastPlayed(it)
        }
    }

    override val analytics: SimpleAnalytics get() = middleLayer.analytics
    override val statistics: SimpleStatistics get() = middleLayer.statistics

    /**
     * Narrows the shared game state stream to events for this game id and emits only their loaded
     * flag. Repeated states for that game produce repeated values, since nothing removes
     * duplicates.
     */
    override fun getGameStateFlow(gameInfo: GameInfo): Flow<Boolean> = gameLayer.getGameStateFlow().filter {
        it.gameId == gameInfo.id
    }.map { it.isLoaded }

    override fun isGameInstalled(gameId: String, launchParams: LaunchGameParams?): Boolean {
        // Looks the game up in the repository first, as an HTML game only when the launch params
        // say so (false when params are null). It then falls back to the GameInfo carried by the
        // params; with neither available the answer is false.
        val gameInfo = gamesRepository.getGame(gameId, launchParams?.htmlGameLaunch ?: false) ?: launchParams?.gameInfo
        return gameInfo?.let {
            gameLayer.getGameState(it) == GameState.Installed
        } ?: false
    }

    override fun getIntegrationType(gameTechnology: GameInfo.GameTechnology): GameInfo.IntegrationType =
        lobby.getIntegrationType(gameTechnology)

    /**
     * An unknown id gives a null game type, which never equals the slot value, so the result is
     * false. When real mode is off, short-circuiting skips the jurisdiction lookup, which can
     * throw if no regulation matches.
     */
    override fun isNetPositionAvailable(gameId: String): Boolean {
        val lobbyGameInfo = middleLayer.lobbyRepository.getLobbyGame(gameId)
        return isRealMode() && getRegulationConfigByJurisdiction().panelConfig.isNetPositionEnabled
                && GameInfo.GameType.SLOT.value == lobbyGameInfo?.gameType
    }

    /**
     * Same rule as the id-based overload, but the mode comes from the caller. The slot check runs
     * before the jurisdiction lookup, so non-slot games never reach requireNotNull there.
     */
    override fun isNetPositionAvailable(gameInfo: GameInfo, isRealMode: Boolean): Boolean =
        isRealMode && GameInfo.GameType.SLOT.value == gameInfo.gameType && getRegulationConfigByJurisdiction().panelConfig.isNetPositionEnabled

    /**
     * The real-mode timer flag is required in every case. The timer then shows in real mode, or in
     * fun mode when the flag for the login state is on: the fun flag when logged in, the demo flag
     * when logged out. For example, real flag on, fun mode, logged out and demo flag on gives
     * true.
     */
    override fun isLoginTimerEnabled(): Boolean {
        val isLoggedIn = middleLayer.userService.userState.isLoggedIn
        val isTimerEnabledForUser = (isLoggedIn && getRegulationPanelConfig().timer.isGameFunEnabled)
                || (!isLoggedIn && getRegulationPanelConfig().timer.isGameDemoEnabled)
        return getRegulationPanelConfig().timer.isGameRealEnabled && (isRealMode() || isTimerEnabledForUser)
    }

    /**
     * Same rule as the no-argument overload, with the real/fun mode supplied by the caller instead
     * of read from userGameService.
     */
    override fun isLoginTimerEnabled(isRealMode: Boolean): Boolean {
        val isLoggedIn = middleLayer.userService.userState.isLoggedIn
        val isTimerEnabledForUser = (isLoggedIn && getRegulationPanelConfig().timer.isGameFunEnabled)
                || (!isLoggedIn && getRegulationPanelConfig().timer.isGameDemoEnabled)
        return getRegulationPanelConfig().timer.isGameRealEnabled && (isRealMode || isTimerEnabledForUser)
    }

    /**
     * PT regulation always turns the clock off and ES always turns it on. Otherwise the panel's
     * time flags decide by mode: the demo flag in fun mode, the real flag in real mode, or the fun
     * flag in fun mode for a logged-in user. For example, ES with every flag off gives true, while
     * PT with every flag on gives false. && binds tighter than ||, so each flag pairs only with
     * its own mode condition.
     */
    override fun isInGameClockEnabled(isRealMode: Boolean): Boolean {
        return RegulationType.PT != RegulationType.findRegulationType(middleLayer.repository.regulationConfig.type)
                && (RegulationType.ES == RegulationType.findRegulationType(middleLayer.repository.regulationConfig.type)
                || getRegulationPanelConfig().time.isGameDemoEnabled && !isRealMode
                || getRegulationPanelConfig().time.isGameRealEnabled && isRealMode
                || getRegulationPanelConfig().time.isGameFunEnabled && (!isRealMode && middleLayer.userService.userState.isLoggedIn))
    }

    override fun checkGameIsInstalled(gameInfo: GameInfo): Boolean =
        gameLayer.isGameInstalled(gameInfo)

    /**
     * A download is needed only while the state is Non; every other state, Paused included,
     * returns false.
     */
    override fun checkGameNeedToDownload(gameInfo: GameInfo): Boolean =
        gameLayer.getGameState(gameInfo) == GameState.Non

    /**
     * Both checking for an update and waiting for one count as needing an update.
     */
    override fun checkGameNeedToUpdate(gameInfo: GameInfo): Boolean =
        when (gameLayer.getGameState(gameInfo)) {
            GameState.CheckingUpdate -> true
            GameState.WaitingForUpdate -> true
            else -> false
        }

    /**
     * Installing spans from Downloaded through both first installs and update installs.
     */
    override fun checkGameInstalling(gameInfo: GameInfo): Boolean =
        when (gameLayer.getGameState(gameInfo)) {
            GameState.Downloaded -> true
            GameState.Installing -> true
            GameState.InstallingUpdate -> true
            else -> false
        }

    /**
     * Covers both a first download and the download of an update.
     */
    override fun checkGameDownloading(gameInfo: GameInfo): Boolean =
        when (gameLayer.getGameState(gameInfo)) {
            GameState.Downloading -> true
            GameState.Updating -> true
            else -> false
        }

    override fun downloadGame(gameInfo: GameInfo) {
        gameLayer.downloadGame(gameInfo)
    }

    /**
     * Every update started from here passes false as the second argument to GameLayer.updateGame.
     */
    override fun updateGame(gameInfo: GameInfo) = gameLayer.updateGame(gameInfo, false)

    override fun cancelDownload(gameInfo: GameInfo) = gameLayer.cancelDownload(gameInfo)

    /**
     * Paused is checked separately, and none of the other state checks above include it.
     */
    override fun checkGameIsPaused(gameInfo: GameInfo): Boolean =
        gameLayer.getGameState(gameInfo) == GameState.Paused

    override fun getDownloadProgress(gameInfo: GameInfo): Int =
        gameLayer.getGameDownloadingProgress(gameInfo)

    /**
     * Reduces each progress event to its percentage field.
     */
    override fun getDownloadProgressFlow(gameInfo: GameInfo): Flow<Int> =
        gameLayer.getGameDownloadProgressFlow(gameInfo).map { it.percentageProgress }

    override fun getGameDownloadConnectivityDelegate(activity: FragmentActivity): AlertActivityDelegate =
        lobby.getGameDownloadConnectivityDelegate(activity)

    override val gameDownloadErrorsFlow: Flow<Throwable> get() = lobby.gameDownloadErrorsFlow

    override fun getGamePreferences(): GamePreferences = middleLayer.gamePreferences

    override fun isNextCheckingHasPassedOrInProgressForeground(): Boolean {
        return middleLayer.geoLocationHelper.isNextCheckingHasPassedOrInProgressForeground()
    }

    override fun setGeoComplyCompleteListener(listener: ((isLaunchGame: Boolean) -> Unit)?) {
        middleLayer.geoLocationHelper.setGeoComplyCompleteListener(listener)
    }

    override fun setErrorDialogShownListener(listener: (() -> Unit)?) {
        middleLayer.geoLocationHelper.setErrorDialogShownListener(listener)
    }

    /**
     * Only raises a flag on userVerificationHelper; nothing is shown by this call itself.
     */
    override fun showGameRestrictionDialog() {
        middleLayer.userVerificationHelper.isShowGameRestrictionDialog = true
    }

    override fun addGameMenuButton(
        holder: ViewGroup,
        isPlaying: Boolean,
        htmlMenu: HtmlMenuFragmentInterface,
        gameInfo: LobbyGameInfo
    ): ImageView {
        return lobby.addGameMenuButton(holder, isPlaying, htmlMenu, gameInfo)
    }

    override fun updateBusyStateButton(img: ImageView, isPlaying: Boolean, gameInfo: LobbyGameInfo) {
        lobby.updateBusyStateButton(img, isPlaying, gameInfo)
    }

    override fun getGameIntegrationInterface(integrationType: GameInfo.IntegrationType): GameIntegrationInterface? {
        return gamesRepository.getGameIntegrationInterface(integrationType)
    }

    override fun launchGame(activity: FragmentActivity, launchParams: LaunchGameParams) {
        gameLayer.startGame(activity, launchParams)
    }

    override fun switchGame(activity: FragmentActivity, launchParams: LaunchGameParams) {
        gameLayer.switchGame(activity, launchParams)
    }

    override fun isSupportMultipleWindowsEnabled(): Boolean {
        return middleLayer.repository.configs.licenseeSettings.supportMultipleWindows.isHtmlGameEnabled
    }

    override fun isSslIgnoreEnabled(): Boolean {
        return repository.configs.licenseeSettings.isIgnoreSslErrors
    }

    override fun isCanOpenWindowsAutomatically(): Boolean {
        return middleLayer.repository.configs.licenseeSettings.supportMultipleWindows.isHtmlGameCanOpenWindowsAutomatically
    }

    override val popupMessageManager: IMSEngagementMessagesManager
        get() = middleLayer.popupMessagesManager

    override val toasterMessageManager: IMSEngagementMessagesManager
        get() = middleLayer.toasterMessagesManager

    override fun getReconnectionManager(): ReconnectionManager {
        return middleLayer.reconnectionManager
    }

    /**
     * Read by getGameLaunchMode to decide whether a logged-in user in fun mode gets
     * FUN_IN_REAL_MODE.
     */
    override val isDemoModeLoggedInEnabled: Boolean
        get() = repository.configs.licenseeSettings.demoMode.isLoggedInEnabled

    override val commonDialogs: CommonDialogs
        get() = lobby.commonDialogs

    override val realityCheckDialogs: RealityCheckDialogs
        get() = lobby.realityCheckDialogs

    override fun getRealityCheckStateFlow(): Flow<RealityCheckState> =
        middleLayer.windowSessionManager.windowSessionService.realityCheckStateFlow

    override suspend fun getServerTimeOffset(): ServerTimeOffsetInfo? = umsService.getServerTimeOffset()

    /**
     * True only when the no-navigation list exists and contains the action exactly. A null list
     * means no action is ignored.
     */
    override fun ignoreNavigation(action: String): Boolean {
        return repository.configs.urlsConfig.noNavigationUrls?.contains(action) == true
    }

    /**
     * Builds a new adapter from the command mapping config on each call, so callers do not share
     * one instance.
     */
    override fun getGameHtcmdUrlAdapter(): HtcmdUrlAdapter? {
        return Html5HtcmdConfigUrlAdapter(get(repository.commandMappingConfig))
    }

    override fun applyParamsToPortalPage(url: String): String {
        return repository.configs.urlsConfig.addRequiredParams(url)
    }

    override fun getUserInfo(): UserInfo {
        return repository.userInfo
    }

    override fun getLicenseeSettings(): LicenseeSettings {
        return repository.configs.licenseeSettings
    }

    /**
     * Base regulation config, as opposed to the jurisdiction-specific one from
     * getRegulationConfigByJurisdiction.
     */
    override fun getRegulationConfig(): RegulationConfig = repository.regulationConfig

    /**
     * Real/fun mode lives in userGameService. The mode-dependent rules in this class read it
     * through isRealMode unless a caller passes the mode in.
     */
    override fun setRealMode(isRealMode: Boolean) {
        middleLayer.userGameService.setRealMode(isRealMode)
    }

    override fun isRealMode(): Boolean = middleLayer.userGameService.isRealMode()

    override fun getGameSessionTimerFormat(): String = getRegulationPanelConfig().timer.format

    override fun getUserSessionTimerFormat(): String = getRegulationPanelConfig().timer.format

    /**
     * Uses the jurisdiction-specific panel config, while the timer format getters above use the
     * base regulation config.
     */
    override fun isLoggedInGameSessionTimerEnabled(): Boolean = getRegulationConfigByJurisdiction().let {
        return@let it.panelConfig.timer.isGameSessionRealEnabled
    }

    override fun isInGameClockEnabled(): Boolean {
        return RegulationType.PT != RegulationType.findRegulationType(middleLayer.repository.regulationConfig.type)
                && (RegulationType.ES == RegulationType.findRegulationType(middleLayer.repository.regulationConfig.type)
                || getRegulationPanelConfig().time.isGameDemoEnabled && !isRealMode()
                || getRegulationPanelConfig().time.isGameRealEnabled && isRealMode()
                || getRegulationPanelConfig().time.isGameFunEnabled && (!isRealMode() && middleLayer.userService.userState.isLoggedIn))
    }

    /**
     * Real launch mode always ticks, and plain fun mode never does. Fun-in-real mode ticks
     * unconditionally under PL; under any other regulation, null included, it ticks only when the
     * fun timer flag is on. For example, FUN_IN_REAL_MODE with ES and the fun flag off gives
     * false, but the same with PL gives true.
     */
    override fun shouldTimerTick(gameLaunchMode: GameLaunchMode, regulationType: RegulationType?): Boolean {
        val isRealLaunchMode = GameLaunchMode.REAL_MODE == gameLaunchMode
        val isFunInRealLaunchMode = GameLaunchMode.FUN_IN_REAL_MODE == gameLaunchMode
        val isFunModeTimersShownOnHeader = getRegulationPanelConfig().timer.isGameFunEnabled
        return if (regulationType == RegulationType.PL) isRealLaunchMode || isFunInRealLaunchMode else isRealLaunchMode || isFunInRealLaunchMode && isFunModeTimersShownOnHeader
    }

    /**
     * Looks the game up with the HTML flag set. An unknown id passes a null technology string to
     * fromString, and the resulting technology decides the URL.
     */
    override fun getResourcesServerUrl(gameId: String): String {
        val game = gamesRepository.getGame(gameId, true)
        return getResourcesServerUrl(GameInfo.GameTechnology.fromString(game?.gameTechnology))
    }

    /**
     * Returns an empty string in three cases: the technology has no settings, its settings have no
     * resources folder, or anything in the lookup throws. Otherwise the CDN path is run through
     * multiDomain, a "/" is appended, and the folder and version are resolved against it. For
     * example, folder res with version 3 resolves res/3 against the processed CDN path.
     */
    override fun getResourcesServerUrl(gameTechnology: GameInfo.GameTechnology): String {
        try {
            return when (val gameTechnologyConfig =
                middleLayer.repository.configs.gameContent.gameTechnologiesSettings[gameTechnology.value]) {
                null -> ""
                else -> {
                    val gameTechnologySetting = gameTechnologyConfig.setting
                    when (val resourcesFolder = gameTechnologySetting.gameResourcesFolder) {
                        null -> ""
                        else -> {
                            val serverUrl = multiDomain.processUrl(repository.configs.licenseeEnvironmentConfig.gamesCdnPath)
                            val versionFolder = resourcesFolder + "/" + gameTechnologySetting.version
                            Utils.resolveRelativePath(versionFolder, "$serverUrl/")
                        }
                    }
                }
            }
        } catch (e: Exception) {
            return ""
        }
    }

    /**
     * Both game_code and gamecode are set to the same id; a null gameId sends no game keys at all.
     * A null result from the URL provider becomes an empty string here.
     */
    override suspend fun getUrl(
        id: String, gameId: String?, params: Map<String, String>
    ): String {
        val explicitGameInfo: MutableMap<String, String> = HashMap()
        if (gameId != null) {
            explicitGameInfo["game_code"] = gameId
            explicitGameInfo["gamecode"] = gameId
        }

        return middleLayer.getUrls.getUrl(id, explicitGameInfo, params).orEmpty()
    }

    /**
     * Null table, network and physical table ids are sent as empty strings, so these keys are
     * always present. Unlike the other overload, a null URL is passed through to the caller.
     */
    override suspend fun getUrl(
        id: String,
        gameId: String,
        gameVersion: String,
        tableId: String?,
        networkId: String?,
        physicalTableId: String?,
        params: Map<String, String>
    ): String? {
        val explicitGameInfo: MutableMap<String, String> = HashMap<String, String>().also {
            it["game_code"] = gameId
            it["gamecode"] = gameId
            it["game_version"] = gameVersion
            it["table_id"] = tableId ?: ""
            it["network_id"] = networkId ?: ""
            it["physical_table_id"] = physicalTableId ?: ""
        }

        return middleLayer.getUrls.getUrl(id, explicitGameInfo, params)
    }

    override fun convertToImsGameId(cdnGameId: String): String {
        return middleLayer.gamesRepository.getImsGameId(cdnGameId)
    }

    override fun onConfigurationChanged(newConfig: Configuration, activity: FragmentActivity) {
        middleLayer.onConfigurationChanged(newConfig, activity)
    }

    /**
     * Null when the game is unknown or has no external id.
     */
    override fun getExternalGameId(internalGameId: String): String? {
        return middleLayer.gamesRepository.getGame(internalGameId)?.externalGameId
    }

    override fun getGameTechnology(gameId: String): GameInfo.GameTechnology? {
        return middleLayer.gamesRepository.getGame(gameId)?.let { gameInfo ->
            GameInfo.GameTechnology.fromString(gameInfo.gameTechnology)
        }
    }

    override fun isGameExists(gameId: String, htmlGame: Boolean): Boolean {
        return gamesRepository.getGame(gameId, htmlGame) != null
    }

    /**
     * The id is looked up as an external game id.
     */
    override fun getGameInfo(gameId: String): GameInfo? {
        return gamesRepository.getGameByExternalGameId(gameId)
    }

    override fun getLobbyGameInfo(gameId: String): LobbyGameInfo? {
        return gamesRepository.getLobbyGame(gameId)
    }

    /**
     * Finds the game as an HTML game, then its technology settings, and asks them for this id's
     * version. An empty string is returned when the game or its technology has no entry, or when
     * the version lookup yields null.
     */
    override fun getGameVersionById(gameId: String): String {
        return gamesRepository.getGame(gameId, true)?.let { gameInfo ->
            repository.configs.gameContent.gameTechnologiesSettings[gameInfo.gameTechnology]?.let { gameTechnologySettingWrapper ->
                gameTechnologySettingWrapper.setting.getGameVersion(gameId)
            }
        } ?: ""
    }

    /**
     * Falls back to the GameTechnologySetting.NULL object, so callers never receive null.
     */
    override fun getGameTechnologySetting(gameTechnology: String): GameTechnologySetting {
        return middleLayer.repository.configs.gameContent.gameTechnologiesSettings[gameTechnology]?.setting ?: GameTechnologySetting.NULL
    }

    override val bonusManager: IBonusManager
        get() = middleLayer.bonusManager

    override fun getUseCase(gameWrapper: GameWrapper, gameInfo: GameInfo): IGetGameRegulationPanelConfigUseCase {
        return lobby.getUseCase(gameWrapper, gameInfo)
    }

    override fun getUserStateFlow(): Flow<UserState> {
        return userService.userStateFlow
    }

    override fun getTotalBalanceFlow(): Flow<Long> {
        return userService.totalBalanceFlow
    }

    override fun getTotalBalance(formattedRequestId: String?): String {
        return userService.getTotalBalance(formattedRequestId)
    }

    /**
     * The deposit page is opened before analytics are sent. The {name} placeholder gets the game
     * title, or Unidentified for an unknown id.
     */
    override fun openDepositPage(context: Context, gameId: String) {
        lobby.openDeposit(context)
        val gameInfo = gamesRepository.getGame(gameId)
        val event = Events.just("app_deposit_click")
        event.withPlaceholder("{name}", gameInfo?.title ?: "Unidentified")
        middleLayer.analytics.sendEvent(event)
    }

    override fun isOneClickGameLaunchEnabled(): Boolean {
        return gamesRepository.isOneClickGameLaunchEnabled()
    }

    /**
     * A colour is applied only when the splash style, its background entry and the colour value
     * all exist. Color.parseColor throws IllegalArgumentException on a string it cannot parse.
     */
    override fun applyGameSplashScreenBackgroundStyle(targetView: View) {
        repository.getCommonStyles().getConfigStyle("screen_splash:game_splash_screen")?.getStyleByKey(STYLE_BACKGROUND)?.backgroundColor?.let {
            targetView.setBackgroundColor(Color.parseColor(it))
        }
    }

    override fun createGameLoadingScreen(
        context: Context,
        container: ViewGroup,
        gameId: String,
        isWatermarkAddressed: Boolean,
        isFunModeBannerAddressed: Boolean
    ): IGameLoadingScreenView {
        // The watermark is requested only when the caller asks for it and the repository enables
        // it for loading screens.
        val isWhiteLabelWatermarkAddressed = repository.isWatermarkOnLoadingScreenEnabled() && isWatermarkAddressed
        return lobby.createGameLoadingScreen(
            context,
            container,
            gameId,
            isWhiteLabelWatermarkAddressed,
            isFunModeBannerAddressed
        )
    }

    override fun openUrl(context: Context, externalPageParams: ExternalPageParams) {
        lobby.openUrl(context, externalPageParams)
    }

    override fun openExternalPage(context: Context, url: String, title: String?, tag: String?) {
        lobby.openExternalPage(context, url, title, tag)
    }

    override fun openGameHistory(activity: Context, sessionId: String, round: String?) {
        lobby.openGameHistory(activity, sessionId, round)
    }

    override fun openGameInfo(activity: Context, gameId: String, gameTitle: String) {
        lobby.openGameInfo(activity, gameId, gameTitle)
    }

    /**
     * Without a connection, a no-internet dialog is shown instead of the login page. That branch
     * casts commonDialogs to CommonDialogsImpl, which throws ClassCastException for any other
     * implementation.
     */
    override fun showLogin(activity: FragmentActivity, requestId: Int, email: String?) {
        if (!AndroidUtils.hasConnection(activity)) {
            (lobby.commonDialogs as CommonDialogsImpl).BuilderImpl().apply {
                message = I18N["LOBBY_NO_INTERNET_MESSAGE"]
                this.requestId = 1
            }.show(activity)
        } else {
            lobby.openLogin(activity, requestId, email)
        }
    }

    override val windowSessionManager: IWindowSessionManager get() = middleLayer.windowSessionManager

    override val networkManager: NCNetworkManager get() = network.networkManager

    override suspend fun logout() {
        middleLayer.userService.logout()
    }

    override fun isDepositUrl(url: String?): Boolean {
        return middleLayer.getUrls.isDepositUrl(url)
    }

    override fun getMultipleGamesManager(): MultipleGamesManager {
        return middleLayer.gameLayer.multipleGamesManager
    }

    override val userGameService: UserGameService
        get() = middleLayer.userGameService

    /**
     * Pairs the latest net position with the latest round-active flag and emits the position only
     * while a round is active. Positions that arrive while no round is active are dropped. Nothing
     * is emitted until both flows have produced a value.
     */
    override fun getNetPositionFlow(isGameRoundActive: Flow<Boolean>): Flow<NetPosition> {
        return middleLayer.userService.netPositionFlow.combine(isGameRoundActive) { netPosition, isRoundActive ->
            if (isRoundActive) {
                netPosition
            } else null
        }.filter { it != null }.map { it!! }
    }

    override suspend fun makeGeoComplyCheck(activity: FragmentActivity?) {
        middleLayer.geoLocationHelper.checkGeolocation()
    }

    /**
     * REAL_MODE when real mode is on. Otherwise a logged-in user gets FUN_IN_REAL_MODE if the
     * licensee enables logged-in demo mode, and everyone else gets FUN_MODE. For example, fun
     * mode, logged in and the demo flag off gives FUN_MODE.
     */
    override fun getGameLaunchMode(): GameLaunchMode {
        return if (isRealMode()) GameLaunchMode.REAL_MODE else if (userService.userState.isLoggedIn && isDemoModeLoggedInEnabled && !isRealMode()) GameLaunchMode.FUN_IN_REAL_MODE else GameLaunchMode.FUN_MODE
    }

    /**
     * Same decision as the no-argument overload, with the mode supplied by the caller.
     */
    override fun getGameLaunchMode(isRealMode: Boolean): GameLaunchMode {
        return if (isRealMode) GameLaunchMode.REAL_MODE else if (userService.userState.isLoggedIn && isDemoModeLoggedInEnabled && !isRealMode) GameLaunchMode.FUN_IN_REAL_MODE else GameLaunchMode.FUN_MODE
    }

    /**
     * A user counts as verified when the helper says no real-game restriction should be shown.
     */
    override fun isUserVerified(): Boolean {
        return !middleLayer.userVerificationHelper.isShowRealGameRestriction()
    }

    /**
     * The cast requires gameLayer.gameSwitcher to be a GameSwitcherImpl; any other implementation
     * throws ClassCastException.
     */
    override fun onGameClosed(gameId: String) {
        (gameLayer.gameSwitcher as GameSwitcherImpl).onGameClose(gameId)
    }

    override fun isSoundEnabled(): Boolean = settings.isSoundEnabled()

    @Deprecated("Should be refactored when proper migration to compose starts")
    override fun resolveImageUrl(context: Context, url: String): String =
        lobby.resolveImageUrl(context, url)

    override fun getHelpSearchField(context: Context): IHelpSearchField =
        lobby.getHelpSearchField(context)

    override val waitingMessagesManager: WaitingMessagesManager get() = middleLayer.waitingMessagesManager

    /**
     * Reads the isWhiteLabelBuildFromCI string resource, passing the bundled boolean resource as
     * the fallback value. The result is parsed with toBoolean, so only "true" in any letter case
     * gives true.
     */
    override fun isWhiteLabelBuild(): Boolean {
        return AndroidUtils.getResourceValueByName(
            context,
            "isWhiteLabelBuildFromCI",
            String::class.java,
            context.resources.getBoolean(R.bool.isWhiteLabelBuild).toString()
        ).toBoolean()
    }

    override fun pushInstrumentationTestingEvent(event: InstrumentedTestingEvent) {
        AutoTestManager.pushTestingEvent(event)
    }

    override fun getGpasConfigContainer(): Repository = repository

    /**
     * Launches on the scope from getIoScopeNonCancelable rather than a lifecycle scope, and each
     * call creates its own SupervisorJob for the IO context. Analytics are sent only if executing
     * the suite page returns without throwing. Any exception is logged rather than rethrown.
     */
    override fun showSuitePage(context: Context, suite: String, subpage: String) {
        val ioContext = Dispatchers.IO + SupervisorJob()
        getIoScopeNonCancelable().launch(EmptyCoroutineContext) {
            try {
                withContext(ioContext) {
                    middleLayer.showSuiteManager.executeSuitePage(context, suite, subpage)
                    sendSuitePageAnalytics(suite)
                }
            } catch (e: Exception) {
                Logger.e(GamesInterface::class.java.simpleName, "showSuitePage()", e)
            }
        }
    }

    /**
     * The {game_type} placeholder comes from the wrapper the factory builds for this game, and the
     * event is sent immediately after being filled in.
     */
    override fun sendReloadGameAnalytics(analyticsEvent: AnalyticsEvent, gameInfo: GameInfo) {
        analyticsEvent.withPlaceholder(
            "{game_type}",
            GameWrapperFactory.getGameWrapper(gameInfo).gameType
        )
        middleLayer.analytics.sendEvent(analyticsEvent)
    }

    // Suite pages opened from the game are reported as coming from an engagement message
    fun sendSuitePageAnalytics(eventName: String) {
        // The event name is whatever string the caller passes, and {shop_source} is always filled
        // with engagement_msg.
        val event = Events.just(eventName)
        event.withPlaceholder("{shop_source}", "engagement_msg")
        middleLayer.analytics.sendEvent(event)
    }

    /**
     * Base panel config of the active regulation, not adjusted for the user's jurisdiction.
     */
    fun getRegulationPanelConfig(): RegulationPanelConfig = repository.regulationConfig.panelConfig

    /**
     * Maps the base regulation type through the user's login credentials to a jurisdiction key. It
     * then picks the first configured regulation key equal to that key, ignoring case; for
     * example, es selects a configured ES entry. If no key matches, the lookup yields null and
     * requireNotNull throws IllegalArgumentException.
     */
    fun getRegulationConfigByJurisdiction(): RegulationConfig {
        val keyByJurisdiction = middleLayer.repository.userInfo.loginCredentials.regulationTypeByJurisdiction(repository.regulationConfig.type)
        val key = repository.configs.regulations.keys.firstOrNull { it.equals(keyByJurisdiction, ignoreCase = true) }
        return requireNotNull(repository.configs.regulations[key])
    }

    override fun showDebugWindow(manager: FragmentManager) {
        lobby.showDebugWindow(manager)
    }

    override fun isRegulationPanelEnabled(): Boolean = repository.configs.licenseeSettings.statusBar.isRegulationPanelEnabled

    /**
     * Does nothing unless the licensee enables the in-game popup. Runs in the activity's lifecycle
     * scope, so the request is cancelled when that lifecycle is destroyed, and the product is
     * always requested with the en locale. A successful response without a result shows nothing. A
     * failure rethrows its exception into the catch, which shows an error dialog and logs it; if
     * the failure carried no exception, !! raises a NullPointerException that is handled the same
     * way.
     */
    override fun showFSB2DiscoveryDialog(activity: FragmentActivity) {
        if (!repository.configs.licenseeSettings.freeSpinBonusConfig.fsb2ShowPopupInGame) return
        activity.lifecycleScope.launch(EmptyCoroutineContext) {
            try {
                val response = umsService.getFsb2Product("en")
                if (response.isSuccess) {
                    response.getOrNull()?.result?.let { product ->
                        val fsB2DiscoveryDialog = FSB2DiscoveryDialogBuilder().create(activity, product)
                        fsB2DiscoveryDialog.show(activity.supportFragmentManager, FSB2DiscoveryDialog.FSB2_DISCOVERY_DIALOG)
                    }
                } else {
                    throw response.exceptionOrNull()!!
                }
            } catch (e: Exception) {
                // Cancellation is rethrown so the coroutine ends normally, instead of being shown
                // to the user as an error.
                if (e is CancellationException) throw e
                FSB2DiscoveryDialogBuilder().showError(activity, e)
                Logger.e(GamesInterface::class.java.simpleName, "showFSB2DiscoveryDialog()", e)
            }
        }
    }

}
