/*
 * Runs UnifiedConfigApi against a MockWebServer that serves files from a map. It covers load.php
 * discovery, fetching and merging the base and brand configs, loading shared and brand
 * translations, the cache check done with HEAD requests, and failure on a missing file. The
 * dispatcher records every GET path in gets, so the test can prove that a second load read from
 * the cache. A separate test calls JsonMergerImpl directly to check the replace merge type.
 */
package com.bralevo.unified.config

import org.robolectric.RuntimeEnvironment
import com.bralevo.unified.UnifiedConfigApi
import com.bralevo.unified.config.errors.ConfigLoaderError
import com.bralevo.unified.config.merger.JsonMergerImpl
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConfigLoadingTest {
    /**
     * Every response carries this Last-Modified value; because it never changes, a second load
     * sees nothing newer than its cached copies.
     */
    private val lastModified = "Tue, 15 Dec 2026 10:00:00 GMT"
    /**
     * Keys must match request paths exactly, including the double slash in the translation
     * requests; the map is mutable so a test can remove an entry to force a 404.
     */
    private val files = mutableMapOf(
        "/load.php" to """{"casino":{"baseConfig":"./base.json","brandConfigs":"./brand/","env":"env.json","sharedConfigs":"./shared/","assetsUrls":"default"}}""",
        "/base.json" to """{"a":1,"obj":{"x":"base","y":"base"},"list":[{"string:map_id":"1","v":"base"}]}""",
        "/brand/brand.json" to """{"obj":{"y":"brand"},"list":[{"string:map_id":"1","v":"brand"},{"string:map_id":"2","v":"new"}]}""",
        "/brand/env.json" to """{}""",
        "/shared//translations/en.json" to """{"HELLO":"shared"}""",
        "/brand//translations/en.json" to """{"HELLO":"brand"}""",
    )
    private val gets = mutableListOf<String>()
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // Unknown paths answer 404, which the loader is expected to surface as
                // ConfigFileNotFound.
                val body = files[request.path] ?: return MockResponse().setResponseCode(404)
                val response = MockResponse().setHeader("Last-Modified", lastModified)
                // HEAD requests get headers only and are not recorded, so gets counts only real
                // downloads.
                if (request.method == "HEAD") return response
                // synchronized because the dispatcher runs on the server's threads while the test
                // clears and reads the list.
                synchronized(gets) { gets += request.path!! }
                return response.setBody(body)
            }
        }
        start()
    }
    private val client = OkHttpClient()

    @After
    fun tearDown() = server.shutdown()

    /**
     * Each call builds a new UnifiedConfigApi, so if a second call makes no GET, the reused files
     * cannot have come from the object itself.
     */
    private fun load(): Pair<String, String> = runBlocking {
        val api = UnifiedConfigApi(RuntimeEnvironment.getApplication(), NoMultiDomain)
        api.loadPhp(client, server.url("/load.php").toString(), "casino")
        val configs = api.loadConfigs(client, null, null)
        // The two translation strings are joined so one assertion checks both contents and their
        // order, shared first.
        configs to api.loadTranslation(client, "en").let { it.sharedTranslation + it.licenseeTranslation }
    }

    @Test
    fun loadsMergesCachesAndFails() {
        val (configs, translation) = load()
        val json = Json.parseToJsonElement(configs).jsonObject
        assertEquals("1", json["a"]!!.jsonPrimitive.content)
        val obj = json["obj"]!!.jsonObject
        assertEquals("base", obj["x"]!!.jsonPrimitive.content)
        // Objects merge key by key: the brand overrides y and base's x stays.
        assertEquals("brand", obj["y"]!!.jsonPrimitive.content)
        // List items with the same "string:map_id" are matched: item 1 takes the brand's v, item 2
        // is appended, and the map_id keys are stripped from the output.
        assertEquals("""[{"v":"brand"},{"v":"new"}]""", json["list"].toString())
        assertEquals("""{"HELLO":"shared"}{"HELLO":"brand"}""", translation)

        // Second load: the server's date is not newer, so every file comes from the cache.
        gets.clear()
        val (cached, _) = load()
        assertEquals(configs, cached)
        assertTrue("no GET expected, got $gets", gets.isEmpty())

        // A file that fails to download reaches the caller as an error.
        files.remove("/brand/env.json")
        try {
            load()
            fail("expected ConfigFileNotFound")
        } catch (e: ConfigLoaderError.ConfigFileNotFound) {
        }
    }

    @Test
    fun mergeReplacesWhenOverrideAsks() {
        // "string:merge_type":"replace" makes the override object replace the base one entirely,
        // so a and b disappear and the directive key itself is dropped.
        val merged = JsonMergerImpl().merge(
            Json.parseToJsonElement("""{"o":{"a":1,"b":2}}"""),
            Json.parseToJsonElement("""{"o":{"string:merge_type":"replace","c":3}}""")
        )
        assertEquals("""{"o":{"c":3}}""", (merged as JsonObject).toString())
    }

    /**
     * URLs and ids pass through unchanged, domain setup does nothing and the feature reports
     * itself disabled, so requests go straight to the mock server.
     */
    private object NoMultiDomain : com.bralevo.unified.config.utils.MultiDomain {
        override fun convertUrlIdToMultiDomain(urlId: String) = urlId
        override fun processUrl(url: String) = url
        override suspend fun updateDomains() = Unit
        override suspend fun checkInitializationByCdn() = Unit
        override suspend fun checkInitializationByOgw() = Unit
        override suspend fun initializeByCdn() = Unit
        override suspend fun initializeByOgw() = Unit
        override fun enabled() = false
    }
}
