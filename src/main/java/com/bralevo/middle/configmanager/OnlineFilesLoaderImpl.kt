/*
 * Loads config files over HTTP with OkHttp and a local file cache. loadConfigFile asks the cache
 * for a stored date; if one exists, a HEAD request with a 5-second timeout fetches the server's
 * last-modified date, and the cached copy is returned when that date is not newer. Otherwise a GET
 * request with a 10-second timeout downloads the body as text or Base64, reports it through
 * notifyFileLoaded and returns it. Both clients come from the injected client, each with a cookie
 * jar built over the same Cookies.
 */
package com.bralevo.middle.configmanager

import android.util.Base64
import com.bralevo.middle.cookie.Cookies
import com.bralevo.middle.model.config.file.ConfigFile
import com.bralevo.middle.model.config.file.ServerConfigFile
import com.bralevo.unified.utils.coroutines.ContinuationCallback
import java.io.FileNotFoundException
import java.io.IOException
import java.net.HttpURLConnection
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class OnlineFilesLoaderImpl(
    private val cache: FileCache,
    cookies: Cookies,
    okHttpClient: OkHttpClient
) : FilesLoader() {

    private val headerLastModified = "last-modified"

    private val headRequestTimeout = 5
    private val getRequestTimeout = 10
    /**
     * These must stay below the timeout fields, because properties initialize in declaration order
     * and a timeout read earlier would still be 0.
     */
    private val getRequestsClient = createClient(okHttpClient, cookies, getRequestTimeout)
    private val headRequestsClient = createClient(okHttpClient, cookies, headRequestTimeout)

    private fun createClient(client: OkHttpClient, cookies: Cookies, timeoutSeconds: Int): OkHttpClient {
        return client.newBuilder().apply {
            connectTimeout(timeoutSeconds.toLong(), TimeUnit.SECONDS)
            readTimeout(timeoutSeconds.toLong(), TimeUnit.SECONDS)
            cookieJar(CreateClientCookieJar(cookies))
        }
            .build()
    }

    /**
     * Turns OkHttp's callback-based enqueue into a suspending call; the callback is also the
     * cancellation handler, so cancelling the coroutine reaches it.
     */
    private suspend fun Call.awaitResponse(): Response = suspendCancellableCoroutine { continuation ->
        val callback = ContinuationCallback(this, continuation)
        enqueue(callback)
        continuation.invokeOnCancellation(callback)
    }

    private suspend fun doGetServerConfigFile(url: String, type: ContentType): ServerConfigFile {
        val request = Request.Builder().get().url(url).build()
        val response = getRequestsClient.newCall(request).awaitResponse()
        val lastModified = response.headers.getDate(headerLastModified)
        val content = when(type) {
            ContentType.JSON -> response.body?.string()
            ContentType.BASE64 -> {
                val bytes = response.body?.bytes()
                Base64.encodeToString(bytes, Base64.DEFAULT)
            }
        }
        // The body is fully read before closing, and closing before the status checks releases the
        // response on every path, including the throwing ones.
        response.close()
        if (response.code == HttpURLConnection.HTTP_NOT_FOUND) {
            throw FileNotFoundException("File not found: $url")
        }
        if (!response.isSuccessful || content == null) {
            throw IOException("Failed to load file: $url")
        }
        notifyFileLoaded(url, lastModified, content, type)
        return ServerConfigFile(content, type)
    }

    private suspend fun doHeadDate(url: String): Date? {
        val request = Request.Builder().head().url(url).build()
        val response = headRequestsClient.newCall(request).awaitResponse()
        val lastModified = response.headers.getDate(headerLastModified)
        response.close()
        // Only 404 throws; other statuses return whatever date header came back, and a null date
        // makes loadConfigFile fall through to a GET.
        if (response.code == HttpURLConnection.HTTP_NOT_FOUND) {
            throw FileNotFoundException("File not found: $url")
        }

        return lastModified
    }

    // Serves the cached copy when the server's last-modified date is not newer than the cached one.
    override suspend fun loadConfigFile(url: String, contentType: ContentType): ConfigFile = withContext(Dispatchers.IO) {
        val cachedDate = cache.contains(url)
        if (cachedDate != null) {
            val newLastModified = doHeadDate(url)
            // With a cached date of 10:00, a server date of 09:00 or 10:00 serves the cache, while
            // 11:00 or no date downloads again.
            if (newLastModified != null && cachedDate >= newLastModified) {
                return@withContext cache.load(url, contentType).configFile
            }
        }
        return@withContext doGetServerConfigFile(url, contentType)
    }
}
