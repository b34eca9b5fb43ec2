/*
 * Declares suspend loaders that return config text, a LoadPHP or a Translation, each fetched with
 * an HttpClient the caller passes in. Parameters that take a LoadPHP or an assets structure
 * default to the matching latest property.
 */
package com.bralevo.unified

import com.bralevo.unified.config.errors.ConfigLoaderError
import com.bralevo.unified.config.model.LoadPHP
import com.bralevo.unified.config.model.Translation
import io.ktor.client.HttpClient
import kotlin.coroutines.cancellation.CancellationException

interface Api {
    val latestAssetsStructure: String
    /**
     * Default arguments are evaluated on each call, so leaving out loadPHP or assetsStructure
     * reads these properties anew every time.
     */
    val latestLoadPHP: LoadPHP

    @Throws(ConfigLoaderError.ConfigFileNotFound::class, CancellationException::class)
    suspend fun loadConfigs(
        url: String? = null,
        fallbackUrl: String? = null,
        client: HttpClient,
        loadPHP: LoadPHP = latestLoadPHP,
        assetsStructure: String = latestAssetsStructure
    ): String?

    @Throws(
        ConfigLoaderError.AssetsStructureIsNotAvailable::class,
        ConfigLoaderError.ConfigFileNotFound::class,
        CancellationException::class
    )
    suspend fun loadLoadPHPConfig(
        name: String,
        version: String,
        client: HttpClient
    ): LoadPHP?

    @Throws(ConfigLoaderError.ConfigFileNotFound::class, CancellationException::class)
    suspend fun loadTranslation(
        language: String,
        client: HttpClient,
        loadPHP: LoadPHP = latestLoadPHP
    ): Translation?

    @Throws(ConfigLoaderError.ConfigFileNotFound::class, CancellationException::class)
    suspend fun loadGameTitlesTranslation(
        language: String = "",
        client: HttpClient,
        loadPHP: LoadPHP = latestLoadPHP
    ): Translation?
}
