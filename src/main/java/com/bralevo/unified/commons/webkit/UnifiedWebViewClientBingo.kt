package com.bralevo.unified.commons.webkit

import android.content.Context
import android.webkit.WebView
import com.bralevo.unified.commons.ext.executeJs
import com.bralevo.unified.commons.model.GameInfo
import org.json.JSONObject

/**
 * The web view client of a bingo game page. The page posts JSON messages named by "action":
 * "prepareBundle" (with "gameId") asks for a game's bundle, which the screen installs first when it
 * must; "closeGame" and "openUrl" (with "url") go to the screen. The answers are posted back to the
 * page with the bundle's version and whether it is downloaded.
 */
class UnifiedWebViewClientBingo(
    htcmdUrlAdapter: HtcmdUrlAdapter?,
    private val gameInfo: GameInfo,
    private val version: String,
    private val checkGameState: (String) -> Unit,
    private val closeGame: () -> Unit,
    private val openUrl: (String) -> Unit,
    private val isDownloadable: Boolean,
    @Suppress("UNUSED_PARAMETER") context: Context,
) : UnifiedWebViewClient(htcmdUrlAdapter, gameInfo.id) {

    private var bundleGameId: String = gameInfo.id

    override fun messageReceived(message: String) {
        val json = runCatching { JSONObject(message) }.getOrNull()
        when (json?.optString(ACTION)) {
            PREPARE_BUNDLE -> {
                bundleGameId = json.optString(GAME_ID, gameInfo.id)
                checkGameState(bundleGameId)
            }
            CLOSE_GAME -> closeGame()
            OPEN_URL -> json.optString(URL).takeIf { it.isNotEmpty() }?.let(openUrl)
            else -> super.messageReceived(message)
        }
    }

    fun sendPrepareBundleResponse(webView: WebView) = respond(webView, PREPARE_BUNDLE_RESPONSE)

    fun sendPrepareBundleError(webView: WebView) = respond(webView, PREPARE_BUNDLE_ERROR)

    fun sendProgressResponse(webView: WebView, progress: Int) =
        respond(webView, PROGRESS_RESPONSE, JSONObject().put("progress", progress))

    private fun respond(webView: WebView, action: String, message: JSONObject = JSONObject()) {
        message.put(ACTION, action).put(GAME_ID, bundleGameId).put("version", version).put("downloadable", isDownloadable)
        webView.post { webView.executeJs("window.postMessage($message, '*');") }
    }

    private companion object {
        const val ACTION = "action"
        const val GAME_ID = "gameId"
        const val URL = "url"
        const val PREPARE_BUNDLE = "prepareBundle"
        const val PREPARE_BUNDLE_RESPONSE = "prepareBundleResponse"
        const val PREPARE_BUNDLE_ERROR = "prepareBundleError"
        const val PROGRESS_RESPONSE = "progressResponse"
        const val CLOSE_GAME = "closeGame"
        const val OPEN_URL = "openUrl"
    }
}
