/*
 * Runs one polling loop that reads the XML feed and then the tickers, merges their jackpots by id
 * into one map and publishes it as a whole in jackpots. It then sleeps for the interval a source
 * reported, or 30 seconds. Game flows read that map every second and emit only when the formatted
 * amount changes. The loop must be started with onStart before any game flow shows amounts.
 */
package com.bralevo.middle.jackpot

import com.bralevo.middle.analytics.Analytics
import com.bralevo.middle.data.Repository
import com.bralevo.middle.data.games.GamesRepository
import com.bralevo.middle.jackpot.network.JackpotParser
import com.bralevo.middle.jackpot.network.JackpotRequest
import com.bralevo.middle.jackpot.network.parser.JackpotTickersParser
import com.bralevo.middle.jackpot.network.parser.JackpotXmlParser
import com.bralevo.middle.userservice.UserService
import com.bralevo.unified.config.utils.MultiDomain
import com.bralevo.unified.commons.model.GameInfo
import com.bralevo.unified.utils.Logger
import com.bralevo.unified.utils.coroutines.ioScopeNonCancelable
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient

/**
 * Polls the jackpot servers named in the config's default URLs ([XML_URL_KEY]: the XML feed, which
 * tells its own polling interval; [TICKERS_URL_KEY]: the JSON tickers) and keeps the latest
 * jackpots by id. A game shows the largest of its jackpots (its jackpot ids, else its own id),
 * raised every second by the jackpot's step since it was read.
 */
class JackpotManagerImpl(
    private val userService: UserService,
    private val repository: Repository,
    private val gamesRepository: GamesRepository,
    private val multiDomain: MultiDomain,
    private val okHttpClient: OkHttpClient,
    private val analytics: Analytics
) : JackpotManager {

    /**
     * Replaced as a whole each round. A round where every source fails publishes an empty map,
     * after which game flows stop emitting.
     */
    private val jackpots = MutableStateFlow<Map<String, JackpotManager.JackpotInfo>>(emptyMap())
    private var pollJob: Job? = null

    override fun onStart() {
        // Cancelling first keeps at most one loop running when onStart is called again.
        pollJob?.cancel()
        pollJob = ioScopeNonCancelable.launch {
            while (true) {
                var interval = DEFAULT_INTERVAL_SECONDS
                val result = mutableMapOf<String, JackpotManager.JackpotInfo>()
                // The tickers are read after the XML, so a ticker jackpot with the same id
                // overwrites the XML one. A ticker interval, if it reports one, wins.
                listOf(XML_URL_KEY, TICKERS_URL_KEY).forEach { key ->
                    val url = repository.urlsMapping[key]?.takeIf { it.isNotBlank() } ?: return@forEach
                    // A failing source is logged and left out of this round, and the other source
                    // is still read.
                    try {
                        val loaded = request(key, multiDomain.processUrl(url)).await()
                        loaded.list.associateByTo(result) { it.jackpotId }
                        if (loaded.hasExecuteInterval) interval = loaded.executeInterval
                    } catch (e: Exception) {
                        Logger.e(e)
                    }
                }
                jackpots.value = result
                // An interval of 0 or less becomes one second, so the loop never spins without
                // pausing.
                delay(interval.coerceAtLeast(1) * 1000)
            }
        }
    }

    override fun getSimpleGameJackpotFlow(gameInfo: GameInfo): Flow<String> = flow {
        // A game without jackpot ids looks up its own id instead.
        val ids = gameInfo.jackpotIds?.takeIf { it.isNotEmpty() } ?: listOf(gameInfo.id)
        while (true) {
            // Of the game's jackpots present in the map, the largest increased amount is taken;
            // none present gives null, and nothing is emitted.
            val amount = ids.mapNotNull { jackpots.value[it] }.maxOfOrNull {
                JackpotManager.JackpotInfo.calculateFakeJackpotIncrease(it.jackpotAmount.toDouble(), it.step, it.timeStamp)
            }
            // The amount is truncated to a whole number before formatting.
            if (amount != null && amount > 0) emit(userService.formatMoney(amount.toLong()))
            delay(1000)
        }
    }.distinctUntilChanged()

    suspend fun getInstantJackpotList(): List<JackpotManager.JackpotInfo> = jackpots.value.values.toList()

    private fun request(key: String, url: String): JackpotRequest {
        // The currency is read when the request is built, so each round uses the balance currency
        // of that moment.
        val currency = repository.userInfo.balanceInfo.currencyId
        return object : JackpotRequest(gamesRepository, repository, multiDomain, okHttpClient, currency) {
            override fun createJackpotParser(): JackpotParser =
                if (key == XML_URL_KEY) JackpotXmlParser() else JackpotTickersParser(analytics, currency, 0.0)

            override fun externalUrl(): String = url
        }
    }

    private companion object {
        const val XML_URL_KEY = "jackpots"
        const val TICKERS_URL_KEY = "jackpot_tickers"
        const val DEFAULT_INTERVAL_SECONDS = 30L
    }
}
