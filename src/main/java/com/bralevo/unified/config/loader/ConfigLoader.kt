package com.bralevo.unified.config.loader

import com.bralevo.unified.CacheRepository
import com.bralevo.unified.Logger
import com.bralevo.unified.config.JsonReferencesProcessor
import com.bralevo.unified.config.errors.ConfigLoaderError
import com.bralevo.unified.config.merger.JsonMerger
import com.bralevo.unified.config.merger.JsonMergerImpl
import com.bralevo.unified.config.model.ConfigUrls
import com.bralevo.unified.config.model.LoadPHP
import com.bralevo.unified.config.model.Translation
import com.bralevo.unified.config.utils.MultiDomain
import com.bralevo.unified.config.utils.Utils
import com.raedghazal.kotlinx_datetime_ext.LocalDateTimeFormatter
import com.raedghazal.kotlinx_datetime_ext.Locale
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.head
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpStatusCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

/**
 * Main configuration loader that orchestrates the complete configuration loading process.
 * Manages caching, HTTP requests, JSON processing, and multi-domain support.
 *
 * @param cacheRepository Repository for cache operations
 * @param client HTTP client for network requests
 * @param multiDomain Optional multi-domain configuration for URL processing
 */
class ConfigLoader(
    private val cacheRepository: CacheRepository,
    var client: HttpClient,
    private val multiDomain: MultiDomain? = null
) {
    private var loadPhpURL: String = ""
    private val jsonMerger: JsonMerger = JsonMergerImpl()
    /**
     * English locale so day and month names in HTTP last-modified headers parse.
     */
    private val serverDateFormatter = LocalDateTimeFormatter.ofPattern(
        SERVER_DATE_PATTERN,
        Locale.en()
    )
    private val localDateFormatter = LocalDateTimeFormatter.ofPattern(
        LOCAL_DATE_PATTERN,
        Locale.en()
    )

    /**
     * Constructs a URL with optional locale substitution.
     *
     * @param baseUrl Base URL path
     * @param fileName File name template with {1} placeholder for locale
     * @param locale Locale identifier to substitute
     * @return Constructed URL string
     */
    private fun constructUrlWithLocale(baseUrl: String, fileName: String, locale: String): String {
        val baseUrlForMultiDomain = multiDomain?.processUrl(baseUrl) ?: baseUrl
        // With an empty locale the "{1}" placeholder stays in the name as is. For example,
        // "translations/{1}.json" with "en" gives "<base>/translations/en.json".
        val relativeFileName = if (locale.isNotEmpty()) fileName.replace("{1}", locale) else fileName
        return "$baseUrlForMultiDomain/$relativeFileName"
    }

    private val headersCacheLock = Mutex()

    /**
     * Fetches configuration file from server and handles caching.
     * Stores the last-modified header in the headers cache for future comparison.
     *
     * @param url Configuration file URL
     * @return Raw configuration JSON string
     * @throws ConfigLoaderError.ConfigFileNotFound if request fails
     */
    private suspend fun doGetServerConfigFile(url: String): String {
        logInfo("Sending GET request to fetch config from URL: $url")
        val response: HttpResponse = client.get(urlString = url)
        if (response.status != HttpStatusCode.OK) {
            logError("Failed to fetch config from URL: $url with status: ${response.status}")
            throw ConfigLoaderError.ConfigFileNotFound(url, response.status.toString())
        }
        // Reads, updates and rewrites the whole headers map on each fetch, one fetch at a time (the
        // files are fetched in parallel). Entries are keyed by the exact URL string, so
        // loadConfigFile must look up the same string.
        response.headers[HEADER_LAST_MODIFIED]?.let { headersCacheLock.withLock {
            val lastModified = serverDateFormatter.parseToLocalDateTime(it)
            val headersCacheJson = cacheRepository.getCache(HEADERS_CACHE)
            val headersCache: MutableMap<String, String> = if (headersCacheJson.isNotBlank()) {
                Json.decodeFromString<Map<String, String>>(headersCacheJson).toMutableMap()
            } else {
                hashMapOf()
            }
            // Stored in LOCAL_DATE_PATTERN, not the HTTP-date form, because loadConfigFile parses
            // stored values with localDateFormatter.
            headersCache[url] = localDateFormatter.format(lastModified)
            val updatedHeadersCacheJson = Json.encodeToString(headersCache)
            logDebug("Save headers cache: $updatedHeadersCacheJson for url: $url")
            cacheRepository.saveCache(HEADERS_CACHE, updatedHeadersCacheJson)
        } }
        logInfo("Returning config from server for URL: $url")
        val serverConfig = response.bodyAsText()
        // The body is cached under its own URL, next to its date in HEADERS_CACHE.
        cacheRepository.saveCache(url, serverConfig)
        return serverConfig
    }

    /**
     * Performs HEAD request to check last-modified date on server.
     *
     * @param url URL to check
     * @return LocalDateTime of last modification, or null if not available
     */
    private suspend fun doHeadDate(url: String): LocalDateTime? {
        // A HEAD that outlasts HEAD_REQUEST_TIMEOUT (5000 ms) yields null, so the caller
        // fetches the file again with GET.
        return withTimeoutOrNull(HEAD_REQUEST_TIMEOUT) {
            logInfo("Sending HEAD request to check last-modified for URL: $url")
            val response: HttpResponse = client.head(urlString = url)
            val date = response.headers[HEADER_LAST_MODIFIED]?.let { lastModified ->
                serverDateFormatter.parseToLocalDateTime(lastModified)
            }
            date
        }
    }

    /**
     * Downloads and parses load.php configuration file.
     *
     * @param url URL of load.php file
     * @param template Assets structure identifier to extract
     * @return LoadPHP configuration object
     * @throws ConfigLoaderError.AssetsStructureIsNotAvailable if template not found
     */
    suspend fun downloadLoadPHP(url: String, template: String?): LoadPHP {
        return withContext(Dispatchers.IO) {
            val loadPHPJSONString = loadConfigFile(url)
            // If template is null or not a key in the decoded map, the lookup gives null and
            // AssetsStructureIsNotAvailable is thrown.
            Json.decodeFromString<Map<String, LoadPHP>>(loadPHPJSONString)[template]
                ?: throw ConfigLoaderError.AssetsStructureIsNotAvailable(url, template)
        }
    }

    /**
     * Downloads translation files for a specific locale.
     *
     * @param currentLanguage Locale identifier
     * @param loadPhp LoadPHP configuration object
     * @param localizationTemplate Translation file template with {1} placeholder
     * @return Translation object containing content and shared content
     */
    suspend fun downloadTranslation(
        currentLanguage: String,
        loadPhp: LoadPHP,
        localizationTemplate: String
    ): Translation {
        var content = ""
        var sharedContent = ""
        val url = constructUrlWithLocale(
            Utils.resolveRelativePath(loadPhp.sharedConfigs, loadPhpURL),
            localizationTemplate,
            currentLanguage
        )
        val multiDomainBrandConfigsPath = multiDomain?.processUrl(loadPhp.brandConfigs) ?: loadPhp.brandConfigs
        val sharedUrl = constructUrlWithLocale(
            Utils.resolveRelativePath(multiDomainBrandConfigsPath, loadPhpURL),
            localizationTemplate,
            currentLanguage
        )
        // The sharedConfigs URL fills sharedContent and the brandConfigs URL fills content. A
        // failure here is only printed, so loading continues.
        try {
            sharedContent = loadConfigFile(url)
        } catch (e: ConfigLoaderError) {
            e.printStackTrace()
        }
        try {
            content = loadConfigFile(sharedUrl)
        } catch (e: ConfigLoaderError) {
            // If the second file fails, content stays "" while any sharedContent already loaded is
            // kept.
            return Translation(content, sharedContent)
        }
        return Translation(content, sharedContent)
    }

    /**
     * Loads multiple configuration files in parallel and merges them.
     *
     * @param mergeInfo ConfigUrls object containing all URLs to load and merge
     * @return Merged JSON configuration string
     * @throws ConfigLoaderError.NoValidConfigFilesForMerge if no non-blank config was loaded
     */
    private suspend fun loadAndMergeConfigs(mergeInfo: ConfigUrls): String {
        return coroutineScope {
            val baseConfig = if (mergeInfo.sharedBaseConfigUrl.isNotEmpty()) {
                async { loadConfigFile(mergeInfo.sharedBaseConfigUrl) }
            } else null

            val sharedConfig = async { loadConfigFile(mergeInfo.baseJsonUrl) }
            // Plain concatenation adds no separator, so baseConfigsPath needs a trailing "/" for
            // "brand.json" to land inside it.
            val brandConfig = async { loadConfigFile(mergeInfo.baseConfigsPath + "brand.json") }
            val envConfig = async { loadConfigFile(mergeInfo.envJsonUrl) }

            val contentConfig = if (mergeInfo.contentUrl.isNotEmpty()) {
                async { loadConfigFile(mergeInfo.contentUrl) }
            } else null

            val contentCMSConfig = if (mergeInfo.contentCMSUrl.isNotEmpty()) {
                async { loadConfigFile(mergeInfo.contentCMSUrl) }
            } else null

            // The list order is the merge order (shared base, base, brand, env, content, CMS
            // content), fixed by await order rather than by which download finishes first.
            val configs = mutableListOf<String?>(
                baseConfig?.await(),
                sharedConfig.await(),
                brandConfig.await(),
                envConfig.await(),
                contentConfig?.await(),
                contentCMSConfig?.await()
            )

            var mergedJson: JsonElement? = null
            // Null or blank entries are skipped. The first non-blank entry is the starting tree,
            // and each later one is passed to merge as the second argument.
            for (configString in configs) {
                if (!configString.isNullOrBlank()) {
                    if (mergedJson == null) {
                        mergedJson = Json.parseToJsonElement(configString)
                    } else {
                        mergedJson = jsonMerger.merge(
                            mergedJson,
                            Json.parseToJsonElement(configString)
                        )
                    }
                }
            }

            // Thrown only when every file was absent, empty or blank.
            val result = mergedJson ?: throw ConfigLoaderError.NoValidConfigFilesForMerge()
            jsonMerger.trimMapIdFields(result).toString()
        }
    }

    /**
     * Loads a single configuration file with cache checking.
     * Checks cache validity by comparing last-modified dates.
     *
     * @param url Configuration file URL
     * @return Configuration JSON string
     */
    private suspend fun loadConfigFile(url: String): String {
        // An empty URL yields an empty string with no request, so loadAndMergeConfigs skips that
        // entry as blank.
        if (url.isEmpty()) return ""

        val headersCacheJson = cacheRepository.getCache(HEADERS_CACHE)
        if (!headersCacheJson.isBlank()) {
            logInfo("Found headers cache for URL: $url")
            val headersCache = Json.decodeFromString<Map<String, String>>(headersCacheJson)
            val cacheUrlDate = headersCache[url]

            if (!cacheUrlDate.isNullOrBlank()) {
                // The HEAD request only runs when a last-modified value is already stored for this
                // URL. If the server sends no last-modified header, the let body is skipped and
                // the file is fetched again with GET.
                doHeadDate(url)?.let { headUrlDate ->
                    logDebug("Comparing server date: $headUrlDate with cached date: $cacheUrlDate for URL: $url")
                    // An equal date counts as fresh, so only a strictly newer server date forces a
                    // download.
                    if (localDateFormatter.parseToLocalDateTime(cacheUrlDate) >= headUrlDate) {
                        logInfo("Returning config from cache for URL: $url")
                        val cachedConfig = cacheRepository.getCache(url)
                        // A stored date with no stored body can happen if the body entry was
                        // cleared, so the file is fetched again instead of returning an empty
                        // config.
                        return if (cachedConfig.isEmpty()) {
                            doGetServerConfigFile(url)
                        } else {
                            cachedConfig
                        }
                    } else {
                        logInfo("Cache is outdated for URL: $url")
                    }
                }
            } else {
                logDebug("Cache date is null or blank for URL: $url")
            }
        }
        return doGetServerConfigFile(url)
    }

    /**
     * Logs debug messages with class name context.
     *
     * @param msg Message to log
     */
    private fun logDebug(msg: String) {
        val className = this::class.simpleName ?: "Unknown"
        Logger.debug(msg, className)
    }

    /**
     * Logs error messages with class name context.
     *
     * @param msg Message to log
     * @param throwable Optional exception to log
     */
    private fun logError(msg: String, throwable: Throwable? = null) {
        val className = this::class.simpleName ?: "Unknown"
        Logger.error(msg, className, throwable)
    }

    /**
     * Logs info messages with class name context.
     *
     * @param msg Message to log
     */
    private fun logInfo(msg: String) {
        val className = this::class.simpleName ?: "Unknown"
        Logger.info(msg, className)
    }

    /**
     * Resolves JSON references in the given string.
     *
     * @param jsonString JSON string with potential references
     * @return JSON string with resolved references
     */
    private fun processReferences(jsonString: String): String {
        return JsonReferencesProcessor().processReferences(jsonString)
    }

    /**
     * Main loading method: loads and merges the configs, then processes references.
     * The HTTP client is closed when loading finishes or fails.
     *
     * @param loadPhp LoadPHP configuration object
     * @param templateName Assets structure identifier
     * @param envUrl Optional env config URL overriding the one from load.php
     * @param contentUrl Optional content config URL overriding the one from load.php
     * @return Merged configuration JSON string
     */
    suspend fun loadConfigs(
        loadPhp: LoadPHP,
        templateName: String,
        envUrl: String? = null,
        contentUrl: String? = null,
    ): String {
        // Relative paths below are resolved against loadPhpURL, which is set only by loadLoadPHP.
        // Before that call it is "".
        return withContext(Dispatchers.IO) {
            try {
                val baseConfig = multiDomain?.processUrl(loadPhp.baseConfig) ?: loadPhp.baseConfig
                val multiDomainBrandConfigs = multiDomain?.processUrl(loadPhp.brandConfigs)
                    ?: loadPhp.brandConfigs
                val brandConfigs = multiDomainBrandConfigs
                // An explicit envUrl is used as given. Otherwise the env name is appended directly
                // to the brand configs path.
                val env = envUrl ?: (brandConfigs + loadPhp.env)
                val contentConfig = contentUrl
                    ?: loadPhp.contentConfig?.let { multiDomain?.processUrl(it) } ?: loadPhp.contentConfig ?: ""

                // contentCMSUrl is the only URL passed on without multi-domain processing or
                // relative resolution.
                val mergeInfo = ConfigUrls(
                    baseJsonUrl = Utils.resolveRelativePath(baseConfig, loadPhpURL),
                    baseConfigsPath = Utils.resolveRelativePath(multiDomainBrandConfigs, loadPhpURL),
                    envJsonUrl = Utils.resolveRelativePath(env, loadPhpURL),
                    contentUrl = Utils.resolveRelativePath(contentConfig, loadPhpURL),
                    contentCMSUrl = loadPhp.contentConfigCMS ?: "",
                    Utils.resolveRelativePath(
                        multiDomain?.processUrl(loadPhp.sharedConfigs) ?: loadPhp.sharedConfigs,
                        loadPhpURL
                    ),
                    sharedBaseConfigUrl = Utils.resolveRelativePath(
                        loadPhp.sharedBaseConfig?.let { multiDomain?.processUrl(it) } ?: loadPhp.sharedBaseConfig ?: "",
                        loadPhpURL
                    ),
                    templateName
                )

                val mergedJsonString = loadAndMergeConfigs(mergeInfo)
                processReferences(mergedJsonString)
            } finally {
                // The client is closed even on failure. Any later request needs a new client
                // assigned to client first.
                client.close()
            }
        }
    }

    /**
     * Loads and parses load.php configuration file.
     *
     * @param loadPhpURL URL of load.php file
     * @param template Assets structure identifier to extract
     * @return LoadPHP configuration object
     * @throws ConfigLoaderError.IncorrectLoadUrl if URL is blank
     */
    suspend fun loadLoadPHP(
        loadPhpURL: String,
        template: String,
    ): LoadPHP {
        if (loadPhpURL.isBlank()) {
            throw ConfigLoaderError.IncorrectLoadUrl(loadPhpURL)
        }
        // The processed URL is stored before downloading, so later relative paths resolve against
        // the same base that load.php came from.
        this@ConfigLoader.loadPhpURL =
            multiDomain?.processUrl(loadPhpURL) ?: loadPhpURL
        return downloadLoadPHP(
            this@ConfigLoader.loadPhpURL,
            template
        )
    }

    companion object {
        const val PNG_EXTENSION = ".png"
        const val LAST_SAVED_CONFIG_KEY: String = "LastSavedConfigKey"
        const val EMPTY_CONFIG: String = ""
        const val HEADERS_CACHE: String = "headers"
        /**
         * Passed to withTimeout, which takes milliseconds.
         */
        const val HEAD_REQUEST_TIMEOUT: Long = 5000L  // 5 seconds in milliseconds
        const val HEADER_LAST_MODIFIED: String = "last-modified"
        const val SERVER_DATE_PATTERN: String = "EEE, dd MMM yyyy HH:mm:ss z"
        const val LOCAL_DATE_PATTERN: String = "yyyy-MM-dd'T'HH:mm:ss"
        const val JSON_EXTENSION = ".json"
        const val CONFIG_SHARED_PREF: String = "RawConfig"
        const val GAME_DESCRIPTION_CONFIG: String = "translations/gameDescriptions/{1}.json"
        const val GAME_DESCRIPTION_PREFIX: String = "gameDescriptions_%s"
        const val GAME_TITLE_CONFIG: String = "translations/gameTitlesConfig.json"
        const val GAME_TITLE_LOCALIZATION_CONFIG_PATH: String = "translations/gameTitles/{1}.json"
        const val GET_REQUEST_TIMEOUT: Long = 30000L
        const val LICENSEE_SDK_KEY: String = "Licensee_SDK"
        const val TRANSLATION_FILE_NAME: String = "translations/{1}.json"
    }
}
