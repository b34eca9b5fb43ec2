/*
 * Declares the calls the services layer makes into the UI. Screen openers take a Context, or an
 * activity or FragmentManager for fragment-based screens. Factory methods return views the caller
 * keeps and updates later. Members cover the lobby's dialog helpers, repository and installer
 * setup, and app-state queries. The shown start-up code hands this lobby to the game layer and to
 * the image cache manager.
 */
package com.bralevo.middle

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.bralevo.gameplatform.overlay.view.game.IHelpSearchField
import com.bralevo.middle.data.games.GamesRepository
import com.bralevo.middle.lobby.LobbyRepository
import com.bralevo.unified.AlertActivityDelegate
import com.bralevo.unified.HtmlMenuFragmentInterface
import com.bralevo.unified.commons.IGetGameRegulationPanelConfigUseCase
import com.bralevo.unified.commons.dialogs.CommonDialogs
import com.bralevo.unified.commons.dialogs.realitycheck.RealityCheckDialogs
import com.bralevo.unified.commons.game.GameWrapper
import com.bralevo.unified.commons.game.IGameLoadingScreenView
import com.bralevo.unified.commons.model.GameInfo
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.commons.webkit.ExternalPageParams
import kotlinx.coroutines.flow.Flow

/**
 * What the services layer asks of the UI that hosts it: dialogs, screens to open and views to
 * build. UnifiedLobby is the implementation.
 */
interface Lobby {

    /**
     * Dialog helpers that callers use directly rather than building dialogs themselves.
     */
    val commonDialogs: CommonDialogs
    val realityCheckDialogs: RealityCheckDialogs
    /**
     * Download failures arrive as values in a stream, so collectors handle them without catching
     * exceptions.
     */
    val gameDownloadErrorsFlow: Flow<Throwable>

    /** Whether waiting messages of a modal window session survive like persistent ones. */
    val dialogPersistentType: Boolean

    /**
     * The repository is injected after the lobby exists rather than through a constructor.
     */
    fun injectRepository(lobbyRepository: LobbyRepository)
    fun injectGamesRepository(gamesRepository: GamesRepository)
    /**
     * The call is asynchronous: completion is reported only through onInitialized, so work that
     * needs the installer belongs in that callback.
     */
    fun initializeInstaller(context: Context, onInitialized: () -> Unit)
    fun isAppBackgrounded(): Boolean
    fun isGooglePlayBuild(): Boolean
    fun clearImagesCache()

    fun openGameInfo(context: Context, gameId: String, params: String)
    fun openGameHistory(context: Context, sessionId: String, round: String?)
    /**
     * ShowSuiteManager calls this on the main dispatcher with a null title and the KRISE url type
     * id as the tag.
     */
    fun openExternalPage(context: Context, url: String, title: String?, tag: String?)
    fun openUrl(context: Context, params: ExternalPageParams)
    fun openSampleUrl(context: Context, title: String, url: String)
    fun openDeposit(context: Context)
    /**
     * The email is nullable, so a login screen can be opened without one.
     */
    fun openLogin(activity: FragmentActivity, requestId: Int, email: String?)
    fun showDebugWindow(fm: FragmentManager)
    /** A bonus notification titled by the [titleKey] translation, listing the games of [gameIds] it is given for. */
    fun showBonusNotificationWithGames(fm: FragmentManager, gameIds: List<String>, titleKey: String)
    /** Shows a modal loading dialog with [message] until [hideLoadDialog]. */
    fun showLoadDialog(fm: FragmentManager, message: String)
    /**
     * Takes a FragmentManager just as showLoadDialog does.
     */
    fun hideLoadDialog(fm: FragmentManager)

    fun resolveImageUrl(context: Context, url: String): String
    fun getHelpSearchField(context: Context): IHelpSearchField
    /**
     * Maps a game technology to the way the game is integrated.
     */
    fun getIntegrationType(technology: GameInfo.GameTechnology): GameInfo.IntegrationType
    fun getUseCase(gameWrapper: GameWrapper, gameInfo: GameInfo): IGetGameRegulationPanelConfigUseCase
    fun getGameDownloadConnectivityDelegate(activity: FragmentActivity): AlertActivityDelegate
    /**
     * Builds the loading view for gameId inside container. The two flags say whether a watermark
     * and a fun-mode banner are addressed, and the returned view is the caller's handle to it
     * afterwards.
     */
    fun createGameLoadingScreen(
        context: Context,
        container: ViewGroup,
        gameId: String,
        isWatermarkAddressed: Boolean,
        isFunModeBannerAddressed: Boolean
    ): IGameLoadingScreenView
    /**
     * Adds a menu button for the game to holder and returns its ImageView, which callers pass to
     * updateBusyStateButton when isPlaying changes.
     */
    fun addGameMenuButton(
        holder: ViewGroup,
        isPlaying: Boolean,
        htmlMenu: HtmlMenuFragmentInterface,
        gameInfo: LobbyGameInfo
    ): ImageView
    /**
     * Updates a button that addGameMenuButton created, instead of adding another one.
     */
    fun updateBusyStateButton(img: ImageView, isPlaying: Boolean, gameInfo: LobbyGameInfo)
}
