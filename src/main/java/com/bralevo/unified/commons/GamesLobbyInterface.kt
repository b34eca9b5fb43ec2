/*
 * Declares the lobby capabilities a game library depends on, and extends NavigationValidator so
 * the same object also carries that type's members. Game code reads user, balance, regulation and
 * preference data either as one-shot values or as Flow streams, drives installs through
 * GameInfo-keyed check, download, cancel and progress calls, and asks the lobby to launch, switch
 * or close games and to open pages, dialogs and views. Several queries come in two forms, one
 * reading app state and one taking an explicit isRealMode flag, so a caller that already knows the
 * mode can pass it in. Members marked suspend (URL building, geo check, logout, server time
 * offset) can only be called from a coroutine or another suspend function.
 */
package com.bralevo.unified.commons

import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.bralevo.gameplatform.GameLaunchMode
import com.bralevo.gameplatform.overlay.view.game.IHelpSearchField
import com.bralevo.instrumentationtesting.InstrumentedTestingEvent
import com.bralevo.unified.AlertActivityDelegate
import com.bralevo.unified.HtmlMenuFragmentInterface
import com.bralevo.unified.commons.analytics.AnalyticsEvent
import com.bralevo.unified.commons.analytics.SimpleAnalytics
import com.bralevo.unified.commons.analytics.SimpleStatistics
import com.bralevo.unified.commons.dialogs.CommonDialogs
import com.bralevo.unified.commons.dialogs.realitycheck.RealityCheckDialogs
import com.bralevo.unified.commons.game.GameWrapper
import com.bralevo.unified.commons.game.IGameLoadingScreenView
import com.bralevo.unified.commons.game.LaunchGameParams
import com.bralevo.unified.commons.game.NavigationValidator
import com.bralevo.unified.commons.game.multiple.MultipleGamesManager
import com.bralevo.unified.commons.game.user.UserGameService
import com.bralevo.unified.commons.model.GameInfo
import com.bralevo.unified.commons.model.GameIntegrationInterface
import com.bralevo.unified.commons.model.GameTechnologySetting
import com.bralevo.unified.commons.model.GpasConfigContainer
import com.bralevo.unified.commons.model.LicenseeSettings
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.commons.model.NetPosition
import com.bralevo.unified.commons.model.RegulationConfig
import com.bralevo.unified.commons.model.RegulationType
import com.bralevo.unified.commons.model.UserInfo
import com.bralevo.unified.commons.model.UserState
import com.bralevo.unified.commons.model.servertime.ServerTimeOffsetInfo
import com.bralevo.unified.commons.webkit.ExternalPageParams
import com.bralevo.unified.commons.webkit.HtcmdUrlAdapter
import com.bralevo.unified.messages.IBonusManager
import com.bralevo.unified.network.NCNetworkManager
import com.bralevo.unified.realitycheck.message.RealityCheckState
import com.bralevo.unified.waitingmessages.WaitingMessagesManager
import com.bralevo.unified.windowsession.IWindowSessionManager

import kotlinx.coroutines.flow.Flow

/**
 * Interface for all Launcher capabilities that are used by game libraries
 */
interface GamesLobbyInterface : NavigationValidator {

    /**
     * Shared managers are exposed as read-only properties with no setters, so callers work with
     * whatever instances the implementation supplies.
     */
    val userGameService: UserGameService
    val statistics: SimpleStatistics
    val analytics: SimpleAnalytics
    val toasterMessageManager: IMSEngagementMessagesManager
    val popupMessageManager: IMSEngagementMessagesManager
    val realityCheckDialogs: RealityCheckDialogs
    val bonusManager: IBonusManager
    val commonDialogs: CommonDialogs
    /**
     * Download failures are published as Throwable values on this flow, so a screen that wants to
     * react to them collects it; downloadGame itself returns nothing.
     */
    val gameDownloadErrorsFlow: Flow<Throwable>
    val waitingMessagesManager: WaitingMessagesManager
    val windowSessionManager: IWindowSessionManager

    fun showGameRestrictionDialog()

    /**
     * getUserInfo returns a single snapshot, while getUserStateFlow gives a stream, so code that
     * must follow state changes should collect the flow rather than cache the snapshot.
     */
    fun getUserInfo(): UserInfo
    fun getUserStateFlow(): Flow<UserState>
    fun getGameSessionTimerFormat(): String
    fun getUserSessionTimerFormat(): String

    fun getLicenseeSettings(): LicenseeSettings

    /**
     * Deprecated, so the compiler warns at each call site; it needs a Context as well as the url
     * to produce the resolved string.
     */
    @Deprecated("Should be refactored when proper migration to compose starts")
    fun resolveImageUrl(context: Context, url: String): String

    /**
     * The nullable return means a caller must handle an id that yields no lobby entry; getGameInfo
     * below is nullable in the same way, and updateGame takes a GameInfo to write back.
     */
    fun getLobbyGameInfo(gameId: String): LobbyGameInfo?

    fun getGameInfo(gameId: String): GameInfo?
    fun updateGame(gameInfo: GameInfo)

    /**
     * Returns [GameLaunchMode] depending on app state
     */
    fun getGameLaunchMode(): GameLaunchMode

    /**
     * Returns [GameLaunchMode] for the game
     */
    fun getGameLaunchMode(isRealMode: Boolean): GameLaunchMode


    /**
     * Returns true if game should run in real mode
     */
    fun isRealMode(): Boolean
    /**
     * Setter paired with isRealMode; code that needs a launch mode for a given mode without
     * relying on stored state can pass the flag to getGameLaunchMode(isRealMode).
     */
    fun setRealMode(value: Boolean)

    /**
     * Server-time state is read through two separate queries but written only through
     * setServerTimeEnabled; nothing in this interface ties hasServerTimeSetting to the value that
     * setter stores.
     */
    fun isServerTimeEnabled(): Boolean
    fun hasServerTimeSetting(): Boolean
    fun isLoggedInGameSessionTimerEnabled(): Boolean
    fun setServerTimeEnabled(value: Boolean)

    fun getGamePreferences(): GamePreferences

    fun isSoundEnabled(): Boolean
    fun setSoundEnabled(value: Boolean)

    /**
     * Both listener parameters are nullable function types, so null is an accepted argument; the
     * geo-complete listener receives a Boolean success flag, while the error-dialog one takes no
     * arguments.
     */
    fun setGeoComplyCompleteListener(listener: ((success: Boolean) -> Unit)?)
    fun setErrorDialogShownListener(listener: (() -> Unit)?)

    fun getSessionStartTime(): Long

    fun isOneClickGameLaunchEnabled(): Boolean
    fun isSupportMultipleWindowsEnabled(): Boolean
    fun getAppLaunchCounter(): Int
    /**
     * Scroll-mode tutorial state is kept as an index plus a show-again flag, each with its own
     * getter and setter, so the two are read and written independently.
     */
    fun getScrollModeTutorialLastShownIndex(): Int
    fun setScrollModeTutorialLastShownIndex(index: Int)
    fun setShowScrollModeTutorial(showAgain: Boolean)
    fun getShowScrollModeTutorial(): Boolean


    /**
     * launchGame and switchGame take the same activity and LaunchGameParams, while onGameClosed is
     * keyed only by the game id.
     */
    fun launchGame(activity: FragmentActivity, params: LaunchGameParams)
    fun switchGame(activity: FragmentActivity, params: LaunchGameParams)
    fun onGameClosed(gameId: String)
    fun pushInstrumentationTestingEvent(event: InstrumentedTestingEvent)
    fun sendReloadGameAnalytics(event: AnalyticsEvent, gameInfo: GameInfo)

    /**
     * A delegate is requested for the specific FragmentActivity passed in.
     */
    fun getGameDownloadConnectivityDelegate(activity: FragmentActivity): AlertActivityDelegate

    /**
     * convertToImsGameId always yields a non-null String, while getExternalGameId may return null,
     * so only the latter needs a fallback at call sites.
     */
    fun convertToImsGameId(gameId: String): String
    fun getExternalGameId(gameId: String): String?

    fun getTotalBalance(currency: String? = null): String

    /**
     * The balance stream emits Long values, while getTotalBalance returns a String and takes an
     * optional currency that defaults to null.
     */
    fun getTotalBalanceFlow(): Flow<Long>

    /**
     * The net position stream is built from a caller-supplied availability flow, so its output
     * depends on what the caller emits there; the two isNetPositionAvailable overloads give a
     * single answer, either by id or by GameInfo plus mode.
     */
    fun getNetPositionFlow(availability: Flow<Boolean>): Flow<NetPosition>
    fun isNetPositionAvailable(gameId: String): Boolean
    fun isNetPositionAvailable(gameInfo: GameInfo, isRealMode: Boolean): Boolean

    fun onConfigurationChanged(newConfig: Configuration, activity: FragmentActivity)


    fun getGameHtcmdUrlAdapter(): HtcmdUrlAdapter?

    fun getGameTechnologySetting(gameId: String): GameTechnologySetting

    /**
     * The check methods, downloadGame, cancelDownload and getDownloadProgress all take a GameInfo,
     * while isGameInstalled and isGameExists take a plain id; isGameInstalled also accepts a
     * nullable LaunchGameParams.
     */
    fun getRegulationConfig(): RegulationConfig
    fun shouldTimerTick(launchMode: GameLaunchMode, regulationType: RegulationType?): Boolean
    fun checkGameNeedToDownload(gameInfo: GameInfo): Boolean
    fun checkGameNeedToUpdate(gameInfo: GameInfo): Boolean
    fun checkGameIsInstalled(gameInfo: GameInfo): Boolean
    fun isGameInstalled(gameId: String, launchGameParams: LaunchGameParams?): Boolean
    fun downloadGame(gameInfo: GameInfo)
    fun cancelDownload(gameInfo: GameInfo)
    /**
     * Progress is returned as a single Int; getDownloadProgressFlow further down is the Int stream
     * for UI that must keep updating.
     */
    fun getDownloadProgress(gameInfo: GameInfo): Int
    fun checkGameDownloading(gameInfo: GameInfo): Boolean
    fun checkGameInstalling(gameInfo: GameInfo): Boolean
    fun checkGameIsPaused(gameInfo: GameInfo): Boolean
    /**
     * isFlagged defaults to false, so callers that omit it get the unflagged check.
     */
    fun isGameExists(gameId: String, isFlagged: Boolean = false): Boolean
    fun isCanOpenWindowsAutomatically(): Boolean

    fun getUseCase(gameWrapper: GameWrapper, gameInfo: GameInfo): IGetGameRegulationPanelConfigUseCase
    /**
     * activity defaults to null, so the check can be started from code that holds no activity.
     */
    suspend fun makeGeoComplyCheck(activity: FragmentActivity? = null)

    /**
     * There are two overloads: this one takes signature, key and optional token, redirect and
     * game-id parameters and may return null, while the overload below, with path and params
     * defaulted, always returns a non-null String.
     */
    suspend fun getUrl(
        baseUrl: String,
        paramSignature: String,
        paramKey: String,
        paramToken: String?,
        paramRedirect: String?,
        paramGameId: String?,
        params: Map<String, String>
    ): String?

    suspend fun getUrl(
        baseUrl: String,
        path: String? = null,
        params: Map<String, String> = emptyMap()
    ): String

    /**
     * Unlike getUrl this is not suspend, so it can be called without a coroutine.
     */
    fun applyParamsToPortalPage(baseUrl: String): String

    /**
     * Shows suite page
     *
     * @param context
     * @param name suite page name
     */
    fun showSuitePage(context: Context, url: String, name: String)

    fun openUrl(context: Context, params: ExternalPageParams)
    fun openGameHistory(context: Context, gameId: String, params: String? = null)
    fun openGameInfo(context: Context, gameId: String, params: String)
    fun openExternalPage(context: Context, url: String, gameId: String?, title: String?)

    /**
     * The ImageView returned here is the type updateBusyStateButton takes, along with the same
     * isFlagged and LobbyGameInfo arguments, so a caller can keep the button to refresh it later.
     */
    fun addGameMenuButton(
        parent: ViewGroup,
        isFlagged: Boolean,
        menu: HtmlMenuFragmentInterface,
        gameInfo: LobbyGameInfo
    ): ImageView

    fun updateBusyStateButton(
        button: ImageView,
        isFlagged: Boolean,
        gameInfo: LobbyGameInfo
    )

    fun getRealityCheckStateFlow(): Flow<RealityCheckState>
    fun showDebugWindow(fm: FragmentManager)

    /**
     * isDepositUrl accepts null, so a possibly missing URL can be checked directly before
     * openDepositPage is chosen.
     */
    fun isDepositUrl(url: String?): Boolean
    fun openDepositPage(context: Context, url: String)

    /**
     * Updates last launch time of the game
     */
    fun updateLastGameLaunch(gameId: String)

    /**
     * Suspending, so logout must be started from a coroutine.
     */
    suspend fun logout()

    fun isRegulationPanelEnabled(): Boolean

    val isDemoModeLoggedInEnabled: Boolean

    fun getMultipleGamesManager(): MultipleGamesManager

    fun isWhiteLabelBuild(): Boolean


    /**
     * Shows FSB2 discovery dialog
     */
    fun showFSB2DiscoveryDialog(activity: FragmentActivity)
    fun isSslIgnoreEnabled(): Boolean
    val networkManager: NCNetworkManager
    fun getReconnectionManager(): ReconnectionManager
    fun showLogin(activity: FragmentActivity, code: Int, type: String?)

    /**
     * Gets server time offset
     */
    suspend fun getServerTimeOffset(): ServerTimeOffsetInfo?

    fun getGameTechnology(gameId: String): GameInfo.GameTechnology?

    /**
     * Returns resources server url for [technology]
     *
     * @param technology game technology
     * @return resources server url for game [technology]
     */
    fun getResourcesServerUrl(technology: GameInfo.GameTechnology): String

    /**
     * Returns resources server url for [gameId]
     *
     * @param gameId network gameId to check
     * @return resources server url for game [gameId]
     */
    fun getResourcesServerUrl(gameId: String): String
    fun isUserVerified(): Boolean
    fun getGameVersionById(gameId: String): String
    fun getHelpSearchField(context: Context): IHelpSearchField
    /**
     * Like isLoginTimerEnabled and isNetPositionAvailable, this has a form without a flag and one
     * taking isRealMode; only the latter can answer differently in real-money mode.
     */
    fun isInGameClockEnabled(): Boolean
    fun isInGameClockEnabled(isRealMode: Boolean): Boolean
    fun isLoginTimerEnabled(): Boolean
    fun isLoginTimerEnabled(isRealMode: Boolean): Boolean

    /**
     * Creates game loading screen for the provided context, the screen will be added to [parent].
     *
     * @param context of app where loading screen will be shown
     * @param parent views for loading screen
     * @param gameId of game for which to show loading screen
     * @return [IGameLoadingScreenView] instance with current loading progress
     */
    fun createGameLoadingScreen(
        context: Context,
        parent: ViewGroup,
        gameId: String,
        isFirst: Boolean,
        isSecond: Boolean
    ): IGameLoadingScreenView

    /**
     * Applies game splash screen background style
     *
     * @param view to apply background to
     */
    fun applyGameSplashScreenBackgroundStyle(view: View)
    fun getGpasConfigContainer(): GpasConfigContainer
    fun isNextCheckingHasPassedOrInProgressForeground(): Boolean
    fun getDownloadProgressFlow(gameInfo: GameInfo): Flow<Int>
    fun getGameStateFlow(gameInfo: GameInfo): Flow<Boolean>
    /**
     * Resolution takes two steps: this maps a technology to an IntegrationType, and that type is
     * then passed to getGameIntegrationInterface, which may return null.
     */
    fun getIntegrationType(technology: GameInfo.GameTechnology): GameInfo.IntegrationType
    fun getGameIntegrationInterface(integrationType: GameInfo.IntegrationType): GameIntegrationInterface?

    companion object {
        /** Result code of a game screen closed by a logout, so the lobby takes over. */
        const val ACTION_GAME_CLOSED_REDIRECT = 10030
    }
}
