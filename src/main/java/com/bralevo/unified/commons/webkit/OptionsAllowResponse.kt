/*
 * Fetches a web resource with a blocking OkHttp call on the calling thread and wraps it as a
 * WebResourceResponse that allows any origin. The URL may first be converted for full game mode.
 * It then gets the version added, has the mimic_url string swapped for localhost:8080, and is
 * switched to http for localhost. Any failure, including a network error, is printed and yields
 * null.
 */
package com.bralevo.unified.commons.webkit

import android.content.Context
import android.webkit.WebResourceResponse

import com.bralevo.unified.commons.R

import okhttp3.OkHttpClient
import okhttp3.Request

class OptionsAllowResponse {
    companion object {
        fun build(
            url: String, version: String, isFullGameMode: Boolean, context: Context
        ): WebResourceResponse? {
            return try {
                val gameUrl: String =
                    if (isFullGameMode) BingoGamesParser.convertUrlForBingoGames(url) else url
                var urlWithAppVersion: String = BingoGamesParser.addGameVersion(gameUrl, version)
                val mimicUrl = context.resources.getString(R.string.mimic_url)
                if (urlWithAppVersion.contains(mimicUrl)) {
                    urlWithAppVersion = urlWithAppVersion.replace(mimicUrl, "localhost:8080")
                }
                // local servers are reached over plain http
                val request =
                    Request.Builder().url(
                        if (urlWithAppVersion.contains("localhost:")) urlWithAppVersion.replace("https:", "http:")
                        else urlWithAppVersion
                    ).build()

                val response = okHttpClient.newCall(request).execute()

                // Missing content-type and content-encoding headers default to text/plain and
                // utf-8. The reason phrase is "OK" for every status code.
                WebResourceResponse(
                    response.header("content-type", "text/plain"),
                    response.header("content-encoding", "utf-8"),
                    response.code,
                    "OK", HashMap<String, String>().apply {
                        // Server headers are copied after this entry, so a header spelled exactly
                        // the same replaces the wildcard.
                        put("Access-Control-Allow-Origin", "*")
                        response.headers.names().forEach { key ->
                            put(key, response.header(key) ?: "")
                        }
                    }, response.body?.byteStream()
                )
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        val okHttpClient: OkHttpClient = OkHttpClient.Builder().build()

    }
}
