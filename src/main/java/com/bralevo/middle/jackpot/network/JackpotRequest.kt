/*
 * Fetches jackpot data over HTTP. await takes the subclass's URL template, fills its placeholders
 * and suspends while OkHttp runs the call asynchronously. It then parses the body on the IO
 * dispatcher with the subclass's parser. Subclasses supply only the URL template and the parser.
 */
package com.bralevo.middle.jackpot.network

import com.bralevo.middle.data.Repository
import com.bralevo.middle.data.games.GamesRepository
import com.bralevo.middle.jackpot.JackpotManager
import com.bralevo.unified.config.utils.MultiDomain
import com.bralevo.unified.utils.coroutines.ContinuationCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import kotlin.io.use

internal abstract class JackpotRequest(
    val gamesRepository: GamesRepository,
    val repository: Repository,
    val multiDomain: MultiDomain,
    private val okHttpClient: OkHttpClient,
    private val currency: String,
) {

    suspend fun await(): JackpotManager.Jackpots {
        val request = Request.Builder().url(configureUrl()).build()
        val call: Call = okHttpClient.newCall(request)
        // Enqueue the call and suspend until it completes
        val response = suspendCancellableCoroutine<Response> { continuation ->
            val callback = ContinuationCallback(call, continuation)
            call.enqueue(callback)
            // Registers the same callback as the cancellation handler, so cancelling the coroutine
            // reaches the callback that holds the call.
            continuation.invokeOnCancellation(callback)
        }
        return withContext(Dispatchers.IO) {
            // Reading the body blocks, hence the IO dispatcher. use closes the response even if
            // parsing throws, and a missing body yields empty Jackpots.
            response
                .use { it.body?.let(createJackpotParser()::parse) }
                ?: JackpotManager.Jackpots.empty()
        }
    }

    abstract fun createJackpotParser(): JackpotParser

    abstract fun externalUrl(): String

    fun replaceUrlPlaceholders(url: String): String {
        // Replaces every occurrence and leaves absent placeholders alone; for example, currency
        // "eur" fills {currency} as "EUR".
        return url
            .replace("{casino}", repository.configs.licenseeEnvironmentConfig.casinoName)
            .replace("{currency}", currency.uppercase())
    }

    fun configureUrl(): String {
        val baseUrl = externalUrl()
        return replaceUrlPlaceholders(baseUrl)
    }
}
