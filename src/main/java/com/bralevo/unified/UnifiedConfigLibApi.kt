/*
 * Implements Api by routing every load through one ConfigLoader, created on the first call of any
 * method with the cache repository, that call's HttpClient and the optional MultiDomain. Later
 * calls keep the same loader but replace its client with the newest one. Only loadLoadPHPConfig
 * records latestLoadPHP and latestAssetsStructure; both are lateinit and throw on read until that
 * method has succeeded once.
 */
package com.bralevo.unified

import com.bralevo.unified.config.loader.ConfigLoader
import com.bralevo.unified.config.model.LoadPHP
import com.bralevo.unified.config.model.Translation
import com.bralevo.unified.config.utils.MultiDomain
import io.ktor.client.HttpClient

class UnifiedConfigLibApi(
    private val cacheRepository: CacheRepository,
    private val multiDomain: MultiDomain? = null) : Api {

    /**
     * Unset until some load method runs; each method checks isInitialized before using it.
     */
    private lateinit var configLoader: ConfigLoader
    override lateinit var latestAssetsStructure: String
    override lateinit var latestLoadPHP: LoadPHP

    override suspend fun loadConfigs(product: String?, assetsStructure: String?, client: HttpClient, php: LoadPHP, language: String): String {
        // First call constructs the loader; any later call only swaps its client, so other loader
        // state persists.
        if (!::configLoader.isInitialized) {
            configLoader = ConfigLoader(cacheRepository, client, multiDomain)
        } else {
            configLoader.client = client
        }
        // ConfigLoader takes php and language first, unlike this method's parameter order.
        return configLoader.loadConfigs(php, language, product, assetsStructure)
    }

    override suspend fun loadGameTitlesTranslation(language: String, client: HttpClient, php: LoadPHP): Translation {
        if (!::configLoader.isInitialized) {
            configLoader = ConfigLoader(cacheRepository, client, multiDomain)
        } else {
            configLoader.client = client
        }
        var translationPath: String? = null
        // An empty language selects the single game-titles config file; otherwise the {1} template
        // path is passed to downloadTranslation together with the language.
        if (language.isEmpty()) {
            translationPath = "translations/gameTitlesConfig.json"
        } else {
            translationPath = "translations/gameTitles/{1}.json"
        }
        return configLoader.downloadTranslation(language, php, translationPath)
    }

    override suspend fun loadLoadPHPConfig(product: String, assetsStructure: String, client: HttpClient): LoadPHP {
        if (!::configLoader.isInitialized) {
            configLoader = ConfigLoader(cacheRepository, client, multiDomain)
        } else {
            configLoader.client = client
        }
        // If this throws, latestLoadPHP and latestAssetsStructure keep their earlier values, or
        // stay unset.
        val loadPHP = configLoader.loadLoadPHP(product, assetsStructure)
        latestLoadPHP = loadPHP
        latestAssetsStructure = assetsStructure
        return loadPHP
    }

    override suspend fun loadTranslation(language: String, client: HttpClient, php: LoadPHP): Translation {
        if (!::configLoader.isInitialized) {
            configLoader = ConfigLoader(cacheRepository, client, multiDomain)
        } else {
            configLoader.client = client
        }
        // Same template form as the game-title path but directly under translations/, with no
        // special case for an empty language.
        return configLoader.downloadTranslation(language, php, "translations/{1}.json")
    }

}
