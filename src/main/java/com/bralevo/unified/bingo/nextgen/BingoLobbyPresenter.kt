/*
 * Shows a bingo lobby or room in a web view. It works out the launch URL on the IO dispatcher and
 * passes it to the view, both when the view is created and after a reconnect. The view is closed
 * on logout (when the config enables it), on the goToHomePage or goToLobby command, on a post
 * message whose classId is configured, and when the reconnection dialog closes. The command
 * handler is registered in onViewCreated and unregistered in onDestroy, so these two calls must be
 * paired.
 */
package com.bralevo.unified.bingo.nextgen

import android.content.Context
import androidx.lifecycle.LifecycleCoroutineScope
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.bralevo.middle.IMiddleLayer
import com.bralevo.unified.commons.UrlType
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.commons.model.WebBingoLobbyConfig
import com.bralevo.unified.commons.webkit.Htcmd
import com.bralevo.unified.commons.webkit.HtcmdCommandEventHandler
import com.bralevo.unified.commons.webkit.MultipleHtcmdsHandler
import com.bralevo.unified.commons.webkit.UnifiedWebViewClient
import com.bralevo.unified.utils.Logger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

/**
 * The action list is passed to the superclass, but onCommand acts only on goToHomePage and
 * goToLobby.
 */
class BingoLobbyPresenter(
    private val view: BingoLobbyContract.View,
    private val middle: IMiddleLayer,
    private val unifiedWebViewClient: UnifiedWebViewClient,
    private val lifecycleScope: LifecycleCoroutineScope,
    private val gameInfo: LobbyGameInfo?,
) : HtcmdCommandEventHandler(
    listOf(
        "goToHomePage",
        "goToLobby",
        "goToCashier",
        "playForReal",
        "logout",
        "withdrawal",
        "transaction",
        "goToExternalPage",
        "liveOpenUrl",
        "switchtogame"
    )
),
    BingoLobbyContract.Presenter {

    companion object {
        /**
         * Both spellings get the same game id in getLaunchUrl, so a URL template may use either
         * key.
         */
        private const val GAME_CODE = "game_code"
        private const val GAME_CODE_ = "gamecode"
        private const val KEY_CLASS_ID = "classId"
    }

    /**
     * Only classId is read from the post-message JSON; if the key is absent, Gson leaves the
     * primitive int at 0.
     */
    data class BingoPostMessage(@SerializedName(KEY_CLASS_ID) val classId: Int)

    /**
     * Set by onResume and cleared by onPause; onWebViewError shows error UI only while it is true.
     */
    private var isViewResumed = false
    private val gson = Gson()
    /**
     * Built on first use, with this presenter as the only handler on the web client's command
     * manager.
     */
    private val multipleHtcmdHandler: MultipleHtcmdsHandler by lazy {
        MultipleHtcmdsHandler(unifiedWebViewClient.commandManager, listOf(this))
    }

    override fun getWebBingoLobbyConfig(): WebBingoLobbyConfig = lobbyConfig

    private val tag = javaClass.simpleName

    /**
     * Read from the repository on first access, not when the presenter is constructed.
     */
    private val lobbyConfig: WebBingoLobbyConfig by lazy {
        middle.repository.configs.licenseeSettings.webBingoLobby
    }

    private suspend fun getLaunchUrl() =
        gameInfo.let {
            // With no gameInfo the plain lobby URL is used; otherwise the room URL gets a
            // placeholder map, so id "42" gives game_code=42 and gamecode=42.
            if (it == null) {
                middle.getUrls.getUrl(UrlType.BINGO_LOBBY)
            } else {
                val places = mapOf(GAME_CODE to it.id, GAME_CODE_ to it.id)
                middle.getUrls.getUrl(UrlType.BINGO_ROOM.id, places)
            }.also {
                Logger.d("$tag getLaunchUrl url = '$it'")
            }
        }

    // Cancellations are wrapped with the name of the calling class before being logged
    private fun wrapCancellation(e: Throwable): Throwable =
        if (e is CancellationException) {
            // Index 2 is taken as the caller's frame, since the first entries belong to
            // getStackTrace and this method.
            CancellationException("Cancellation of " + Thread.currentThread().stackTrace[2].className, e)
        } else {
            e
        }

    override fun onViewCreated(context: Context) {
        multipleHtcmdHandler.register()

        val ioContext = Dispatchers.IO + Job()
        lifecycleScope.launch {
            try {
                val url = withContext(ioContext) { getLaunchUrl() }
                view.onLobbyUrl(url)

            } catch (e: Throwable) {
                // Every throwable, including cancellation, is logged here and not rethrown.
                Logger.e("$tag onViewCreated error: ${wrapCancellation(e).message}")
            }
        }

        if (lobbyConfig.imsLogoutEnabled) {
            // Only logged-out states pass the filter, and each one closes the view.
            middle.userService.userStateFlow
                .filter { !it.isLoggedIn }
                .flowOn(Dispatchers.IO)
                .onEach {
                    try {
                        Logger.d("$tag User was logged out")
                        view.forceClose()
                    } catch (e: Throwable) {
                        Logger.e("$tag Error on closing of bingo game: ${e.message}")
                    }

                }.onCompletion {

                }.catch { e ->
                    Logger.e("$tag Error on check of logout: ${e.message}")
                }.launchIn(lifecycleScope)
        }
    }

    override fun onResume() {
        isViewResumed = true
    }

    override fun onPause() {
        isViewResumed = false
    }

    override fun onBackButtonClicked() {
        // The exit dialog is requested unless the user chose not to see it again.
        view.closeGame(middle.gamePreferences.notShowExitDialogAgain.not())
    }

    override fun setNotShowExitDialogAgain(notShowExitDialogAgain: Boolean) {
        middle.gamePreferences.notShowExitDialogAgain = notShowExitDialogAgain
    }

    override fun onReconnected(isOfflineMode: Boolean) {
        Logger.d("$tag onReconnected(isOfflineMode: $isOfflineMode)")

        val ioContext = Dispatchers.IO + Job()
        lifecycleScope.launch {
            try {
                // The URL is reloaded whatever the value of isOfflineMode.
                view.onLobbyUrl(withContext(ioContext) { getLaunchUrl() })
            } catch (e: Throwable) {
                Logger.e("$tag onResume error: ${wrapCancellation(e).message}")
            }
        }
    }

    override fun onFailedToReconnect() = Unit

    override fun onReconnectionDialogClose() {
        Logger.d("$tag onReconnectionDialogClose()")
        view.forceClose()
    }

    override fun onWebViewError() {
        if (isViewResumed) {
            view.showBlankPage()
            view.showFatalError()
        }
    }

    override fun onPageTimeout() {
        // A timeout is handled exactly like a web error, so it too is ignored while paused.
        onWebViewError()
    }


    override fun onCommand(command: Htcmd) {
        Logger.d("$tag onCommand: $command")
        when (command.action) {
            "goToHomePage", "goToLobby" -> {
                // The view closes only when neither a re-login nor an IP-change re-login is in
                // progress.
                if (middle.reconnectionManager.isTryReLogin().not() &&
                    middle.reconnectionManager.isIPChangeReLoginProcessing().not()
                ) {
                    view.forceClose()
                }
            }
        }
    }

    override fun onDestroy() {
        multipleHtcmdHandler.unregister()
    }

    override fun handlePostMessage(message: String) {
        Logger.d("$tag handlePostMessage json:$message")
        // close webview if the message's classId is one of the configured close command ids
        val ioContext = Dispatchers.IO + Job()
        lifecycleScope.launch {
            try {
                // Malformed JSON throws here and is logged below; {"classId":5} closes the view
                // only if 5 is in closeCommandIds.
                val bingoPostMessage = withContext(ioContext) {
                    gson.fromJson<BingoPostMessage>(
                        message,
                        BingoPostMessage::class.java
                    )
                }

                Logger.d(bingoPostMessage.toString())
                if (lobbyConfig.closeCommandIds.contains(bingoPostMessage.classId)) {
                    view.forceClose()
                }

            } catch (e: Throwable) {
                Logger.e("$tag handlePostMessage error: ${wrapCancellation(e).message}")
            }
        }
    }
}
