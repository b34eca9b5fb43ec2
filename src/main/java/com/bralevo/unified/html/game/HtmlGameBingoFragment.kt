/*
 * Hosts a bingo game in a web view and reports its download state back to the page through a
 * UnifiedWebViewClientBingo. The client calls checkGameState with a game URL. A known game that
 * needs downloading gets a state subscription first, and then the download is started. Each state
 * emission sends the ready response once the game is installed and restarts the progress
 * subscription, which forwards every progress value to the page. The two Job fields each hold one
 * running collection, and it is cancelled before a new one is launched.
 */
package com.bralevo.unified.html.game

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.bralevo.unified.commons.model.GameInfo
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.commons.webkit.ExternalPageParams
import com.bralevo.unified.commons.webkit.UnifiedWebViewClientBingo
import com.bralevo.unified.utils.Logger
import com.bralevo.unified.utils.coroutines.cancelSafely
import java.net.URLDecoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

class HtmlGameBingoFragment : HtmlGameFragment() {

    /**
     * Set only by subscribeToState; holds the lifecycleScope collection of the game state flow.
     */
    var gameStateJob: Job? = null
    /**
     * Relaunched on every state emission and by update, so at most one progress collection runs at
     * a time.
     */
    private var gameProgressJob: Job? = null

    companion object {
        // Placeholder in game URLs that is replaced with the game id
        const val EXTERNAL_GAME_ID = "[externalGameId]"

        fun newInstance(
                gameInfo: LobbyGameInfo?,
                realMode: Boolean
        ) =
                HtmlGameBingoFragment().apply {
                    // gameInfo may be null and is stored as given.
                    arguments = Bundle().apply {
                        putParcelable("GAME_INFO", gameInfo)
                        putBoolean("REAL_MODE", realMode)
                    }
                }
    }

    /**
     * The casts rely on initUnifiedWebViewClient having installed a UnifiedWebViewClientBingo. An
     * unknown URL gets the prepare-bundle error, and an installed game gets the ready response at
     * once.
     */
    fun checkGameState(url: String) {
        Logger.demoLog<HtmlGameFragment>()
        val gameInfo = lobby.getGameInfo(url)
        if (gameInfo != null) {
            lobby.checkGameNeedToDownload(gameInfo)
            if (lobby.checkGameNeedToDownload(gameInfo)) {
                subscribeToState(gameInfo)
                lobby.downloadGame(gameInfo)
            } else {
                (unifiedWebViewClient as UnifiedWebViewClientBingo).sendPrepareBundleResponse(webView)
            }
        } else {
            (unifiedWebViewClient as UnifiedWebViewClientBingo).sendPrepareBundleError(webView)
        }
    }

    fun closeGameBingo() {
        // Runs closeGame in lifecycleScope, so the web view callback returns without waiting.
        lifecycleScope.launch { closeGame() }
    }

    /**
     * For BINGO only, the placeholder is replaced literally and case-sensitively before decoding.
     * For example, "g=[externalGameId]%26x" with gameId "42" becomes "g=42&x", and any '+' becomes
     * a space. An encoded placeholder such as "%5BexternalGameId%5D" is not matched.
     */
    override fun getDecodeUrl(url: String): String {
        return if (gameInfo.gameTechnology == GameInfo.GameTechnology.BINGO.value) {
            val gameUrl =
                    url.replace(EXTERNAL_GAME_ID,
                            gameId,
                            false)
            URLDecoder.decode(gameUrl)
        } else {
            super.getDecodeUrl(url)
        }
    }

    override fun initUnifiedWebViewClient() {
        // The download capability comes from the BINGO_SLOTS setting, or from the setting it names
        // in overriddenTechnology. Only one level of override is followed.
        val gameTechnology = lobby.getGameTechnologySetting(GameInfo.GameTechnology.BINGO_SLOTS.value).let { gameTechnologySetting ->
            gameTechnologySetting.overriddenTechnology?.let {
                lobby.getGameTechnologySetting(it)
            } ?: gameTechnologySetting
        }
        val htcmdAdapter = lobby.getGameHtcmdUrlAdapter()

        // BINGO games read their version under BINGO_SLOTS, and other games under their own
        // technology. A missing version becomes "".
        val version = lobby.getGameTechnologySetting(
                when (gameInfo.gameTechnology) {
                    GameInfo.GameTechnology.BINGO.value -> GameInfo.GameTechnology.BINGO_SLOTS.value
                    else -> gameInfo.gameTechnology
                }).getGameVersion(gameInfo.id) ?: ""

        unifiedWebViewClient = UnifiedWebViewClientBingo(
                htcmdAdapter,
                gameInfo,
                version,
                this::checkGameState,
                this::closeGameBingo,
                this::openUrl,
                gameTechnology.isDownloadable,
                requireContext()
        )
    }

    fun openUrl(url: String){
        lobby.openUrl(requireContext(), ExternalPageParams(url))
    }

    fun subscribeToGameProgress(gameInfo: GameInfo) {
        gameProgressJob?.let {
            it.cancelSafely()
            gameProgressJob = null
        }

        // The flow is collected on IO upstream and delivered in lifecycleScope. A failed send is
        // logged and swallowed, so later values still arrive, while upstream errors end the
        // collection in catch.
        gameProgressJob = lobby.getDownloadProgressFlow(gameInfo)
                .flowOn(Dispatchers.IO)
                .onEach {
                    try {
                        (unifiedWebViewClient as UnifiedWebViewClientBingo).sendProgressResponse(webView, it)
                    } catch (e: Throwable) {
                        Logger.demoLog<HtmlGameFragment>()
                    }
                }
                .onCompletion { }
                .catch { Logger.demoLog<HtmlGameFragment>() }
                .launchIn(lifecycleScope)
    }

    fun subscribeToState(gameInfo: GameInfo) {
        gameStateJob?.let {
            it.cancelSafely()
            gameStateJob = null
        }
        gameStateJob = lobby.getGameStateFlow(gameInfo)
                .flowOn(Dispatchers.IO)
                .onEach {

                    try {
                        Logger.demoLog<HtmlGameFragment>(it.toString())
                        // This check runs on every state value, so the ready response can be sent
                        // more than once.
                        if (lobby.checkGameIsInstalled(gameInfo)) {
                            (unifiedWebViewClient as UnifiedWebViewClientBingo).sendPrepareBundleResponse(webView)
                        }
                        // Restarts the progress collection on each state emission.
                        subscribeToGameProgress(gameInfo)
                    } catch (e: Throwable) {
                        Logger.demoLog<HtmlGameFragment>("error in subscribeToState message $e")
                    }
                }
                .onCompletion { }
                .catch { Logger.demoLog<HtmlGameFragment>("state $it") }
                .launchIn(lifecycleScope)
    }

    fun update(gameInfo: GameInfo) {
        subscribeToGameProgress(gameInfo)
    }
}
