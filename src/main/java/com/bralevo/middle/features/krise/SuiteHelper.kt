package com.bralevo.middle.features.krise

import com.bralevo.middle.IMiddleLayer
import com.bralevo.middle.data.games.GamesRepository
import com.bralevo.middle.network.Network
import com.bralevo.middle.userservice.BrokenGamesInfo
import com.bralevo.middle.userservice.KriseGames
import com.bralevo.middle.userservice.UserService
import com.bralevo.ums.gateway.wallet.messages.UMSGW_GetPlayerGameSuiteInfoRequest
import com.bralevo.unified.commons.model.UserState
import com.bralevo.unified.utils.coroutines.ioScopeNonCancelable
import com.bralevo.unified.utils.coroutines.launchCatching
import com.bralevo.unified.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The KRise game suite: a web page with a map of games and a shop, opened from the lobby. It talks
 * to the app by post messages (JSON objects with an "action"); this helper keeps the page state
 * (which page, real or fun mode) that the suite URLs carry.
 */
object SuiteHelper {

    const val PAGE_MAP = "gamesuitemap"
    const val PAGE_SHOP = "gamesuiteshop"
    const val MODE_REAL = "real"
    const val MODE_FUN = "fun"

    /** The suite page opened last; null until one was. */
    @Volatile
    var lastVisitedPage: String? = null
        private set

    @Volatile
    private var userStateFlow: StateFlow<UserState>? = null

    @Volatile
    private var activeConsumer: RequestConsumer? = null

    val mode: String
        get() = if (userStateFlow?.value?.isLoggedIn == true) MODE_REAL else MODE_FUN

    fun setUserStateFlow(flow: StateFlow<UserState>) {
        userStateFlow = flow
    }

    fun toMapPage() {
        lastVisitedPage = PAGE_MAP
    }

    fun toShopPage() {
        lastVisitedPage = PAGE_SHOP
    }

    /** The query parameters of a suite URL: the page, the mode and the suite asked for. */
    fun suiteParams(gameSuiteCode: String? = null): Map<String, String> = buildMap {
        lastVisitedPage?.let { put("page", it) }
        put("mode", mode)
        gameSuiteCode?.let { put("suiteCode", it) }
    }

    fun replacePlaceholders(url: String): String = url
        .replace("{page}", lastVisitedPage ?: PAGE_MAP)
        .replace("{mode}", mode)

    /**
     * The game left open in the suite by the last session, if the licensee has KRise; the suite
     * reports it by the "pendingGame" message of the page.
     */
    suspend fun getKRisePendingGames(middleLayer: IMiddleLayer): BrokenGamesInfo =
        KriseGames(if (middleLayer.repository.configs.licenseeSettings.isKriseEnabled) pendingGame.orEmpty() else "")

    @Volatile
    private var pendingGame: String? = null

    /** Asks the gateway for the player's game suites; BalanceManager takes the KRise balance from the answer. */
    fun makeBalanceRequest(network: Network) {
        ioScopeNonCancelable.launchCatching { network.networkManager.sendMessage(UMSGW_GetPlayerGameSuiteInfoRequest()) }
    }

    /**
     * Handles the post messages of one open suite page: opening a game, closing the suite,
     * remembering the game left open, and answering the page's user state requests.
     */
    abstract class RequestConsumer(
        private val userService: UserService,
        private val gamesRepository: GamesRepository,
        private val scope: CoroutineScope
    ) {
        init {
            activeConsumer = this
        }

        abstract fun makeRequest(request: String)

        abstract fun openGame(gameId: String)

        abstract fun close()

        fun handle(message: String) {
            val json = try {
                JSONObject(message)
            } catch (e: Exception) {
                Logger.d("Not a suite message: $message")
                return
            }
            when (json.optString(ACTION)) {
                ACTION_OPEN_GAME -> json.optString(GAME_ID).takeIf { it.isNotEmpty() }
                    ?.takeIf { gamesRepository.getLobbyGame(it) != null }
                    ?.let { scope.launch { openGame(it) } }
                ACTION_CLOSE -> scope.launch {
                    activeConsumer = null
                    close()
                }
                ACTION_PENDING_GAME -> pendingGame = json.optString(GAME_ID).takeIf { it.isNotEmpty() }
                ACTION_GET_USER_STATE -> makeRequest(
                    JSONObject()
                        .put(ACTION, ACTION_USER_STATE)
                        .put("loggedIn", userService.userState.isLoggedIn)
                        .put("mode", mode)
                        .put("balance", userService.getTotalBalance(null))
                        .toString()
                )
            }
        }
    }

    private const val ACTION = "action"
    private const val GAME_ID = "gameId"
    private const val ACTION_OPEN_GAME = "openGame"
    private const val ACTION_CLOSE = "close"
    private const val ACTION_PENDING_GAME = "pendingGame"
    private const val ACTION_GET_USER_STATE = "getUserState"
    private const val ACTION_USER_STATE = "userState"
}
