package com.bralevo.unified.html.game

import android.net.Uri
import com.bralevo.unified.commons.GamesLobbyInterface
import com.bralevo.unified.commons.model.GameInfo
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.commons.webkit.HtcmdCommandEventHandler
import com.bralevo.unified.commons.webkit.HtcmdListenerRegistrar
import com.bralevo.unified.commons.webkit.UnifiedWebViewClient

/**
 * The game an HTML game screen runs: its urls (from the lobby's url service), mode and settings.
 */
class HtmlGameModel(
    private val webViewClient: UnifiedWebViewClient,
    private val lobby: GamesLobbyInterface,
    private val gameInfo: LobbyGameInfo,
    private var isRealMode: Boolean
) : HtmlGameContract.Model {

    private var currentUrl: String? = null

    /** Urls are named by their url type; an unknown one gives null. */
    override suspend fun getUrl(name: String): String? =
        lobby.getUrl(name, gameInfo.id).takeIf { it.isNotEmpty() }

    /** The game's own url when it has one, else the url of its technology for this game and mode. */
    override suspend fun getGameUrl(): String =
        gameInfo.gameURL?.takeIf { it.isNotEmpty() }
            ?: lobby.getUrl(
                gameInfo.gameTechnology,
                gameInfo.id,
                lobby.getGameVersionById(gameInfo.id),
                gameInfo.tableId,
                gameInfo.networkId,
                gameInfo.physicalTableId,
                mapOf(REAL_MODE_PARAM to if (isRealMode) "real" else "demo")
            ).orEmpty()

    override fun getGameTechnology() = GameInfo.GameTechnology.fromString(gameInfo.gameTechnology)

    override fun isRealMode() = isRealMode

    override fun setRealMode(isReal: Boolean) {
        isRealMode = isReal
    }

    override fun isLiveGame() = GameInfo.GameTechnology.isLive(gameInfo.gameTechnology)

    override fun isGameExists(code: String) = lobby.isGameExists(code)

    override fun isIgtMode() = gameInfo.gameProvider == GameInfo.GameProvider.THIRD_PARTY

    override fun isRealityCheckEnabled() = isRealMode && isLoggedIn()

    override fun getGameId() = gameInfo.id

    override fun isWebServerRequired() = lobby.getGameTechnologySetting(gameInfo.gameTechnology).isDownloadable

    override fun getIntegrationType() = gameInfo.integrationType

    override fun getHtcmdListenersRegistrar(): HtcmdListenerRegistrar = object : HtcmdListenerRegistrar {
        override fun registerHtcmdCommandHandler(handler: HtcmdCommandEventHandler) =
            handler.events.forEach { webViewClient.registerHtcmdCommandHandler(it, handler) }

        override fun clearAllHandlers() = webViewClient.clearAllHtcmdHandlers()
    }

    override fun isGameInstalled(gameId: String?) = gameId != null && lobby.isGameInstalled(gameId, null)

    override fun isLoggedIn() = lobby.getUserInfo().isLoggedIn

    /** The id of another game that [currentUrl] opens (its gameId parameter), if the lobby has it. */
    override fun isUrlToGame(currentUrl: String?): String? =
        currentUrl?.let { Uri.parse(it).getQueryParameter(GAME_ID_PARAM) }
            ?.takeIf { it != gameInfo.id && lobby.isGameExists(it) }

    override fun setCurrentUrl(url: String) {
        currentUrl = url
    }

    override fun isRedirectMode() = gameInfo.integrationType == GameInfo.IntegrationType.REDIRECT

    override fun isGpasGame() = getGameTechnology() == GameInfo.GameTechnology.GPAS

    private companion object {
        /** The url tag of the game mode ([realmode]): "real" or "demo". */
        const val REAL_MODE_PARAM = "realmode"
        const val GAME_ID_PARAM = "gameId"
    }
}
