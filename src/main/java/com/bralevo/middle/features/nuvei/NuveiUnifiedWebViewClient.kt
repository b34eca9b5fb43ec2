/*
 * Extends the shared web view client so the Nuvei payment page can report deposits to analytics
 * and claim URL loads. Messages are parsed off the calling thread as JSON holding an action and a
 * string payload map. Only an "analytics" action whose inner action matches a known deposit value
 * becomes an event. The JS message listener is attached again after every page finish.
 */
package com.bralevo.middle.features.nuvei

import android.net.Uri
import android.webkit.WebView
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.bralevo.middle.analytics.Analytics
import com.bralevo.unified.commons.AndroidUtils
import com.bralevo.unified.commons.analytics.Events
import com.bralevo.unified.commons.webkit.HtcmdUrlAdapter
import com.bralevo.unified.commons.webkit.UnifiedWebViewClient
import com.bralevo.unified.utils.Logger
import com.bralevo.unified.utils.coroutines.getNewIoScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

open class NuveiUnifiedWebViewClient(
    adapter: HtcmdUrlAdapter?,
    private val analytics: Analytics,
) : UnifiedWebViewClient(adapter) {
    private val gson = Gson()
    private val eventProcessingScope = getNewIoScope()

    data class NuveiAnalyticsMessage(
        @SerializedName(ACTION_KEY) val action: String,
        @SerializedName(PAYLOAD_KEY) val payload: Map<String, String>
    )

    // Expected shape of the message coming from NUVEI:
    // {
    //     "action": "analytics",
    //     "payload": {
    //         "action": String value,
    //         "deposit_amount": String value
    //         "currency": String value
    //     }
    // }
    companion object {
        const val ANALYTICS_VALUE = "analytics"
        const val SUCCESS_DEPOSIT_VALUE = "made deposit"
        const val SUCCESS_FIRST_DEPOSIT_VALUE = "made first deposit"

        // keys
        const val ACTION_KEY = "action"
        const val PAYLOAD_KEY = "payload"
        const val DEPOSIT_AMOUNT_KEY = "deposit_amount"
        const val CURRENCY_AMOUNT_KEY = "currency"
    }

    /**
     * Maps the payload's inner action to an event name; for example, "made deposit" maps to
     * deposit_successful_nuvei, and any other value sends nothing.
     */
    private val eventsMapping: Map<String, String> = mapOf(
        SUCCESS_DEPOSIT_VALUE to "deposit_successful_nuvei",
        SUCCESS_FIRST_DEPOSIT_VALUE to "first_deposit_successful_nuvei"
    )

    override fun messageReceived(message: String) {
        super.messageReceived(message)
        // The base class sees the message first, and parsing then runs on the IO scope so the
        // caller is not blocked.
        eventProcessingScope.launch {
            try {
                processEvent(message)
            } catch (e: Throwable) {
                // Failures are only logged; cancellations are wrapped with the caller's class name
                val error = if (e is CancellationException) {
                    CancellationException("Cancellation of " + Thread.currentThread().stackTrace[2].className, e)
                } else {
                    e
                }
                Logger.e(error)
            }
        }
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        // This runs on every finished page, not just the first, so each load attaches the listener
        // again.
        addJsPostMessageInterfaceListener(view)
    }

    fun processEvent(message: String?) {
        try {
            // A null message makes fromJson return null, and malformed JSON throws; both cases end
            // in the catch below.
            val payload = gson.fromJson(message, NuveiAnalyticsMessage::class.java)
            Logger.i(payload.toString())
            when (payload.action) {
                ANALYTICS_VALUE -> {
                    // For example, an inner action of "made first deposit" gives
                    // first_deposit_successful_nuvei, while an unknown or missing inner action
                    // returns early.
                    val event = eventsMapping[payload.payload[ACTION_KEY]] ?: return
                    val depositEvent = Events.just(event)
                    // getValue throws if deposit_amount or currency is missing, so the catch drops
                    // the event before it is sent.
                    depositEvent.withPlaceholder("{amount}", payload.payload.getValue(DEPOSIT_AMOUNT_KEY))
                    depositEvent.withPlaceholder("{currency}", payload.payload.getValue(CURRENCY_AMOUNT_KEY))

                    analytics.sendEvent(depositEvent)
                }
                else -> return
            }
        } catch (e: Exception) { e.printStackTrace() }
    }

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        // If the view's context yields an activity and Nuvei handles the URL for it, returning
        // true consumes the load; otherwise the base client decides.
        AndroidUtils.getContextActivity(view.context)
            ?.takeIf {
                Nuvei.instance.handleURL(
                    Uri.parse(url),
                    it
                )
            }
            ?.let { return true }

        return super.shouldOverrideUrlLoading(view, url)
    }
}
