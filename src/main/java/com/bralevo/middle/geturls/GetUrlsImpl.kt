/*
 * Resolves url ids to addresses. A request lower-cases the id to its url type and takes its
 * templates from urlsMap. On a miss it builds them from the repository's url mapping through
 * getUrlsInternal, then expands them in processUrls and appends the debug parameters.
 * loadLoginUrls fills urlsMap for every configured id and stores the result in the preferences,
 * which getUrlFromCache reads when memory has no entry. pending lets awaitPending callers wait for
 * that load.
 */
package com.bralevo.middle.geturls

import android.net.Uri
import com.google.gson.Gson
import com.bralevo.middle.IMiddleLayer
import com.bralevo.middle.data.Repository
import com.bralevo.middle.network.Network
import com.bralevo.middle.settings.Settings
import com.bralevo.middle.urltemplate.UrlTemplate
import com.bralevo.prefs.MultiProcessPrefsDB
import com.bralevo.ums.common.types.clientconfig.GetUrlsResponseUrlNewWrapper
import com.bralevo.unified.commons.UrlType
import com.bralevo.unified.commons.fragmentscope.FragmentScope
import com.bralevo.unified.config.utils.MultiDomain
import com.bralevo.unified.utils.Logger
import com.bralevo.unified.utils.Utils
import kotlinx.coroutines.CompletableDeferred
import java.util.concurrent.ConcurrentHashMap

/**
 * The addresses of the url ids: the templates come from the configs' default URLs (the config
 * CDN's url list), are kept by url type in [urlsMap] and in the preferences, and are expanded
 * per request (placeholders, url template, multi domain, url id parameters).
 */
class GetUrlsImpl(
    internal val network: Network,
    internal val repository: Repository,
    internal val urlTemplate: UrlTemplate,
    internal val multiDomain: MultiDomain,
    internal val parameterStore: UrlIdParameterStore,
    internal val prefs: MultiProcessPrefsDB,
    private val settings: Settings,
    private val isAutotestBuild: Boolean,
    private val middle: IMiddleLayer,
) : GetUrls {

    /** Parameters the debug window adds to every address, at the end or first in the query. */
    class AutotestUrl(val params: String, val position: Position = Position.End) {
        /**
         * End puts the extra parameters after the existing query, Center puts them before it.
         */
        enum class Position { End, Center }
    }

    /** The url templates by url type. */
    internal val urlsMap = ConcurrentHashMap<String, List<GetUrlsResponseUrlNewWrapper>>()

    /**
     * When null, every address passes through addAdditionalParams unchanged.
     */
    private var additionalParams: AutotestUrl? = null

    /**
     * Each loadLoginUrls call replaces this. awaitPending waits only for the latest load, and
     * returns at once if no load has started.
     */
    @Volatile
    private var pending: CompletableDeferred<Unit>? = null

    override val pspSecurePrefix: String = "secure_"

    override suspend fun getUrl(urlType: UrlType): String = getUrl(urlType.id)

    override suspend fun getUrl(
        urlId: String,
        explicitGameInfo: Map<String, String>,
        paramsMap: Map<String, String>
    ): String {
        // A miss in urlsMap builds the templates from the configs. That throws IMS_LIST_IS_EMPTY
        // when the config lists no URLs at all. If only this id is missing, it yields no template,
        // so URL_NOT_AVAILABLE is thrown.
        val mapping = getUrlMapping(urlId)
        // an address given in place of an id is its own template
        val templates = if (!Utils.isUrlId(urlId)) listOf(GetUrlsResponseUrlNewWrapper(mapping, urlId, 1))
        else urlsMap[mapping] ?: getUrlsInternal(listOf(mapping))
        // Only the first template after sorting is used.
        val url = processUrls(templates, paramsMap, explicitGameInfo, listOf(urlId)).firstOrNull()?.url
            ?: throw GetUrls.GetUrlsException(GetUrls.Error.URL_NOT_AVAILABLE, urlId)
        return addAdditionalParams(url)
    }

    /** Url ids and url types are the same lower-case names. */
    override fun getUrlMapping(urlId: String, applyOverrides: Boolean): String = urlId.lowercase()

    /**
     * Matches by name prefix, so a mapping such as "sports_lobby" picks the entry whose
     * lower-cased name is "sports". The first matching entry wins, and no match gives null.
     */
    override fun getScopeForUrl(urlId: String): FragmentScope? =
        FragmentScope.entries.firstOrNull { getUrlMapping(urlId).startsWith(it.name.lowercase() + "_") }

    override fun getUrlFromCache(urlId: String): String? {
        val mapping = getUrlMapping(urlId)
        // Memory is searched before the preferences, and of several templates of one type the
        // comparator's minimum is taken.
        urlsMap[mapping]?.minWithOrNull(PriorityComparator())?.let { return it.url }
        // Only the list saved for the current login state is searched.
        val prefKey = if (repository.userInfo.isLoggedIn) "LoggedInCachedUrls" else "LoggedOutCachedUrls"
        val cached = prefs.MultiProcessPreferences().getString(prefKey, "")
        if (cached.isNullOrEmpty()) return null
        return Gson().fromJson(cached, Array<GetUrlsResponseUrlNewWrapper>::class.java)
            ?.filter { it.urlType == mapping }?.minWithOrNull(PriorityComparator())?.url
    }

    override fun isDepositUrl(url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        return urlsMap[getUrlMapping("deposit")].orEmpty().any { url.startsWith(it.url.substringBefore('?')) }
    }

    override suspend fun loadLoginUrls() {
        val deferred = CompletableDeferred<Unit>()
        // Published before the load starts, so that callers of awaitPending during the load wait
        // for it.
        pending = deferred
        try {
            // A failure here or in the load reaches the caller, but the finally block still
            // completes the deferred, so waiters are never left suspended.
            network.checkNetworkConnection()
            val loaded = getUrlsInternal(repository.urlsMapping.keys.map { getUrlMapping(it, false) })
            saveCachedUrlsToPreferences(loaded.toTypedArray())
        } finally {
            deferred.complete(Unit)
        }
    }

    override fun clearLoginCachedUrlsMap() {
        // Every type in memory is dropped, but in the preferences only the logged-in list is
        // removed.
        urlsMap.clear()
        prefs.MultiProcessPreferences().edit().remove("LoggedInCachedUrls").apply()
    }

    override suspend fun awaitPending() {
        pending?.await()
    }

    override suspend fun <T> mapUrls(block: suspend (GetUrls) -> T): Result<T> =
        try {
            Result.success(block(this))
        } catch (e: Exception) {
            Result.failure(e)
        }

    override suspend fun secureServerWithPrefixList(prefix: String, urlId: String): String =
        try {
            // Only a GetUrlsException falls back to the plain id; other failures propagate.
            getUrl(prefix + urlId)
        } catch (e: GetUrls.GetUrlsException) {
            getUrl(urlId)
        }

    override fun addAdditionalParams(params: GetUrlsImpl.AutotestUrl) {
        additionalParams = params
    }

    private fun addAdditionalParams(url: String): String {
        // Leading and trailing '&' and '?' are dropped, so "?a=1&" becomes "a=1".
        val extra = additionalParams?.params?.trim('&', '?')
        if (extra.isNullOrEmpty()) return url
        val query = Uri.parse(url).encodedQuery
        val newQuery = when {
            query.isNullOrEmpty() -> extra
            additionalParams?.position == AutotestUrl.Position.Center -> "$extra&$query"
            else -> "$query&$extra"
        }
        // The query is set as encoded text, so the parameters go in exactly as given.
        return Uri.parse(url).buildUpon().encodedQuery(newQuery).build().toString()
    }

    /** The templates of [urlMappings] from the configs' url list, kept in [urlsMap]. */
    internal fun getUrlsInternal(urlMappings: List<String>): List<GetUrlsResponseUrlNewWrapper> {
        val configUrls = repository.urlsMapping.mapKeys { getUrlMapping(it.key, false) }
        if (configUrls.isEmpty()) throw GetUrls.GetUrlsException(GetUrls.Error.IMS_LIST_IS_EMPTY, null)
        // Ids missing from the configs are dropped silently, and each found template replaces its
        // type's list in urlsMap with that single entry.
        return urlMappings.distinct().mapNotNull { mapping ->
            configUrls[mapping]?.let { GetUrlsResponseUrlNewWrapper(mapping, it, 1) }
        }.onEach { urlsMap[it.urlType] = listOf(it) }
    }

    /** The templates of [urlTypes] by priority, each expanded with [params] and [queryParams]. */
    internal suspend fun processUrls(
        urls: List<GetUrlsResponseUrlNewWrapper>,
        queryParams: Map<String, String>,
        params: Map<String, String>,
        urlTypes: List<String>
    ): List<GetUrlsResponseUrlNewWrapper> {
        val mappings = urlTypes.map { getUrlMapping(it) }
        Logger.d("process urls: ${mappings.joinToString()}")
        // Templates of other types are filtered out before sorting, so callers can take the first
        // element as the preferred one.
        return urls.filter { it.urlType in mappings }
            .sortedWith(PriorityComparator())
            .map { processSingleUrl(it, queryParams, params) }
    }
}
