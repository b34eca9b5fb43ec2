package com.bralevo.middle.userservice.pas

import android.text.TextUtils
import com.bralevo.middle.userservice.pas.messages.GeolocationResponseMessage
import com.bralevo.middle.userservice.pas.messages.PassResponseMessage
import com.bralevo.unified.commons.AndroidUtils
import com.bralevo.unified.commons.analytics.AnalyticsEvent
import com.bralevo.unified.commons.analytics.Events
import com.bralevo.unified.utils.Logger
import com.bralevo.unified.utils.coroutines.ContinuationCallback
import java.io.IOException
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

internal class Pas : PasBase() {

    override suspend fun <T: PassResponseMessage> sendRequest(url: HttpUrl, content: String, aClass: Class<T>): T {
        val requestStartTime = System.currentTimeMillis()
        val flowId = url.queryParameter("flowId")
        val host = url.host
        val targetIp = AndroidUtils.getIpAddress(host)
        // When flowId is present it must contain ":0"; callId is the part before it, so "abc:0:1"
        // gives "abc". With no flowId, callId is empty.
        val callId = if (TextUtils.isEmpty(flowId)) "" else flowId!!.substring(0, flowId.indexOf(":0"))

        try {
            val builder = Request.Builder()
            val request = builder
                    .url(url)
                    .header("User-Agent", networkConfiguration.webViewUserAgent)
                    .post(RequestBody.create(mediaType, content))
                    .build()
            Logger.d(TAG, "send Request: $request")
            val call = httpClient.newCall(request)
            // Enqueue the call and suspend until the callback resumes with the response
            val response = suspendCancellableCoroutine<Response> { continuation ->
                val callback = ContinuationCallback(call, continuation)
                call.enqueue(callback)
                // The callback is also registered as the cancellation handler, so it is notified
                // if the coroutine is cancelled while the call is in flight.
                continuation.invokeOnCancellation(callback)
            }
            val responseBody = response.body!!
            // The body is read fully into a string before the response is closed, because an
            // OkHttp body can be consumed only once.
            val rawResponse = responseBody.string()
            response.close()
            Logger.d(TAG, "recv Response ${rawResponse}")
            val message = moshi.adapter(aClass).fromJson(rawResponse)
            // The stored flowId is only updated after the body has been read and parsed without
            // throwing.
            this.flowId = flowId
            // The response code is handled before the errorCode check, keyed by the last path
            // segment.
            this.responseCodeHandler.handleLoginResponseCode(response.code, url.encodedPathSegments.last())
            if (message == null || message.errorCode != 0 ) {
                handleErrorResponse(message!!)
            }
            val connectionEvent : AnalyticsEvent = Events.multiStepEvent("mixpanel_connection_event", System.currentTimeMillis())
            connectionEvent.withPlaceholder("{targetHost}", url.host)
            connectionEvent.withPlaceholder("{targetIp}", targetIp)
            connectionEvent.withPlaceholder("{targetService}", "loginDomain")
            connectionEvent.withPlaceholder("{success}", "true")

            analytics.sendEvent(connectionEvent)
            withContext(Dispatchers.Main) {
                reportConnectionSuccess(requestStartTime, url, targetIp, callId)
            }
            return message!!

        } catch (e : Exception) {
            // Only IOExceptions send a failed connection event and call reportConnectionError;
            // other Exceptions are rethrown unreported.
            if (e is IOException) {
                val connectionEvent : AnalyticsEvent = Events.multiStepEvent("mixpanel_connection_event", System.currentTimeMillis())
                connectionEvent.withPlaceholder("{targetHost}", url.host)
                connectionEvent.withPlaceholder("{targetIp}", targetIp)
                connectionEvent.withPlaceholder("{targetService}", "loginDomain")
                connectionEvent.withPlaceholder("{success}", "false")

                analytics.sendEvent(connectionEvent)
                withContext(Dispatchers.Main) {
                    reportConnectionError(e, url, targetIp, callId)
                }
            }
            throw e
        } catch (error : Throwable) {
            val connectionEvent : AnalyticsEvent = Events.multiStepEvent("mixpanel_connection_event", System.currentTimeMillis())
            connectionEvent.withPlaceholder("{targetHost}", url.host)
            connectionEvent.withPlaceholder("{targetIp}", targetIp)
            connectionEvent.withPlaceholder("{targetService}", "loginDomain")
            connectionEvent.withPlaceholder("{success}", "false")

            analytics.sendEvent(connectionEvent)
            withContext(Dispatchers.IO) {
                reportUnexpectedError(requestStartTime, error, url, callId)
            }
            throw error
        }
    }

    suspend fun sendValidateLocation(longitude: Double?, latitude: Double?, error: Int?, transactionId: String?, geopacket: String?): GeolocationResponseMessage {
        val url = getValidationQuery().apply {
            addQueryParameter("validationType", "Geolocation")
            addQueryParameter("errorLevel", "1")
        }.build()
        // Null arguments are left out. Only geopacket is URL-encoded. HashMap gives no fixed
        // parameter order.
        return sendRequest(url, HashMap<String, String>().apply {
            longitude?.let { put("longitude", longitude.toString()) }
            latitude?.let { put("latitude", latitude.toString()) }
            error?.let { put("error", error.toString()) }
            transactionId?.let { put("transactionId", transactionId) }
            geopacket?.let { put("geopacket", URLEncoder.encode(geopacket, "utf-8")) }
        }.toList().joinToString("&") { "${it.first}=${it.second}" }, GeolocationResponseMessage::class.java)
    }
}
