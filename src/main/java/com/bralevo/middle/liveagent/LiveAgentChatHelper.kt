/*
 * Fetches the chat config through the "live_agent_chat" url id, asks its endpoint whether an agent
 * of the department is online, and returns the online or the offline chat URL accordingly. Both
 * HTTP calls block, so they run on the IO dispatcher.
 */
package com.bralevo.middle.liveagent

import com.bralevo.middle.configmanager.ConfigJsonParser
import com.bralevo.middle.data.Repository
import com.bralevo.middle.features.liveagentchat.LiveAgentChatConfig
import com.bralevo.middle.geturls.GetUrls
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * The live agent chat page to open: the config behind the "live_agent_chat" URL names an endpoint
 * that tells whether an agent of the department is online, and the chat URL to open in each case.
 */
class LiveAgentChatHelper(
    private val repository: Repository,
    private val okHttpClient: OkHttpClient,
    private val getUrls: GetUrls
) {

    private val configAdapter = ConfigJsonParser.moshi.adapter(LiveAgentChatConfig::class.java)

    suspend fun getChatUrl(): String = withContext(Dispatchers.IO) {
        // Failing to fetch or parse the config throws to the caller, and a JSON null throws
        // IllegalArgumentException.
        val config = requireNotNull(configAdapter.fromJson(get(getUrls.getUrl(CONFIG_URL_ID, emptyMap())))) { "No live agent chat config" }
        if (isAgentOnline(config)) config.onlineChatUrl else config.offlineChatUrl
    }

    /**
     * Any failure, such as a bad endpoint URL, an HTTP error or a body that is not JSON, counts as
     * offline.
     */
    private fun isAgentOnline(config: LiveAgentChatConfig): Boolean = try {
        val url = config.endpointUrl.toHttpUrl().newBuilder()
            .addQueryParameter("department_id", config.departmentId)
            .addQueryParameter("api_key", config.apiKey)
            .build()
        // A missing or non-boolean "online" field also reads as offline.
        JSONObject(get(url.toString())).optBoolean(ONLINE_KEY, false)
    } catch (e: Exception) {
        false
    }

    private fun get(url: String): String =
        okHttpClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) throw IllegalStateException("HTTP ${response.code} for $url")
            // A successful answer with no body gives an empty string.
            response.body?.string().orEmpty()
        }

    companion object {
        const val CONFIG_URL_ID = "live_agent_chat"
        const val ONLINE_KEY = "online"
    }
}
