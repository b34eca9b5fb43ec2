/*
 * Sends a logout GET request to an external auth endpoint whose URL comes from GetUrls. logout
 * switches to the IO dispatcher, resolves the LOGOUT URL, and calls sendLogoutRequest only when
 * that URL is non-empty. The request is enqueued on the shared OkHttp client, and the coroutine
 * suspends until a response arrives; that response is then closed. Failures at each step are
 * logged rather than thrown.
 */
package com.bralevo.middle.userservice.external

import com.bralevo.middle.geturls.GetUrls
import com.bralevo.unified.commons.UrlType
import com.bralevo.unified.utils.Logger
import com.bralevo.unified.utils.coroutines.ContinuationCallback

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.suspendCancellableCoroutine

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.connection.RealCall

private const val TAG = "ExternalAuthService"

class ExternalAuthService(private val getUrls: GetUrls) {
    companion object {
        /**
         * Applied as both the connect timeout and the read timeout of the client below.
         */
        const val TIMEOUT = 10 // seconds
    }

    private val httpClient =
        OkHttpClient.Builder().connectTimeout(TIMEOUT.toLong(), TimeUnit.SECONDS).readTimeout(TIMEOUT.toLong(),
            TimeUnit.SECONDS).build()

    suspend fun logout() = withContext(Dispatchers.IO) {
        // Stays empty if the URL lookup throws, which makes the check below skip the request.
        var url = ""
        try {
            url = getUrls.getUrl(UrlType.LOGOUT)
        } catch (e: Throwable) {
            Logger.w(TAG, "Cannot get LOGOUT url")
        }
        if (url.isNotEmpty()) {
            sendLogoutRequest(url)
        }
    }

    private suspend fun sendLogoutRequest(url: String) {
        try {
            val request = Request.Builder().url(url).get().build()

            val call = httpClient.newCall(request)

            suspendCancellableCoroutine<Response> { continuation ->
                val callback = ContinuationCallback(call, continuation)
                (call as RealCall).enqueue(callback)
                continuation.invokeOnCancellation(callback)
            }.close()
        } catch (e: Exception) {
            Logger.e(TAG, "External Auth Section")
        }
    }

}
