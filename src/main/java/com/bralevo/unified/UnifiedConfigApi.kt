/*
 * Exposes config, translation and load-PHP fetches that take an OkHttpClient, wrap it in a Ktor
 * HttpClient on the OkHttp engine, and delegate to one UnifiedConfigLibApi backed by a
 * CacheRepositoryImpl for the context. Each call builds a new HttpClient, while the shared
 * delegate keeps its loader and its latest load-PHP state between calls.
 */
package com.bralevo.unified

import android.content.Context
import com.bralevo.unified.config.model.LoadPHP
import com.bralevo.unified.config.model.Translation
import com.bralevo.unified.config.utils.MultiDomain
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import okhttp3.OkHttpClient

class UnifiedConfigApi(context: Context, multiDomain: MultiDomain) {
    /**
     * One delegate per instance, so all four methods share the same loader and recorded state.
     */
    private val api: UnifiedConfigLibApi = UnifiedConfigLibApi(CacheRepositoryImpl(context), multiDomain)

    suspend fun loadConfigs(client: OkHttpClient, product: String?, assetsStructure: String?): String {
        // Inside this block client still means the OkHttpClient parameter, because the new local
        // val is only in scope after its initializer, so the engine reuses the caller's OkHttp
        // setup.
        val client = HttpClient(OkHttp) {
            engine {
                preconfigured = client
            }
        }
       // Product and assetsStructure may be null and are passed through unchanged.
       return api.loadConfigs(product , assetsStructure, client)
    }

    suspend fun loadGameTitlesTranslation(client: OkHttpClient, language: String): Translation {
        val client = HttpClient(OkHttp) {
            engine {
                preconfigured = client
            }
        }
       return api.loadGameTitlesTranslation(language , client)
    }

    suspend fun loadPhp(client: OkHttpClient, product: String, assetsStructure: String): LoadPHP {
        val client = HttpClient(OkHttp) {
            engine {
                preconfigured = client
            }
        }
        return api.loadLoadPHPConfig(product, assetsStructure, client)
    }

    suspend fun loadTranslation(client: OkHttpClient, language: String): Translation {
        val client = HttpClient(OkHttp) {
            engine {
                preconfigured = client
            }
        }
        return api.loadTranslation(language, client)
    }
}
