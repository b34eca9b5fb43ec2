package com.bralevo.middle.geturls

import com.bralevo.unified.commons.UrlType
import com.bralevo.unified.commons.fragmentscope.FragmentScope

/**
 * The licensee's page addresses by url id ("deposit", "krise", ...): the templates the server
 * lists for the player, expanded with the given values and parameters. GetUrlsImpl is the
 * implementation.
 */
interface GetUrls {

    enum class Error {
        NO_CONNECTION,
        URL_NOT_AVAILABLE,
        IMS_LIST_IS_EMPTY,
    }

    class GetUrlsException(val error: Error, val urlId: String?) : Exception("$error: $urlId")

    /** The prefix of the secure PSP server addresses. */
    val pspSecurePrefix: String

    suspend fun getUrl(urlType: UrlType): String

    /**
     * The address of [urlId]: [explicitGameInfo] fills the template's placeholders ("game_code"
     * and the like) and [paramsMap] is added as query parameters.
     */
    suspend fun getUrl(
        urlId: String,
        explicitGameInfo: Map<String, String> = emptyMap(),
        paramsMap: Map<String, String> = emptyMap()
    ): String

    /** The server's url type that [urlId] is mapped to. */
    fun getUrlMapping(urlId: String, applyOverrides: Boolean = true): String

    /** The part of the product whose url type [urlId] is mapped to ("sports_..." -> SPORTS), or null. */
    fun getScopeForUrl(urlId: String): FragmentScope?

    /** The address of [urlId] kept from the last load, or null. */
    fun getUrlFromCache(urlId: String): String?

    fun isDepositUrl(url: String?): Boolean

    /** Loads the addresses the logged-in player gets. */
    suspend fun loadLoginUrls()

    fun clearLoginCachedUrlsMap()

    /** Suspends until a running load of the addresses has finished. */
    suspend fun awaitPending()

    /** [block] run on these addresses, its failure caught in the result. */
    suspend fun <T> mapUrls(block: suspend (GetUrls) -> T): Result<T>

    /** The address of [prefix] + [urlId], or of [urlId] when the prefixed id has none. */
    suspend fun secureServerWithPrefixList(prefix: String, urlId: String): String

    /** Parameters added to every address from now on (debug builds). */
    fun addAdditionalParams(params: GetUrlsImpl.AutotestUrl)
}
